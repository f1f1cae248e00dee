package com.huawei.music.local.library.songinfo;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.local.library.R;
import com.huawei.music.ui.base.BaseActivity;

import unnamed.ScreenUtils;
import unnamed.ViewUtils;

public abstract class BaseInfoActivity extends BaseActivity {
    protected static final int defaultCoverId = R.drawable.song_info_cover_default;

    protected ImageView coverImage;

    protected int coverSize;

    protected int windowHeight;

    protected int windowWidth;

    @Override
    protected int getStatusBarColor() {
        return ResUtils.getColorValue(R.color.actionbar_background_color);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateCoverSize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setActionBarMode(2);
        super.onCreate(savedInstanceState);
        super.setStatusFlag(true);
        // Hook order matters. getLayoutId supplies the layout that is inflated first,
        // initData then reads the intent, and initViews looks up the views.
        // updateCoverSize runs last, so a coverImage assigned by the subclass is already there to
        // size.
        setContentView(getLayoutId());
        initData();
        initViews();
        updateCoverSize();
    }

    private void updateCoverSize() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        windowWidth = size.x;
        windowHeight = size.y;
        // the square cover takes a fixed share of the window edge chosen by the screen mode
        float rate;
        if (ScreenUtils.isLandscape()) {
            rate = 0.4f;
            coverSize = (int) (rate * (ScreenUtils.isLandscapeOrientation() ?
                    windowHeight : windowWidth));
        } else {
            rate = 0.6f;
            coverSize = (int) (rate * (ScreenUtils.isLandscapeOrientation() ?
                    windowHeight : windowWidth));
        }
        // coverImage stays null until a subclass assigns it. The cast assumes the parent layout
        // supplies margin params.
        if (coverImage != null) {
            ViewGroup.MarginLayoutParams linearParams =
                    (ViewGroup.MarginLayoutParams) ViewUtils.getLayoutParams(coverImage);
            linearParams.width = coverSize;
            linearParams.height = coverSize;
            coverImage.setLayoutParams(linearParams);
        }
        AppLogger.info("BaseInfoActivity",
                "windowWidth:" + windowWidth + ",windowHeight:" + windowHeight);
    }

    protected abstract void initData();

    protected abstract int getLayoutId();

    protected abstract void initViews();
}
