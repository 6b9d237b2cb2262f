/*
 * Checks the phone state permission in two places: a button press and every resume. The button
 * asks for the permission if it is missing. When the permission is already held, the button moves
 * straight on. The result callback does nothing, so a grant made in the system dialog is acted on
 * by onResume, which runs again once the dialog closes.
 */
package amoled.alwaysondisplay.displayclock.adapter;

import amoled.alwaysondisplay.displayclock.Luko_activities.Luko_FirstActivity;
import amoled.alwaysondisplay.displayclock.R;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Final step page: once the phone state permission is granted, it opens Luko_FirstActivity and
 * finishes the host activity.
 */
public final class Step7Fragment extends Fragment {

    Button allowButton;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.luko_fragment_step7, container, false);

        return rootView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The button is found in the host activity's views, so it must be attached by the time
        // onActivityCreated runs.
        allowButton = (Button) getActivity().findViewById(R.id.btn_allow);
        allowButton.setOnClickListener(new PermissionClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // We've been granted permission(s), so we can do our thing.
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(getActivity(), Luko_FirstActivity.class));
            // Finishing the host keeps the back key from returning to the setup steps.
            getActivity().finish();
        }
    }


    /**
     * Left empty because the grant is detected in onResume rather than here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    final class PermissionClickListener implements View.OnClickListener {
        PermissionClickListener(Step7Fragment fragment) {
        }

        public void onClick(View v) {
            // If not yet granted, the dialog is shown with request code 120 and the method
            // returns; otherwise it moves on at once.
            if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.READ_PHONE_STATE"}, 120);
                return;
            }
            startActivity(new Intent(getActivity(), Luko_FirstActivity.class));
            getActivity().finish();
        }
    }
}
