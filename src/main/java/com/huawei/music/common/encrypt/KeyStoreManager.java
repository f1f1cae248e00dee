/*
 * Keeps one RSA key pair in the Android keystore under a fixed alias and uses its private key to
 * unwrap Base64 strings. The lazily created singleton opens the keystore and calls initKeys, which
 * loads an existing pair or generates one; the pair is cached in keyPair and read through
 * getPrivateKey and getPublicKey. decryptString decodes its input, decrypts it with a Decryptor
 * (OAEP by default) and returns the plaintext bytes Base64-encoded again. Failures are logged and
 * show up as an empty string or a null key, except that initKeys throws when it is called
 * directly.
 */
package com.huawei.music.common.encrypt;

import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

import unnamed.AppContextHolder;

/**
 * AndroidKeyStore + OaepRsaDecryptor<br>
 * Description: KEY 工具类
 */
public final class KeyStoreManager {
    /**
     * The alias is used to look up the pair, to generate it and as the certificate subject's CN.
     * If it changed, the existing pair would not be found and a new one would be generated, so
     * strings encrypted for the old key could no longer be decrypted.
     */
    private static final String KEYSTORE_KEY_ALIAS = "musicKMSKey";

    private static final String KEYPAIR_ALGORITHM = "RSA";

    /**
     * KeyStore For Android Cipher
     */
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    /**
     * Set only inside getInstance and never reset, even when opening the keystore failed, so the
     * constructor runs at most once.
     */
    private static KeyStoreManager instance;

    /**
     * 用于加密解密 AES KEY的KEYSTORE
     */
    private KeyStore keyStore;

    /**
     * RSA KEY PAIR，用于加密解密 AES KEY
     */
    private KeyPairHolder keyPair;

    // 私有构造，防止外部实例化
    private KeyStoreManager() {
        // 创建KeyStore
        try {
            KeyStore keyStoreTemp = KeyStore.getInstance(ANDROID_KEY_STORE);

            // AndroidKeyStore has no backing stream, so it is loaded with null; entries can only
            // be read after load has been called.
            keyStoreTemp.load(null);

            this.keyStore = keyStoreTemp;

            this.initKeys();
        } catch (Exception e) {
            AppLogger.error("KeypairUtils", "KeypairUtils, initKeyStore fail.");

            // Reached on any failure, including initKeys throwing because no pair could be found.
            // Later key loads then return null at once, while keyPair keeps whatever initKeys
            // stored before it threw.
            this.keyStore = null;
        }
    }

    /**
     * getInstance<br>
     * Description: getInstance<br>
     *
     * @return instance
     */
    public static KeyStoreManager getInstance() {
        // The class lock makes the null check and the construction one step, so concurrent first
        // callers share a single instance.
        synchronized (KeyStoreManager.class) {
            if (instance == null) {
                instance = new KeyStoreManager();
            }
            return instance;
        }
    }

    /**
     * getPrivateKey<br>
     * Description: getPrivateKey<br>
     *
     * @return privateKey
     */
    private PrivateKey getPrivateKey() {
        // The field is read once into a local, so the null check and the field access see the same
        // holder.
        KeyPairHolder localKeyPair = this.keyPair;
        return localKeyPair != null ? localKeyPair.privateKey : null;
    }

    /**
     * 加载密钥对
     */
    private void loadKeyPair() {
        // Both halves are read from the same keystore entry; either may be null, and keyPair is
        // replaced even then.
        KeyPairHolder pair = new KeyPairHolder();

        pair.privateKey = this.loadPrivateKey();

        pair.publicKey = this.loadPublicKey();

        this.keyPair = pair;
    }

    /**
     * 用于加载私钥
     *
     * @return PrivateKey
     */
    private PrivateKey loadPrivateKey() {
        if (this.keyStore == null) {
            return null;
        }

        try {
            // 获取Entry
            KeyStore.Entry entry = this.keyStore.getEntry(KEYSTORE_KEY_ALIAS, null);

            // An entry of another type fails the cast below, and the catch turns that into a null
            // result.
            if (entry != null) {
                // 获取RSAPrivateKey
                return ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
            }
        } catch (Exception e) {
            AppLogger.error("KeypairUtils", "failed to getPrivateKey");
        }

        return null;
    }

    /**
     * 用于加载公钥
     *
     * @return PublicKey
     */
    private PublicKey loadPublicKey() {
        if (this.keyStore == null) {
            return null;
        }

        try {
            // 获取Entry
            KeyStore.Entry entry = this.keyStore.getEntry(KEYSTORE_KEY_ALIAS, null);

            // The public key is taken from the certificate stored with the private key entry.
            if (entry != null) {
                // 获取RSAPublicKey
                return (((KeyStore.PrivateKeyEntry) entry).getCertificate()).getPublicKey();
            }
        } catch (Exception e) {
            AppLogger.error("KeypairUtils", "failed to getPublicKey");
        }

        return null;
    }

    /**
     * decryptString<br>
     * Description: decryptString<br>
     *
     * @param originString originString
     * @return String
     */
    public String decryptString(String originString) {
        return this.decryptString(originString, new OaepRsaDecryptor());
    }

    /**
     * decryptString<br>
     * Description: decryptString<br>
     *
     * @param originString originString
     * @param keyDecryptor keyDecryptor
     * @return String
     */
    public String decryptString(String originString, Decryptor keyDecryptor) {
        // Empty input, a missing private key and empty decoded bytes each return an empty string
        // before any decryption is attempted.
        if (StringUtils.isEmptyChars(originString)) {
            return "";
        }

        // keyString stays empty unless decryption and re-encoding succeed, so any exception below
        // also yields an empty result.
        String keyString = "";

        try {
            PrivateKey decryptKey = this.getPrivateKey();

            if (decryptKey == null) {
                return "";
            }

            // Base64Utils.decode returns an empty array instead of null when decoding fails, and
            // the next check catches that.
            byte[] sourceBytes = Base64Utils.decode(originString, Base64.DEFAULT);

            if (ArrayUtils.isEmpty(sourceBytes)) {
                return "";
            }

            // 解密得到的aesKey byte[]
            byte[] encryptBytes = keyDecryptor.decrypt(sourceBytes, decryptKey);

            // The decrypted bytes are returned Base64-encoded, not as text; for example, a 16-byte
            // result becomes 24 Base64 characters.
            keyString = Base64Utils.encode(encryptBytes, Base64.DEFAULT);
        } catch (Exception e) {
            AppLogger.error("KeypairUtils", "failed to decryptString");
        }

        return keyString;
    }

    /**
     * initKeys<br>
     * Description: initKeys<br>
     *
     * @throws Exception Exception 抛出异常
     */
    public void initKeys() throws Exception {
        // 装载密钥
        this.loadKeyPair();

        // 不为null代表密钥对已存在
        if (this.getPublicKey() != null && this.getPrivateKey() != null) {
            // An existing pair is reused, so data already encrypted for its public key stays
            // decryptable.
            return;
        }

        try {
            Calendar start = Calendar.getInstance();

            Calendar end = Calendar.getInstance();

            // The certificate is valid from now until the same moment ten years later.
            end.add(Calendar.YEAR, 10);

            KeyPairGeneratorSpec.Builder builder = new KeyPairGeneratorSpec.Builder(
                    AppContextHolder.getContext());

            builder.setAlias(KEYSTORE_KEY_ALIAS).setSubject(new X500Principal("CN=" + KEYSTORE_KEY_ALIAS))
                    .setSerialNumber(BigInteger.ONE).setStartDate(start.getTime()).setEndDate(end.getTime());
            // A 3072-bit size is requested only on KitKat and later; older versions use the
            // generator's default size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                builder.setKeySize(3072);
            }
            KeyPairGeneratorSpec generator = builder.build();

            // Generating through the AndroidKeyStore provider stores the new pair under the alias
            // set in the spec.
            KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance(KEYPAIR_ALGORITHM, ANDROID_KEY_STORE);

            kpGenerator.initialize(generator);

            KeyPair kp = kpGenerator.generateKeyPair();

            KeyPairHolder newPair = new KeyPairHolder();

            newPair.privateKey = kp.getPrivate();

            newPair.publicKey = kp.getPublic();

            this.keyPair = newPair;

        } catch (RuntimeException localRuntimeException) {
            // Generation may have stored the pair before failing, so an incomplete pair is
            // reloaded from the keystore. If it is still incomplete, the IllegalArgumentException
            // propagates to the caller; the catch clause below does not handle exceptions thrown
            // from this one.
            AppLogger.error("KeypairUtils", "RuntimeException");

            // RuntimeException出现之前可能已经完成匹配密钥对
            if (this.getPublicKey() == null || this.getPrivateKey() == null) {
                this.loadKeyPair();

                if (this.getPublicKey() == null || this.getPrivateKey() == null) {
                    AppLogger.error("KeypairUtils", "initKeyStore: get key pair from entry fail.");

                    throw new IllegalArgumentException("get key pair fail");
                }
            }
        } catch (Exception e) {
            // Checked exceptions get the same recovery: reload the pair, then throw if it is still
            // incomplete.
            AppLogger.error("KeypairUtils", "failed to createKeys");

            // 捕获Exception之前可能已经完成匹配密钥对
            if (this.getPublicKey() == null || this.getPrivateKey() == null) {
                this.loadKeyPair();

                if (this.getPublicKey() == null || this.getPrivateKey() == null) {
                    AppLogger.error("KeypairUtils", "initKeyStore: get key pair from entry fail.");

                    throw new IllegalArgumentException("get key pair fail");
                }
            }
        }

        // Covers a path that ended without an exception but left either half missing. When called
        // from the constructor, this exception ends with keyStore set to null.
        if (this.getPublicKey() == null || this.getPrivateKey() == null) {
            AppLogger.error("KeypairUtils", "initKeyStore: get key pair fail.");

            throw new IllegalArgumentException("get key pair fail");
        }
    }

    /**
     * getPublicKey<br>
     * Description: getPublicKey<br>
     *
     * @return PublicKey
     */
    public PublicKey getPublicKey() {
        KeyPairHolder localKeyPair = this.keyPair;
        return localKeyPair != null ? localKeyPair.publicKey : null;
    }

    /**
     * KeyPairHolder
     *
     */
    private static class KeyPairHolder {
        PrivateKey privateKey;

        PublicKey publicKey;
    }
}
