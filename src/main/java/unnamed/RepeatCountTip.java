/*
 * Shows a repeat-count popup above a long-pressable play button. Each constructor registers
 * repeatListener on the button and builds the popup. On repeat start the popup is placed centered
 * above the button with the count; ticks slide the number out and back in, and a long-click end
 * dismisses it. An optional extra TextView mirrors the count and is hidden once repeats start, and
 * ChangeCallback is told when it hides or the press ends. The LiveData constructor instead reports
 * whether the count is positive.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.playback.R;
import com.huawei.music.ui.player.mini.customview.LongClickImageView;

public class RepeatCountTip {

    private final LongClickImageView playButton;
    private PopupWindow repeatTipWindow;
    private TextView repeatTipText;

    private TextView extraTipView;
    private ChangeCallback changeListener;
    private MutableLiveData<Boolean> visibleData;

    public RepeatCountTip(Activity activity, LongClickImageView playButton, TextView extraTipView, ChangeCallback cb) {
        this.playButton = playButton;
        // repeatListener is a field initializer, so it is already assigned before the constructor
        // body runs, even though it is declared further down.
        this.playButton.setRepeatListener(repeatListener);
        this.extraTipView = extraTipView;
        this.changeListener = cb;
        initPopup(activity);
    }

    /**
     * This variant leaves extraTipView and changeListener null; the setters below can add them
     * later.
     */
    public RepeatCountTip(Activity activity, LongClickImageView playButton, MutableLiveData<Boolean> visibleData) {
        this.playButton = playButton;
        this.playButton.setRepeatListener(repeatListener);
        this.visibleData = visibleData;
        initPopup(activity);
    }

    //初始化popupWindow
    private void initPopup(Activity activity) {
        View contentView = View.inflate(activity, R.layout.repeatplay_count_tip_layout, null);
        repeatTipText = (TextView) ViewUtils.findView(contentView, R.id.repeatplay_tip_text);

        // The popup size comes from the same width and height dimensions that onRepeatStart uses
        // to position it, so the two must stay in step.
        repeatTipWindow = new PopupWindow(
                contentView,
                ResUtils.getDimensionPixelSizeValue(R.dimen.repeatplay_count_tip_layout_width),
                ResUtils.getDimensionPixelSizeValue(R.dimen.repeatplay_count_tip_layout_height)
        );

        repeatTipWindow.setBackgroundDrawable(ResUtils.getDrawableCompat(R.drawable.icon_seek_bar_with_number));
        repeatTipWindow.setAnimationStyle(R.style.RepeatCountTipWindow);
        repeatTipWindow.setContentView(contentView);
        repeatTipWindow.setOutsideTouchable(true);
    }

    private final LongClickImageView.RepeatListener repeatListener = new LongClickImageView.RepeatListener() {
        @Override
        public void onRepeatStart(int repeatCount) {
            if (visibleData != null) {
                // True only for a positive count; zero posts false.
                visibleData.setValue(repeatCount > 0);
            }
            AppLogger.debug("PlayRepeatCountManager", "onLongClickStart repeatCount = " + repeatCount);
            // Placement happens only when the popup is not yet showing; a start while it is
            // showing just updates the text.
            if (repeatTipWindow != null && !repeatTipWindow.isShowing()) {
                int[] xy = new int[2];
                playButton.getLocationInWindow(xy);
                // Centers horizontally: with a 120 px tip and an 80 px button, x moves left by
                // (120 - 80) / 2 = 20.
                xy[0] -= (ResUtils.getDimensionPixelSizeValue(R.dimen.repeatplay_count_tip_layout_width) - playButton.getWidth()) / 2;
                // Lifts the tip above the button top by its height plus the bottom margin, e.g. 60
                // + 8 = 68 px up. showAtLocation with NO_GRAVITY reads these as window
                // coordinates, matching getLocationInWindow.
                xy[1] -= (ResUtils.getDimensionPixelSizeValue(R.dimen.repeatplay_count_tip_layout_height) + ResUtils.getDimensionPixelSizeValue(R.dimen.repeatplay_count_tip_marginbottom));
                AppLogger.debug("PlayRepeatCountManager", "xy[0] = " + xy[0] + " xy[1] = " + xy[1] + " " +
                        "mPlay.getHeight() = " + playButton.getHeight());
                TextViewUtils.setNumberText(repeatTipText, repeatCount);
                repeatTipWindow.showAtLocation(playButton, Gravity.NO_GRAVITY, xy[0], xy[1]);
            } else {
                TextViewUtils.setNumberText(repeatTipText, repeatCount);
            }
            if (extraTipView == null) {
                return;
            }
            TextViewUtils.setNumberText(extraTipView, repeatCount);
            // A zero count hides the extra view at once and notifies without animating.
            if (repeatCount == 0) {
                ViewUtils.setVisibility((View) extraTipView, View.INVISIBLE);
                if (changeListener != null) {
                    changeListener.onChanage();
                }
            } else if (extraTipView.getVisibility() == View.VISIBLE) {
                // A visible extra view fades from opaque to clear over 400 ms, and only becomes
                // INVISIBLE and notifies when the fade ends; a view that is already hidden is left
                // alone.
                AlphaAnimation aniHide = new AlphaAnimation(1, 0);
                aniHide.setDuration(400);
                extraTipView.startAnimation(aniHide);
                aniHide.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ViewUtils.setVisibility((View) extraTipView, View.INVISIBLE);
                        if (changeListener != null) {
                            changeListener.onChanage();
                        }
                    }
                });
            }
        }

        @Override
        public void onRepeatTick(int repeatCount) {
            // The popup number only changes through the slide animation, so ticks while the popup
            // is hidden update the extra view alone.
            if (repeatTipWindow != null && repeatTipWindow.isShowing()) {
                animateCountChange(repeatCount);
            }
            TextViewUtils.setNumberText(extraTipView, repeatCount);
        }

        @Override
        public void onLongClickEnd() {
            if (repeatTipWindow != null && repeatTipWindow.isShowing()) {
                repeatTipWindow.dismiss();
            }
            // Notified on every press end, whether or not the popup was showing.
            if (changeListener != null) {
                changeListener.onChanage();
            }
        }

        // The text slides up by the animation height in 66 ms. When that ends its number is
        // swapped, and it slides back down into place over 100 ms, so the new count appears
        // mid-motion.
        private void animateCountChange(int count) {
            int height = ResUtils.getDimensionPixelSizeValue(R.dimen.repeatplay_count_tip_text_animation_height);
            TranslateAnimation animationUp = new TranslateAnimation(0.f, 0.f,
                    0.f, -height);
            animationUp.setDuration(66);

            TranslateAnimation animationDown = new TranslateAnimation(0.f, 0.f,
                    -height, 0.f);
            animationDown.setDuration(100);

            repeatTipText.startAnimation(animationUp);
            animationUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    TextViewUtils.setNumberText(repeatTipText, count);
                    repeatTipText.startAnimation(animationDown);
                }
            });
        }
    };

    /**
     * External counts follow the same path as a tick from the button.
     */
    public void notifyRepeatCount(int repeatCount) {
        repeatListener.onRepeatTick(repeatCount);
    }

    public void setChangeListener(ChangeCallback changeListener) {
        this.changeListener = changeListener;
    }

    public void setExtraTipView(TextView extraTipView) {
        this.extraTipView = extraTipView;
    }

    public boolean isTipShowing() {
        return repeatTipWindow != null && repeatTipWindow.isShowing();
    }

    public interface ChangeCallback {
        void onChanage();
    }
}
