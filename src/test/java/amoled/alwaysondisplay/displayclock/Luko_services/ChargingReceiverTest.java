/*
 * Checks how power connect and disconnect broadcasts reach an open lock-screen display. Each
 * broadcast must store whether power is connected, and it closes the display only when the stored
 * charge mode asks for that. Style 4 is stored before each test, so the display opens on the
 * analog view.
 */
package amoled.alwaysondisplay.displayclock.Luko_services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amoled.alwaysondisplay.displayclock.Luko_activities.Luko_OnLockActivity;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChargingReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        new ClockSettings(app);
        // Stored before any display is built, because onCreate reads it.
        ClockSettings.saveStyle(4);
    }

    @After
    public void tearDown() {
        Luko_OnLockActivity.instance = null;
    }

    /** Sends the power broadcast while a display shows and tells whether it closed. */
    private boolean closesDisplay(String action) {
        // A fresh display is built for each broadcast, so the finishing state of an earlier one
        // cannot carry over.
        Luko_OnLockActivity display = Robolectric.buildActivity(Luko_OnLockActivity.class).setup().get();
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return display.isFinishing();
    }

    @Test
    public void storesPowerStateAndClosesDisplayOnlyWhereChargingOptionSays() {
        // With no charge mode stored, neither broadcast closes the display, but the connected
        // state is still recorded.
        assertFalse(closesDisplay(Intent.ACTION_POWER_CONNECTED));
        assertTrue(ClockSettings.isPowerConnected());
        assertFalse(closesDisplay(Intent.ACTION_POWER_DISCONNECTED));
        assertFalse(ClockSettings.isPowerConnected());

        // Mode 3 closes the display on connect only, and mode 2 closes it on disconnect only.
        ClockSettings.setChargeMode(3);
        assertTrue(closesDisplay(Intent.ACTION_POWER_CONNECTED));
        assertFalse(closesDisplay(Intent.ACTION_POWER_DISCONNECTED));

        ClockSettings.setChargeMode(2);
        assertFalse(closesDisplay(Intent.ACTION_POWER_CONNECTED));
        assertTrue(closesDisplay(Intent.ACTION_POWER_DISCONNECTED));
        // The disconnect is stored even when it is also the broadcast that closes the display.
        assertFalse(ClockSettings.isPowerConnected());
    }
}
