package amoled.alwaysondisplay.displayclock.Luko_classes;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Gives the typeface of a font row of FontAdapter: rows 0–25 are the asset fonts f1.ttf to
 * f26.ttf, and row 26 ("Default") is the default typeface.
 */
public final class FontLoader {

    public static Typeface loadTypeface(Context context, int fontRow) {
        if (fontRow < 0 || fontRow > 25) {
            return Typeface.DEFAULT;
        }
        return Typeface.createFromAsset(context.getAssets(), "f" + (fontRow + 1) + ".ttf");
    }
}
