/*
 * Checks that applying each style number to the overlay's clock area leaves exactly one clock view
 * visible and hides the rest. Styles 0 to 3 each pick their own digital view. Styles 4 to 7 all
 * share the analog view and differ only in the face drawable. The same inflated area is reused
 * across every style, so each run must also hide the views shown by the previous style.
 */
package amoled.alwaysondisplay.displayclock.Luko_classes;

import static org.junit.Assert.assertEquals;

import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ClockStyleSwitcherTest {

    /**
     * Listed so that the index equals the style for styles 0 to 3; index 4 is the single analog
     * view that styles 4 to 7 share.
     */
    private static final int[] CLOCKS = {R.id.new_digital_clock, R.id.new_digital_S8clock,
            R.id.DigitalClock01, R.id.digitalClock_show2, R.id.clock};
    /**
     * Indexed by style minus 4; for example, style 6 expects custom_clock.
     */
    private static final int[] FACES = {R.drawable.flat_analog_simple_clock, R.drawable.flat_face_red,
            R.drawable.custom_clock, R.drawable.flat_face};

    @Test
    @Config(qualifiers = "xhdpi")
    public void eachStyleShowsOnlyItsClockViewInTheSameLayout() {
        Application app = RuntimeEnvironment.getApplication();
        new ClockSettings(app);
        LinearLayout area = LayoutInflater.from(app).inflate(R.layout.luko_fragment_overlay, null)
                .findViewById(R.id.linear_clock);
        // One layout serves every style in turn, so a view left visible by an earlier style would
        // fail a later check.
        for (int style = 0; style <= 7; style++) {
            new ClockStyleSwitcher().applyStyle(style, area, app);
            // Clamps styles 4 to 7 onto index 4; style 7, for example, still expects only the
            // analog view.
            int shown = Math.min(style, 4);
            for (int c = 0; c < CLOCKS.length; c++) {
                assertEquals("style " + style + ", view " + c, c == shown ? View.VISIBLE : View.GONE,
                        area.findViewById(CLOCKS[c]).getVisibility());
            }
            // Only styles 2 and 3 are checked for a text size, which must match the 15sdp
            // dimension converted to pixels at xhdpi.
            if (style == 2 || style == 3) {
                assertEquals(app.getResources().getDimensionPixelSize(R.dimen._15sdp),
                        ((TextView) area.findViewById(CLOCKS[style])).getTextSize(), 0.01f);
            }
            // The face is read from a static field, so it holds whatever the most recent
            // applyStyle call set.
            if (style >= 4) {
                assertEquals("face of style " + style, FACES[style - 4], Luko_Analog_Clock.faceResId);
            }
        }
    }
}
