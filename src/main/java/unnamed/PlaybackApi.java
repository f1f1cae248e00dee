/*
 * Declares two REST calls for the HMS rest client. Each method yields a Submit that is enqueued or
 * cancelled by the caller. One fetches playable files for a content request, the other fetches one
 * song's details.
 */
package unnamed;

import com.android.mediacenter.musicbase.server.bean.req.FileReq;
import com.android.mediacenter.musicbase.server.bean.resp.QueryAuditionFilesResp;
import com.android.mediacenter.musicbase.server.bean.resp.QuerySongDetailResp;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.Body;
import com.huawei.hms.network.restclient.anno.GET;
import com.huawei.hms.network.restclient.anno.Header;
import com.huawei.hms.network.restclient.anno.POST;
import com.huawei.hms.network.restclient.anno.Query;

interface PlaybackApi {
    /**
     * The FileReq is sent as the request body, and sceneId goes in a header of the same name.
     */
    @POST("music-play-service/v3/service/file/bycontentcode")
    Submit<QueryAuditionFilesResp> queryAuditionFiles(@Body FileReq fileReq,
            @Header("sceneId") String sceneId);

    /**
     * songCode is sent as a query parameter and stackInfo as a header.
     */
    @GET("music-metacontent-service/v1/service/song/detail/bysongcode")
    Submit<QuerySongDetailResp> querySongDetail(@Query("songCode") String songCode,
            @Header("stackInfo") String stackInfo);
}
