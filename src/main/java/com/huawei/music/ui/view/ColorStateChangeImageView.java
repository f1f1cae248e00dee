/*
 * Image view whose background tint follows the player view model's icon background colour. On
 * attach it takes the view model from the hosting FragmentActivity and observes the colour; on
 * detach it removes that observer again. Each non-null colour is applied as an SRC_IN colour
 * filter on the background drawable set in the constructor.
 */
package com.huawei.music.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.playback.R;
import com.huawei.music.ui.CanRepeatImageView;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;

public class ColorStateChangeImageView extends CanRepeatImageView {

    private MediaPlayerViewMode viewModel;

    public ColorStateChangeImageView(Context context) {
        this(context, null);
    }

    public ColorStateChangeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorStateChangeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppLogger.info("ColorStateChangeImageView","ColorStateChangeImageView--->"+this);
        if (attrs != null) {
            TypedArray array = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.ColorStateChangeImageView, defStyleAttr, 0);
            array.recycle();
        }
        setBackgroundResource(R.drawable.player_icon_bg_selector);//设置背景

    }

    @Override
    protected boolean canRepeat() {
        return false;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        // Only a FragmentActivity context gets a view model; any other context leaves viewModel
        // null and the background untinted.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            // Scoped to the activity, so views in the same activity share one view model instance.
            viewModel = new ViewModelProvider(activity).get(MediaPlayerViewMode.class);
            // The activity is the lifecycle owner, so updates arrive only while it is at least
            // started.
            viewModel.getViewData().getIconBgColor().observe(activity, colorObserver);
        }
    }

    private Observer<Integer> colorObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer color) {
            applyColor(color);
        }

        private void applyColor(Integer color) {
            // A null colour keeps whatever tint was applied before.
            if (color == null) {
                return;
            }
            int realColor = color.intValue();
            if (getBackground() != null) {
                // SRC_IN keeps the drawable's shape and alpha and replaces its colours with the
                // given colour.
                getBackground().setColorFilter(
                        new PorterDuffColorFilter(realColor, PorterDuff.Mode.SRC_IN));
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null when the context was not a FragmentActivity, in which case no observer was added.
        if (viewModel != null) {
            viewModel.getViewData().getIconBgColor().removeObserver(colorObserver);
        }
    }
}
