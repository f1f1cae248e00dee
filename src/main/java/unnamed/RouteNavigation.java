/*
 * Turns a path and a bundle consumer into a RouteRequest and navigates once a context is supplied.
 * onContextReady first lets an intercepting context claim the route. resolveNavigation then picks
 * the activity or fragment build from the path's route type: activity routes get the parameters
 * directly, and fragment routes are wrapped in a host-activity bundle. In both builds the query
 * string is stripped from the routed path and its values are copied in as string extras.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BundleUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;

import java.util.Map;

class RouteNavigation implements ContextCallback {
    private final String group;
    private final String path;
    private final BundleConsumer param;
    private Integer requestCode;

    /**
     * Each parsed query key and value is stored as a String; for example "/a/activity/x?id=5" adds
     * "id" = "5". A null path is logged and adds nothing.
     */
    private void appendQueryParams(Bundle bundle) {
        String currentPath = this.path;
        if (currentPath == null) {
            AppLogger.warn("ARouterNavigation", "null path to parse");
            return;
        }
        Map<String, String> params = UriUtils.getQueryParameters(Uri.parse(currentPath));
        if (!ArrayUtils.isEmpty(params)) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                BundleUtils.putString(bundle, entry.getKey(), entry.getValue());
            }
        }
    }

    RouteNavigation(String group, String path, BundleConsumer param) {
        this.group = group;
        this.path = path;
        this.param = param;
    }

    RouteNavigation(String path, BundleConsumer param) {
        this("", path, param);
    }

    // Drops the query part of a path when one is present.
    private String stripQuery(String routePath) {
        // Split on '?': "/a/fragment/x?id=5" returns "/a/fragment/x", and with several '?' only
        // the first piece is kept. If the part after the first '?' is blank, the path is returned
        // unchanged. It is reached only after RouteType.parse matched, so the path is non-empty
        // here.
        String[] split = routePath.split("\\?");
        return !StringUtils.isBlank(ArrayUtils.getElement(split, 1)) ? ArrayUtils.getElement(split, 0) : routePath;
    }

    /**
     * SERVICE and UNKNOWN routes are logged and give null, so navigateWith does nothing; a set
     * requestCode is applied to either kind of request.
     */
    private RouteRequest resolveNavigation() {
        RouteRequest routeRequest;
        RouteType routeType = RouteType.parse(this.path);
        if (RouteType.ACTIVITY.equals(routeType)) {
            routeRequest = buildActivityNavigation();
        } else if (RouteType.FRAGMENT.equals(routeType)) {
            routeRequest = buildGroupNavigation();
        } else {
            AppLogger.warn("ARouterNavigation", "do not support route type:" + routeType.toString() + ", navigation:" + toString());
            return null;
        }
        Integer code = this.requestCode;
        if (code != null) {
            routeRequest.setRequestCode(code.intValue());
        }
        AppLogger.debug("ARouterNavigation", "navigate to " + routeRequest.toString());
        return routeRequest;
    }

    private RouteRequest buildActivityNavigation() {
        Bundle bundle = new Bundle();
        // The parameters are written before the query values, so a query key that the consumer
        // also wrote overwrites the consumer's value.
        this.param.handleBundle(bundle);
        appendQueryParams(bundle);
        return RouterHolder.getRouter().build(stripQuery(this.path)).with(bundle);
    }

    private void navigateWith(Context context) {
        RouteRequest request = resolveNavigation();
        if (request != null) {
            // An Application context is swapped for the top activity, so the navigation starts
            // from an activity.
            if (context instanceof Application) {
                context = ActivityLifecycleManager.getTopActivity();
            }
            request.navigate(context);
        }
    }

    // Fragments are hosted by the group activity, or by the mini player activity by default.
    private RouteRequest buildGroupNavigation() {
        Bundle bundle = buildBundle();
        String target = "/base/activity/miniplayer";
        // The group is used only if it parses as an activity route, such as "/x/activity/host".
        // The empty group from the two-argument constructor falls back to the mini player.
        if (RouteType.ACTIVITY.equals(RouteType.parse(this.group))) {
            target = this.group;
        }
        return RouterHolder.getRouter().build(target).with(bundle);
    }

    /**
     * Order matters here. applyTo creates the nested bundle and fills it from param, and the
     * stripped path becomes the fragment URL. handleBundle then writes both into the outer bundle.
     * Query values go into the nested fragment bundle, not the outer one.
     */
    private Bundle buildBundle() {
        BaseActivityParam baseActivityParam = new BaseActivityParam();
        baseActivityParam.applyTo(this.param);
        baseActivityParam.setFragmentUrl(stripQuery(this.path));
        Bundle bundle = new Bundle();
        baseActivityParam.handleBundle(bundle);
        appendQueryParams(baseActivityParam.getFragmentBundle());
        return bundle;
    }

    @Override // unnamed.ContextCallback
    public void onContextReady(Context context) {
        // A context that is not a RouteInterceptor always navigates.
        if (!(context instanceof RouteInterceptor) || !((RouteInterceptor) context).intercept(this.path, this.param)) {
            navigateWith(context);
        }
    }

    @Override
    public String toString() {
        return "ARouterNavigation{path='" + this.path + "', param=" + this.param + '}';
    }
}
