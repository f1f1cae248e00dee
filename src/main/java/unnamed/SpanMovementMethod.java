/*
 * LinkMovementMethod that tracks a pressed ColorClickableSpan. A touch-down presses the span under
 * the finger, and moving off it releases the span and cancels the click. Lifting the finger
 * releases the span and lets LinkMovementMethod deliver the click only if a span is still pressed.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanMovementMethod extends LinkMovementMethod {
    /**
     * The span pressed by the current gesture, or null once released or if the touch started
     * outside any span.
     */
    private ColorClickableSpan pressedSpan;

    public static MovementMethod create() {
        return new SpanMovementMethod();
    }

    /**
     * Maps the touch point into layout coordinates: padding is subtracted and scroll added. For
     * example, x 120 with left padding 20 and no scroll gives 100. The nearest character offset is
     * used, so a touch past the end of a line maps to its last character. Only the first span at
     * that offset is returned.
     */
    private ColorClickableSpan findSpanAt(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, (float) x);
        ColorClickableSpan[] link = buffer.getSpans(off, off, ColorClickableSpan.class);

        return link.length > 0 ? link[0] : null;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        ColorClickableSpan span;

        // Remember and press the touched span.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            span = this.findSpanAt(widget, buffer, event);
            this.pressedSpan = span;
            if (span != null) {
                span.setPressed(true);
            }
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            // Leaving the pressed span releases it, which cancels the click.
            span = this.findSpanAt(widget, buffer, event);
            if (this.pressedSpan != null && span != this.pressedSpan) {
                this.pressedSpan.setPressed(false);
                this.pressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            Selection.removeSelection(buffer);
            ColorClickableSpan value = this.pressedSpan;
            if (null == value) {
                return true;
            }
            value.setPressed(false);
            this.pressedSpan = null;
        }


        return super.onTouchEvent(widget, buffer, event);
    }
}
