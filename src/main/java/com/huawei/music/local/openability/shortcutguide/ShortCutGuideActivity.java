/*
 * An activity with no UI of its own that handles a VIEW intent from the app's own URI scheme. It
 * shows the shortcut confirmation dialog for one path. onCreate and handleNewIntent both run
 * checkAndPrepare, which checks the intent and stores action, uri and path. handleIntent then runs
 * only when that check returns false. Every rejected intent, and each dialog choice, finishes the
 * activity.
 */
package com.huawei.music.local.openability.shortcutguide;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.platform.commonservice.account.LoginConfig;
import com.huawei.music.ui.base.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

import unnamed.DesktopIconUtils;

/**
 * ShortcutGuideActivity
 * overview: ShortcutGuideActivity
 */
public class ShortCutGuideActivity extends BaseActivity implements LoginConfig {

    /**
     * tag
     */
    private static final String TAG = "ShortCutGuideActivity";

    /**
     * The path is filled only by checkAndPrepare, so handleIntent must run after it.
     */
    private String path;
    private String action;
    private Uri uri;

    /**
     * 启动分类
     * @param safeIntent 启动intent
     */
    private void handleIntent(SafeIntent safeIntent) {
        // A missing or empty path, for example a URI with no path part, ends the activity.
        if (StringUtils.isEmptyChars(path)) {
            AppLogger.error(TAG, "handleIntent path error!");
            finish();
            return;
        }
        String switchStr = path;
        // 65535 means no match. Only the exact path /shortcutconfirm sets it to 0 and shows the
        // dialog, and any other path is logged and finishes the activity.
        char c = 65535;
        if ("/shortcutconfirm".equals((switchStr))) {
            c = 0;
        }
        if (c == 0) {
            AppLogger.info(TAG, "handleIntent show dialog");
            ShortCutCreateDialog dialog = new ShortCutCreateDialog();
            // The dialog cannot be cancelled, so the activity finishes only through one of the two
            // listener callbacks.
            dialog.setCancelable(false);
            dialog.setLayoutListening(false);
            dialog.setListener(new ShortCutCreateDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    AppLogger.info(TAG, "dialog confirm");
                    // The shortcut is created before finish, while this activity is still a valid
                    // context.
                    DesktopIconUtils.createIcon(ShortCutGuideActivity.this, false);
                    finish();
                }

                @Override
                public void onCancel() {
                    AppLogger.info(TAG, "dialog cancel");
                    finish();
                }
            });
            dialog.showInActivity(this);
        } else {
            AppLogger.error(TAG, "handleIntent path error:" + path);
            finish();
        }
    }

    /**
     * 参数检查
     * @param intent 启动intent
     * @return true no action
     */
    private boolean checkAndPrepare(Intent intent) {
        // Returning true means the activity has already finished and the caller must stop.
        if (intent == null) {
            AppLogger.info(TAG, "empty intent, finish.");
            finish();
            return true;
        }
        action = intent.getAction();
        uri = intent.getData();
        AppLogger.info(TAG, "intent: " + intent + " uri: " + uri);
        // The URI must be hierarchical and use the huaweimusiclocal scheme. A mailto-style opaque
        // URI or any other scheme is rejected before the action is checked.
        if (uri == null || uri.isOpaque() || !"huaweimusiclocal".equals(uri.getScheme())) {
            AppLogger.info(TAG, "checkAndPrepare uri or scheme error, finish.");
            finish();
            return true;
        } else if (Intent.ACTION_VIEW.equals(action)) {
            path = uri.getPath();
            return false;
        }
        AppLogger.info(TAG, "checkAndPrepare action error, finish.");
        finish();
        return true;
    }

    @Override
    protected void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        AppLogger.info(TAG, "onNewIntent");
        SafeIntent safeIntent = new SafeIntent(intent);
        if ((checkAndPrepare(safeIntent))) {
            AppLogger.info(TAG, "Action or uri or scheme is error!");
            return;
        }
        handleIntent(safeIntent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The window feature is requested before super.onCreate, since it must be set before any
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Hide ActionBar
        setActionBarShown(false);

        super.onCreate(bundle);
        AppLogger.info(TAG, "onCreate");
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        AppLogger.info(TAG, "intent flags:" + safeIntent.getFlags());
        if ((checkAndPrepare(safeIntent))) {
            AppLogger.info(TAG, "Action or uri or scheme is error!");
            return;
        }
        handleIntent(safeIntent);
    }

}
