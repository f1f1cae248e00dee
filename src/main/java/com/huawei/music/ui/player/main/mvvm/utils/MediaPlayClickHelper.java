/*
 * Routes taps on the player screen to the cover click handler and switches touch handling on or
 * off across a view tree. handleTouch finds the cover and lyric views under a root and forwards
 * the tap to a lazily created CoverClickListener when it lands inside a view's on-screen bounds.
 * With a screen reader on, it instead forwards straight to the cover while the album area is fully
 * visible. setChildrenTouchable recurses through a tree, setting the no-touch flag on custom image
 * buttons and the enabled state on leaf views.
 */
package com.huawei.music.ui.player.main.mvvm.utils;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.playback.R;
import com.huawei.music.ui.CanRepeatImageView;
import com.huawei.music.ui.player.mini.customview.LongClickImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenReaderHelper;
import unnamed.ViewUtils;

/**
 * 点击分发的选择类
 *
 */
public class MediaPlayClickHelper {
    private FragmentActivity activity;
    private CoverClickListener coverClickListener;

    public MediaPlayClickHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Only LongClickImageView and CanRepeatImageView carry a no-touch flag; any other view is
     * unaffected here.
     */
    private static void setViewTouchable(View view, boolean enable) {
        AppLogger.info("MediaPlayClickHelper", "enable::" + enable);
        if (view instanceof LongClickImageView) {
            ((LongClickImageView) view).setNoTouch(!enable);
        } else if (view instanceof CanRepeatImageView) {
            ((CanRepeatImageView) view).setNoTouch(!enable);
        }
    }

    public static void setChildrenTouchable(ViewGroup vg, boolean enable) {
        if (vg == null) {
            return;
        }
        int childCount = vg.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = vg.getChildAt(i);
            setViewTouchable(child, enable);
            if (child instanceof ViewGroup) {
                setChildrenTouchable((ViewGroup) child, enable);
            } else {
                // Leaf views other than the play button get their enabled state changed, though
                // the play button still gets the no-touch flag above; ViewGroups are only recursed
                // into.
                if (child.getId() != R.id.play_imagebutton) {
                    ViewUtils.setViewEnabled(child, enable);
                }
            }
        }
    }

    private boolean isViewVisible(View view) {
        // Requires full opacity, so a view mid-fade at alpha 0.5 counts as hidden even when
        // isShown is true.
        return view != null && view.getAlpha() == 1 && view.isShown();
    }

    private void handleAlbumClick(View view) {
        if (view.getId() == R.id.play_content
            || view.getId() == R.id.lyric_layout) {
            AppLogger.info("MediaPlayClickHelper", "album click");
            if (coverClickListener == null) {
                coverClickListener = new CoverClickListener(activity);
            }
            coverClickListener.onClick(view);
        }
    }

    /**
     * Bounds in screen pixels: a 100x50 view at screen position (20, 300) gives (20, 300, 120,
     * 350), the same coordinate space that handleTouch's x and y must use.
     */
    private RectF getScreenRect(View view) {
        int[] playContentsLoc = new int[2];
        view.getLocationOnScreen(playContentsLoc);
        return new RectF(playContentsLoc[0], playContentsLoc[1],
            playContentsLoc[0] + view.getWidth(),
            playContentsLoc[1] + view.getHeight());
    }

    /**
     * Passes a touch at screen position (x, y) to the cover or lyric view that contains it.
     */
    public void handleTouch(View ev, int x, int y) {
        if (ev == null) {
            return;
        }
        View playContents = ViewUtils.findViewById(ev, R.id.play_content);
        View albumRelative = ViewUtils.findViewById(ev, R.id.album_relative);
        // With a screen reader on, any touch counts as a cover click while the album area is fully
        // visible, with no bounds check.
        if (ScreenReaderHelper.isEnabled()) {
            if (playContents != null && isViewVisible(albumRelative)) {
                handleAlbumClick(playContents);
                return;
            }
        }
        View lyricLayout = ViewUtils.findViewById(ev, R.id.lyric_layout);
        List<View> viewList = new ArrayList<>();
        if (playContents != null) {
            viewList.add(playContents);
        }
        if (lyricLayout != null) {
            viewList.add(lyricLayout);
        }
        // The cover and lyric bounds are checked independently, so a point inside both produces
        // two clicks.
        for (View v : viewList) {
            RectF playContentsRectF = getScreenRect(v);
            if (playContentsRectF.contains(x, y)) {
                AppLogger.info("MediaPlayClickHelper", "isInViewRect");
                handleAlbumClick(v);
            }
        }
    }
}
