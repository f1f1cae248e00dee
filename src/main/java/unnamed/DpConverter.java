package unnamed;

import android.content.Context;

/**
 * dp to pixel conversion; a null context uses the application context.
 */
public final class DpConverter {
    private DpConverter() {
    }

    public static int toPx(Context context, float dp) {
        Context ctx = context != null ? context : ContextProvider.getContext();
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int convert(Context context, float dp) {
        return toPx(context, dp);
    }
}
