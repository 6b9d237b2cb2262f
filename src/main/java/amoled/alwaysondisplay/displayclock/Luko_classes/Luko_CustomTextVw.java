/*
 * A TextView that applies a typeface loaded from the ralewy_font.ttf asset.
 */
package amoled.alwaysondisplay.displayclock.Luko_classes;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class Luko_CustomTextVw extends TextView {
    private static Typeface typeface = null;

    public Luko_CustomTextVw(Context context, AttributeSet attrs) {
        this(context, attrs, (byte) 0);
    }

    private Luko_CustomTextVw(Context context, AttributeSet attrs, byte unused) {
        super(context, attrs, 0);

        // Loaded on the first construction and kept in a static field, so every later instance
        // reuses the same Typeface.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "ralewy_font.ttf");
        }
        setTypeface(typeface);
    }
}
