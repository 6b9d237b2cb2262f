/*
 * One Robolectric test broadcasts phone-state changes and checks that the call receiver keeps the
 * call-active flag in ClockSettings in step with them. callActiveAfter records the flag after each
 * state as one character, so each sequence can be checked with a single string.
 */
package amoled.alwaysondisplay.displayclock.Luko_classes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import amoled.alwaysondisplay.displayclock.settings.ClockSettings;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends each phone state in turn and gives the call-active flag after each. */
    private String callActiveAfter(String... states) {
        StringBuilder flags = new StringBuilder();
        for (String state : states) {
            Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            // A null state sends the broadcast without EXTRA_STATE. After idling the looper, the
            // flag is recorded as 'T' or 'F', so ringing then idle gives "TF".
            app.sendBroadcast(state == null ? intent : intent.putExtra(TelephonyManager.EXTRA_STATE, state));
            shadowOf(Looper.getMainLooper()).idle();
            flags.append(ClockSettings.isCallActive() ? 'T' : 'F');
        }
        return flags.toString();
    }

    @Test
    public void ringingAndOffhookMarkCallActiveAndIdleClearsIt() {
        new ClockSettings(app);
        String idle = TelephonyManager.EXTRA_STATE_IDLE;
        String ringing = TelephonyManager.EXTRA_STATE_RINGING;
        String offhook = TelephonyManager.EXTRA_STATE_OFFHOOK;
        // An initial idle resets the flag to false, and its result is ignored.
        callActiveAfter(idle);
        assertEquals("TF", callActiveAfter(ringing, idle));
        assertEquals("TTF", callActiveAfter(ringing, offhook, idle));
        // A broadcast without a state leaves the flag as it was: after offhook it stays true until
        // idle.
        assertEquals("TTF", callActiveAfter(offhook, null, idle));
    }
}
