/*
 * Builds the picker entirely in code when the dialog is created. A vertical LinearLayout holds
 * horizontal row layouts. Each swatch is a plain View filled with ColorPalette.getPaletteColor(i),
 * and its click listener captures that colour.
 */
package amoled.alwaysondisplay.displayclock.Luko_classes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows the 14 ColorPalette colours as swatches; a tap reports that colour to the listener and
 * closes the dialog.
 */
public final class ColorPickerDialog extends Dialog {

    public interface ColorListener {
        void onColorSelected(Integer color);
    }

    private final ColorListener listener;

    public ColorPickerDialog(Context context, ColorListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swatches are 40 density-independent pixels square, converted to pixels by the screen
        // density; at density 2.0 each is 80 px.
        int size = (int) (40 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout grid = new LinearLayout(getContext());
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < 14; i++) {
            // Two rows of seven swatches.
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            // Final so the anonymous click listener can capture each swatch's own colour.
            final int color = ColorPalette.getPaletteColor(i);
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The int colour is boxed to Integer for the listener, and the dialog closes
                    // right after.
                    listener.onColorSelected(color);
                    dismiss();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(4, 4, 4, 4);
            // row is never null here, because i = 0 satisfies i % 7 == 0 and creates the first row
            // before any swatch is added.
            row.addView(swatch, params);
        }
        setContentView(grid);
    }
}
