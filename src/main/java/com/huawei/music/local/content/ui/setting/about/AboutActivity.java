package com.huawei.music.local.content.ui.setting.about;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.PackageUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.local.content.R;
import com.huawei.music.ui.base.BaseActivity;

import unnamed.ActionBarUtils;
import unnamed.DefaultRoute;
import unnamed.Router;
import unnamed.Routes;
import unnamed.ScreenUtils;
import unnamed.ViewUtils;

public class AboutActivity extends BaseActivity {
    /**
     * Kept as a field so onConfigurationChanged can reach the logo's layout params again.
     */
    private View logoView;

    private TextView sourceLicenseView;

    private void onSourceLicenseClick(View view) {
        AppLogger.info("AboutActivity", "click mSourceLicenseTextView");
        // Builds a default route, points its path at the open-license fragment and hands it to the
        // router with this activity as context.
        DefaultRoute route = Routes.defaultCreator.create();

        route.getCommonParam().setPath("/content/fragment/openlicense");
        Router.create(route).onContextReady(this);
    }

    private void initViews() {
        logoView = ViewUtils.findView(this, R.id.logoView);
        TextView verTv = (TextView) ViewUtils.findView(this, R.id.music_version_value_tv);
        ViewUtils.setText(verTv, PackageUtils.getVersionName());
        // The cast requires the logo's parent in the about layout to be a LinearLayout; any other
        // parent type throws ClassCastException here.
        LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) ViewUtils.getLayoutParams(logoView);
        // The margin is 30% of the display height minus the top bar height, truncated to int: a
        // 2340 px display and a 200 px bar give 702 - 200 = 502 px.
        logoParams.bottomMargin =
            (int) (ScreenUtils.getDisplayHeight() * 0.3 - ScreenUtils.getTopBarHeight(this));

        TextView copyRight = (TextView) ViewUtils.findView(this, R.id.copyright_declare_tv);
        copyRight.setText(ResUtils.getFormattedString(R.string.about_copyright_new_local,
            new Object[]{Integer.valueOf(2022), Integer.valueOf(2023)}));
        sourceLicenseView = ((TextView) ViewUtils.findView(this, R.id.source_license));
        // Every click on the license text goes through onSourceLicenseClick and opens the license
        // page.
        ViewUtils.setOnClickListener(sourceLicenseView, view -> onSourceLicenseClick(view));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // logoView stays null until initViews has run in onCreate.
        if (logoView != null) {
            LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) ViewUtils.getLayoutParams(logoView);
            // Display height changes on rotation, so the margin uses the same formula as in
            // initViews.
            logoParams.bottomMargin =
                (int) (ScreenUtils.getDisplayHeight() * 0.3 - ScreenUtils.getTopBarHeight(this));
        }

        // The margin is updated before the superclass handles the new configuration.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.info("AboutActivity", "onCreate");
        setContentView(R.layout.about);
        getWhiteBackgroundHelper().setBackgroundResource(R.color.application_bg_color);
        setActionBarTitle(ResUtils.getStringSafe(R.string.about_settings));
        // Must follow setContentView, because each lookup in initViews searches the inflated about
        // layout.
        initViews();
        ActionBarUtils.fixCustomViewLayout(getActionBar());
    }
}
