/*
 * Sets a background drawable on the activity's content view and, the first time a background is
 * applied, triggers ImmersiveUtils.applyImmersivePadding. The constructor starts from
 * android.R.id.content. For state codes 3 or 4 it also preloads a theme-colored background and
 * turns on immersive mode. Every public setter stores a drawable and then applies it through
 * setTargetViewBackground without animation. enableImmersive must run first to move the target to
 * a view in the decor hierarchy and to install the fallback color used when no drawable is set.
 * refreshWithSkin resizes a gradient layer to the status bar height before applying.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.local.musicbase.R;

public class ImmersiveBackground {
    private Activity activity;
    /**
     * View whose background is replaced; findTargetView may swap it for a decor child while
     * immersive.
     */
    private View contentView;
    private Drawable backgroundDrawable;
    /**
     * Cleared on the first background application so ImmersiveUtils.applyImmersivePadding runs
     * only once per instance.
     */
    private boolean isFirstRun = true;
    private boolean isImmersive;
    /**
     * Set only by enableImmersive; until then a null backgroundDrawable clears the view's
     * background.
     */
    private Drawable fallbackDrawable;

    public ImmersiveBackground(Activity activity) {
        this.activity = activity;
        this.contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);

        // Non-ItemState activities keep code 0, so only ItemState activities reporting 3 or 4
        // start immersive with a solid color.
        int state = 0;
        if (activity instanceof ItemState) {
            state = ((ItemState) this.activity).getStateCode();
        }
        if (state == 3 || state == 4) {
            this.backgroundDrawable = new ColorDrawable(ResUtils.getColorValue(R.color.emui_color_bg));
            this.isImmersive = true;
        }
    }

    private void applyBackground() {
        setTargetViewBackground(false);
    }

    private void updateBackground(boolean needSkinChange, boolean hasStatusbar) {
        AppLogger.info("ImmersiveBackground", "updateBackground needSkinChange:" + needSkinChange
                + ", hasStatusbar:" + hasStatusbar);
        refreshBackground(needSkinChange, hasStatusbar);
    }

    /**
     * Does nothing unless immersive. It uses the decor view's first child, or that child's first
     * child for ActivityUtils.isSpecialActivity activities, keeping the previous view when the
     * nested child is absent. It falls back to the decor view itself if no view was found.
     */
    private void findTargetView() {
        if (isImmersive) {
            View decorView = this.activity.getWindow().getDecorView();

            if (decorView instanceof ViewGroup &&
                    ((ViewGroup) decorView).getChildCount() > 0) {
                ViewGroup vg = (ViewGroup) decorView;
                if (ActivityUtils.isSpecialActivity(this.activity)) {
                    View childAt = vg.getChildAt(0);
                    if (childAt instanceof ViewGroup
                            && ((ViewGroup) childAt).getChildCount() > 0) {
                        contentView = ((ViewGroup) childAt).getChildAt(0);
                    }
                } else {
                    contentView = vg.getChildAt(0);
                }
            }
            if (contentView == null) {
                contentView = decorView;
            }
        }
    }

    /**
     * With needSkin the view's current background is reused, otherwise statusbar_bg is loaded.
     * When the drawable is a LayerDrawable with at least two layers and layer 1 is a
     * GradientDrawable, that layer keeps its intrinsic width and gets a height equal to the status
     * bar height (on KitKat or later with hasStatusbar) or 0.
     */
    private void refreshBackground(boolean needSkin, boolean hasStatusbar) {
        backgroundDrawable = needSkin ? contentView.getBackground()
                : ResUtils.getDrawableCompat(R.drawable.statusbar_bg);
        if (!(backgroundDrawable instanceof LayerDrawable)) {
            applyBackground();
            return;
        }
        LayerDrawable ld = (LayerDrawable) backgroundDrawable;
        if (ld.getNumberOfLayers() < 2) {
            applyBackground();
            return;
        }
        Drawable bgDrawable = ld.getDrawable(1);
        if (bgDrawable instanceof GradientDrawable) {
            ((GradientDrawable) bgDrawable).setSize(bgDrawable.getIntrinsicWidth(),
                    (hasStatusbar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                            ? ScreenUtils.getStatusBarHeight() : 0);
        }
        applyBackground();
    }
    private void setTargetViewBackground(boolean needAnim) {
        // A null backgroundDrawable (e.g. after setLightBackground(false)) shows the fallback
        // color instead.
        Drawable targetDrawable = (backgroundDrawable == null)
                ? fallbackDrawable : backgroundDrawable;
        AppLogger.info("ImmersiveBackground", "setTargetViewBackground"
                + " | needAnim = " + needAnim
                + " , targetDrawable is null ? " + (targetDrawable == null));

        if (contentView != null) {
            // With needAnim the old and new backgrounds crossfade over 600 ms; a view with no
            // current background just receives the target directly.
            if (needAnim) {
                Drawable oldDrawable = contentView.getBackground();
                if (oldDrawable == null) {
                    AppLogger.error("ImmersiveBackground", "setTargetViewBackground | oldDrawable is null.");
                    contentView.setBackgroundDrawable(targetDrawable);
                } else {
                    TransitionDrawable transitionDrawable =
                            new TransitionDrawable(new Drawable[]{
                                    oldDrawable, targetDrawable
                            });
                    contentView.setBackground(transitionDrawable);
                    transitionDrawable.startTransition(600);
                }
            } else {
                contentView.setBackgroundDrawable(targetDrawable);
            }
        }

        if (isFirstRun) {
            isFirstRun = false;
            ImmersiveUtils.applyImmersivePadding(activity);
        }
    }

    public void setBackgroundResource(int backgroundRes) {
        this.backgroundDrawable = ResUtils.getDrawableCompat(backgroundRes);
        applyBackground();
    }

    /**
     * needSkin is not read here; retargeting has to happen before applyBackground so the fallback
     * lands on the new view.
     */
    public void enableImmersive(boolean needSkin) {
        findTargetView();
        this.fallbackDrawable = new ColorDrawable(ResUtils.getColorValue(R.color.emui_color_bg));
        applyBackground();
    }

    /**
     * false stores null, so the fallback color from enableImmersive (if it ran) is shown instead
     * of white.
     */
    public void setLightBackground(boolean isLightBackground) {

        Drawable whiteDrawable = (isLightBackground)
                ? ResUtils.getDrawableCompat(
                R.color.white) : null;
        backgroundDrawable = whiteDrawable;
        applyBackground();
    }

    /**
     * hasStatusbar is always true here, so a gradient layer 1 gets the status bar height on KitKat
     * or later.
     */
    public void refreshWithSkin(boolean needSkin) {
        updateBackground(needSkin, true);
    }
}
