/*
 * Looks up playback error messages through the play service and decides whether a response
 * stream's JSON reports success. isSuccessResponse reads the whole stream into a string and needs
 * a "responseHeader" object whose "status" equals "9000". It closes the stream on every path.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.IoUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.service.PlayServiceHelper;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorCodeUtils {

    public static String getErrorMessage(int errCode) {
        return PlayServiceHelper.getPlayBackBusiness().getErrCodeMsg(errCode);
    }

    public static boolean isSuccessResponse(InputStream stream) {
        if (stream == null) {
            IoUtils.closeQuietly(stream);
            return false;
        }
        try {
            String raw = FileUtils.inputStream2String(stream);
            // An empty body, a missing header or malformed JSON each give false, and the finally
            // block closes the stream before the method returns.
            if (StringUtils.isEmptyChars(raw)) {
                return false;
            }
            JSONObject root = new JSONObject(raw);
            JSONObject header = root.optJSONObject("responseHeader");
            if (header == null) {
                return false;
            }
            return "9000".equals(header.optString("status"));
        } catch (JSONException e) {
            AppLogger.errorWithThrowable("ErrorCodeUtils", "ErrorCodeUtils", e);
        } finally {
            IoUtils.closeQuietly(stream);
        }
        return false;
    }
}
