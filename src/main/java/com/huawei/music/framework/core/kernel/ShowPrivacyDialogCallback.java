/*
 * Privacy-dialog hook. showPrivacyDialog receives an agreement-info object and a result callback,
 * both marker interfaces, and the enum lists the dialog styles.
 */
package com.huawei.music.framework.core.kernel;

public interface ShowPrivacyDialogCallback {
    interface PrivacyAgreementCallback {
    }

    interface PrivacyDialogResultCallback {
    }

    enum PrivacyNoticeDialogStyle {
        CHINA,
        ASPIEGEL,
        HONGKONG
    }

    void showPrivacyDialog(PrivacyAgreementCallback privacyAgreementCallback, PrivacyDialogResultCallback callback);
}
