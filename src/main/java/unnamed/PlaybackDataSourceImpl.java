/*
 * Serves playback queries from a business data source when one is available, and otherwise over
 * the network through PlaybackApi. getInstance checks a feature switch and, when it is on, asks
 * businessDataSourceHolder for an implementation. If that yields null, it falls back to the
 * network singleton. On the network path, audition-file requests carry the device public key and
 * run with timed retries, while song-detail requests are sent once through the base client.
 */
package unnamed;

import android.util.Base64;

import com.android.mediacenter.musicbase.server.bean.req.FileReq;
import com.android.mediacenter.musicbase.server.bean.resp.QueryAuditionFilesResp;
import com.android.mediacenter.musicbase.server.bean.resp.QuerySongDetailResp;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.function.ResultSupplier;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ExceptionUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.encrypt.Base64Utils;
import com.huawei.music.common.encrypt.KeyStoreManager;
import com.huawei.music.framework.base.common.LazyValue;
import com.huawei.music.framework.core.context.MusicContext;
import com.huawei.music.playback.impl.PlayBusinessHelper;

import java.security.PublicKey;

/**
 * 播放相关的网络数据请求
 */

public final class PlaybackDataSourceImpl extends BaseServiceClient implements PlaybackDataSource {
    private static final PlaybackDataSourceImpl INSTANCE = new PlaybackDataSourceImpl();
    private static final LazyValue<Boolean> useBusinessDataSourceFlag = new LazyValue<>(
            () -> readUseBusinessDataSourceFlag());

    /**
     * getInstance falls back to the network singleton whenever this supplier yields null.
     */
    private static ResultSupplier<PlaybackDataSource> businessDataSourceHolder = null;
    private PlaybackApi service;

    private PlaybackDataSourceImpl() {
        MusicContext musicContext = MusicContext.getInstance();
        // Without a MusicContext at class load, service stays null for this singleton's lifetime,
        // since nothing else assigns it.
        if (musicContext != null) {
            // Custom deserializers for both response types are registered before the service proxy
            // is created.
            service = musicContext.getNetworkManager().getRootApi().
                    registerDeserializer(QueryAuditionFilesResp.class,
                            new QueryAuditionFilesResp.CustomDeserializer()).
                            registerDeserializer(QuerySongDetailResp.class,
                                    new QuerySongDetailResp.CustomDeserializer()).
                                    setOption(true).
                                    createService(PlaybackApi.class);
        }
    }

    /**
     * With the switch off, this returns the network singleton; with it on, it tries the business
     * source first.
     */
    public static PlaybackDataSource getInstance() {
        if (!isUseBusinessDataSource()) {
            AppLogger.info("PlaybackDataSourceImpl", "inst use network; useBusinessDataSource:: false");
            return INSTANCE;
        }

        PlaybackDataSource dataSource = Functions.invokeSupplier(businessDataSourceHolder);

        if (dataSource != null) {
            AppLogger.info("PlaybackDataSourceImpl", "inst use businessDataSource");
            return dataSource;
        }

        AppLogger.info("PlaybackDataSourceImpl", "inst use network");
        return INSTANCE;
    }

    /**
     * A new Submit is built on each call, which lets the retry logic start a fresh attempt each
     * time.
     */
    private Submit callQueryAuditionFiles(FileReq fileReq,String sceneId) {
        return service.queryAuditionFiles(fileReq,sceneId);
    }

    private static boolean isUseBusinessDataSource() {
        return ObjectUtils.unboxBoolean(useBusinessDataSourceFlag.get());
    }

    /**
     * The public key from KeyStoreManager is Base64-encoded without line breaks; with no key, the
     * request carries a null public key.
     */
    private String getPublicKeyString() {
        PublicKey publicKey = KeyStoreManager.getInstance().getPublicKey();
        if (publicKey != null) {
            return Base64Utils.encode(publicKey.getEncoded(), Base64.NO_WRAP);
        }
        return null;
    }

    /**
     * The default is "1", so the business source is used unless the config sets another value.
     */
    private static Boolean readUseBusinessDataSourceFlag() {
        return "1".equals(FeatureSwitches.getConfigOrDefault(
                "maintaince_playback_useBusinessDataSource", "1"));
    }

    @Override
    public int queryAuditionFiles(FileReq fileReq,ResponseCallback<QueryAuditionFilesResp> callback) {
        // An empty sceneId is sent when the caller gives none.
        return queryAuditionFiles(fileReq,callback,"");
    }

    /**
     * algType=1：表示获取使用公钥（请求中的publicKey字段）加密的文件下载路径
     * @param fileReq 文件请求
     * @return 请求ID
     */
    public int queryAuditionFiles(FileReq fileReq,ResponseCallback<QueryAuditionFilesResp> callback,String sceneId) {
        AppLogger.info("PlaybackDataSourceImpl", "queryAuditionFiles");
        fileReq.setAlgType("1");//允许使用非对称加密算法
        fileReq.setPublicKey(getPublicKeyString());
        // fileReq is changed in place, so the caller's object keeps the algorithm type and key.
        // Every attempt rebuilds the Submit from the same fileReq and sceneId, and the returned id
        // is the retry callback's id.
        return PlaybackRetryRequest.requestWithRetry(() -> callQueryAuditionFiles(fileReq,sceneId), callback);
    }

    /**
     * 查询歌曲详情
     *
     */
    @Override
    public int querySongDetail(String songCode, ResponseCallback<QuerySongDetailResp> callback) {
        AppLogger.info("PlaybackDataSourceImpl", "querySongDetail");
        // An empty code fails at once on the calling thread with code -1 and returns 0 instead of
        // a request id.
        if (StringUtils.isEmptyChars(songCode)) {
            callback.onError(-1, "songCode is empty");
            return 0;
        }
        // When the user is logged in, the current call stack is captured as text for the stackInfo
        // header; otherwise the header is empty.
        String stackInfo = PlayBusinessHelper.getInstance().isLoggedIn()
                ? ExceptionUtils.getStackTraceString(new Exception())
                : "";
        // A single attempt with no retry, unlike queryAuditionFiles.
        return enqueue(service.querySongDetail(songCode, stackInfo), callback);
    }

}
