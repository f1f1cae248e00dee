/*
 * Lazily inflated lyric positioning bar with a time label and a play button. The constructor only
 * finds the ViewStub; the first successful show call inflates the layout, wires the play button
 * container's clicks to OnPositionClickListener, mirrors the icon for RTL and applies tints. show
 * fades the bar in over 400 ms and, depending on whether time is negative, either toggles the side
 * views or sets the play button state and time text; hide removes it with an optional 100 ms fade.
 * Nothing is inflated or updated while an MV is playing. The side tint comes from the top
 * activity's MediaPlayerViewMode secondary color, with a white resource as fallback.
 */
package com.huawei.music.ui.player.common.lyric;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;
import com.huawei.music.playback.R;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import com.huawei.music.widget.customui.AlphaChangedImageView;

import unnamed.ColorUtils;
import unnamed.LocalizedDigitUtils;
import unnamed.ViewUtils;

/**
 * 歌词定位
 */
public class LyricPosition implements View.OnClickListener{
    private static final String TAG = "LyricPostion";

    private static final int ALPHA_PLAY_BTN = 60;

    /**
     * Stays null when the constructor received a null contentView; inflate then logs an error and
     * show returns without displaying anything.
     */
    private ViewStub mViewStub;

    private View mPositionView;

    private View mLeft;

    private View mRight;

    private TextView mTimeView;

    private AlphaChangedImageView mPlayImg;

    private OnPositionClickListener mListener;

    private LinearLayout mPlayBtnParent;

    interface OnPositionClickListener {
        /**
         * 歌词播放
         */
        void onPlayButtonClicked();
    }

    public LyricPosition(View contentView, OnPositionClickListener l) {
        if (contentView == null) {
            AppLogger.warn(TAG, "contentView is null!");
            return;
        }
        this.mViewStub = (ViewStub) ViewUtils.findView(contentView, R.id.lyric_position_viewstub);
        this.mListener = l;
    }

    private void inflate(boolean time) {
        // ViewStub.inflate works only once, so later calls reuse the view already inflated.
        if (mPositionView != null) {
            return;
        }

        if (mViewStub == null) {
            AppLogger.error(TAG, "mViewStub is null!");
            return;
        }

        mViewStub.setLayoutResource(R.layout.lyric_right_positon_layout);
        mPositionView = mViewStub.inflate();
        // The inflated root is replaced by its position_view child, so visibility, animation and
        // isShowing all act on that child.
        mPositionView = mPositionView.findViewById(R.id.position_view);
        mPlayBtnParent = mPositionView.findViewById(R.id.right_play_button_parent);
        mTimeView = mPositionView.findViewById(R.id.lyric_position_time);
        mPlayImg = mPositionView.findViewById(R.id.right_play_button);

        // Clicks on the container reach onClick carrying the container's id, which onClick
        // accepts.
        mPlayBtnParent.setOnClickListener(this);

        // 右边按钮的图标显示
        ViewUtils.setBackgroundResource(mPlayImg, com.huawei.music.local.musicbase.R.drawable.icon_play);

        if (mPlayImg != null) {
            LanguageUtils.mirrorViewIfRtl(mPlayImg);
        }

        // Urdu additionally forces the whole bar to RTL layout, beyond mirroring the icon.
        if (LanguageUtils.isUrdu()) {
            mPositionView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        applyColors();
    }

    public void applyColors() {
        int color = getMediaTypeColor();

        if (mLeft != null) {
            mLeft.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }

        if (mRight != null) {
            mRight.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }

        if (mTimeView != null) {
            // The time text and play icon use the same fixed alpha-black tint from ALPHA_PLAY_BTN,
            // independent of the media color.
            mTimeView.setTextColor(ColorUtils.withAlpha(ALPHA_PLAY_BTN, Color.BLACK));
        }

        if (mPlayImg != null) {
            mPlayImg.getBackground()
                    .setColorFilter(ColorUtils.withAlpha(ALPHA_PLAY_BTN, Color.BLACK), PorterDuff.Mode.MULTIPLY);
        }

        if (mPlayBtnParent != null) {
            // 204 out of 255 leaves the container background about 80% opaque.
            mPlayBtnParent.getBackground().setAlpha(204);
        }
    }

    private int getMediaTypeColor() {
        return resolveMediaTypeColor();
    }

    private int resolveMediaTypeColor() {
        AppLogger.info(TAG, "getNewMediaTypeColor");
        // ViewModelProvider returns the top activity's MediaPlayerViewMode, creating it if that
        // activity has none yet.
        Activity topActivity = ActivityLifecycleManager.instance.getTopActivity();
        if (topActivity instanceof FragmentActivity) {
            final FragmentActivity activity = (FragmentActivity) topActivity;
            Integer color = new ViewModelProvider(activity)
                    .get(MediaPlayerViewMode.class).getViewData()
                    .getSecondaryColor().getValue();
            // When no color is available, or the top activity is not a FragmentActivity, the white
            // 80%-opacity resource is used.
            if (color != null) {
                return color;
            }
        }

        return ResUtils.getColorValue(R.color.white_80_opacity);
    }


    /**
     * @param context 上下文
     * @param enable 能否播放
     * @param time 时长
     */
    public void show(Context context,boolean enable, long time) {
        AppLogger.info(TAG, "show ....   enable=" + enable);
        // Returns before inflating, so during MV playback the bar is neither created nor updated,
        // and an already visible bar stays as it is.
        boolean isPlayingMv = IPlayServiceHelper.inst().getMediaControl().isPlayMv();
        if (isPlayingMv) {
            AppLogger.info(TAG, " show ....   enable= isPlayMv ");
            return;
        }

        inflate(time < 0L);
        if (mPositionView == null) {
            return;
        }

        // The fade-in runs only when the bar goes from hidden to visible, so repeated show calls
        // just update state without restarting the animation.
        if (mPositionView.getVisibility() != View.VISIBLE) {
            AlphaAnimation anim = new AlphaAnimation(0.0F, 1.0F);
            anim.setDuration(400L);
            mPositionView.clearAnimation();
            mPositionView.startAnimation(anim);
            mPositionView.setVisibility(View.VISIBLE);
        }

        // A negative time selects the side views; any other value updates the play button and time
        // text.
        if (time < 0L) {
            if (mLeft != null) {
                mLeft.setEnabled(enable);
            }
            if (mRight != null) {
                mRight.setEnabled(enable);
            }
        } else {
            if (mPlayImg != null) {
                mPlayImg.setEnabled(enable);
            }
            if (mTimeView != null) {
                // Integer division truncates to whole seconds, e.g. 83500 ms becomes 83.
                mTimeView.setText(LocalizedDigitUtils.formatSize(context, time / 1000L));
            }
        }
    }

    /**
     * 隐藏歌词定位view
     *
     * @param useAnim 是否使用动画
     */
    public void hide(boolean useAnim) {
        if (mPositionView == null) {
            return;
        }
        if (mPositionView.getVisibility() != View.GONE) {
            // Cancels any fade-in still running before the view is hidden.
            mPositionView.clearAnimation();
            if (useAnim) {
                AlphaAnimation anim = new AlphaAnimation(1.0F, 0.0F);
                anim.setDuration(100L);
                mPositionView.startAnimation(anim);
            }
            mPositionView.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        // True only after inflation and while the bar is VISIBLE.
        return mPositionView != null && mPositionView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_play_button || v.getId() == R.id.right_play_button_parent) {
            // With a null listener the click does nothing.
            if (this.mListener != null) {
                this.mListener.onPlayButtonClicked();
            }
        }
    }
}
