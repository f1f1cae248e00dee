/*
 * Builds a card background by loading the card_rounded drawable and filling it with the
 * local_emui_card_bg color.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.local.content.R;

/**
 * common card
 */
public class CardDrawableFactory {

    public static Drawable createCardBackground(){
        // The cast requires card_rounded to load as a GradientDrawable; any other drawable type
        // throws ClassCastException.
        GradientDrawable cardBackground = (GradientDrawable) ResUtils.getDrawableCompat(R.drawable.card_rounded);
        cardBackground.setColor(ResUtils.getColorValue(R.color.local_emui_card_bg));
        return cardBackground;
    }
}
