package unnamed;

import com.huawei.music.common.core.utils.NumberUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The end of a song's play (played through or failed), for the play-end report.
 */
public class PlayEndResult extends PlayResult {
    private String autoPlay;

    private String cacheType;

    private String preUrl;

    private String trialUrl;

    private String sampleUrl;

    private String resultCode;

    private String reported;

    private String errorTrack;

    public void setAutoPlay(String autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCacheType(String cacheType) {
        this.cacheType = cacheType;
        setCachePlayType(cacheType);
    }

    public String getPreUrl() {
        return preUrl;
    }

    public void setPreUrl(String preUrl) {
        this.preUrl = preUrl;
    }

    /**
     * The trial (sample) url the song was played from.
     */
    public void setTrialUrl(String trialUrl) {
        this.trialUrl = trialUrl;
        this.sampleUrl = trialUrl;
    }

    public String getSampleUrl() {
        return sampleUrl;
    }

    /**
     * @param resultCode "0" played, "1" failed
     * @param reported whether it was reported before
     * @param errorCode the error code of a failure
     */
    public void setPlayResult(String resultCode, String reported, String errorCode) {
        this.resultCode = resultCode;
        this.reported = reported;
        setErrorCode(NumberUtils.parseInt(errorCode, 0));
    }

    /**
     * The result as reported: code, reported flag and error code.
     */
    public JSONObject getPlayResult() {
        JSONObject result = new JSONObject();
        try {
            result.put("result", resultCode);
            result.put("reported", reported);
            result.put("errorCode", String.valueOf(getErrorCode()));
        } catch (JSONException e) {
            return result;
        }
        return result;
    }

    public void setErrorTrack(String errorTrack) {
        this.errorTrack = errorTrack;
    }
}
