package unnamed;

import com.huawei.music.framework.core.initservice.api.enums.PrivacyStyle;

/**
 * Privacy data source.
 *
 */
public interface PrivacyDataSource {

    /**
     * Set privacy style.
     * @param localePrivacyStyle local privacy style.
     * @param callback callback.
     */
    void setPrivacyStyle(String localePrivacyStyle, StringCallback<PrivacyStyle> callback);

    /**
     * Get current privacy text.
     * @param callback callback.
     */
    void getPrivacyText(StringCallback<String> callback);

    /**
     * Store privacy result.
     * @param value privacy result.
     * @param callback callback.
     */
    void setPrivacyAgreed(String value, StringCallback<Boolean> callback);

    /**
     * Get privacy key.
     * @param callback callback.
     */
    void getPrivacyKey(StringCallback<String> callback);
}
