/*
 * Chooses the outline painter on API 21 and above, where View.setClipToOutline exists, and the
 * layer-compositing painter below that level.
 */
package com.huawei.music.common.view.round;

import android.os.Build;
import android.view.View;

public class RoundCornerPainterFactory {

    public static RoundCornerDefaultPainter create(int cornerRadius, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new RoundCornerDefaultPainter(cornerRadius, view);
        }
        return new RoundCornerXfermodePainter(cornerRadius, view);
    }

}
