/*
 * Supplies the action bar, bar style and sub-tab implementations. For each activity it chooses
 * between a platform-bar wrapper and a custom bar, depending on whether getActionBar returns one.
 * The compat variant passes true to either constructor.
 */
package unnamed;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.huawei.music.widget.customui.ActionBarStyle;
import com.huawei.music.widget.customui.CustomUiFactory;
import com.huawei.music.widget.customui.HwSubTabWidgetEx;
import com.huawei.music.widget.customui.SubTabController;
import com.huawei.music.widget.customui.UIActionBar;

public class WidgetFactory implements CustomUiFactory.CustomUiProvider {


    /**
     * A null activity counts as having no bar, so CustomActionBar receives it.
     */
    private boolean hasActionBar(Activity activity) {
        return activity != null && activity.getActionBar() != null;
    }

    @Override
    public UIActionBar createActionBar(Activity activity) {

        UIActionBar androidActionBar;
        if (!hasActionBar(activity)) {
            androidActionBar = new CustomActionBar(activity);
        } else {
            androidActionBar = new AndroidActionBar(activity);
        }
        return androidActionBar;
    }

    @Override
    public ActionBarStyle createActionBarStyle() {
        return new BackgroundManager();
    }

    @Override
    public SubTabController createSubTabController(Activity activity, HwSubTabWidgetEx subTab, ViewPager viewPager) {
        return new SubTabManager(activity, subTab, viewPager);
    }

    @Override
    public UIActionBar createCompatActionBar(Activity activity) {
        UIActionBar androidActionBar;
        if (!hasActionBar(activity)) {
            androidActionBar = new CustomActionBar(activity, true);
        } else {
            // true makes AndroidActionBar adjust the custom view's paddings and add safe insets.
            androidActionBar = new AndroidActionBar(activity, true);
        }

        return androidActionBar;
    }

}
