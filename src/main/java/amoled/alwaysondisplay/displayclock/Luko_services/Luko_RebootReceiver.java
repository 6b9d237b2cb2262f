/*
 * On any broadcast it receives, builds ClockSettings from the context and starts the overlay
 * service only when ClockSettings reports the service enabled.
 */
package amoled.alwaysondisplay.displayclock.Luko_services;

import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Luko_RebootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new ClockSettings(context);

        if (ClockSettings.isServiceEnabled())
            context.startService(new Intent(context, Luko_OverlayService.class));

    }
}
