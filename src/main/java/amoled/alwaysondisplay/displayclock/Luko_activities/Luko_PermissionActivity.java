/*
 * Screen that sends the user to the system notification-listener settings until it sees the app's
 * notification service running, then moves on to Luko_FirstActivity. onCreate checks the running
 * services to decide whether to relabel the button or give it a settings listener. onResume checks
 * again, and it runs both after onCreate and when the user comes back from the settings screen.
 */
package amoled.alwaysondisplay.displayclock.Luko_activities;

import amoled.alwaysondisplay.displayclock.Luko_services.Luko_GetNotiService;
import amoled.alwaysondisplay.displayclock.R;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

/**
 * Activity that asks for notification listener access.
 */
public class Luko_PermissionActivity extends AppCompatActivity {

    Button notificationButton;

    /**
     * Checks whether the notification service is running.
     */
    @SuppressLint("WrongConstant")
    private boolean isNotificationServiceRunning() {
        // Passing Integer.MAX_VALUE asks for all running services. The match is by the service's
        // class name.
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (Luko_GetNotiService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets up the permission button, or marks it granted if the service already runs.
     */
    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.luko_noti_permission);
        notificationButton = (Button) findViewById(R.id.btn_Notifi);

        // When the service already runs, the button gets only a label and no listener. The
        // onResume that follows then moves on immediately.
        if (isNotificationServiceRunning()) {
            notificationButton.setText("Noti Permission Granted");
        } else {
            notificationButton.setOnClickListener(new OpenSettingsListener(this));
        }
    }

    final class OpenSettingsListener implements View.OnClickListener {
        final Luko_PermissionActivity activity;

        OpenSettingsListener(Luko_PermissionActivity pActivity) {
            activity = pActivity;
        }

        @Override
        public final void onClick(View view) {
            // Opens the system notification-listener access screen by its action string.
            activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        }
    }

    /**
     * Continues to the next screen once permission is granted.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Finishing after the start removes this screen from the back stack, so back does not
        // return to it.
        if (isNotificationServiceRunning()) {
            notificationButton.setText("Noti Permission Granted");
            startActivity(new Intent(this, Luko_FirstActivity.class));
            finish();
        }
    }
}
