/*
 * Drives the analog clock picker activity. Each selector click previews one of styles 4 to 7 by
 * showing its face and highlighting its selector. A colour swatch stores the colour and tints
 * every face. Apply stores the previewed style and closes the picker, while cancel and back close
 * it and put back the colour it opened with. The static tint flag and activity instance are reset
 * around every test, because they outlive a single activity.
 */
package amoled.alwaysondisplay.displayclock.Luko_new_style;

import static amoled.alwaysondisplay.displayclock.Luko_new_style.DigitalClocksTest.bound;
import static amoled.alwaysondisplay.displayclock.Luko_new_style.DigitalClocksTest.swatch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amoled.alwaysondisplay.displayclock.Luko_classes.ColorPalette;
import amoled.alwaysondisplay.displayclock.Luko_classes.Luko_Analog_Clock;
import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalogClocksTest {

    /**
     * FACES and SELECTORS are both indexed by style minus 4; rel_digi_blue, for example, selects
     * style 4.
     */
    private static final int[] FACES = {R.id.clock, R.id.clock5, R.id.clock6, R.id.clock7};
    private static final int[] SELECTORS = {R.id.rel_digi_blue, R.id.rel_digi, R.id.rel_s7, R.id.rel_s8};

    @Before
    public void setUp() {
        new ClockSettings(RuntimeEnvironment.getApplication());
        // The static tint flag persists across tests, so it is cleared both before and after each
        // one.
        Luko_Analog_Clock.tintEnabled = false;
    }

    @After
    public void tearDown() {
        Luko_Analog_Clock.tintEnabled = false;
        Luko_AnalogClockActivity.instance = null;
    }

    /**
     * For each of styles 4 to 7, only the chosen face may be visible, and only its selector may
     * use the selected background drawable.
     */
    private static void assertStyleShown(Luko_AnalogClockActivity a, int style) {
        for (int s = 4; s <= 7; s++) {
            assertEquals("face of style " + s, s == style ? View.VISIBLE : View.GONE,
                    a.findViewById(FACES[s - 4]).getVisibility());
            int bg = shadowOf(a.findViewById(SELECTORS[s - 4]).getBackground()).getCreatedFromResId();
            assertEquals("selector of style " + s, s == style ? R.drawable.shadow_new_sel : R.drawable.shadow_new, bg);
        }
    }

    @Test
    public void selectorsShowOneFaceAtATime() {
        Luko_AnalogClockActivity a = Robolectric.buildActivity(Luko_AnalogClockActivity.class).setup().get();
        // With nothing stored, the picker opens on style 7.
        assertStyleShown(a, 7);

        // Starting at 6 means every click changes the shown face; the final 7 returns to the
        // opening style.
        for (int style : new int[] {6, 5, 4, 7}) {
            a.findViewById(SELECTORS[style - 4]).performClick();
            assertStyleShown(a, style);
        }

        // A freshly built picker must open on the stored style rather than the last one previewed.
        ClockSettings.saveStyle(5);
        assertStyleShown(Robolectric.buildActivity(Luko_AnalogClockActivity.class).setup().get(), 5);
    }

    @Test
    public void colourGridTintsEveryFace() {
        Luko_AnalogClockActivity a = Robolectric.buildActivity(Luko_AnalogClockActivity.class).setup().get();

        swatch(a, 10).performClick();

        // The stored colour must be the palette entry for the tapped cell, and each face is tinted
        // with it in MULTIPLY mode.
        int colour = ColorPalette.getPaletteColor(10);
        assertEquals(colour, ClockSettings.getClockColor());
        PorterDuffColorFilter tint = new PorterDuffColorFilter(colour, PorterDuff.Mode.MULTIPLY);
        for (Luko_Analog_Clock face : new Luko_Analog_Clock[] {a.analogClock4, a.analogClock5, a.analogClock6, a.analogClock7}) {
            assertEquals(tint, face.faceDrawable.getColorFilter());
        }
    }

    @Test
    public void applyStoresPreviewedStyle() throws Exception {
        Luko_AnalogClockActivity a = Robolectric.buildActivity(Luko_AnalogClockActivity.class).setup().get();
        // rel_digi is SELECTORS[1], so the preview becomes style 5, which the stored mode must
        // then equal.
        a.findViewById(R.id.rel_digi).performClick();

        // Finds the view whose layout onClick attribute names AnaClockApply and clicks it.
        bound(a.getWindow().getDecorView(), "AnaClockApply").performClick();

        assertEquals(5, ClockSettings.getDisplayMode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancelAndBackRestoreOpeningColour() throws Exception {
        // The picker opens on style 4 with palette colour 6; after a different colour and style 6
        // are previewed, cancel must leave both stored values as they were.
        int opening = ColorPalette.getPaletteColor(6);
        ClockSettings.setClockColor(opening);
        ClockSettings.saveStyle(4);
        Luko_AnalogClockActivity a = Robolectric.buildActivity(Luko_AnalogClockActivity.class).setup().get();
        swatch(a, 1).performClick();
        a.findViewById(R.id.rel_s7).performClick();
        bound(a.getWindow().getDecorView(), "AncClockCancel").performClick();
        assertEquals(opening, ClockSettings.getClockColor());
        assertEquals(4, ClockSettings.getDisplayMode());
        assertTrue(a.isFinishing());

        Luko_AnalogClockActivity b = Robolectric.buildActivity(Luko_AnalogClockActivity.class).setup().get();
        swatch(b, 12).performClick();
        // Back must restore the opening colour just as cancel does.
        b.onBackPressed();
        assertEquals(opening, ClockSettings.getClockColor());
        assertTrue(b.isFinishing());
    }
}
