/*
 * Robolectric tests for the clock list screen. setUp stores style 2 before building the activity,
 * so later checks can tell whether a tap changed the stored style, and then takes the ListView.
 * tap clicks a row and returns the confirmation dialog it expects to appear. The tests check both
 * the row layouts and what each dialog button does to the stored style and the activity.
 */
package amoled.alwaysondisplay.displayclock.Luko_activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClocksListTest {
    private Luko_ClocksListActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        new ClockSettings(RuntimeEnvironment.getApplication());
        ClockSettings.saveStyle(2);
        activity = Robolectric.buildActivity(Luko_ClocksListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Luko_ClocksListActivity.class)).setup().get();
        list = activity.findViewById(R.id.lv_clocks);
    }

    /**
     * getView with a null convertView inflates a fresh row to pass as the clicked view; the
     * position is also passed as the row id.
     */
    private AlertDialog tap(int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void rowsAreDrawnByClockStyleSwitcher() {
        // There are 23 rows. Rows 0, 1 and 2 each show only their own clock view and hide another
        // one.
        assertEquals(23, list.getAdapter().getCount());
        View s7 = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, s7.findViewById(R.id.new_digital_clock).getVisibility());
        assertEquals(View.GONE, s7.findViewById(R.id.new_digital_S8clock).getVisibility());
        View s8 = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, s8.findViewById(R.id.new_digital_S8clock).getVisibility());
        assertEquals(View.GONE, s8.findViewById(R.id.new_digital_clock).getVisibility());
        View digi = list.getAdapter().getView(2, null, list);
        assertEquals(View.VISIBLE, digi.findViewById(R.id.DigitalClock01).getVisibility());
        assertEquals(View.GONE, digi.findViewById(R.id.clock).getVisibility());
    }

    @Test
    public void tapConfirmsNoKeepsListYesStoresRowAndFinishes() {
        AlertDialog dialog = tap(5);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs work the button click posted, such as the dialog's
        // dismissal, before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // Style is still 2 from setUp, so No on row 5 stored nothing.
        assertEquals(2, ClockSettings.getDisplayMode());

        dialog = tap(6);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row position is stored as the style: row 6 gives 6.
        assertEquals(6, ClockSettings.getDisplayMode());
        assertTrue(activity.isFinishing());
    }
}
