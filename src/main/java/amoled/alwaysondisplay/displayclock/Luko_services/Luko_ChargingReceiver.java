/*
 * Records power connect and disconnect broadcasts in ClockSettings and, depending on the saved
 * charging mode, closes the lock-screen overlay when its activity instance exists. A ClockSettings
 * instance is built on each broadcast, then only static ClockSettings members are used; any
 * exception, including the one a null action raises at the first equals call, is swallowed.
 */
package amoled.alwaysondisplay.displayclock.Luko_services;

import amoled.alwaysondisplay.displayclock.Luko_activities.Luko_OnLockActivity;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Luko_ChargingReceiver extends  BroadcastReceiver {

    public Luko_ChargingReceiver(){ }
    ClockSettings overlayPrefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The instance is kept in the field, but nothing below reads it.
        overlayPrefs = new ClockSettings(context);
        try {

            if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                // The connected flag is stored before the mode check, so it is updated even when
                // the overlay stays open.
                ClockSettings.setPowerConnected(true);
                // On connect the overlay closes only under charging option 3 with the charging alert on;
                // a disconnect does the same for option 2.
                if (ClockSettings.getChargeMode() == 3) {
                    if (ClockSettings.isChargingAlertEnabled()) {
                        // The null check skips closing when no lock activity instance is
                        // available.
                        if (Luko_OnLockActivity.getInstance() != null) {
                            Luko_OnLockActivity.getInstance().closeOverlay();
                        }
                    }
                }
            } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED )) {
                ClockSettings.setPowerConnected(false);
                if (ClockSettings.getChargeMode() == 2) {
                    if (ClockSettings.isChargingAlertEnabled()) {
                        if (Luko_OnLockActivity.getInstance() != null) {
                            Luko_OnLockActivity.getInstance().closeOverlay();
                        }
                    }
                }

            }
        } catch (Exception unused) {
        }

    }
}
