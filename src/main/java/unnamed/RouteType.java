/*
 * A fixed set of route kinds, parsed from the text of a path. equals is not overridden, so equals
 * checks compare instances by reference against these constants.
 */
package unnamed;

import com.huawei.music.common.core.utils.StringUtils;

public class RouteType {
    public static final RouteType ACTIVITY = new RouteType(0);
    public static final RouteType FRAGMENT = new RouteType(1);
    public static final RouteType SERVICE = new RouteType(2);
    public static final RouteType UNKNOWN = new RouteType(-1);
    private final int value;

    private RouteType(int value) {
        this.value = value;
    }

    // The route type is the third segment of the path, e.g. "/base/activity/...".
    public static RouteType parse(String path) {
        if (StringUtils.isEmptyChars(path)) {
            return UNKNOWN;
        }
        // Trace: "/base/activity/miniplayer" splits into "", "base", "activity", "miniplayer", and
        // index 2 gives ACTIVITY. A path without a leading slash, such as "base/activity/x", reads
        // "x" and gives UNKNOWN, as does "/a/fragment?x=1", since "fragment?x=1" matches no case.
        String[] split = path.split("/");
        if (split.length < 3) {
            return UNKNOWN;
        }
        switch (split[2]) {
            case "activity":
                return ACTIVITY;
            case "fragment":
                return FRAGMENT;
            case "service":
                return SERVICE;
            default:
                return UNKNOWN;
        }
    }
}
