/*
 * Robolectric tests of the text-style screen's colour, font and size dialogs. Each dialog is
 * checked for storing the tapped choice in ClockSettings, closing, and marking the stored choice
 * when reopened. The static Luko_DigitalClocksActivity.fontIndex is reset to 26 before the screen
 * is built and again after each test, because the font dialog reads it to mark a row and writes it
 * on selection. openCard finds a card by its title and clicks its parent to open the matching
 * dialog. row inflates adapter rows directly, and mark reads which checkbox image a row shows.
 */
package amoled.alwaysondisplay.displayclock.Luko_activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amoled.alwaysondisplay.displayclock.Luko_classes.ColorPalette;
import amoled.alwaysondisplay.displayclock.Luko_classes.ColorPickerDialog;
import amoled.alwaysondisplay.displayclock.Luko_new_style.Luko_DigitalClocksActivity;
import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TextFontsTest {
    private Luko_TextFontsActivity activity;

    @Before
    public void setUp() {
        new ClockSettings(RuntimeEnvironment.getApplication());
        // 26 is the last of the 27 font rows, the one titled "Default". It must be set before the
        // activity is built.
        Luko_DigitalClocksActivity.fontIndex = 26;
        activity = Robolectric.buildActivity(Luko_TextFontsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Luko_TextFontsActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        Luko_DigitalClocksActivity.fontIndex = 26;
    }

    /** Clicks the card whose title reads the given string (the view bound by android:onClick). */
    private Dialog openCard(int title) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText can also return views whose text only contains the title, so the loop
        // keeps exact matches only and clicks their parent, which carries the click handler.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(title),
                View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(activity.getString(title))) {
                ((View) v.getParent()).performClick();
            }
        }
        // Takes the most recently shown dialog and requires it to be open, so the returned dialog
        // is the one the click produced.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a new row, so the row reflects the adapter
        // state at call time rather than what is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static int mark(View row) {
        // The resource id the row's checkbox image came from, either luko_cb_on or luko_cb_off.
        return shadowOf(((ImageView) row.findViewById(R.id.img_fontsel)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void colourPickerStoresTheTappedSwatchAndCloses() {
        // Each pair is {grid row, swatch column}. The stored colour is palette entry row × 7 +
        // column, so {0, 3} gives entry 3 and {1, 2} gives entry 9.
        int[][] picks = {{0, 3}, {1, 2}};
        for (int[] pick : picks) {
            Dialog dialog = openCard(R.string.colour);
            assertTrue(dialog instanceof ColorPickerDialog);
            // The first child of the dialog's content view is the grid, each grid child is a row
            // group, and that group's children are the swatches.
            ViewGroup grid = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            ((ViewGroup) grid.getChildAt(pick[0])).getChildAt(pick[1]).performClick();
            assertEquals(ColorPalette.getPaletteColor(pick[0] * 7 + pick[1]), ClockSettings.getClockColor());
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void fontListStoresAndMarksTheTappedRow() {
        Dialog dialog = openCard(R.string.fonts);
        ListView list = dialog.findViewById(R.id.lv_fonts);
        assertEquals(27, list.getAdapter().getCount());
        assertEquals("Default", ((TextView) row(list, 26).findViewById(R.id.txt_fontstyle)).getText().toString());
        assertEquals(R.drawable.luko_cb_on, mark(row(list, 26)));
        assertEquals(R.drawable.luko_cb_off, mark(row(list, 3)));

        // Position and id are both 3. Selection stores font style 3, copies it into fontIndex and
        // closes the dialog.
        list.performItemClick(row(list, 3), 3, 3);
        assertEquals(3, ClockSettings.getFontStyle());
        assertEquals(3, Luko_DigitalClocksActivity.fontIndex);
        assertFalse(dialog.isShowing());

        // On reopening, the mark has moved from the Default row to row 3. The iv_crossv close
        // button dismisses the dialog without changing the stored style.
        dialog = openCard(R.string.fonts);
        list = dialog.findViewById(R.id.lv_fonts);
        assertEquals(R.drawable.luko_cb_on, mark(row(list, 3)));
        assertEquals(R.drawable.luko_cb_off, mark(row(list, 26)));
        dialog.findViewById(R.id.iv_crossv).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, ClockSettings.getFontStyle());
    }

    @Test
    public void sizeListStoresAndMarksTheTappedRow() {
        Dialog dialog = openCard(R.string.size);
        ListView list = dialog.findViewById(R.id.lv_fonts);
        // 14 rows labelled in points, from 6 pt at row 0 through 24 pt at row 8 to 72 pt at row
        // 13. The first row is marked at the start.
        assertEquals(14, list.getAdapter().getCount());
        assertEquals("6 pt", ((TextView) row(list, 0).findViewById(R.id.txt_fontstyle)).getText().toString());
        assertEquals("24 pt", ((TextView) row(list, 8).findViewById(R.id.txt_fontstyle)).getText().toString());
        assertEquals("72 pt", ((TextView) row(list, 13).findViewById(R.id.txt_fontstyle)).getText().toString());
        assertEquals(R.drawable.luko_cb_on, mark(row(list, 0)));

        list.performItemClick(row(list, 8), 8, 8);
        // The stored value is the row index, not the point size: choosing "24 pt" stores 8.
        assertEquals(8, ClockSettings.getTextSize());
        assertFalse(dialog.isShowing());

        dialog = openCard(R.string.size);
        list = dialog.findViewById(R.id.lv_fonts);
        assertEquals(R.drawable.luko_cb_on, mark(row(list, 8)));
        assertEquals(R.drawable.luko_cb_off, mark(row(list, 0)));
        // The size dialog closes with iv_cross, a different id from the font dialog's iv_crossv.
        dialog.findViewById(R.id.iv_cross).performClick();
        assertFalse(dialog.isShowing());
    }
}
