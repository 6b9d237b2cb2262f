/*
 * Checks that choices made on two settings screens reach Luko_OnLockActivity. A swatch tapped in
 * the Luko_DigitalClocksActivity grid and then applied should colour the S8 clock's hour and the
 * memo. A font row picked in the Luko_TextFontsActivity dialog should become the memo's typeface.
 * Each choice is made on a freshly opened screen, and then a new display is opened to read it
 * back.
 */
package amoled.alwaysondisplay.displayclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import amoled.alwaysondisplay.displayclock.Luko_activities.Luko_OnLockActivity;
import amoled.alwaysondisplay.displayclock.Luko_activities.Luko_TextFontsActivity;
import amoled.alwaysondisplay.displayclock.Luko_classes.ColorPalette;
import amoled.alwaysondisplay.displayclock.Luko_classes.FontLoader;
import amoled.alwaysondisplay.displayclock.Luko_new_style.Luko_DigitalClocksActivity;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;
import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import java.time.Duration;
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
public class SettingsAcrossScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        new ClockSettings(app);
        ClockSettings.setMemoEnabled(true);
    }

    @After
    public void tearDown() {
        Luko_DigitalClocksActivity.fontIndex = 26;
        Luko_DigitalClocksActivity.instance = null;
        Luko_OnLockActivity.instance = null;
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static View withText(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any text that contains the string, ignoring case, so the loop
        // keeps only an exact match. If none is found, the test fails with the missing text named.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no view reads " + text);
    }

    @Test
    public void colourTappedInDigitalStylesGridColoursTheDisplaysClockAndMemo() {
        // Two swatches are tried, so the second pass fails if the display kept the first colour.
        for (int swatch : new int[] {3, 7}) {
            Luko_DigitalClocksActivity styles = open(Luko_DigitalClocksActivity.class);
            styles.findViewById(R.id.ll_show_popup).performClick();
            // Lets the popup opened by the click settle before its grid is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            GridView grid = styles.findViewById(R.id.gv_color);
            grid.getChildAt(swatch).findViewById(R.id.iv_fontstyle).performClick();
            withText(styles, app.getString(R.string.apply)).performClick();

            Luko_OnLockActivity display = open(Luko_OnLockActivity.class);
            View s8Clock = display.findViewById(R.id.new_digital_S8clock);
            // The swatch's grid position also serves as its palette index.
            int colour = ColorPalette.getPaletteColor(swatch);
            assertEquals(colour, ((TextView) s8Clock.findViewById(R.id.digital_hour)).getCurrentTextColor());
            assertEquals(colour, ((TextView) display.findViewById(R.id.txt_memo)).getCurrentTextColor());
        }
    }

    @Test
    public void fontRowPickedInTextAndFontsIsTheDisplaysMemoFont() {
        // Row 26 is the value that tearDown writes back to fontIndex.
        for (int row : new int[] {4, 26}) {
            Luko_TextFontsActivity fonts = open(Luko_TextFontsActivity.class);
            ((View) withText(fonts, app.getString(R.string.fonts)).getParent()).performClick();
            ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_fonts);
            // The adapter's own view for the row is passed in, with the row number used as both
            // position and id.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);

            Typeface memoFont = ((TextView) open(Luko_OnLockActivity.class).findViewById(R.id.txt_memo)).getTypeface();
            assertEquals(FontLoader.loadTypeface(app, row), memoFont);
        }
    }
}
