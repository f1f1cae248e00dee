/*
 * Sends OM218 analytics reports with the page type, class name and a lifecycle status for
 * activities and fragments. FragmentLifecycleObserver, created through createCallback, reports a
 * fragment's view creation, view destruction and destruction.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.lifecycle.fragment.FragmentLifecycleAdapter;
import com.huawei.music.framework.core.report.ReportFactory;

/**
 * Page Lifecycle Reporter.
 */
public class PageLifecycleReporter {

    public static FragmentLifecycleObserver createCallback(Fragment fragment) {
        return new FragmentLifecycleObserver(fragment);
    }

    /**
     * Objects that are neither an Activity nor a Fragment are logged and dropped. pageName is the
     * runtime class name, so each subclass is reported under its own name.
     */
    public static void reportPageStatus(final Object object, final String status) {
        final boolean isSupported = (object instanceof Activity) || (object instanceof Fragment);
        if (!isSupported) {
            AppLogger.warn("LifeCycleOM218ReportHelper", "object is not fragment or activity:");
            return;
        }
        final String pageType = (object instanceof Activity)
                ? "activity" : "fragment";
        ReportFactory.newReportBuilder().addKey("OM218")
                .addString("pageType", pageType)
                .addString("pageName", object.getClass().getName())
                .addString("status", status)
                .send();
    }

    /**
     * Holds the fragment it reports on; onResume and onPause are overridden to report nothing.
     */
    public static class FragmentLifecycleObserver extends FragmentLifecycleAdapter {
        private Fragment fragment;
        public FragmentLifecycleObserver(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            PageLifecycleReporter.reportPageStatus(fragment, "onViewCreated");
        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onDestroyView() {
            PageLifecycleReporter.reportPageStatus(fragment, "onDestroyView");
        }

        @Override
        public void onDestroy() {
            PageLifecycleReporter.reportPageStatus(fragment, "onDestroy");
        }
    }
}
