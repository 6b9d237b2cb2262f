package amoled.alwaysondisplay.displayclock.Luko_services;

import amoled.alwaysondisplay.displayclock.Luko_activities.Luko_OnLockActivity;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * While it runs, opens the always-on display each time the screen turns off, unless a call is
 * active or the charging option rules it out (2: only while charging, 3: only on battery).
 */
public class Luko_OverlayService extends Service {

    // ACTION_SCREEN_OFF reaches only receivers registered in code.
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new ClockSettings(context);
            if (ClockSettings.isCallActive()) {
                return;
            }
            int chargeMode = ClockSettings.getChargeMode();
            if ((chargeMode == 2 && !ClockSettings.isPowerConnected())
                    || (chargeMode == 3 && ClockSettings.isPowerConnected())) {
                return;
            }
            startActivity(new Intent(context, Luko_OnLockActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
