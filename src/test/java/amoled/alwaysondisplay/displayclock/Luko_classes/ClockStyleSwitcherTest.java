package amoled.alwaysondisplay.displayclock.Luko_classes;

import static org.junit.Assert.assertEquals;

import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClockStyleSwitcherTest {

    private static final int[] CLOCKS = {R.id.new_digital_clock, R.id.new_digital_S8clock,
            R.id.DigitalClock01, R.id.digitalClock_show2, R.id.clock};
    private static final int[] FACES = {R.drawable.flat_analog_simple_clock, R.drawable.flat_face_red,
            R.drawable.custom_clock, R.drawable.flat_face};

    @Test
    public void eachStyleShowsOnlyItsClockView() {
        Application app = RuntimeEnvironment.getApplication();
        new ClockSettings(app);
        for (int style = 0; style <= 7; style++) {
            LinearLayout area = LayoutInflater.from(app).inflate(R.layout.luko_fragment_overlay, null)
                    .findViewById(R.id.linear_clock);
            new ClockStyleSwitcher().applyStyle(style, area, app);
            int shown = Math.min(style, 4);
            for (int c = 0; c < CLOCKS.length; c++) {
                assertEquals("style " + style + ", view " + c, c == shown ? View.VISIBLE : View.GONE,
                        area.findViewById(CLOCKS[c]).getVisibility());
            }
            if (style >= 4) {
                assertEquals("face of style " + style, FACES[style - 4], Luko_Analog_Clock.faceResId);
            }
        }
    }
}
