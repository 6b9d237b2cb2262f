/*
 * Drives the digital clock picker activity. The four cards preview styles 0 to 3 in the shared
 * clock area without storing the style. The colour grid stores a colour, recolours the preview and
 * moves the selection marker. Apply stores the style and turns the edge clock off, while cancel
 * and back close the picker and put back the opening colour. The swatch and bound helpers are
 * static and are reused by the other picker tests.
 */
package amoled.alwaysondisplay.displayclock.Luko_new_style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amoled.alwaysondisplay.displayclock.Luko_classes.ColorPalette;
import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DigitalClocksTest {

    /**
     * CLOCKS and CARDS are both indexed by style; rel_s7 is style 0 and rel_digi_blue is style 3.
     */
    private static final int[] CLOCKS = {R.id.new_digital_clock, R.id.new_digital_S8clock,
            R.id.DigitalClock01, R.id.digitalClock_show2};
    private static final int[] CARDS = {R.id.rel_s7, R.id.rel_s8, R.id.rel_digi, R.id.rel_digi_blue};

    @Before
    public void setUp() {
        new ClockSettings(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Luko_DigitalClocksActivity.instance = null;
    }

    /**
     * Also requires the analog view to be hidden, because the digital picker never shows styles 4
     * to 7.
     */
    private void assertStyleShown(Activity a, int style) {
        View area = a.findViewById(R.id.linear_clock);
        assertEquals(View.GONE, area.findViewById(R.id.clock).getVisibility());
        for (int s = 0; s < 4; s++) {
            assertEquals("clock of style " + s, s == style ? View.VISIBLE : View.GONE,
                    area.findViewById(CLOCKS[s]).getVisibility());
            int bg = shadowOf(a.findViewById(CARDS[s]).getBackground()).getCreatedFromResId();
            assertEquals("card of style " + s, s == style ? R.drawable.shadow_new_sel : R.drawable.shadow_new, bg);
        }
    }

    /**
     * Opens the colour popup, lets the main looper run so the grid lays out its cells, and returns
     * the tappable image in cell i.
     */
    static View swatch(Activity a, int i) {
        a.findViewById(R.id.ll_show_popup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = a.findViewById(R.id.gv_color);
        return grid.getChildAt(i).findViewById(R.id.iv_fontstyle);
    }

    /**
     * Searches depth-first from v for the first view whose click listener came from a layout
     * onClick attribute naming the given handler, and returns null if there is none. It reads the
     * listener through View's private listener info, because the public API cannot show a
     * handler's name.
     */
    static View bound(View v, String handler) throws Exception {
        Object listener = null;
        if (v.hasOnClickListeners()) {
            Method info = View.class.getDeclaredMethod("getListenerInfo");
            info.setAccessible(true);
            Object li = info.invoke(v);
            Field f = li.getClass().getDeclaredField("mOnClickListener");
            f.setAccessible(true);
            listener = f.get(li);
        }
        if (listener != null) {
            // Only listeners that carry a private mMethodName field are matched; any other
            // listener throws NoSuchFieldException and the search moves on to the children.
            try {
                Field name = listener.getClass().getDeclaredField("mMethodName");
                name.setAccessible(true);
                if (handler.equals(name.get(listener))) return v;
            } catch (NoSuchFieldException ignored) {
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = bound(((ViewGroup) v).getChildAt(i), handler);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void cardsPreviewTheirStyleWithoutStoringIt() {
        // The stored style 6 is an analog one, so the picker falls back to previewing style 3.
        ClockSettings.saveStyle(6);
        Luko_DigitalClocksActivity a = Robolectric.buildActivity(Luko_DigitalClocksActivity.class).setup().get();
        assertStyleShown(a, 3);

        for (int style : new int[] {1, 0, 2, 3}) {
            a.findViewById(CARDS[style]).performClick();
            assertStyleShown(a, style);
        }
        // The date line is visible for style 3, the last card tapped, and hidden once style 0 is
        // tapped.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_date).getVisibility());
        a.findViewById(CARDS[0]).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.tv_date).getVisibility());
        // The stored mode is still 6, so tapping cards only previews a style.
        assertEquals(6, ClockSettings.getDisplayMode());
    }

    @Test
    public void colourSwatchStoresColourAndRecoloursPreview() {
        ClockSettings.saveStyle(2);
        Luko_DigitalClocksActivity a = Robolectric.buildActivity(Luko_DigitalClocksActivity.class).setup().get();
        TextView preview = a.findViewById(R.id.DigitalClock01);

        swatch(a, 3).performClick();
        assertEquals(ColorPalette.getPaletteColor(3), ClockSettings.getClockColor());
        assertEquals(ColorPalette.getPaletteColor(3), preview.getCurrentTextColor());

        // After switching the preview to style 1, a new colour must reach the minute text inside
        // the shared clock area.
        a.findViewById(R.id.rel_s8).performClick();
        swatch(a, 9).performClick();
        assertEquals(ColorPalette.getPaletteColor(9), ClockSettings.getClockColor());
        TextView s8Minutes = a.findViewById(R.id.linear_clock).findViewById(R.id.txt_digital_min);
        assertEquals(ColorPalette.getPaletteColor(9), s8Minutes.getCurrentTextColor());
        GridView grid = a.findViewById(R.id.gv_color);
        // Only the tapped cell shows the selection marker; cell 3's marker hides once cell 9 is
        // chosen.
        assertEquals(View.GONE, grid.getChildAt(3).findViewById(R.id.img_fontsel).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(9).findViewById(R.id.img_fontsel).getVisibility());
    }

    @Test
    public void swatchTapWorksWhileOnlyOneRowIsShown() {
        Luko_DigitalClocksActivity a = Robolectric.buildActivity(Luko_DigitalClocksActivity.class).setup().get();
        swatch(a, 0);
        GridView grid = a.findViewById(R.id.gv_color);
        // The grid is shrunk to one cell's height before cell 3 is tapped; the tap must still
        // store the colour and move the marker off cell 0.
        grid.getLayoutParams().height = grid.getChildAt(0).getHeight();
        grid.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(3).findViewById(R.id.iv_fontstyle).performClick();
        assertEquals(ColorPalette.getPaletteColor(3), ClockSettings.getClockColor());
        assertEquals(View.VISIBLE, grid.getChildAt(3).findViewById(R.id.img_fontsel).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.img_fontsel).getVisibility());
    }

    @Test
    public void applyStoresStyleAndTurnsEdgeClockOff() throws Exception {
        // The edge clock is switched on first so that apply can be seen turning it off.
        ClockSettings.setSidebarClockEnabled(true);
        Luko_DigitalClocksActivity a = Robolectric.buildActivity(Luko_DigitalClocksActivity.class).setup().get();
        a.findViewById(R.id.rel_digi_blue).performClick();

        bound(a.getWindow().getDecorView(), "DigiClockApply").performClick();

        assertEquals(3, ClockSettings.getDisplayMode());
        assertFalse(ClockSettings.isEdgeClockSelected());
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancelAndBackRestoreOpeningColour() throws Exception {
        // The picker opens with palette colour 2. After colour 5 and style 0 are previewed, cancel
        // must leave that colour stored and the mode at 1.
        int opening = ColorPalette.getPaletteColor(2);
        ClockSettings.setClockColor(opening);
        Luko_DigitalClocksActivity a = Robolectric.buildActivity(Luko_DigitalClocksActivity.class).setup().get();
        swatch(a, 5).performClick();
        a.findViewById(R.id.rel_s7).performClick();
        bound(a.getWindow().getDecorView(), "DigiClockCancel").performClick();
        assertEquals(opening, ClockSettings.getClockColor());
        assertEquals(1, ClockSettings.getDisplayMode());
        assertTrue(a.isFinishing());

        // A second picker checks that back also puts back the opening colour.
        Luko_DigitalClocksActivity b = Robolectric.buildActivity(Luko_DigitalClocksActivity.class).setup().get();
        swatch(b, 7).performClick();
        b.onBackPressed();
        assertEquals(opening, ClockSettings.getClockColor());
        assertTrue(b.isFinishing());
    }
}
