/*
 * Abstract clickable span that colors its text in one of two colors, chosen by a pressed flag.
 * Callers set the flag with setPressed, and the next updateDrawState call applies the matching
 * color. Subclasses supply onClick.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.local.library.R;

/**
 * 关键词高亮可点击的Span
 *
 */

public abstract class ColorClickableSpan extends ClickableSpan {

    /**
     * 正常态字体颜色
     */
    private int normalColor;

    /**
     * 按压态字体颜色
     */
    private int pressedColor;

    /**
     * 按压态标记位
     */
    private boolean pressed;

    /**
     * 是否去掉下划线
     */
    private boolean noUnderline;

    /**
     * The defaults are the pink theme color and its half-opacity variant, read through the app
     * context. setColors can replace both.
     */
    public ColorClickableSpan() {
        normalColor = ResUtils.getColorFromContext(ContextProvider.getContext(), R.color.pink);
        pressedColor = ResUtils.getColorFromContext(ContextProvider.getContext(), R.color.pink_50_opacity);
    }

    /**
     * 设置正常态和按压态字体颜色
     *
     * @param normalColor 正常态字体颜色
     * @param pressedColor 按压态字体颜色
     */
    protected void setColors(int normalColor, int pressedColor) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
    }

    /**
     * 按压态状态位
     *
     * @param pressed 按压状态(true：按压,false：正常态)
     */
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }


    @Override
    public void updateDrawState(TextPaint textPaint) {
        // The super call runs first, so the link color and underline it applies are then
        // overwritten by this span's own choices.
        super.updateDrawState(textPaint);
        // 设置字体颜色
        textPaint.setColor(pressed ? pressedColor : normalColor);
        // 是否去掉下划线
        textPaint.setUnderlineText(!noUnderline);
    }
}
