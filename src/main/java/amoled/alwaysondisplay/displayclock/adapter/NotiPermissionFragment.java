/*
 * Shows a notification access page and decides its button from whether Luko_GetNotiService appears
 * among running services. If it does, the button is labelled as granted. If not, a click opens the
 * system notification listener settings. The check runs once the activity is created and again on
 * every resume, so returning from settings can update the label.
 */
package amoled.alwaysondisplay.displayclock.adapter;

import amoled.alwaysondisplay.displayclock.Luko_services.Luko_GetNotiService;
import amoled.alwaysondisplay.displayclock.R;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public final class NotiPermissionFragment extends Fragment {

    Button notiButton;

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The button is looked up in the host activity's views, not in rootView, so it must
        // already be attached when onActivityCreated runs.
        notiButton = (Button) getActivity().findViewById(R.id.btn_Notifi);


        // Access is judged only by the service being present in the running services list.
        if (isNotificationServiceRunning()) {
            notiButton.setText("Noti Permission Granted");
        } else {

            notiButton.setOnClickListener(new OnCreateSettingsListener(this));
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.luko_noti_permission, container, false);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onActivityCreated, so notiButton is already set here.
        if (isNotificationServiceRunning()) {
            notiButton.setText("Noti Permission Granted");
        } else {

            notiButton.setOnClickListener(new OnResumeSettingsListener(this));
        }
    }

    @SuppressLint("WrongConstant")
    private boolean isNotificationServiceRunning() {
        // Integer.MAX_VALUE asks for the whole list; the loop returns true on the first entry
        // whose class name matches the service class.
        for (ActivityManager.RunningServiceInfo service : ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (Luko_GetNotiService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        // No match, including an empty list, counts as not granted.
        return false;
    }


    final class OnCreateSettingsListener implements View.OnClickListener {
        OnCreateSettingsListener(NotiPermissionFragment fragment) {

        }

        public void onClick(View v) {
            // The action string opens the system screen where notification listener access is
            // switched on.
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        }
    }

    final class OnResumeSettingsListener implements View.OnClickListener {
        OnResumeSettingsListener(NotiPermissionFragment fragment) {

        }

        public void onClick(View v) {
            // Opens the same settings screen as the listener attached in onActivityCreated.
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        }
    }


}
