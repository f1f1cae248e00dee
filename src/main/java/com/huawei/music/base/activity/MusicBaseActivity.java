/*
 * Base activity that offers input and lifecycle events to a registry of KeyEventHandler functions
 * before the default handling. Touches, keys, configuration changes and new intents go to each
 * handler in turn, and for touches and keys the first handler to return true consumes the event.
 * Back presses first go through a BackPressStack of component listeners. Intents are always
 * returned wrapped in SafeIntent, saved state gets this class's loader before it is unmarshalled,
 * and a BadParcelableException during create or restore is logged instead of thrown. A local exit
 * broadcast, registered until ON_DESTROY, finishes the activity, and a window manager proxy is
 * served until shortly after a resume.
 */
package com.huawei.music.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.lifecycle.fragment.FunctionRegistryOwner;
import com.huawei.music.common.lifecycle.fragment.OwnerBoundRegistry;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

import unnamed.ColumnSystemHelper;
import unnamed.KeyEventHandler;
import unnamed.MessageHandler;
import unnamed.WeakMessageHandler;
import unnamed.TouchListener;

public class MusicBaseActivity extends MusicSafeActivity
    implements FunctionRegistryOwner<KeyEventHandler>, MessageHandler {
    private boolean miniVideoInitialized = false;

    /**
     * 使用 {@linkplain Exempt @Exempt} 注解，
     * 标记该类恒定不使用
     * minivideo
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Exempt {
    }

    private final boolean hasExemptAnnotation = getClass().getAnnotation(Exempt.class) != null;

    /**
     * Stays true until restoreProxyRunnable runs 10 ms after a resume; while it is true,
     * getWindowManager returns a WindowManagerProxy.
     */
    private boolean useWindowProxy = true;
    private final OwnerBoundRegistry<KeyEventHandler> functionRegistry = new OwnerBoundRegistry<>();

    private static void dispatchIntent(Intent newIntent, KeyEventHandler handler) {
        handler.handleIntent(newIntent);
    }

    /**
     * Each non-null listener sees every touch that no registry handler intercepted, before the
     * superclass dispatches it.
     */
    private final List<TouchListener> touchListeners = new ArrayList<>();
    private Handler handler = new WeakMessageHandler(this);
    /**
     * Holds the last value passed to setOnBack and starts as false.
     */
    private SafeMutableLiveDataBoolean onBackState = new SafeMutableLiveDataBoolean(false);

    @Override
    public void processMessage(Message message) {
    }

    /**
     * Component back listeners pushed by addComponentListener. isOnBack asks the stack to dispatch
     * a back press, and a true result means a listener handled it.
     */
    private com.huawei.music.base.activity.component.BackPressStack backPressStack =
            new com.huawei.music.base.activity.component.BackPressStack();

    protected void handleNewIntent(Intent intent) {
        // Each registered handler receives the intent through handleIntent. The true argument is
        // passed through to the registry's dispatch.
        getFunctionRegistry().dispatch(handler -> dispatchIntent(intent, handler), true);
    }

    // Lets the saved state, including the nested fragment state, unmarshal this app's parcelables.
    private void fixClassLoader(Bundle state) {
        if (state != null) {
            // The nested fragment bundle gets the loader as well, because a nested Bundle
            // unmarshals with its own class loader, not the outer one's.
            Bundle bundleToFix = state.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            if (bundleToFix != null) {
                Bundle fragmentState = bundleToFix.getBundle("android:support:fragments");
                if (fragmentState != null) {
                    ClassLoader loader = getClass().getClassLoader();
                    fragmentState.setClassLoader(loader);
                }
            }
            state.setClassLoader(getClass().getClassLoader());
        }
    }

    public void addComponentListener(
            com.huawei.music.base.activity.component.BackPressStack.BackPressListener listener) {
        this.backPressStack.push(listener);
    }

    public void setOnBack(boolean onBack) {
        this.onBackState.setValue(onBack);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A handler returning true from interceptTouch swallows the event before the listeners or
        // the view hierarchy see it.
        for (KeyEventHandler handler : getFunctionRegistry().copyItems()) {
            if (handler.interceptTouch(event)) {
                return true;
            }
        }
        try {
            for (TouchListener l : this.touchListeners) {
                if (l == null) {
                    continue;
                }
                l.onTouch(event);
            }
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException illegalArgumentException) {
            AppLogger.error(
                    "MusicBaseActivity",
                    "IllegalArgumentException: " + illegalArgumentException);
        }
        return false;
    }

    @Override
    public OwnerBoundRegistry<KeyEventHandler> getFunctionRegistry() {
        return functionRegistry;
    }

    @Override
    public Intent getIntent() {
        // Every caller gets a SafeIntent. A plain intent is wrapped again on each call, which is
        // why onCreate stores the wrapped one back with setIntent.
        Intent intent = super.getIntent();
        if (!(intent instanceof SafeIntent)) {
            intent = new SafeIntent(intent);
        }
        return intent;
    }

    @Override
    public WindowManager getWindowManager() {
        // While the flag is set, each call returns a new proxy wrapping the real window manager.
        if (useWindowProxy) {
            AppLogger.info("MusicBaseActivity", "use IWindowManagerProxy");
            WindowManager windowManager = super.getWindowManager();
            return new WindowManagerProxy(this, windowManager);
        }
        return super.getWindowManager();
    }

    public boolean isOnBack() {
        // True means a component listener in the back-press stack handled the press, so the
        // activity must not go back.
        return backPressStack.dispatchBackPress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.info(
                "MusicBaseActivity", "onActivityResult : " + requestCode + " resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The default back runs only when no component listener consumed the press, and any
        // exception it throws is logged instead of propagating.
        if (!isOnBack()) {
            try {
                AppLogger.info("MusicBaseActivity", "onBackPressed isOnBack is false");
                super.onBackPressed();
            } catch (Exception e) {
                AppLogger.errorWithThrowable("MusicBaseActivity", "MusicBaseActivity", e);
            }
        } else {
            AppLogger.warn("MusicBaseActivity", "onBackPressed isOnBack is true");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Handlers see the new configuration before the column helper updates and before the
        // superclass dispatch.
        for (KeyEventHandler handler : getFunctionRegistry().copyItems()) {
            handler.handleConfiguration(newConfig);
        }
        ColumnSystemHelper.updateConfiguration(this, newConfig, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Class loaders are fixed before super.onCreate unmarshals saved fragment state. A
            // BadParcelableException anywhere in this block is logged, and execution still goes on
            // to register the receiver.
            fixClassLoader(savedInstanceState);
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // Stores the SafeIntent-wrapped intent so later getIntent calls return it without
            // wrapping again.
            setIntent(getIntent());
            FragmentManager.enableDebugLogging(false);
            super.onCreate(savedInstanceState);
        } catch (BadParcelableException e) {
            AppLogger.errorWithThrowable(
                    "MusicBaseActivity",
                    "onCreate error!",
                    e
            );
        }
        // The exit receiver is registered locally with this activity as owner and tied to
        // ON_DESTROY.
        SafeReceiverRegister.newBuilder().addAction("com.android.mediacenter.exit")
            .setEvent(Lifecycle.Event.ON_DESTROY)
            .registerLocalWithOwner(this, exitReceiver, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending proxy-restore callback so it cannot run after the activity is
        // destroyed.
        BackgroundTaskUtils.getMainHandler().removeCallbacks(restoreProxyRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first handler whose handleKey returns true consumes the key; otherwise the
        // superclass handles it.
        for (KeyEventHandler handler : getFunctionRegistry().copyItems()) {
            if (handler.handleKey(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final void onNewIntent(Intent newIntent) {
        Intent nIntent = newIntent;
        // The intent is wrapped, and a forceStart flag on the current intent is carried over,
        // creating an empty intent if none arrived. It is stored before super and handleNewIntent
        // run, so both see it through getIntent.
        if (newIntent != null && !(newIntent instanceof SafeIntent)) {
            nIntent = new SafeIntent(newIntent);
        }
        // For example, if the activity started with forceStart=true and a new intent arrives
        // without it, the new intent gets forceStart=true added, so the flag carries across every
        // later new intent.
        if (getIntent().getBooleanExtra("forceStart", false)) {
            if (nIntent == null) {
                nIntent = new SafeIntent(new Intent());
            }
            AppLogger.info("MusicBaseActivity", "onNewIntent | restore force start");
            nIntent.putExtra("forceStart", true);
        }
        setIntent(nIntent);
        super.onNewIntent(nIntent);
        handleNewIntent(nIntent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            // The loader fix must come before super restores state; a BadParcelableException is
            // logged at info level and the restore is abandoned.
            fixClassLoader(savedInstanceState);
            super.onRestoreInstanceState(savedInstanceState);
        } catch (BadParcelableException e) {
            AppLogger.infoWithThrowable(
                    "MusicBaseActivity",
                    "onRestoreInstanceState error!",
                    e
            );
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped for @Exempt classes; otherwise the flag is set on the first resume and stays
        // set.
        if (!hasExemptAnnotation) {
            if (!miniVideoInitialized) {
                AppLogger.debug("MusicBaseActivity", "mini video initialize");
            }
            miniVideoInitialized = true;
        }
        if (useWindowProxy) {
            // Posted on each resume while the proxy is still active. When it runs,
            // getWindowManager switches to the plain manager, and nothing shown sets the flag back
            // to true.
            BackgroundTaskUtils.getMainHandler().postDelayed(restoreProxyRunnable, 10L);
        }
        ColumnSystemHelper.updateConfiguration(this, getResources().getConfiguration(), "onResume");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same first-wins rule as onKeyDown: a handler returning true from handleTouch stops the
        // superclass from handling the touch.
        for (KeyEventHandler handler : getFunctionRegistry().copyItems()) {
            if (handler.handleTouch(event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    // The window manager proxy is only used until shortly after the first resume.
    private Runnable restoreProxyRunnable =
        new Runnable() {
            @Override
            public void run() {
                useWindowProxy = false;
            }
        };

    /**
     * Finishes this activity when the local com.android.mediacenter.exit broadcast arrives.
     */
    private final MusicBroadcastReceiver exitReceiver = new MusicBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            MusicBaseActivity.this.finish();
            AppLogger.info("MusicBaseActivity", "exit music");
        }
    };
}
