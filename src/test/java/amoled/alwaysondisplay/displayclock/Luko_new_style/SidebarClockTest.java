/*
 * Drives the sidebar clock settings activity. The position toggle switches the clock between its
 * left and right containers and stores the side. The colour panel recolours both clocks and
 * battery icons. Battery broadcasts update both battery texts. Apply turns the edge clock on,
 * while cancel and back close the activity and put back the opening colour. Handler buttons are
 * found with DigitalClocksTest.bound, because they are wired through layout onClick attributes.
 */
package amoled.alwaysondisplay.displayclock.Luko_new_style;

import static amoled.alwaysondisplay.displayclock.Luko_new_style.DigitalClocksTest.bound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amoled.alwaysondisplay.displayclock.Luko_classes.ColorPalette;
import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SidebarClockTest {

    @Before
    public void setUp() {
        new ClockSettings(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Luko_SidebarClockActivity.instance = null;
    }

    private static Luko_SidebarClockActivity open() {
        return Robolectric.buildActivity(Luko_SidebarClockActivity.class).setup().get();
    }

    /**
     * Clicks the SideClockColor button to open the colour panel, lets the grid lay out, and
     * returns the tappable image in cell i.
     */
    private static View colourSwatch(Luko_SidebarClockActivity a, int i) throws Exception {
        bound(a.getWindow().getDecorView(), "SideClockColor").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = a.findViewById(R.id.gv_color);
        return grid.getChildAt(i).findViewById(R.id.iv_fontstyle);
    }

    @Test
    public void positionToggleMovesClockAndStoresSide() {
        Luko_SidebarClockActivity a = open();
        View left = a.findViewById(R.id.ll_left);
        View right = a.findViewById(R.id.ll_right);
        // With nothing stored, the clock opens on the left.
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.GONE, right.getVisibility());

        a.findViewById(R.id.ll_pos).performClick();
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        // A stored position of 1 means the right side and 0 means the left; each tap flips between
        // them.
        assertEquals(1, ClockSettings.getSidebarPosition());

        a.findViewById(R.id.ll_pos).performClick();
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(0, ClockSettings.getSidebarPosition());

        ClockSettings.setSidebarPosition(1);
        // A picker opened with position 1 already stored starts on the right, and a single tap
        // moves it back to 0.
        Luko_SidebarClockActivity b = open();
        assertEquals(View.VISIBLE, b.findViewById(R.id.ll_right).getVisibility());
        b.findViewById(R.id.ll_pos).performClick();
        assertEquals(View.VISIBLE, b.findViewById(R.id.ll_left).getVisibility());
        assertEquals(0, ClockSettings.getSidebarPosition());
    }

    @Test
    public void colourGridRecoloursClocksAndBatteryIcons() throws Exception {
        Luko_SidebarClockActivity a = open();
        View panel = a.findViewById(R.id.rel_color);

        colourSwatch(a, 8).performClick();

        int colour = ColorPalette.getPaletteColor(8);
        // Picking a colour leaves the panel open.
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(colour, ClockSettings.getClockColor());
        assertEquals(colour, ((TextView) a.findViewById(R.id.DigitalClockl)).getCurrentTextColor());
        assertEquals(colour, ((TextView) a.findViewById(R.id.DigitalClockr)).getCurrentTextColor());
        // The two battery icons are tinted with different blend modes: SRC_ATOP on the left and
        // LIGHTEN on the right.
        assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) a.findViewById(R.id.img_batteryl)).getColorFilter());
        assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.LIGHTEN),
                ((ImageView) a.findViewById(R.id.img_battery)).getColorFilter());

        // A second click on the same button hides the panel again.
        bound(a.getWindow().getDecorView(), "SideClockColor").performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void batteryTextFollowsBatteryBroadcast() {
        Luko_SidebarClockActivity a = open();
        TextView right = a.findViewById(R.id.txt_battery);
        TextView left = a.findViewById(R.id.txt_batteryl);

        // Two levels are sent in turn, so the second must replace the first in both texts; 7 shows
        // as "7%" with no padding.
        for (int level : new int[] {42, 7}) {
            a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(level + "%", right.getText().toString());
            assertEquals(level + "%", left.getText().toString());
        }
    }

    @Test
    public void applyTurnsEdgeClockOn() throws Exception {
        Luko_SidebarClockActivity a = open();

        bound(a.getWindow().getDecorView(), "SideClockApply").performClick();

        assertTrue(ClockSettings.isEdgeClockSelected());
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancelAndBackRestoreOpeningColour() throws Exception {
        // The activity opens with palette colour 11; after colour 2 is previewed, cancel must put
        // that colour back and close the activity.
        int opening = ColorPalette.getPaletteColor(11);
        ClockSettings.setClockColor(opening);
        Luko_SidebarClockActivity a = open();
        colourSwatch(a, 2).performClick();
        bound(a.getWindow().getDecorView(), "SideClockCanecl").performClick();
        assertEquals(opening, ClockSettings.getClockColor());
        assertTrue(a.isFinishing());

        // Back must behave as cancel does with respect to the colour.
        Luko_SidebarClockActivity b = open();
        colourSwatch(b, 13).performClick();
        b.onBackPressed();
        assertEquals(opening, ClockSettings.getClockColor());
        assertTrue(b.isFinishing());
    }
}
