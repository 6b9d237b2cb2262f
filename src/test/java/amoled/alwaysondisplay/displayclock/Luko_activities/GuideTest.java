/*
 * Robolectric tests for the guide screen's two paths, chosen by the SHOW_GUIDE flag read when the
 * activity is created. With the flag set, the guide shows its pages and clears the flag. With it
 * clear, the guide opens the main screen at once. Either way the main screen is started for a
 * result with request code 125, and the guide finishes when that result comes back.
 */
package amoled.alwaysondisplay.displayclock.Luko_activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.adapter.NotiPermissionFragment;
import amoled.alwaysondisplay.displayclock.adapter.Step1Fragment;
import amoled.alwaysondisplay.displayclock.adapter.Step2Fragment;
import amoled.alwaysondisplay.displayclock.adapter.Step3Fragment;
import amoled.alwaysondisplay.displayclock.adapter.Step4Fragment;
import amoled.alwaysondisplay.displayclock.adapter.Step6Fragment;
import amoled.alwaysondisplay.displayclock.adapter.Step7Fragment;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Before
    public void setUp() {
        new ClockSettings(RuntimeEnvironment.getApplication());
    }

    @Test
    public void flagSetShowsSevenPagesWithIndicatorAndClearsFlag() {
        ClockSettings.setShowGuide(true);
        Luko_GuideActivity guide = Robolectric.buildActivity(Luko_GuideActivity.class).setup().get();

        ViewPager pager = guide.findViewById(R.id.container);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        Class<?>[] pages = {NotiPermissionFragment.class, Step1Fragment.class, Step2Fragment.class,
                Step3Fragment.class, Step4Fragment.class, Step6Fragment.class, Step7Fragment.class};
        // Seven fragments in this order, with the indicator holding one child per page.
        assertEquals(pages.length, adapter.getCount());
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], adapter.getItem(i).getClass());
        }
        assertEquals(7, ((ViewGroup) guide.findViewById(R.id.indicator)).getChildCount());
        assertTrue(guide.findViewById(R.id.btn_Notifi).isShown());
        assertFalse(ClockSettings.shouldShowGuide());
        // The flag is cleared while the guide is still showing, and nothing is started until Back.
        assertNull(shadowOf(guide).getNextStartedActivity());

        guide.onBackPressed();
        // Back from the pages opens the main screen for a result instead of finishing the guide.
        assertMainScreenForResult(guide);
        assertFalse(guide.isFinishing());
    }

    @Test
    public void flagUnsetOpensMainScreenForResultAndFinishesOnItsReturn() {
        ClockSettings.setShowGuide(false);
        Luko_GuideActivity guide = Robolectric.buildActivity(Luko_GuideActivity.class).setup().get();

        // With the flag clear, no pages are set up.
        assertNull(((ViewPager) guide.findViewById(R.id.container)).getAdapter());
        IntentForResult main = assertMainScreenForResult(guide);
        assertFalse(guide.isFinishing());

        shadowOf(guide).receiveResult(main.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result is enough to finish the guide; RESULT_OK is not required.
        assertTrue(guide.isFinishing());
    }

    private static IntentForResult assertMainScreenForResult(Luko_GuideActivity guide) {
        // Pops the next started-for-result intent and checks it targets Luko_FirstActivity with
        // request code 125. It returns the intent so a result can be sent back.
        IntentForResult main = shadowOf(guide).getNextStartedActivityForResult();
        assertEquals(Luko_FirstActivity.class.getName(), main.intent.getComponent().getClassName());
        assertEquals(125, main.requestCode);
        return main;
    }
}
