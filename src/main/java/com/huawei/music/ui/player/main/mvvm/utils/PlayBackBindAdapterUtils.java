/*
 * Static binding helpers for the player screen that size views from screen shape and orientation,
 * tint the seek bar, tabs, shade and time text with a given color, and wire the cover ViewPager to
 * its fragments. setAlbumCover cross-fades a new cover bitmap: it copies the old drawable into a
 * second image view, then fades the primary view in over it. The running animator is kept in the
 * primary view's tag so a newer call can cancel it. setViewPagerData gets its fragment list from
 * getPagerFragments and installs a LazyInitFragmentPagerAdapter only once per ViewPager. Many
 * methods return quietly when handed a null view.
 */
package com.huawei.music.ui.player.main.mvvm.utils;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.playback.R;
import com.huawei.music.ui.HwSeekBarEx;
import com.huawei.music.ui.adpater.LazyInitFragmentPagerAdapter;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import com.huawei.music.ui.player.mini.customview.LongClickImageView;
import com.huawei.ucd.widgets.ScrollableTab;
import com.huawei.music.common.view.round.RoundedImageView;

import java.util.List;

import unnamed.ColorUtils;
import unnamed.GlideImageLoader;
import unnamed.BaseUiMultiWindowUtils;
import unnamed.PlayScreenReaderHelper;
import unnamed.PlaybackManager;
import unnamed.ScreenUtils;
import unnamed.ViewUtils;

public class PlayBackBindAdapterUtils {
    /**
     * Returns null when either argument is null or when the factory yields no UI player; otherwise
     * the list comes from the player that PlayAtUIFactory builds for this manager and pager.
     */
    public static List<Fragment> getPagerFragments(FragmentManager fragmentManager, ViewPager viewPager) {
        if (fragmentManager == null || viewPager == null) {
            AppLogger.info("PlayBackBindAdapterUtils", "atex null params");
            return null;
        }
        PlayAtUIFactory.UIPlayer uiPlayer = new PlayAtUIFactory().createUIPlayer(fragmentManager, viewPager);
        return uiPlayer != null ? uiPlayer.getFragments() : null;
    }

    /**
     * Stretches the top bar to its parent's width. The first branch applies only to the view with
     * id view_3 when both ScreenUtils checks hold, and every other case falls through to the
     * screen-ratio rule below.
     */
    public static void setMeasureHeight(View playerTopBar, float topBarHeight, float paddingHorizontal) {
        if (playerTopBar == null) {
            return;
        }
        if (ScreenUtils.isLandscape() && ScreenUtils.isPortraitOrientation() && playerTopBar.getId() == R.id.view_3) {
            ViewGroup.LayoutParams layoutParams = ViewUtils.getLayoutParams(playerTopBar);
            layoutParams.width = -1;
            if (ScreenUtils.isPortraitOrientation()) {
                // In multi-window mode the height is paddingHorizontal; otherwise it is three
                // eighths of the display width in integer math, so a 1080 px wide display gives
                // 1080 * 3 / 8 = 405 px.
                layoutParams.height = BaseUiMultiWindowUtils.isContextInMultiWindow(playerTopBar.getContext())
                    ? (int) paddingHorizontal : ScreenUtils.getDisplayWidth() * 3 / 8;
                ViewUtils.setLayoutParams(playerTopBar, layoutParams);
            } else {
                layoutParams.height = (int) paddingHorizontal;
            }
            AppLogger.debug("PlayBackBindAdapterUtils", "params.height ：：" + layoutParams.height);
            return;
        }
        float screenRatio = PlayAtExHelper.getScreenRatio();
        ViewGroup.LayoutParams params = ViewUtils.getLayoutParams(playerTopBar);
        // Only tall screens change the layout: a ratio of 2.05 sets the height to 0, a ratio of
        // 2.2 uses topBarHeight, and below 2.0 the existing params are reapplied unchanged.
        if (screenRatio >= 2.0f) {
            params.width = -1;
            params.height = screenRatio < 2.1f ? 0 : (int) topBarHeight;
        }
        ViewUtils.setLayoutParams(playerTopBar, params);
        AppLogger.info("PlayBackBindAdapterUtils", "#setMeasureHeight params.height == " + params.height);
    }

    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = ViewUtils.getLayoutParams(view);
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    public static void setPlayTimeDescription(View seekBar, String playTime) {
        if (seekBar == null) {
            return;
        } else if (playTime == null) {
            return;
        } else {
            // The description is rebuilt only while the media control reports playback. playTime
            // must split into exactly two comma-separated parts, passed in that order to
            // PlayScreenReaderHelper; any other count is logged and leaves the old description in
            // place.
            if (IPlayServiceHelper.inst().getMediaControl().isPlaying()) {
                String[] timeArray = StringUtils.splitSafe(playTime, ",");
                if (timeArray.length == 2) {
                    seekBar.setContentDescription(PlayScreenReaderHelper
                        .buildSeekBarDesc(false, timeArray[0], timeArray[1]));
                } else {
                    AppLogger.error("PlayBackBindAdapterUtils",
                        "current playTime format is error " + timeArray.length);
                }
            }
        }
    }

    public static void setHeightByDimen(View view, boolean isShowLyric) {
        ViewGroup.LayoutParams params = ViewUtils.getLayoutParams(view);
        if (params != null) {
            // Lyrics showing picks the 24 dimen, otherwise the 48 dimen; a view without layout
            // params is left as it is.
            params.height = ResUtils.getDimensionPixelSize(isShowLyric ? R.dimen.uiplus_dimen_24
                : R.dimen.uiplus_dimen_48);
            view.setLayoutParams(params);
        }
    }

    public static void setShadeImageState(ImageView view, boolean showShadeImage, boolean isLyric) {
        AppLogger.info("PlayBackBindAdapterUtils", "setShadeImageState Visible");
        ViewUtils.setVisible(view, showShadeImage);
        boolean isDarkMode = ResUtils.isDarkMode();
        // In lyric mode the first two stops get 90, the same alpha as the bottom stop, so the
        // shade is uniform; otherwise the top two use 80 and only the bottom uses 90.
        int alpha = isLyric ? 90 : 80;
        GradientDrawable gradientLinear;
        if (isDarkMode) {
            int color = ResUtils.getColorValue(R.color.player_custom_background_color);
            int[] colorArray = {ColorUtils.withAlpha(alpha, color), ColorUtils.withAlpha(alpha, color),
                ColorUtils.withAlpha(90, color)};
            gradientLinear = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorArray);
        } else {
            // -1 is 0xFFFFFFFF, opaque white, so the light-mode shade starts from white instead of
            // the player background color used in dark mode.
            gradientLinear = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                ColorUtils.withAlpha(alpha, -1), ColorUtils.withAlpha(alpha, -1),
                ColorUtils.withAlpha(90, -1)});
        }
        view.setBackground(gradientLinear);
    }

    public static void setLoadingAnimation(ProgressBar buffering, int repeatTimes) {
        if (buffering != null) {
            buffering.setIndeterminateDrawable(
                ResUtils.getDrawableCompat(R.drawable.playcontorl_loading_anims));
        }
    }

    public static void setAlbumCover(RelativeLayout albumCover, Bitmap bgData, boolean adjustAlbum) {
        if (albumCover == null || bgData == null) {
            AppLogger.info("PlayBackBindAdapterUtils", "bgData is null");
            return;
        }
        final ImageView primaryImageView = (ImageView) ViewUtils.findViewById(albumCover, R.id.albumcover_image);
        final ImageView secondImageView = (ImageView) ViewUtils.findViewById(
            albumCover, R.id.albumcover_image_second);
        if (primaryImageView == null || secondImageView == null) {
            return;
        }
        // The cross-fade runs only while the panel is expanded and the caller asks for it;
        // otherwise the new bitmap replaces the old one at once.
        if (PlayAtExHelper.isCurrentPanelExpanded() && adjustAlbum) {
            // The tag holds the animator of an earlier fade that may still be running. Android
            // calls onAnimationEnd after cancel, so the old fade still hides the second view and
            // clears the tag before the new fade takes over.
            if (primaryImageView.getTag() instanceof ObjectAnimator) {
                ObjectAnimator tagAnim = (ObjectAnimator) primaryImageView.getTag();
                if (tagAnim.isRunning()) {
                    tagAnim.cancel();
                }
            }
            AppLogger.info("PlayBackBindAdapterUtils", "START anim");
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(primaryImageView,
                "alpha", 0.0f, 1.0f);
            // Stored so a later call can find and cancel this fade; onAnimationEnd sets the tag
            // back to null.
            primaryImageView.setTag(objectAnimator);
            objectAnimator.setDuration(500);
            objectAnimator.setEvaluator(new FloatEvaluator());
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(final Animator animation) {
                    // 从赋值源拷贝指定drawable到目标view中
                    PlayBackBindAdapterUtils.copyDrawable(primaryImageView, secondImageView);
                    // The old drawable has to reach the second view before the bitmap is swapped
                    // in. The second view, made fully opaque, then shows the previous cover while
                    // the primary view fades from alpha 0 to 1 over 500 ms on top of it.
                    primaryImageView.setImageBitmap(bgData);
                    secondImageView.setAlpha(1.0f);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Hides the second view and drops its copied drawable, so only the new cover
                    // stays visible.
                    secondImageView.setAlpha(0.0f);
                    secondImageView.setImageDrawable(new ColorDrawable());
                    primaryImageView.setTag(null);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            objectAnimator.start();

        } else {
            AppLogger.info("PlayBackBindAdapterUtils", "not need anim");
            // Still copies the previous cover into the second view, but its alpha is left as it
            // was.
            copyDrawable(primaryImageView, secondImageView);
            primaryImageView.setImageBitmap(bgData);
        }
    }

    public static void setPlaytimeColor(TextView view, int color) {
        if (view == null) {
            return;
        }
        AppLogger.info("PlayBackBindAdapterUtils", "#setPlaytimeColor color == " + color);
        view.setTextColor(color);
    }

    public static void setViewPagerData(ViewPager viewPager,
                                        Fragment fragment,
                                        MediaPlayerViewMode.PlayerViewData playerViewData) {
        if (viewPager == null || fragment == null) {
            AppLogger.info("PlayBackBindAdapterUtils", "setViewPagerData has error and return");
            return;
        }
        if (playerViewData == null) {
            AppLogger.warn("PlayBackBindAdapterUtils", "playerViewData is null");
            return;
        }
        AppLogger.info("PlayBackBindAdapterUtils", "setViewPagerData fragment::" + fragment);
        // The list is built against the child fragment manager, the same manager the adapter below
        // receives.
        List<Fragment> data = getPagerFragments(fragment.getChildFragmentManager(), viewPager);
        if (ArrayUtils.isEmpty(data)) {
            AppLogger.info("PlayBackBindAdapterUtils",  "data is null");
            return;
        }
        AppLogger.info("PlayBackBindAdapterUtils",
            "setDataSource and the list size is = " + ArrayUtils.size(data));

        PagerAdapter pagerAdapter = viewPager.getAdapter();
        // An existing LazyInitFragmentPagerAdapter means the pager is already set up, so later
        // bindings keep its adapter and current page.
        if (pagerAdapter instanceof LazyInitFragmentPagerAdapter) {
            AppLogger.info("PlayBackBindAdapterUtils", "has set adapter ");
            return;
        } else {
            int currentItem = PlayAtExHelper.getCoverPosition();
            AppLogger.info("PlayBackBindAdapterUtils", "   currentItem   " + currentItem);
            // The current index is published to the view data before the adapter is installed and
            // the page selected.
            playerViewData.getCurrentIndex().setValue(currentItem);
            PlaybackManager.getInstance().setCurAlbumPlay(
                currentItem == PlayAtExHelper.getCoverPosition());
            viewPager.setAdapter(new LazyInitFragmentPagerAdapter(40003,
                fragment.getChildFragmentManager(), data, viewPager,
                currentItem == 0 ? true : false));
            // A limit equal to the list size keeps every page's fragment alive while swiping.
            // setCurrentItem comes after setAdapter because the pager can only select a page once
            // it has an adapter.
            viewPager.setOffscreenPageLimit(data.size());
            viewPager.setCurrentItem(currentItem);
        }
    }

    public static void updateLongClickRepeatTime(LongClickImageView playerPrevious, String repertCount) {
        if (playerPrevious == null) {
            return;
        }
        AppLogger.info("PlayBackBindAdapterUtils",
            "bindingAdapter,updateLongClickViewRepeatTime,repertCount: " + repertCount);
        // NumberUtils.parseInt receives 0 as its default value.
        playerPrevious.setRepeatCount(NumberUtils.parseInt(repertCount, 0));
    }

    public static void setTabColor(ScrollableTab scrollableTab, int color) {
        if (scrollableTab == null) {
            AppLogger.info("PlayBackBindAdapterUtils", "scrollableTab == null");
            return;
        }
        // Unselected tab text gets alpha 154 of 255, about 60 percent, while selected text and the
        // indicator keep the full color.
        scrollableTab.setTextColorValue(ColorUtils.withAlpha(154, color));
        scrollableTab.setSelectedTextColorValue(color);
        scrollableTab.setSelectedIndicatorColorValue(color);
    }

    public static void setRoundedImage(RoundedImageView view, String discImgUrl, int defaultId) {
        GlideImageLoader.loadImageWithPlaceholder(discImgUrl, view, defaultId);
    }

    public static void setViewMeasureHeight(View view, float measureHeight, float defaultHeight) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = ViewUtils.getLayoutParams(view);
        params.width = -1;
        // measureHeight is used only when both landscape checks hold; in every other case
        // defaultHeight, truncated to an int, sets the height.
        params.height = ScreenUtils.isLandscape() && ScreenUtils.isLandscapeOrientation()
                ? (int) measureHeight : (int) defaultHeight;
        ViewUtils.setLayoutParams(view, params);
        AppLogger.info("PlayBackBindAdapterUtils", "#setViewMeasureHeight params.height == " + params.height);
    }

    /**
     * 设置seekBar的进度颜色（未播放、已播放、seekBar阴影）
     *
     * @param imgShadeLayer 包含seekBar的父view
     * @param volumeColor 进度颜色
     */
    public static void setSeekBarColor(View imgShadeLayer, int volumeColor) {
        if (imgShadeLayer == null) {
            return;
        }
        HwSeekBarEx seekBarEx = (HwSeekBarEx) ViewUtils.findViewById(imgShadeLayer, R.id.play_seekbar);
        if (seekBarEx == null) {
            return;
        }
        // Only a layered progress drawable is tinted; with any other drawable neither the layers
        // nor the thumb are touched.
        if (seekBarEx.getProgressDrawable() instanceof LayerDrawable) {
            LayerDrawable drawableLayer = (LayerDrawable) seekBarEx.getProgressDrawable();
            Drawable upBackDrawable = drawableLayer.getDrawable(2);
            if (upBackDrawable != null) {
                // Layer 2 and the thumb take the full color. SRC paints the color over the layer's
                // whole bounds, while SRC_ATOP keeps the thumb's own shape.
                upBackDrawable.setColorFilter(volumeColor, PorterDuff.Mode.SRC);
            }
            seekBarEx.getThumb().setColorFilter(volumeColor, PorterDuff.Mode.SRC_ATOP);

            Drawable upperDrawable = drawableLayer.getDrawable(1);
            if (upperDrawable != null) {
                // 0.12f * 255 is 30.6, cast to 30, so layer 1 gets the color at alpha 30.
                upperDrawable.setColorFilter(
                    ColorUtils.withAlpha((int) (0.12f * 255), volumeColor), PorterDuff.Mode.SRC);
            }

            Drawable bottomDrawable = drawableLayer.getDrawable(0);
            if (bottomDrawable != null) {
                // 0.1f * 256 is 25.6, cast to 25, so layer 0 is slightly fainter than layer 1.
                bottomDrawable.setColorFilter(
                    ColorUtils.withAlpha((int) (0.1f * 256), volumeColor), PorterDuff.Mode.SRC);
            }
            //重绘进度条
            seekBarEx.invalidate();
        }
    }

    /**
     * 从赋值源拷贝指定drawable到目标view中
     *
     * @param primarySource 赋值源
     * @param secondTarget 目标view
     */
    private static void copyDrawable(ImageView primarySource, ImageView secondTarget) {
        // When the source has no drawable, the target keeps whatever it showed before.
        Drawable bgImage = primarySource.getDrawable();
        if (bgImage != null) {
            secondTarget.setImageDrawable(bgImage);
        }
    }
}
