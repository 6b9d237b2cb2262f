/*
 * Maps a colour index to a fixed colour int. Indices 0 to 13 each have their own hex value, and
 * any other index, including a negative one, falls back to the same white as index 0.
 */
package amoled.alwaysondisplay.displayclock.Luko_classes;

import android.graphics.Color;

public final class ColorPalette {
    public static int getPaletteColor(int colorIndex) {

        // parseColor treats #RRGGBB as opaque and reads #AARRGGBB with an explicit alpha, which is
        // why case 4 has eight hex digits. The default label comes first but still runs only for
        // unmatched values.
        switch (colorIndex) {
            default:
                return Color.parseColor("#ffffff");
            case 0:
                return Color.parseColor("#ffffff");
            case 1:
                return Color.parseColor("#df14ed");
            case 2:
                return Color.parseColor("#FF4081");
            case 3:
                return Color.parseColor("#0984ed");
            case 4:
                return Color.parseColor("#d6acabab");
            case 5:
                return Color.parseColor("#4caf50");
            case 6:
                return Color.parseColor("#0dca8b");
            case 7:
                return Color.parseColor("#ca0d5f");
            case 8:
                return Color.parseColor("#17dade");
            case 9:
                return Color.parseColor("#694cf1");
            case 10:
                return Color.parseColor("#ecf14c");
            case 11:
                return Color.parseColor("#7f8307");
            case 12:
                return Color.parseColor("#df7b5d");
            case 13:
                return Color.parseColor("#8c2608");
        }

    }
}
