/*
 * Holds an observer that, on its owner's destroy, detaches itself and removes pending posts of its
 * runnable from its handler; both fields must be set first.
 */
package com.huawei.music.common.lifecycle.lifecycle;

import android.os.Handler;

import androidx.lifecycle.LifecycleOwner;

public class LifecycleTaskUtils {

    private static class MyRemoveRunnableLifecycleObserverImpl extends LifecycleObserverImpl {

        private Runnable runnable;
        private Handler handler;

        @Override
        public void onDestroy(LifecycleOwner owner) {
            super.onDestroy(owner);
            handler.removeCallbacks(runnable);
        }
    }
}
