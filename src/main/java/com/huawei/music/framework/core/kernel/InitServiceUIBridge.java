/*
 * Shows the initialization dialogs, the user agreement and the region change. It fetches
 * presentation hooks from FrameworkGlobals, wraps the initialization callbacks and posts the hook
 * call to the UI thread. Availability checks run on the calling thread, so a missing hook or a
 * backgrounded app is detected before anything is posted. Region-change errors pass through
 * ErrorForwardingCallback, which submits them to TaskRunner. The original ErrorCallback is then
 * called from that task rather than from the thread that detected the error.
 */
package com.huawei.music.framework.core.kernel;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.framework.core.context.FrameworkGlobals;
import com.huawei.music.framework.core.initservice.api.enums.ResultCodes;

import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;
import unnamed.TaskRunner;
import unnamed.InitUIBridge;
import unnamed.CountryExtra;
import unnamed.InitError;
import unnamed.CountrySwitchCallback;
import unnamed.AgreementCallback;
import unnamed.ErrorCallback;
import unnamed.DialogCallback;

public class InitServiceUIBridge implements InitUIBridge {
    @Override
    public void showUserAgreement(CountryExtra countryExtra, AgreementCallback agreementCallback) {
        // With no agreement callback there is no one to notify, so the request is dropped after
        // logging.
        if (null == agreementCallback) {
            AppLogger.error("Music_Fwk_Init.InitServiceUIBridge",
                    "onShowUserAgreement: agreementCallback is null.");
            return;
        }

        ShowPrivacyDialogCallback showPrivacyDialogCallback = FrameworkGlobals.getPrivacyDialogCallback();
        if (null == showPrivacyDialogCallback) {
            AppLogger.error("Music_Fwk_Init.InitServiceUIBridge",
                    "onShowUserAgreement: showPrivacyDialogCallback is null.");

            // A missing dialog hook is reported synchronously on the caller's thread as failure
            // code -1.
            agreementCallback.onFailed(-1, "showPrivacyDialogCallback is null");
            return;
        }

        // The CountryExtra is wrapped here, on the caller's thread. The AgreementCallback wrapper
        // is built later, inside the posted task.
        PrivacyAgreementCallbackWrapper privacyAgreementCallback = new PrivacyAgreementCallbackWrapper(countryExtra);

        // Only the dialog call is posted; every check above has already passed on the caller's
        // thread.
        BackgroundTaskUtils.runOnUiThread(() ->
                showUserAgreementDialog(showPrivacyDialogCallback, privacyAgreementCallback, agreementCallback));
    }

    private static void showUserAgreementDialog(ShowPrivacyDialogCallback showPrivacyDialogCallback,
        PrivacyAgreementCallbackWrapper privacyAgreementCallback, AgreementCallback agreementCallback) {
        // Runs on the UI thread. Each request gets a new result wrapper around the caller's
        // AgreementCallback.
        PrivacyDialogResultWrapper privacyDialogResultCallback = new PrivacyDialogResultWrapper(agreementCallback);
        showPrivacyDialogCallback.showPrivacyDialog(privacyAgreementCallback, privacyDialogResultCallback);
    }

    private static class PrivacyAgreementCallbackWrapper implements ShowPrivacyDialogCallback.PrivacyAgreementCallback{
        private final CountryExtra delegate;
        private PrivacyAgreementCallbackWrapper(CountryExtra delegate) {
            this.delegate = delegate;
        }
    }

    private static class PrivacyDialogResultWrapper implements ShowPrivacyDialogCallback.PrivacyDialogResultCallback {
        private final AgreementCallback delegate;
        public PrivacyDialogResultWrapper(AgreementCallback delegate) {
            this.delegate = delegate;
        }
    }


    /**
     * Returns true when a dialog was posted to the UI thread, and false when an error was reported
     * instead. The with-error hook is preferred. The two-argument hook is used only when
     * the app is not in the background; otherwise the call fails with
     * ERROR_BACKGROUND_SHOW_FAILED.
     */
    @Override
    public boolean showRegionChange(CountrySwitchCallback countrySwitchCallback,
                                    DialogCallback dialogCallback, ErrorCallback errorCallback) {
        // Both wrappers are built up front so the error path and either dialog path share them.
        RegionChangeDialogWithError showRegionChangeDialog = FrameworkGlobals.getRegionChangeDialogWithError();
        DialogCallbackWrapper dialogCallbackWrapper = new DialogCallbackWrapper(dialogCallback);
        ErrorForwardingCallback errorCallbackWrapper = new ErrorForwardingCallback(errorCallback);
        // The with-error hook takes priority; the two-argument hook is consulted only when it is
        // absent.
        if (null == showRegionChangeDialog) {
            RegionChangeDialog regionChangeDialog = FrameworkGlobals.getRegionChangeDialog();
            InitError error;
            if (null == regionChangeDialog) {
                AppLogger.error("Music_Fwk_Init.InitServiceUIBridge",
                        "showRegionChangeDialog: showRegionChangeDialogCallback is null.");
                error = new InitError(ResultCodes.ERROR_INVALID_PARAM, "showRegionChangeDialogCallback is null");
            } else {
                // The background state is read now, not when the posted task runs. The with-error
                // path below does no background check at all.
                if (!ActivityLifecycleManager.instance.isAppInBackground()) {
                    AppLogger.info("Music_Fwk_Init.InitServiceUIBridge",
                            "showRegionChangeDialog compat way");
                    BackgroundTaskUtils.runOnUiThread(() ->
                    showRegionChangeCompat(regionChangeDialog, countrySwitchCallback, dialogCallbackWrapper));
                    return true;
                }
                AppLogger.error("Music_Fwk_Init.InitServiceUIBridge",
                        "showRegionChangeDialog failed, background");
                error = new InitError(
                        ResultCodes.ERROR_BACKGROUND_SHOW_FAILED,
                        "showRegionChangeDialog failed due to background");
            }

            // Both error cases end here. The error reaches the caller later through TaskRunner,
            // but false is returned immediately.
            errorCallbackWrapper.onError(error);
            return false;
        }

        AppLogger.info("Music_Fwk_Init.InitServiceUIBridge", "showRegionChangeDialog");
        // The with-error hook receives errorCallbackWrapper, so any failure it reports is also
        // routed through TaskRunner.
        BackgroundTaskUtils.runOnUiThread(() ->
                showRegionChangeWithDialog(showRegionChangeDialog, countrySwitchCallback, dialogCallbackWrapper, errorCallbackWrapper));
        return true;
    }

    private static void showRegionChangeWithDialog(RegionChangeDialogWithError showRegionChangeDialog, CountrySwitchCallback countrySwitchCallback, DialogCallbackWrapper dialogCallbackWrapper,
                                                   ErrorForwardingCallback errorCallbackWrapper) {
        // Runs on the UI thread, with a new RegionChangeCallbackWrapper for each call.
        showRegionChangeDialog.showDialogWithError(
                new RegionChangeCallbackWrapper(countrySwitchCallback),
                dialogCallbackWrapper,
                errorCallbackWrapper);
    }

    private static void showRegionChangeCompat(RegionChangeDialog regionChangeDialog, CountrySwitchCallback countrySwitchCallback,
                                               DialogCallbackWrapper dialogCallbackWrapper) {
        // Uses the two-argument showDialog. For a RegionChangeDialogWithError, that default method
        // throws UnsupportedOperationException, so such hooks are reached only through
        // showDialogWithError.
        regionChangeDialog.showDialog(
                new RegionChangeCallbackWrapper(countrySwitchCallback),dialogCallbackWrapper);
    }

    private static class DialogCallbackWrapper implements DialogCallback {
        private DialogCallback delegate;
        public DialogCallbackWrapper(DialogCallback delegate) {
            this.delegate = delegate;
        }
    }

    private static class RegionChangeCallbackWrapper implements RegionChangeDialog.RegionDialogCallback {
        private CountrySwitchCallback delegate = null;
        public RegionChangeCallbackWrapper(CountrySwitchCallback delegate) {
            this.delegate = delegate;
        }

    }

    /**
     * Moves every error onto TaskRunner before calling the wrapped ErrorCallback. The delegate is
     * therefore called from the submitted task, not from the thread that reported the error.
     */
    private static class ErrorForwardingCallback implements ErrorCallback {
        private ErrorCallback delegate;
        public ErrorForwardingCallback(ErrorCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onError(final InitError error) {
            AppLogger.info("Music_Fwk_Init.InitServiceUIBridge", "callback onError:" + error);
            TaskRunner.submit(()-> forwardError(error));
        }

        /**
         * Runs inside the TaskRunner task and logs a second time, so both the report and the
         * handoff appear in the log.
         */
        private void forwardError(InitError error) {
            AppLogger.info("Music_Fwk_Init.InitServiceUIBridge", "submit session: callback onError:" + error);
            delegate.onError(error);
        }
    }
}
