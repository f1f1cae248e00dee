/*
 * Loads two secrets once, during class initialisation: a work key and a database password. Both
 * are stored in the Common_KeyPref shared preferences in encrypted Base64 form and are created
 * when absent. WorkKeyCrypto wraps both with the KeyProvider cipher, not with the work key. The
 * work key is built first because its field is declared first. If it loads empty, its stored entry
 * is cleared and generation is tried once more.
 */
package com.huawei.music.common.encrypt;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.CharsetUtils;
import com.huawei.music.common.core.utils.StringUtils;

import unnamed.AppContextHolder;
import unnamed.RandomUtils;

public final class EncryptKeyManager {
    private static final KeyHolder workKey = createWorkKeyHolder();
    static final KeyHolder dbPasswordHolder = createDbPasswordHolder();
    private static int tryCount = 0;

    static byte[] getWorkKey() {
        return workKey.getKey();
    }

    /**
     * Goes through ProviderRegistry, so a DbPasswordProvider entry there takes precedence over the
     * stored password.
     */
    public static String getDbPassword() {
        return ProviderRegistry.getProvider(DbPasswordProvider.class).getPassword();
    }

    private static KeyHolder createWorkKeyHolder() {
        return new KeyHolder(true, loadWorkKey());
    }

    private static KeyHolder createDbPasswordHolder() {
        return new KeyHolder(true, loadDbPassword());
    }

    private static byte[] loadWorkKey() {
        // Resetting the counter allows one retry for this load.
        tryCount = 0;
        return loadWorkKeyWithRetry();
    }

    private static String loadDbPassword() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences perf = AppContextHolder.getContext().getSharedPreferences("Common_KeyPref", 0);
        String originalWordTmp = perf.getString("DB_EN_PWD", "");
        String password;
        String logMessage;
        if (StringUtils.isEmptyChars(originalWordTmp)) {
            // A new password is the Base64 text of 32 random bytes. The bytes of that text are
            // encrypted and stored, and the plain text is returned.
            password = Base64Utils.encode(RandomUtils.randomBytes(32), 0);
            String enPwd = Base64Utils.encode(WorkKeyCrypto.encryptWorkKey(CharsetUtils.stringToBytes(password)), 0);
            SharedPreferences.Editor editorPerf = perf.edit();
            editorPerf.putString("DB_EN_PWD", enPwd);
            // apply writes asynchronously: the value is visible in memory at once but may reach
            // disk later.
            editorPerf.apply();
            logMessage = "getDbPwd: generate new db password.";
        } else {
            // Reverses the stored form: Base64 decode, unwrap with WorkKeyCrypto, then bytes to
            // string.
            password = CharsetUtils.bytesToString(WorkKeyCrypto.decryptWorkKey(Base64Utils.decode(originalWordTmp, 0)));
            logMessage = "getDbPwd: load db password success.";
        }
        AppLogger.info("EncryptKey", logMessage);
        return password;
    }

    /**
     * An empty key clears the stored entry and calls itself again, which generates and stores a
     * new key in place of the old one. The counter rises before the nested call, so it retries once.
     */
    private static byte[] loadWorkKeyWithRetry() {
        byte[] workkey = loadOrCreateWorkKey();
        if (ArrayUtils.isEmpty(workkey)) {
            SharedPreferences.Editor editorPerf;
            AppLogger.warn("EncryptKey", "WorkKey is Empty!mTryCount: " + tryCount);
            if (tryCount < 1) {
                editorPerf = AppContextHolder.getContext().getSharedPreferences("Common_KeyPref", 0).edit();
                editorPerf.putString("AES_EN_WORKKEY_COMMON", "");
                editorPerf.apply();
                tryCount++;
                workkey = loadWorkKeyWithRetry();
            }
        }
        // If the retry also yields an empty key, that result is returned and no exception is
        // thrown.
        return workkey;
    }

    private static byte[] loadOrCreateWorkKey() {
        SharedPreferences perf = AppContextHolder.getContext().getSharedPreferences("Common_KeyPref", 0);
        String originalWordTmp = perf.getString("AES_EN_WORKKEY_COMMON", "");
        // An empty entry (first run, or cleared by the retry) produces a new key. The plain key is
        // returned, and only its encrypted Base64 form is stored.
        if (TextUtils.isEmpty(originalWordTmp)) {
            byte[] workKey = WorkKeyCrypto.generateWorkKey();
            byte[] workKeyEn = WorkKeyCrypto.encryptWorkKey(workKey);
            SharedPreferences.Editor editorPerf = perf.edit();
            editorPerf.putString("AES_EN_WORKKEY_COMMON", Base64Utils.encode(workKeyEn, 0));
            editorPerf.apply();
            AppLogger.debug("EncryptKey", "generate work key success, keytype is AES_EN_WORKKEY_COMMON");
            return workKey;
        }
        return WorkKeyCrypto.decryptWorkKey(Base64Utils.decode(CharsetUtils.stringToBytes(originalWordTmp), 0));
    }
}
