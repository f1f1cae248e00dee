package com.huawei.music.download;

import android.database.Cursor;

import androidx.core.app.NotificationCompat;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.utils.INoProguard;
import com.huawei.music.download.db.DownloadBean;
import com.huawei.music.download.entity.DownloadBase;
import com.huawei.music.download.entity.DownloadStatus;
import com.huawei.music.framework.ui.mvvm.livedata.SingleLiveEvent;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.database.SQLiteException;

import unnamed.DataGetter;
import unnamed.ResultCallback;

/**
 * download模块对外提供的交互接口
 *
 */
public interface DownloadInteraction extends INoProguard
{
    /**
     * 初始化下载文件信息
     *
     * @param callback 下载结果
     * @param info 下载文件信息
     * @param  putOnline 标识
     */
    void startDownloadFileInfo(ResultCallback<Object> callback, DownloadBean info, boolean putOnline);
    
    /**
     * KT音频导入下载表
     */
    void inheritKtAlbumHistoryData(Cursor cursor);
    
    /**
     * 下载文件信息
     * @param dataBeanCallable 下载文件信息
     */
    void addDownloadFileInfoDataGetter(DataGetter<Object> dataBeanCallable);
    
    /**
     * 是否存在下载过的文件
     *
     * @param songId 歌曲Id
     * @param fileType 文件类型
     * @param fileUrl 文件路径
     * @return 是否下载过
     */
    boolean existDownloadedFile(String songId, String fileType, String fileUrl);
    
    /**
     * 是否存在下载过的文件
     * @param songId 歌曲Id
     * @param fileType 文件类型
     * @param fileUrl 文件路径
     * @param indexId 文件id
     * @return 是否下载过
     */
    boolean existDownloadedFileWithoutSelf(String songId, String fileType, String fileUrl, long indexId);
    
    /**
     * 重置下载状态
     */
    void fixDownloadState();
    
    /**
     * 重置下载状态
     * @param putOnline 是否添加在线标识
     */
    void fixDownloadState(boolean putOnline);
    
    /**
     * 查询下载队列中失败的任务
     *
     * @param userId 用户ID
     * @param contentId 内容Id
     * @param isAutoRecover 是否自动恢复
     * @return 失败的任务列表
     */
    List<DownloadBean> getDownLoadingFailedCount(String userId, String contentId, boolean isAutoRecover);
    
    /**
     * 获取访问控制信息
     */
    String getVisitControl(String contentId, String fileType, String forUrl);
    
    /**
     * 通过权益判断歌曲是否可下载
     */
    boolean getCloudStatus(String contentId, String fileType);
    
    /**
     * 获取audio的真实歌曲id
     *
     * @param fileUrl 音频url
     */
    String getOnlineIdFilterFileUrlOnly(String fileUrl);
    
    /**
     * 获取audio
     * @param fileUrl 音频url
     */
    SongBean getSongBeanByFileUrl(String fileUrl);
    
    /**
     * @param contentId 歌曲Id
     * @param fileType 文件类型
     * @param fileUrl 下载的文件URL
     * 后台判断某个内容是否处理完了
     */
    boolean isContentCompleted(String contentId, String fileType, String fileUrl);
    
    /**
     * 更新下载队列中的contentId与albumId
     * @param userId 用户ID
     * @param newContentId 内容Id
     * @param albumId 专辑ID
     */
    void updateContentIdByIdMap(String userId, String newContentId, String albumId);
    
    /**
     * 更新下载队列中的contentId与albumId
     * @param userId 用户ID
     * @param newContentId 内容Id
     * @param albumId 专辑ID
     */
    void updateAlbumIdByIdMap(String userId, String newContentId, String albumId);
    
    /**
     * 获取所有的下载记录
     *
     * @param userId 用户ID
     */
    List<DownloadBean> getAllDownloadedListExcludeLocalToOnline(String userId);
    
    /**
     * 获取下载记录（不含本地匹配在线的记录）
     *
     * @param userId 用户ID
     * @param contentId ID
     */
    List<DownloadBean> getDownloadedListExcludeLocalToOnline(String userId, String contentId);
    
    /**
     * 获取下载记录（曲库歌曲）
     *
     * @param userId 用户ID
     */
    List<DownloadBean> getLocalToOnlineDownloadedList(String userId);
    
    /**
     * 获取云盘下载完成的hifi下载记录
     *
     * @param userId 用户ID
     */
    List<DownloadBean> getDownLoadedHiFiList(String userId);
    
    /**
     * 获取下载记录
     *
     * @param userId 用户ID
     */
    List<DownloadBean> getAllDownloadedList(String userId);
    
    /**
     * 通过服务器id查询下载信息
     *
     * @param onlineIds 服务器audio id列表
     */
    List<DownloadBean> getDownloadBeansByOnlineIds(List<String> onlineIds);
    
    /**
     * 通过服务器id查询下载信息
     *
     * @param onlineIds 服务器audio id列表
     * @param isSpecialIds 是否为特殊歌曲audioId
     */
    List<DownloadBean> getDownloadBeansByOnlineIds(List<String> onlineIds, boolean isSpecialIds);
    
    /**
     * 获取所有的下载记录
     *
     * @param userId 用户ID
     */
    List<DownloadBean> getAllListByUserId(String userId);
    
    /**
     * 获取所有下载记录
     */
    List<DownloadBean> getAllListByContentId(String contentId, String fileType);
    
    /**
     * 查看详情
     *
     * @param contentId ID
     * @param fileType 文件类型
     * @return 下载记录
     */
    List<DownloadBean> getListByContentId(String contentId, String fileType);
    
    /**
     * 根据文件地址查询记录
     *
     * @param fileUrl 文件地址
     * @param fileType 文件类型
     * @return 下载记录
     */
    List<DownloadBean> getListByFileUrl(String fileUrl, String fileType);
    
    /**
     * @param contentId 内容Id
     * @return 下载记录
     */
    DownloadBean getListByIndexId(String contentId, String fileType);
    
    /**
     * 获取下载记录
     * @param fileUrl 文件地址
     * @return 下载记录
     */
    DownloadBean getDownloadedBeanByFileUrl(String fileUrl);
    
    /**
     * 获取下载记录
     *
     * @param fileUrl 文件地址
     * @return 下载记录
     */
    DownloadBean getDownloadedBeanWithFileUrl(String fileUrl, boolean isRecordIncluded);
    
    /**
     * 获取下载记录
     *
     * @return 下载记录
     */
    List<DownloadBean> getDownloadedBeansWithFileUrls(List<String> fileUrls, boolean isRecordIncluded);
    
    /**
     * 获取下载记录
     *
     * @param contentId 下载记录
     * @return 下载记录
     */
    DownloadBean getBeanByContentId(String contentId, String fileType);
    
    /**
     * 根据主键查询下载记录
     *
     * @param key 主键
     * @return 下载bean
     */
    DownloadBean loadByKey(long key);
    
    /**
     * 查看在线云盘下载记录
     *
     * @param onlineId 在线id
     * @param contentId 下载记录
     * @return 下载bean
     */
    List<DownloadBean> getBeanListByUserIdAndAudio(List<String> onlineId, String contentId);
    
    /**
     * 查看在线云盘下载记录
     *
     * @param contentId 歌曲id
     * @param fileType 文件类型
     * @return 下载bean
     */
    DownloadBean getBeanByUserIdAndAudio(String contentId, String fileType);
    
    /**
     * 获取下载记录
     *
     * @param contentId ID
     * @param fileType 文件类型
     * @return 下载记录
     */
    DownloadBean getNormalBeanByContentId(String contentId, String fileType);
    
    /**
     * 获取Vivid下载记录
     *
     * @param contentId ID
     * @param fileType 文件类型
     * @return 下载记录
     */
    DownloadBean getVividBeanByContentId(String contentId, String fileType);
    
    /**
     * 获取下载记录
     *
     * @param contentId ID
     * @param fileType 文件类型
     * @return 下载记录
     */
    List<DownloadBean> getDownloadedBeansByContentId(String contentId, String fileType);
    
    /**
     * 获取下载记录
     *
     * @param contentId ID
     * @param fileType 文件类型
     * @param fileUrl 文件地址
     * @return 下载记录
     */
    List<DownloadBean> getDownloadedBeansByContentIdAndFileUrl(String contentId, String fileType, String fileUrl);
    
    /**
     * Download records of one user whose artist matches contentId. The userId is the same value
     * that getDownLoadingList and getAllListByUserId take, so one caller passes one user id
     * throughout.
     */
    List<DownloadBean> queryDownloadArtist(String userId, String contentId);
    
    /**
     * Download records of one user whose album matches contentId. It takes the same arguments as
     * queryDownloadArtist, so the two are told apart only by which id field they filter on.
     */
    List<DownloadBean> queryDownloadAlbum(String userId, String contentId);
    
    /**
     * Radio download records for one album id. Unlike queryDownloadAlbum it takes no user id, so
     * the result is not narrowed to the current user by this signature.
     */
    List<DownloadBean> queryDownloadRadioByAlbumId(String contentId);
    
    /**
     * 获取下载记录
     *
     * @param contentId ID
     * @param fileType 文件类型
     * @return 下载记录
     */
    List<DownloadBean> getDownloadedBeansExcludeVividByContentId(String contentId, String fileType);
    
    /**
     * 获取下载记录
     *
     * @param contentId ID
     * @return 下载记录
     */
    List<DownloadBean> getDownloadedBeansExcludeVividByContentId(String contentId, String fileType,
            boolean isRecordIncluded);
    
    /**
     * 获取下载记录
     *
     * @param userId 用户ID
     * @param contentId ID
     * @return 下载记录
     */
    List<DownloadBean> getDownLoadedList(String userId, String contentId);
    
    /**
     * 下载完成的列表（下载完成）
     *
     * @param fileUrl 当前文件路径
     * @param userId 用户ID
     * @return 下载完成列表
     */
    List<DownloadBean> getDownLoadedList(String userId, String fileUrl, boolean isRecordIncluded);
    
    /**
     * 下载完成的列表（下载完成）
     *
     * @param fileUrl 当前文件路径
     * @param userId 用户ID
     * @return 下载完成列表
     */
    List<DownloadBean> getDownLoadedList(String userId, String fileUrl, List<String> audioUUIDs);
    
    /**
     * 下载完成的列表（下载完成）
     *
     * @param userId 用户ID
     * @param contentId ID
     * @param fileType 文件类型
     * @return 下载完成列表
     */
    List<DownloadBean> getDownLoadedList(String userId, String contentId, String fileType);
    
    /**
     * 获取不含pay20歌曲的下载记录
     *
     * @param userId 用户ID
     */
    List<DownloadBean> getDownloadedRecordsExcludePay20(String userId, boolean isRecordIncluded);
    
    /**
     * 获取未删除的pay20歌曲
     *
     * @param isVip 是否VIP
     */
    List<DownloadBean> getPay20SongsWithoutDelete(boolean isVip);
    
    /**
     * Overload of getPay20SongsWithoutDelete(boolean) without the VIP flag. The implementation
     * decides which flag value applies, so a caller that needs a specific VIP filter uses the
     * flagged version.
     */
    List<DownloadBean> getPay20SongsWithoutDelete();
    
    /**
     * 获取下载的专辑与电台列表信息
     *
     * @param userId 用户ID
     */
    List<DownloadBean> getDownLoadingList(String userId, boolean putOnline);
    
    /**
     * 获取下载的专辑与电台列表信息
     *
     * @param contentId ID
     * @param userId 用户ID
     * @return 下载记录的列表
     */
    List<DownloadBean> getDownLoadingList(String userId, String contentId, boolean isAutoRecover);
    
    /**
     * 获取下载中无版权的任务列表
     *
     * @param contentId ID
     * @param userId 用户ID
     * @return 下载任务的列表
     */
    List<DownloadBean> getDownLoadingNoRightOfflineCount(String userId, String contentId);
    
    /**
     * 获取下载中的任务列表
     *
     * @param contentId ID
     * @param userId 用户ID
     * @return 下载任务的列表
     */
    List<DownloadBean> getDownLoadingNormalCount(String userId, String contentId, boolean isAutoRecover);
    
    /**
     * 从数据库去读取内容
     *
     * @param context Cursor
     */
    void inheritHistoryData(Cursor context);
    
    /**
     * 获取下载出错的歌曲集合
     */
    Set<String> getDownloadErrorSongList();
    
    /**
     * Reads the DownloadStatus of one record. updateStatus(bean, status) takes the same type, so a
     * status read here can be written back there unchanged.
     */
    DownloadStatus readStatus(DownloadBean bean);
    
    /**
     * 获取海外付费歌曲
     */
    List<DownloadBean> getOverseaPaySongs(boolean isAllRecord);
    
    /**
     * 获取pay20歌曲
     *
     * @return 下载信息
     */
    List<DownloadBean> getPay20Songs(boolean isVip, boolean isAllRecord);
    
    /**
     * 获取pay20下载歌曲数量
     *
     * @param isAllRecord 是否包含已删除的
     * @return 下载的歌曲数量
     */
    long getPay20SongsCount(boolean isAllRecord);
    
    /**
     * 获取universal歌曲的下载数据
     *
     * @return 下载信息
     */
    List<DownloadBean> getUniversalSongs();
    
    /**
     * 获取所有本地匹配歌曲
     *
     * @return 下载信息
     */
    List<DownloadBean> getLocalMatchSongs();
    
    /**
     * 获取隐藏的下载记录
     *
     * @param hiddenType 隐藏类型
     * @return 下载信息
     */
    List<DownloadBean> getHiddenDownloadBeans(int hiddenType);
    
    /**
     * 根据文件夹获取下载记录
     *
     * @param name 文件夹
     * @return 下载列表
     */
    List<DownloadBean> getDownloadListByFolder(String name);
    
    /**
     * Status of the record keyed by content id and file type, returned as an int code rather than
     * a DownloadStatus. The same pair forms the audio id in DownloadDbHelper.buildAudioId, so two
     * file types of one song have separate statuses.
     */
    int getStatus(String contentId, String fileType);
    
    /**
     * Event that callers observe for a request to pause all tasks. It carries only an Object, so
     * observers react to the event itself, not to a typed payload.
     */
    SingleLiveEvent<Object> getPauseAllTaskEvent();
    
    /**
     * 启动下载队列
     *
     * @param userId 用户ID
     */
    Observable<?> startAll(String userId, boolean putOnline);
    
    /**
     * 暂停所有下载任务
     */
    void pauseAllMission(final DownloadBase mission);
    
    /**
     * 暂停所有下载任务
     */
    Observable<Boolean> pauseALLService(String userId);
    
    /**
     * Pauses only the tasks of one content id and file type, not every task of a user as
     * pauseALLService(userId) does. The isAutoRecover flag is the same one that getDownLoadingList
     * and deleteAllServiceDownloadingTasks take for the same pair.
     */
    Observable<?> pauseALLService(String contentId, String fileType, boolean isAutoRecover);
    
    /**
     * 断网时暂停下载任务
     *
     * @return 下载任务列表
     */
    Observable<List<DownloadBean>> pauseDownloadServiceWhenDisconnected(String contentId);
    
    /**
     * 退出登录后暂停所有下载任务
     */
    Observable<?> pauseALLServiceAfterLogOut();
    
    /**
     * 启动下载任务
     */
    Observable<?> startAll(String contentId, String fileType, boolean isAutoRestartDownload);
    
    /**
     * 启动下载
     */
    Observable<?> serviceDownload(DownloadBean data);
    
    /**
     * 批量启动下载
     */
    Observable<?> serviceDownload(List<DownloadBean> datas);
    
    /**
     * 删除下载任务
     */
    Observable<?> deleteServiceDownload(DownloadBean data, boolean isSync2Db);
    
    /**
     * 批量删除下载任务
     */
    Observable<?> deleteServiceDownloads(List<DownloadBean> data, boolean isSync2Db);
    
    /**
     * 删除所有下载中的任务
     */
    Observable<?> deleteAllServiceDownloadingTasks(String contentId, String fileType, boolean isAutoRecover);
    
    /**
     * 同步删除下载任务
     */
    Observable<?> deleteServiceDownloadSync(DownloadBean data, boolean isSync2Db);
    
    /**
     * 批量删除下载记录
     *
     * @param list 待删除的记录
     */
    void deleteAll(List<DownloadBean> list);
    
    /**
     * 批量删除下载记录
     *
     * @param fileUrls 删除文件路径列表
     */
    boolean deleteByFileUrls(List<String> fileUrls);
    
    /**
     * 删除数据
     *
     * @param entity 下载消息实体类
     */
    void deleteRecord(DownloadBean entity);
    
    /**
     * 更新下载表里的歌曲
     *
     * @param entity 下载对象
     */
    void updateDownload(DownloadBean entity);
    
    /**
     * 更新下载表里的歌曲
     *
     * @param status 下载状态
     * @param entity 下载对象
     */
    void updateDownloadState(DownloadBean entity, int status);
    
    /**
     * 更改下载记录状态
     *
     * @param bean 下载信息
     * @param downloadStatus 下载状态
     */
    void updateStatus(DownloadBean bean, DownloadStatus downloadStatus);
    
    /**
     * 更改下载记录状态
     *
     * @param entity 下载消息实体类
     */
    void update(DownloadBean entity);
    
    /**
     * 更新 数据列表
     *
     * @param beans 下载消息实体类表
     */
    void updateDownloads(List<DownloadBean> beans);
    
    /**
     * 插入数据
     *
     * @param model 数据
     */
    void insertRecord(DownloadBean model);
    
    /**
     * 插入数据
     */
    void insertRecord(DownloadBean model, int strId);
    
    /**
     * 插入前去重
     */
    void insertRecordIfNoSameFile(DownloadBean userBean);
    
    /**
     * 事务插入列表
     */
    void insertRecordsWithTransaction(List<DownloadBean> beans, int strId);
    
    /**
     * 更新 数据列表
     *
     * @param beans 下载消息实体类表
     */
    void updateInTx(List<DownloadBean> beans);
    
    // 更新VIP专享版权信息
    boolean updateCopyrightState(ItemBean bean, String strVersion) throws SQLiteException;
    
    // 插入本地匹配到在线歌曲的记录
    boolean insertLocalToOnlineRecord(DownloadBean bean);
    
    // 更新insertLocalToOnlineRecord记录
    void updateLocalToOnlineRecord(DownloadBean bean);
    
    /**
     * 插入pay20歌曲
     */
    boolean insertPay20Song(DownloadBean data);
    
    /**
     * 插入pay20歌曲
     * @param data 下载信息
     */
    String insertPay20SongForId(DownloadBean data);
    
    /**
     * 以前台方式运行下载服务
     */
    void startForeground(NotificationCompat.Builder notification);
    
    /**
     * 停止前台运行
     */
    void stopForeground();
    
    /**
     * 云盘下载
     */
    Observable<?> driveDownload(DownloadBean task);
    
    /**
     * Batch form of driveDownload(DownloadBean). Like serviceDownload(List), it takes the whole
     * list in one call instead of one call per bean.
     */
    Observable<?> driveBatchDownload(List<DownloadBean> beans);
    
    /**
     * 暂停下载任务
     */
    void pauseServiceDownload(DownloadBean bean);
    
    /**
     * 查询中断的下载任务
     *
     * @param userId 用户ID
     * @return 中断任务的列表
     */
    List<DownloadBean> getBeansInterrupted(String userId);
    
    /**
     * 清除中断的下载任务
     */
    void clearInterruptedTasks(String userId);
    
    /**
     * 数据库迁移
     */
    boolean migrateOldDownloadBeans(List<DownloadBean> allDownloadBeans);
    
    /**
     * 统计中断的下载任务数量
     *
     * @param userId 用户ID
     * @return 中断的任务数量
     */
    int countDownloadTasksInterrupted(String userId);
    
    /**
     * Read side of registerBusiness. The app layer registers its DownloadBusiness through that
     * method before download code uses it through this getter.
     */
    DownloadBusiness getDownloadBusiness();
    
    DownloadBean getDownloadBeanNoCopyright(ItemBean bean);
    
    /**
     * Read side of registerAppBusiness. It gives the download module access to the app's
     * notification manager through AppBusiness.
     */
    AppBusiness getAppDownloadBusiness();
    
    /**
     * Registers the app layer's implementation of DownloadBusiness, which getDownloadBusiness then
     * returns.
     */
    void registerBusiness(DownloadBusiness businessImpl);
    
    /**
     * Registers the app layer's implementation of AppBusiness, which getAppDownloadBusiness then
     * returns.
     */
    void registerAppBusiness(AppBusiness businessImpl);
    
    /**
     * 在IO线程接收下载状态
     */
    Observable<Object> receiveDownloadStatusInIo();
    
    /**
     * 通知下载状态
     */
    Observable<Object> receiveDownloadStatus(DownloadBean downloadBean,
            Map<String, DownloadBean> localToOnlineAlbumsMap);
    
    /**
     * 通知下载状态
     */
    Observable<Object> receiveDownloadStatus();
    
    /**
     * 通知下载状态
     */
    Observable<Object> receiveDownloadStatus(DownloadBean downloadBeanList);
    
    /**
     * 通知下载状态
     *
     * @param id 通知的专辑ID
     * @param fileType 文件类型
     */
    Observable<Object> receiveDownloadStatus(String id, String fileType);
    
    /**
     * Class of the download service, handed out as a Class object so callers can refer to the
     * service without naming its type.
     */
    Class<?> getDownloadServiceClass();
}
