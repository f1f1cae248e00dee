/*
 * Checks a package signature against whitelists of signature strings, compared case-insensitively.
 * isSignatureAllowed reads a JSON array stored under a lowercased provider key in the
 * common_signature_config preferences via SharedPrefsUtils. It turns that array into a list and
 * tests membership with containsSignature, which SafeContentResolver also uses for its in-memory
 * list.
 */
package unnamed;

import com.huawei.music.common.core.log.Logger;
import com.huawei.music.common.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *
 * 基于common_signature_config配置做签名验证
*/

public class SignatureConfigUtil {

    /**
     * Empty entries are skipped. A malformed string makes the JSONArray constructor throw, so the
     * result is an empty list, as it is for empty input.
     */
    private static List<String> jsonArrayToList(String jsonArray) {
        List<String> signatures = new ArrayList();

        if (StringUtils.isEmptyChars(jsonArray)) {
            Logger.warn("SignatureConfigUtil", "jsonArrayToList failed, null jsonArray");
            return signatures;
        }
        try {
            JSONArray ja = new JSONArray(jsonArray);
            for (int i = 0; i < ja.length(); i++) {
                String sig = ja.optString(i);
                if (!StringUtils.isEmptyChars(sig)) {
                    signatures.add(sig);
                }
            }
        } catch (JSONException e) {
            Logger.exception("SignatureConfigUtil", "jsonArrayToList", e);
        }
        return signatures;
    }


    /**
     * 按provider key读取配置的签名白名单，并校验签名是否在其中
     */
    static boolean isSignatureAllowed(String providerKey, String originalPkgSign) {
        boolean result = false;
        String sig = SharedPrefsUtils.getString(AppContextHolder.getContext(), "common_signature_config",
                StringUtils.toLowerCaseSafe(providerKey));
        List<String> validator = jsonArrayToList(sig);
        result = containsSignature(validator, originalPkgSign);
        return result;
    }

    /**
     * Both sides are uppercased, so ab12 matches AB12. An empty list returns false, and the list
     * itself must not be null.
     */
    public static boolean containsSignature(List<String> validator, String originalPkgSign) {
        for (String s : validator) {
            if (StringUtils.equalsSafe(StringUtils.toUpperCaseSafe(s),
                    StringUtils.toUpperCaseSafe(originalPkgSign))) {
                return true;
            }
        }
        return false;
    }
}
