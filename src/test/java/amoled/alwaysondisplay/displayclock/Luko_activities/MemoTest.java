/*
 * Robolectric tests drive the memo settings screen through its views and check that each control
 * writes to the static ClockSettings store and that the screen reflects the stored value. Each
 * test first binds ClockSettings to the application, then seeds values, then builds the activity
 * so that setup reads them, and finally clicks views and compares both the stored value and the
 * widget state. Order matters: only values stored before build() appear on the freshly built
 * screen.
 */
package amoled.alwaysondisplay.displayclock.Luko_activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemoTest {

    @Before
    public void setUp() {
        // The instance is discarded. The tests rely only on the static ClockSettings calls that
        // follow, all of which run after this constructor.
        new ClockSettings(RuntimeEnvironment.getApplication());
    }

    /**
     * Uses an explicit intent, and setup() drives the activity through create, start and resume.
     * The views therefore already hold the values read from ClockSettings when the test starts
     * asserting.
     */
    private static Luko_MemoActivity build() {
        return Robolectric.buildActivity(Luko_MemoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Luko_MemoActivity.class)).setup().get();
    }

    /**
     * Gives the drawable resource id that the view's background was inflated from, via the
     * Robolectric drawable shadow. This lets the test tell toggle_on from toggle_off without
     * comparing pixels.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void memoToggleFlipsStoredFlagAndImage() {
        Luko_MemoActivity activity = build();
        View toggle = activity.findViewById(R.id.btn_memo);
        // Fresh settings start with memo disabled, so the toggle shows the off image. Each click
        // flips both the stored flag and the image, and two clicks bring both back to the start.
        assertEquals(R.drawable.toggle_off, background(toggle));
        toggle.performClick();
        assertTrue(ClockSettings.isMemoEnabled());
        assertEquals(R.drawable.toggle_on, background(toggle));
        toggle.performClick();
        assertFalse(ClockSettings.isMemoEnabled());
        assertEquals(R.drawable.toggle_off, background(toggle));
    }

    @Test
    public void textPanelAppliesTypedMemoAndEmptyFieldClearsIt() {
        // Seeded before build() so the screen shows it on creation.
        ClockSettings.setMemoText("Old memo");
        Luko_MemoActivity activity = build();
        View panel = activity.findViewById(R.id.rel_charg_opt);
        EditText input = activity.findViewById(R.id.edt_memo);
        TextView shown = activity.findViewById(R.id.txt_memos);
        assertEquals("Old memo", shown.getText().toString());

        // btn_charg_opt opens the rel_charg_opt panel, and applying hides it again with GONE
        // rather than INVISIBLE.
        activity.findViewById(R.id.btn_charg_opt).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        input.setText("Dentist at 9");
        activity.findViewById(R.id.btn_memo_apply).performClick();
        assertEquals("Dentist at 9", ClockSettings.getMemoText());
        assertEquals("Dentist at 9", shown.getText().toString());
        assertEquals(View.GONE, panel.getVisibility());

        // The same panel also opens from rel_Text. Applying an empty field stores the empty string
        // rather than keeping the previous memo.
        activity.findViewById(R.id.rel_Text).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        input.setText("");
        activity.findViewById(R.id.btn_memo_apply).performClick();
        assertEquals("", ClockSettings.getMemoText());
        assertEquals("", shown.getText().toString());
    }

    @Test
    public void sizeBarIsStoredByOk() {
        // A stored 40 shows up as bar progress 40 out of a maximum of 100 and as the label "40 %".
        ClockSettings.setMemoTextSize(40);
        Luko_MemoActivity activity = build();
        View panel = activity.findViewById(R.id.rel_brightness);
        activity.findViewById(R.id.btn_brightness).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        TextView label = activity.findViewById(R.id.txtPercentage);
        assertEquals(100, seekBar.getMax());
        assertEquals(40, seekBar.getProgress());
        assertEquals("40 %", label.getText().toString());

        // Dragging updates the label at once, but the stored size stays 40 until btn_upd_dok is
        // clicked. That click stores 75 and hides the panel.
        seekBar.setProgress(75);
        assertEquals("75 %", label.getText().toString());
        assertEquals(40, ClockSettings.getMemoTextSize());
        activity.findViewById(R.id.btn_upd_dok).performClick();
        assertEquals(75, ClockSettings.getMemoTextSize());
        assertEquals(View.GONE, panel.getVisibility());
    }
}
