/*
 * Builds a route request for a URL through the shared router and returns the navigation result
 * only when it is a Fragment, otherwise null.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.huawei.music.common.core.log.AppLogger;

/**
 * Fragment类型的路由工具类
 */

public final class FragmentRouter {

    /**
     * Fragment路由功能
     *
     * @param url fragment要路由的url
     * @param bundle 传递的参数
     * @return 返回路由跳转后的Fragment实例
     */
    public static Fragment route(String url, Bundle bundle) {
        try {
            RouteRequest request = RouterHolder.getRouter().build(url);
            if (bundle != null) {
                // The URL is written into the caller's own bundle under targetFragmentUrl before
                // the bundle is attached; with a null bundle no arguments are attached.
                bundle.putString("targetFragmentUrl", url);
                request.withBundle(bundle);
            }

            Object object = request.navigation();

            // Any other result becomes null; the instanceof check alone already rejects null.
            if (object != null && object instanceof Fragment) {
                AppLogger.info("FragmentRouter", "route fragment by " + url + " success.");
                return (Fragment) object;
            } else {
                AppLogger.warn("FragmentRouter", "route fragment by " + url + " failure.");
                return null;
            }
        } catch (Exception e) {
            // Any Exception from getting the router, building the request or navigating, including
            // one thrown by RouterHolder.getRouter, also gives null.
            AppLogger.error("FragmentRouter", "route fragment catch exception " + e.getMessage());
            return null;
        }
    }
}
