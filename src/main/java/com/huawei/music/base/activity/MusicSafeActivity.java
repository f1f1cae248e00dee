/*
 * Activity base class that wraps framework lifecycle, navigation, intent and teardown calls in
 * try/catch, so their exceptions are logged through AppLogger and not propagated. hasIntentBomb
 * checks each incoming intent by reading an extra. When that check fails, onCreate, onRestart and
 * onResume finish the activity and getIntent hands back an empty SafeIntent. getIntent and
 * setIntent wrap plain intents in SafeIntent. When a lifecycle super call throws or is skipped,
 * markCalled sets Activity's mCalled flag by reflection, so the framework's check that super was
 * called still passes.
 */
package com.huawei.music.base.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ReflectionUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.reflect.Field;

public class MusicSafeActivity extends FragmentActivity {
    private static final String TAG = "MusicSafeActivity";

    // A null intent, or one whose extras cannot be read, is treated as an intent bomb.
    private boolean hasIntentBomb(Intent intent) {
        // Starts as true so that only a read that completes clears it; a null intent keeps it
        // true.
        boolean hasBomb = true;
        if (intent == null) {
            AppLogger.error(TAG, "intent is null");
        } else {
            try {
                intent.getStringExtra("ANYTHING");
                hasBomb = false;
            } catch (Throwable tr) {
                hasBomb = true;
            }
        }
        if (hasBomb) {
            AppLogger.error(TAG, "hasIntentBomb");
        }
        return hasBomb;
    }

    // Marks the super call as done so a swallowed lifecycle exception does not trigger SuperNotCalledException.
    private void markCalled() {
        Field field = ReflectionUtils.findField(Activity.class, "mCalled");
        ReflectionUtils.setAccessible(field, true);
        ReflectionUtils.setFieldValue(field, this, true);
    }

    public void finish() {
        try {
            super.finish();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "finish exception : ", e);
        }
    }

    public void finishAffinity() {
        try {
            super.finishAffinity();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "finishAffinity: ", e);
        }
    }

    /**
     * Never returns null: a bad intent or any exception yields a new empty SafeIntent, and an
     * intent that is already a SafeIntent is returned as is, not wrapped twice.
     */
    public Intent getIntent() {
        try {
            Intent intent = super.getIntent();
            if (hasIntentBomb(intent)) {
                AppLogger.error(TAG, "getIntent failed due to bomb");
                return new SafeIntent(new Intent());
            } else if (intent instanceof SafeIntent) {
                return intent;
            } else {
                return new SafeIntent(intent);
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "getIntent: ", e);
            return new SafeIntent(new Intent());
        }
    }

    public Uri getReferrer() {
        try {
            return super.getReferrer();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "getReferrer: ", e);
            // Callers must handle null, which stands for both "no referrer" and "lookup failed".
            return null;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The result intent is wrapped before it reaches FragmentActivity and the fragments it
            // dispatches to.
            super.onActivityResult(requestCode, resultCode, new SafeIntent(data));
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "onActivityResult exception : ", e);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first and is not guarded, so the activity is fully created before a
        // bad intent finishes it.
        super.onCreate(savedInstanceState);
        if (hasIntentBomb(super.getIntent())) {
            AppLogger.warn(TAG, "onCreate finish due to intentBomb");
            finish();
        }
    }

    protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "onDestroy exception : ", e);
            // The exception replaces the normal return from super, so the flag is set by hand to
            // avoid the framework's missing-super error.
            markCalled();
        }
    }

    protected void onRestart() {
        // With a bad intent, super.onRestart is never called, which is why markCalled must follow
        // finish before returning.
        if (hasIntentBomb(super.getIntent())) {
            AppLogger.warn(TAG, "onRestart finish due to intentBomb");
            finish();
            markCalled();
            return;
        }
        try {
            super.onRestart();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "onRestart exception : ", e);
            markCalled();
        }
    }

    protected void onResume() {
        // This follows the same pattern as onRestart: finish, skip super.onResume, and mark the
        // super call as made.
        if (hasIntentBomb(super.getIntent())) {
            AppLogger.warn(TAG, "onResume finish due to intentBomb");
            finish();
            markCalled();
            return;
        }
        try {
            super.onResume();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "onResume exception : ", e);
            markCalled();
        }
    }

    protected void onStart() {
        // Unlike onRestart and onResume, this only logs; super.onStart still runs and the activity
        // is not finished here.
        if (hasIntentBomb(super.getIntent())) {
            AppLogger.error(TAG, "onStart : hasIntentBomb");
        }
        try {
            super.onStart();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "onStart exception : ", e);
            markCalled();
        }
    }

    protected void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "onStop exception : ", e);
            markCalled();
        }
    }

    public void setIntent(Intent newIntent) {
        try {
            // An intent that is already a SafeIntent is stored directly, so repeated set/get
            // cycles do not nest wrappers.
            if (newIntent instanceof SafeIntent) {
                super.setIntent(newIntent);
            } else {
                super.setIntent(new SafeIntent(newIntent));
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "setIntent: ", e);
        }
    }

    public void setRequestedOrientation(int requestedOrientation) {
        AppLogger.debug(TAG, "#setRequestedOrientation() " + requestedOrientation);
        try {
            super.setRequestedOrientation(requestedOrientation);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "#setRequestedOrientation exception : ", e);
        }
    }

    public void startActivities(Intent[] intents) {
        try {
            super.startActivities(intents);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "startActivities: ", e);
        }
    }

    public void startActivities(Intent[] intents, Bundle options) {
        try {
            super.startActivities(intents, options);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "startActivities: ", e);
        }
    }

    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            AppLogger.error(TAG, "startActivity Exception ");
        }
    }

    public void startActivity(Intent intent, Bundle options) {
        try {
            super.startActivity(intent, options);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "startActivity: ", e);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "startActivity: ", e);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        try {
            super.startActivityForResult(intent, requestCode, options);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "startActivity: ", e);
        }
    }

    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        try {
            return super.startActivityIfNeeded(intent, requestCode);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "startActivityIfNeeded: ", e);
            // false is returned both when the framework declines to start the activity and when
            // the call throws.
            return false;
        }
    }

    public void unbindService(ServiceConnection conn) {
        try {
            super.unbindService(conn);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "unbindService: ", e);
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            super.unregisterReceiver(receiver);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "unregisterReceiver: ", e);
        }
    }
}
