package amoled.alwaysondisplay.displayclock.SplashExit.activities;

import amoled.alwaysondisplay.displayclock.Luko_activities.Luko_GuideActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The screen the splash opens: it hands on to the guide and finishes, so Back from the guide does
 * not return here.
 */
public class FirstSplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, Luko_GuideActivity.class));
        finish();
    }
}
