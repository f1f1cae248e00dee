/*
 * Opens the mini player route, passing a fragment class name and its arguments. The context is
 * resolved to an Activity, falling back to the top activity, only to decide whether to navigate at
 * all.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;

public class MiniPlayerNavigator {

    private static Context resolveActivityContext(Context c) {
        if (c instanceof Activity) {
            return c;
        }
        return ActivityLifecycleManager.instance.getTopActivity();
    }

    public static void openMiniPlayer(Context context, Bundle extras, String fragmentCls) {
        Context resolved = resolveActivityContext(context);
        // With no Activity given and none on top, there is nothing to navigate from, so the call
        // is dropped.
        if (resolved == null) {
            return;
        }
        RouterHolder.getRouter().route("/base/activity/miniplayer")
                .withParam("fragmentUrl", fragmentCls)
                .withParam("fragmentBundle", extras)
                .navigate();
    }
}
