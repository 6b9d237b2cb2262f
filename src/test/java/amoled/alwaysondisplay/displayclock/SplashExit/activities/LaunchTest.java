/*
 * Follows the app's start as a launcher would. The launch intent must name SplashScreen, which
 * should wait about three seconds, ignore back presses, then open FirstSplashActivity and finish.
 * FirstSplashActivity should then open Luko_GuideActivity and finish at once.
 */
package amoled.alwaysondisplay.displayclock.SplashExit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amoled.alwaysondisplay.displayclock.Luko_activities.Luko_GuideActivity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherSplashOpensFirstSplashThreeSecondsAfterAdFailure() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // At 2900 ms, still short of three seconds, nothing should have started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Back is pressed during the wait and must not end the splash.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        // Another 200 ms brings the clock to 3100 ms, which is past the three-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstSplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstSplashHandsOnToGuideAndFinishes() {
        // Only setup() runs and the clock is not advanced, so the handoff is expected with no
        // delay.
        Activity first = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(Luko_GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
    }
}
