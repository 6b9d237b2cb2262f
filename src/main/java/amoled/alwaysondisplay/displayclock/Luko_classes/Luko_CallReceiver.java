/*
 * Turns phone call state callbacks into one boolean saved through ClockSettings. Ringing and
 * off-hook set it to true, while an ended, disconnected or missed call sets it to false.
 */
package amoled.alwaysondisplay.displayclock.Luko_classes;

import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.content.Context;

public class Luko_CallReceiver extends CallStateReceiver {
    ClockSettings settings;

    /**
     * Each handler builds ClockSettings from the received context before calling the static
     * setter.
     */
    @Override
    protected final void onCallRinging(Context context) {
        settings = new ClockSettings(context);
        ClockSettings.setCallActive(true);
    }

    @Override
    protected final void onCallOffhook(Context context) {

        settings = new ClockSettings(context);
        ClockSettings.setCallActive(true);
    }

    @Override
    protected final void onCallEnded(Context context) {
        settings = new ClockSettings(context);
        ClockSettings.setCallActive(false);
    }

    @Override
    protected final void onCallDisconnected(Context context) {
        settings = new ClockSettings(context);
        ClockSettings.setCallActive(false);
    }
    @Override
    protected final void onMissedCall(Context context) {
        settings = new ClockSettings(context);
        ClockSettings.setCallActive(false);
    }
}
