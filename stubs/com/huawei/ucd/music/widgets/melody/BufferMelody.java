// Stand-in for the UCD music widget library's com.huawei.ucd.music.widgets.melody.BufferMelody (not served): the
// "now playing" mark of a list row. It holds the project's MelodyView (moving bars) and a small spinner: status 1 shows
// the spinner (buffering), 2 the moving bars (playing), 3 the still bars (paused); stopMelody hides the mark.
package com.huawei.ucd.music.widgets.melody;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class BufferMelody extends FrameLayout {
    public static final int STATUS_BUFFERING = 1;
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_PAUSED = 3;
    private static final float DEFAULT_SIZE_DP = 24f;

    private final MelodyView melodyView;
    private final ProgressBar bufferingView;
    private boolean buffering;
    private boolean playing;

    public BufferMelody(Context context) {
        this(context, null);
    }

    public BufferMelody(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BufferMelody(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        melodyView = new MelodyView(context);
        melodyView.setItemCenterVertical(true);
        addView(melodyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        bufferingView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        bufferingView.setIndeterminate(true);
        bufferingView.setVisibility(View.GONE);
        addView(bufferingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        melodyView.autoLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless told exactly, the mark takes the size of a list-row icon.
        int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(resolveSize(size, widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(resolveSize(size, heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    public void setMelodyColor(int color) {
        melodyView.setColor(color);
        bufferingView.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    /** Shows the mark in the given status (1 buffering, 2 playing, 3 paused). */
    public void startMelody(int status) {
        setVisibility(View.VISIBLE);
        setStatus(status);
    }

    /** Stops the bars and hides the mark. */
    public void stopMelody() {
        buffering = false;
        playing = false;
        melodyView.resetPlayState();
        setVisibility(View.GONE);
    }

    /** 1 buffering, 2 playing, 3 paused; other values change nothing. */
    public void setStatus(int status) {
        switch (status) {
            case STATUS_BUFFERING:
                buffering = true;
                break;
            case STATUS_PLAYING:
                buffering = false;
                playing = true;
                break;
            case STATUS_PAUSED:
                buffering = false;
                playing = false;
                break;
            default:
                return;
        }
        apply();
    }

    /** Shows the spinner in place of the bars while buffering. */
    public void setBuffering(boolean isBuffering) {
        buffering = isBuffering;
        apply();
    }

    /** Moves the bars while playing, holds them still otherwise. */
    public void setPlaying(boolean isPlaying) {
        playing = isPlaying;
        apply();
    }

    private void apply() {
        bufferingView.setVisibility(buffering ? View.VISIBLE : View.GONE);
        melodyView.setVisibility(buffering ? View.INVISIBLE : View.VISIBLE);
        if (!buffering && playing) {
            melodyView.startPlay();
        } else {
            melodyView.stopPlay();
        }
    }
}
