/*
 * Playback queries that report results through a ResponseCallback and return an int request id.
 */
package unnamed;

import com.android.mediacenter.musicbase.server.bean.req.FileReq;
import com.android.mediacenter.musicbase.server.bean.resp.QueryAuditionFilesResp;
import com.android.mediacenter.musicbase.server.bean.resp.QuerySongDetailResp;

public interface PlaybackDataSource extends BaseDataSource {
    /**
     * Returns the id of the started request.
     */
    int queryAuditionFiles(FileReq fileReq, ResponseCallback<QueryAuditionFilesResp> callback);

    int querySongDetail(String songCode, ResponseCallback<QuerySongDetailResp> callback);

    /**
     * Cancels a request sent before (by the id it returned).
     */
    void cancelRequest(int requestId);
}
