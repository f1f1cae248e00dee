/*
 * Encrypts and decrypts byte arrays with AES-GCM under one root key per alias. rootKey reads the
 * alias's Base64 key from a private SharedPreferences file or, on first use, generates and stores
 * 16 random bytes; it is synchronized on the class, so two first callers cannot create different
 * keys. encrypt puts a fresh 12-byte IV in front of the cipher text and tag, and decrypt reads the
 * IV back from those first bytes. Null input and every security failure give an empty array, not
 * an exception.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.huawei.music.common.core.log.AppLogger;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/GCM under a root key named by an alias. Each root key is random, made on first use and kept in the
 * app's private storage; the 12-byte IV goes in front of the cipher text. A failure gives an empty array.
 */
public final class KeyedCipherUtils {
    private static final String TAG = "KeyedCipherUtils";

    private static final String KEY_STORE_FILE = "root_key_store";

    /**
     * 16 bytes makes an AES-128 key.
     */
    private static final int KEY_LENGTH = 16;

    private static final int IV_LENGTH = 12;

    private static final int TAG_BITS = 128;

    private KeyedCipherUtils() {
    }

    /**
     * If the stored entry is removed, a new key is generated on the next call, and data encrypted
     * under the old key can no longer be decrypted.
     */
    private static synchronized byte[] rootKey(String alias) {
        SharedPreferences store = AppContextHolder.getContext().getSharedPreferences(KEY_STORE_FILE,
            Context.MODE_PRIVATE);
        String saved = store.getString(alias, "");
        if (!saved.isEmpty()) {
            return Base64.decode(saved, Base64.NO_WRAP);
        }
        byte[] key = new byte[KEY_LENGTH];
        new SecureRandom().nextBytes(key);
        // commit writes synchronously, so the key is saved before any cipher text made with it is
        // returned.
        store.edit().putString(alias, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        return key;
    }

    public static byte[] encrypt(String alias, byte[] data) {
        if (data == null) {
            return new byte[0];
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new random IV on each call means the same input never gives the same output under
            // one key.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(rootKey(alias), "AES"), new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(data);
            // GCM adds a 16-byte tag, so 5 input bytes give 21 encrypted bytes and a result of 12
            // + 21 = 33 bytes.
            byte[] result = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, result, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
            return result;
        } catch (GeneralSecurityException e) {
            AppLogger.error(TAG, "encrypt failed: " + e.getClass().getSimpleName());
            return new byte[0];
        }
    }

    public static byte[] decrypt(String alias, byte[] data) {
        // Input no longer than the IV holds no cipher text; input too short for the tag reaches
        // doFinal and fails there, also giving an empty array.
        if (data == null || data.length <= IV_LENGTH) {
            return new byte[0];
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The IV is read from bytes 0 to 11 of data, matching the layout encrypt writes.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rootKey(alias), "AES"),
                new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            // Only the exception class name is logged, not its message.
            AppLogger.error(TAG, "decrypt failed: " + e.getClass().getSimpleName());
            return new byte[0];
        }
    }
}
