/*
 * Keeps server configuration entries in two private SharedPreferences files. The general file is
 * rewritten on every update, and the personal file is checked first on every read. Entries whose
 * names start with "maintenance_security_" are AES-encrypted to hex on save and decrypted on read,
 * with their values masked in logs. updateConfigs clears the general file by name and then writes
 * the full list with one apply.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.music.common.core.function.ResultSupplier;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.encrypt.AesCodec;
import com.huawei.music.framework.base.common.PreferenceHelper;
import com.huawei.music.framework.base.serverbean.ConfigurationInfo;

import java.util.List;

public class ServerConfigStore {
    private static final String TAG = "Music_Fwk.ServerConfig";
    private final SharedPreferences personalPrefs;
    private final SharedPreferences sharedPrefs;
    private final ConfigChangeNotifier changeNotifier;

    ServerConfigStore(Application application, ConfigChangeNotifier changeNotifier) {
        // 记录配置信息.
        this.sharedPrefs = application.getSharedPreferences("server_config_sp", Context.MODE_PRIVATE);
        // 保存个人配置信息.
        this.personalPrefs =
                application.getSharedPreferences("server_config_personal_sp", Context.MODE_PRIVATE);
        // Only the general file is written by this class; the personal file is only read here.
        this.changeNotifier = changeNotifier;
    }

    /**
     * 保存配置信息.
     *
     * @param editor 编辑
     * @param config 配置
     */
    private static void saveEntry(SharedPreferences.Editor editor, ConfigurationInfo config) {
        // The prefix check must match the one in getServerConfig, or values would be stored and
        // read in different forms.
        if (StringUtils.startsWithSafe(config.getConfigName(), "maintenance_security_")) {
            editor.putString(
                    config.getConfigName(), AesCodec.encryptToHex(config.getConfigValue()));
            // 加密配置不输出明文
            AppLogger.debug(TAG, "saveConfig " + config.getConfigName() + ":******");
        } else {
            editor.putString(config.getConfigName(), config.getConfigValue());
            AppLogger.debug(
                    TAG, "saveConfig " + config.getConfigName() + ":" + config.getConfigValue());
        }
    }

    /**
     * 保存配置信息（全量）
     *
     * @param listInfo 配置列表
     * @param editor 编辑
     */
    private static void saveAllEntries(
            List<ConfigurationInfo> listInfo, SharedPreferences.Editor editor) {
        for (ConfigurationInfo config : listInfo) {
            saveEntry(editor, config);
        }
        // One apply commits the whole batch, so readers see either the old set or the complete new
        // set in memory.
        editor.apply();
    }

    private static Object decryptLog(String name, String value) {
        return StringUtils.formatString("getServerConfig by decrypt: %s = %s", name, value);
    }

    private static Object formatLog(String name, String value) {
        return StringUtils.formatString("getServerConfig: %s = %s", name, value);
    }

    public String getServerConfig(String key) {
        return getServerConfig(key, "");
    }

    /**
     * 获取对应的配置项的value.
     *
     * @param key 配置项名称
     * @param defaultValue 默认值
     * @return String
     */
    public String getServerConfig(String key, String defaultValue) {
        // A null key returns "" rather than defaultValue.
        if (key == null) {
            return "";
        }

        String trimKey = key.trim();
        // Example: the key " a " is trimmed to "a". If the personal file contains "a", its value
        // wins over the general file's value.
        SharedPreferences pref = personalPrefs.contains(trimKey) ? personalPrefs : sharedPrefs;

        String value = pref.getString(trimKey, defaultValue);
        final ResultSupplier<Object> messageWrapper;
        if (StringUtils.startsWithSafe(trimKey, "maintenance_security_")) {
            // For protected keys, the default value also passes through decryptFromHex when the
            // key is absent, so such a default is treated as hex ciphertext.
            value = AesCodec.decryptFromHex(value);
            // 解密后的值不输出明文
            messageWrapper = () -> decryptLog(trimKey, "******");

        } else {
            final String finalValue = value;
            messageWrapper = () -> formatLog(trimKey, finalValue);
        }

        // The message is built through a supplier, so formatting happens only when the logger asks
        // for it.
        AppLogger.logLazy(TAG, messageWrapper);
        return value;
    }

    /**
     * 设置配置信息.
     *
     * @param configurationInfos 配置列表
     */
    void updateConfigs(List<ConfigurationInfo> configurationInfos) {
        // A null list leaves the stored entries untouched, while an empty list clears the general
        // file and writes nothing.
        if (configurationInfos == null) {
            return;
        }

        PreferenceHelper.clear("server_config_sp");
        saveAllEntries(configurationInfos, sharedPrefs.edit());
    }
}
