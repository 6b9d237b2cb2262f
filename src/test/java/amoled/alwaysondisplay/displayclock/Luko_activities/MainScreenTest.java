/*
 * Robolectric tests for the main screen, Luko_FirstActivity. They cover how it restarts and
 * toggles the overlay service, and which clock-type card it highlights from the stored style and
 * sidebar flag. They also cover which screen each card opens and how the guide icon and Back end
 * the screen. The helpers walk the decor view tree and find the cards and the toolbar by label
 * text or type, not by id.
 */
package amoled.alwaysondisplay.displayclock.Luko_activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amoled.alwaysondisplay.displayclock.Luko_new_style.Luko_AnalogClockActivity;
import amoled.alwaysondisplay.displayclock.Luko_new_style.Luko_DigitalClocksActivity;
import amoled.alwaysondisplay.displayclock.Luko_new_style.Luko_SidebarClockActivity;
import amoled.alwaysondisplay.displayclock.Luko_services.Luko_OverlayService;
import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        new ClockSettings(app);
    }

    @Test
    public void restartsOverlayServiceOnCreateAndToggleStopsAndStartsIt() {
        ClockSettings.setServiceEnabled(false);
        Luko_FirstActivity main = Robolectric.buildActivity(Luko_FirstActivity.class).setup().get();
        ShadowApplication shadowApp = shadowOf(app);
        // Building the screen stops and then starts the overlay service and stores it as enabled,
        // even though the flag started false.
        assertEquals(Luko_OverlayService.class.getName(),
                shadowApp.getNextStoppedService().getComponent().getClassName());
        assertEquals(Luko_OverlayService.class.getName(),
                shadowApp.getNextStartedService().getComponent().getClassName());
        assertTrue(ClockSettings.isServiceEnabled());

        View toggle = main.findViewById(R.id.btn_Firstservice);
        // Each tap flips the service: the first stops it and shows the off image, the second
        // starts it again.
        toggle.performClick();
        assertEquals(Luko_OverlayService.class.getName(),
                shadowApp.getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.toggle_off, shadowOf(toggle.getBackground()).getCreatedFromResId());
        assertFalse(ClockSettings.isServiceEnabled());

        toggle.performClick();
        assertEquals(Luko_OverlayService.class.getName(),
                shadowApp.getNextStartedService().getComponent().getClassName());
        assertEquals(R.drawable.toggle_on, shadowOf(toggle.getBackground()).getCreatedFromResId());
        assertTrue(ClockSettings.isServiceEnabled());
    }

    @Test
    public void highlightsChosenClockTypeAgainOnResume() {
        ClockSettings.saveStyle(2);
        ActivityController<Luko_FirstActivity> controller =
                Robolectric.buildActivity(Luko_FirstActivity.class).setup();
        // Style 2 is a digital style, so only the digital card shows its selected layout.
        assertHighlighted(controller.get(), R.id.ll_digi_sel);

        ClockSettings.saveStyle(5);
        controller.pause().resume();
        // Style 5 falls in the analog range 4–7, and the change is picked up on resume, not only
        // at creation.
        assertHighlighted(controller.get(), R.id.ll_analog_sel);

        ClockSettings.setSidebarClockEnabled(true);
        controller.pause().resume();
        // The sidebar flag wins over the stored style 5, highlighting the edge card.
        assertHighlighted(controller.get(), R.id.ll_edge_sel);

        ClockSettings.setSidebarClockEnabled(false);
        ClockSettings.saveStyle(3);
        controller.pause().resume();
        // Style 3 counts as digital once the sidebar flag is off again.
        assertHighlighted(controller.get(), R.id.ll_digi_sel);
    }

    @Test
    public void cardsOpenTheirScreens() {
        Luko_FirstActivity main = Robolectric.buildActivity(Luko_FirstActivity.class).setup().get();
        assertCardOpens(main, R.string.digital_styles, Luko_DigitalClocksActivity.class);
        assertCardOpens(main, R.string.analog_styles, Luko_AnalogClockActivity.class);
        assertCardOpens(main, R.string.edge_clock, Luko_SidebarClockActivity.class);
        assertCardOpens(main, R.string.text_and_fonts, Luko_TextFontsActivity.class);
        assertCardOpens(main, R.string.customize, Luko_CustomizeClocks.class);
        assertCardOpens(main, R.string.memo, Luko_MemoActivity.class);
        assertCardOpens(main, R.string.preview, Luko_OnLockActivity.class);
        assertFalse(main.isFinishing());
    }

    @Test
    public void guideIconReopensGuideBackFinishesOkAndMenuInflates() {
        ClockSettings.setShowGuide(false);
        Luko_FirstActivity main = Robolectric.buildActivity(Luko_FirstActivity.class).setup().get();
        // The action bar is a framework Toolbar found by type in the decor view; its menu is
        // expected to hold the settings item.
        Toolbar actionBar = (Toolbar) find(main.getWindow().getDecorView(), v -> v instanceof Toolbar);
        assertNotNull(actionBar.getMenu().findItem(R.id.action_settings));

        main.findViewById(R.id.iv_guide).performClick();
        // The guide icon sets the flag back on, opens the guide and finishes the main screen.
        assertTrue(ClockSettings.shouldShowGuide());
        assertEquals(Luko_GuideActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        Luko_FirstActivity other = Robolectric.buildActivity(Luko_FirstActivity.class).setup().get();
        other.onBackPressed();
        // Back sets RESULT_OK before finishing; this is the result the guide receives for request
        // 125.
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
        assertTrue(other.isFinishing());
    }

    private static void assertHighlighted(Activity main, int selectedId) {
        int[][] pairs = {{R.id.ll_digi, R.id.ll_digi_sel}, {R.id.ll_analog, R.id.ll_analog_sel},
                {R.id.ll_edge, R.id.ll_edge_sel}};
        for (int[] pair : pairs) {
            // Each card has a plain and a selected layout; only the chosen card is expected to
            // show its selected one.
            boolean chosen = pair[1] == selectedId;
            assertEquals(chosen ? View.GONE : View.VISIBLE, main.findViewById(pair[0]).getVisibility());
            assertEquals(chosen ? View.VISIBLE : View.GONE, main.findViewById(pair[1]).getVisibility());
        }
    }

    private static void assertCardOpens(Activity main, int labelRes, Class<?> expected) {
        String label = main.getString(labelRes);
        // Cards are found by label text; contentEquals compares the CharSequence the TextView
        // holds with the String.
        View view = find(main.getWindow().getDecorView(),
                v -> v instanceof TextView && label.contentEquals(((TextView) v).getText()));
        // Climbs from the label to the nearest ancestor with a click listener, and that ancestor
        // is the view clicked.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        assertEquals(expected.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first, parent before children; returns the first match, or null when nothing in the
     * subtree matches.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
