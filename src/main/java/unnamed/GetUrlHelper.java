/*
 * Sends network requests for a song's audition files and for its MV detail, and hands each result
 * to the caller's callback. Both request kinds share one stored request id, so starting either one
 * first cancels whichever request this helper started last. A previously fetched URL bean answers
 * the audition request directly, with no network call.
 */
package unnamed;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.musicbase.server.bean.req.FileReq;
import com.android.mediacenter.musicbase.server.bean.req.OnlineUrlBean;
import com.android.mediacenter.musicbase.server.bean.resp.QueryAuditionFilesResp;
import com.android.mediacenter.musicbase.server.bean.resp.QuerySongDetailResp;
import com.huawei.music.common.core.log.AppLogger;

/**
 * 获取歌曲播放地址及详情的辅助类
 */
public class GetUrlHelper {

    private final PlaybackDataSource requestHelper = PlaybackDataSourceImpl.getInstance();
    /**
     * Id of the latest request sent through requestHelper; each new request overwrites it.
     */
    private int requestId;

    public void getPostMusicUrl(SongBean songBean, int quality, OnlineUrlBean lastUrlBean,
            ResponseCallback<QueryAuditionFilesResp> callback) {
        AppLogger.info("GetUrlHelpler", "getPostMusicUrl");
        if (callback == null) {
            AppLogger.warn("GetUrlHelpler", "getPostMusicUrl,empty callback");
            return;
        }
        if (!SongUtils.isMusicContentType(songBean)) {
            AppLogger.warn("GetUrlHelpler", "getPostMusicUrl,not song");
            callback.onError(-1, "url not song");
            return;
        }
        // A cached URL bean is answered at once from its stored audition response, so the quality
        // argument is not used on this path.
        if (lastUrlBean != null) {
            AppLogger.info("GetUrlHelpler", "urlBean not null");
            callback.onSuccess(lastUrlBean.getAuditionFilesResp());
            return;
        }
        // The previous request is cancelled before its id is replaced, because the field can only
        // track one request at a time.
        requestHelper.cancelRequest(requestId);
        requestId = requestHelper.queryAuditionFiles(new FileReq(songBean.getPlayID(), "1", String.valueOf(quality),
                null, null, null), callback);
    }

    public void getMvDetail(SongBean songBean, ResponseCallback<QuerySongDetailResp> callback) {
        if (callback == null) {
            return;
        }
        if (songBean == null) {
            callback.onError(-1, "");
            return;
        }
        requestHelper.cancelRequest(requestId);
        requestId = requestHelper.querySongDetail(songBean.getSongExInfo().getMvID(), callback);
    }
}
