/*
 * Requests runtime permissions through a short-lived activity and reports one boolean per launch
 * to the caller's callback. launch stores the callback in a static map under a fresh id and passes
 * that id in the intent. The activity reads the id back, checks or requests the permissions, and
 * answers once, removing the entry. If the activity cannot start, the callback is answered false
 * at once.
 */
package com.huawei.music.common.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.music.common.core.log.AppLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A window-less activity that asks for runtime permissions and hands the answer to a callback: true when all
 * were granted. Permissions already granted are answered at once.
 */
public class PermissionActivity extends Activity {
    private static final String TAG = "PermissionActivity";

    private static final String EXTRA_PERMISSIONS = "permissions";

    private static final String EXTRA_CALLBACK_ID = "callback_id";

    /**
     * Static so that a callback outlives the hop into the new activity. Removing the entry on
     * answer limits each callback to a single call.
     */
    private static final Map<Integer, PermissionHelper.PermissionCallback> CALLBACKS = new ConcurrentHashMap<>();

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private int callbackId;

    private int requestCode;

    public static void launch(Context context, String[] permissions, int requestCode,
        PermissionHelper.PermissionCallback callback) {
        int id = NEXT_ID.incrementAndGet();
        if (callback != null) {
            CALLBACKS.put(id, callback);
        }
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_CALLBACK_ID, id);
        intent.putExtra("request_code", requestCode);
        // A failed start never reaches onCreate, so the callback is answered false here.
        if (!ActivityUtils.startActivity(context, intent)) {
            answer(id, false);
        }
    }

    private static void answer(int id, boolean granted) {
        PermissionHelper.PermissionCallback callback = CALLBACKS.remove(id);
        if (callback != null) {
            callback.onResult(granted);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String[] permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
        // Ids start at 1, so -1 matches no entry, and answer does nothing when the extra is
        // missing.
        callbackId = intent.getIntExtra(EXTRA_CALLBACK_ID, -1);
        requestCode = intent.getIntExtra("request_code", 0);
        // Having nothing to ask for counts as granted.
        if (permissions == null || permissions.length == 0) {
            answer(callbackId, true);
            finish();
            return;
        }
        boolean allGranted = true;
        for (String permission : permissions) {
            // &= checks every permission instead of stopping at the first denied one; the result
            // is the same.
            allGranted &= PermissionHelper.hasPermission(permission);
        }
        if (allGranted) {
            answer(callbackId, true);
            finish();
            return;
        }
        AppLogger.info(TAG, "request permissions");
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(code, permissions, grantResults);
        // The result code is not compared with requestCode; allGranted decides from grantResults
        // alone.
        boolean granted = PermissionHelper.allGranted(grantResults);
        answer(callbackId, granted);
        finish();
    }
}
