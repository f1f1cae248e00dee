/*
 * A static factory that passes every request for action bars, action bar styles and sub-tab
 * controllers to one shared provider. Call setProvider before any getter, because each getter
 * calls the provider stored at that moment and returns what it creates.
 */
package com.huawei.music.widget.customui;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

public class CustomUiFactory {
    /**
     * Shared by all callers and read on every getter call, so a later setProvider changes what
     * later calls return.
     */
    private static CustomUiProvider provider;

    /**
     * Builds the concrete UI pieces. The plain and compat action bar calls both return
     * UIActionBar, so each variant can use its own implementation.
     */
    public interface CustomUiProvider {
        UIActionBar createActionBar(Activity activity);

        UIActionBar createCompatActionBar(Activity activity);

        ActionBarStyle createActionBarStyle();

        SubTabController createSubTabController(Activity activity, HwSubTabWidgetEx hwSubTabWidgetEx,
                ViewPager viewPager);
    }

    public static void setProvider(CustomUiProvider provider) {
        CustomUiFactory.provider = provider;
    }

    public static UIActionBar getActionBar(Activity activity) {
        return provider.createActionBar(activity);
    }

    public static ActionBarStyle getActionBarStyle() {
        return provider.createActionBarStyle();
    }

    public static SubTabController getSubTabController(Activity activity, HwSubTabWidgetEx hwSubTabWidget,
            ViewPager viewPager) {
        return provider.createSubTabController(activity, hwSubTabWidget, viewPager);
    }

    public static UIActionBar getCompatActionBar(Activity activity) {
        return provider.createCompatActionBar(activity);
    }
}
