/*
 * Checks how a running Luko_OverlayService answers system broadcasts. Screen-off should open
 * Luko_OnLockActivity as a new task unless a call is active or the charge mode rules out the
 * present power state. Boot should start the service only once the stored flag enables it. Each
 * case sends a broadcast, runs the main looper and reads what was started.
 */
package amoled.alwaysondisplay.displayclock.Luko_services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amoled.alwaysondisplay.displayclock.Luko_activities.Luko_OnLockActivity;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        new ClockSettings(app);
    }

    private Intent broadcastAndNextStarted(String action) {
        app.sendBroadcast(new Intent(action));
        // Receivers run on the main looper, so it must be idled before any activity they start can
        // be seen.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric removes the intent it returns from its queue, so each call reports only what
        // this broadcast started, or null if nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOffOpensDisplayUnlessCallOrChargingOptionRulesItOut() {
        ServiceController<Luko_OverlayService> service =
                Robolectric.buildService(Luko_OverlayService.class).create();
        Intent opened = broadcastAndNextStarted(Intent.ACTION_SCREEN_OFF);
        assertEquals(Luko_OnLockActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(broadcastAndNextStarted(Intent.ACTION_SCREEN_ON));

        ClockSettings.setCallActive(true);
        assertNull(broadcastAndNextStarted(Intent.ACTION_SCREEN_OFF));
        // The call flag is cleared so that the charge cases below depend on charge mode alone.
        ClockSettings.setCallActive(false);

        // Under mode 2 the display opens only while power is connected, and under mode 3, set
        // below, it opens only while power is not connected.
        ClockSettings.setChargeMode(2);
        assertNull(broadcastAndNextStarted(Intent.ACTION_SCREEN_OFF));
        ClockSettings.setPowerConnected(true);
        assertNotNull(broadcastAndNextStarted(Intent.ACTION_SCREEN_OFF));
        ClockSettings.setChargeMode(3);
        assertNull(broadcastAndNextStarted(Intent.ACTION_SCREEN_OFF));
        ClockSettings.setPowerConnected(false);
        assertNotNull(broadcastAndNextStarted(Intent.ACTION_SCREEN_OFF));

        // After destroy, a screen-off broadcast should open nothing.
        service.destroy();
        assertNull(broadcastAndNextStarted(Intent.ACTION_SCREEN_OFF));
    }

    @Test
    public void bootStartsServiceOnlyWhenStoredOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        ClockSettings.setServiceEnabled(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Luko_OverlayService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
