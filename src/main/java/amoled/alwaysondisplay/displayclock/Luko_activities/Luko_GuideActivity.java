/*
 * Entry guide. On create it either shows a seven-page swipeable guide with a dot indicator,
 * clearing the guide flag so the guide appears once, or goes straight to Luko_FirstActivity. The
 * main screen is always started for result with request code 125, and when that result arrives
 * this activity finishes. Leaving the main screen therefore also closes the guide beneath it. Back
 * on the guide does not leave it but opens the main screen the same way.
 */
package amoled.alwaysondisplay.displayclock.Luko_activities;

import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.adapter.NotiPermissionFragment;
import amoled.alwaysondisplay.displayclock.adapter.Step1Fragment;
import amoled.alwaysondisplay.displayclock.adapter.Step2Fragment;
import amoled.alwaysondisplay.displayclock.adapter.Step3Fragment;
import amoled.alwaysondisplay.displayclock.adapter.Step4Fragment;
import amoled.alwaysondisplay.displayclock.adapter.Step6Fragment;
import amoled.alwaysondisplay.displayclock.adapter.Step7Fragment;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import me.relex.circleindicator.CircleIndicator;

public class Luko_GuideActivity extends AppCompatActivity {
    private GuidePagerAdapter pagerAdapter;
    ClockSettings prefs;
    private ViewPager viewPager;

    /**
     * There are seven fixed pages. pageCount has to match the cases in getItem(int), because any other
     * position gets null.
     */
    public final class GuidePagerAdapter extends FragmentPagerAdapter {
        /**
         * Set to 7 to match positions 0 to 6 in getItem.
         */
        int pageCount = 7;
        final Luko_GuideActivity activity;

        public GuidePagerAdapter(Luko_GuideActivity activity, FragmentManager fragmentmanager) {
            super(fragmentmanager);
            this.activity = activity;
        }

        // Page count
        @Override
        public final int getCount() {
            return this.pageCount;
        }

        // Fragment shown on the given page
        @Override
        public final Fragment getItem(int position) {
            // Page 0 is the notification permission step and pages 1 to 6 follow in order;
            // position 5 gives Step6Fragment.
            switch (position) {
                case 0:
                    return new NotiPermissionFragment();
                case 1:
                    return new Step1Fragment();
                case 2:
                    return new Step2Fragment();
                case 3:
                    return new Step3Fragment();
                case 4:
                    return new Step4Fragment();
                case 5:
                    return new Step6Fragment();
                case 6:
                    return new Step7Fragment();
            }
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the request code is checked, not resultCode, so any return from the main screen
        // finishes this activity.
        if (requestCode == 125) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back keeps the guide on the stack under the main screen instead of closing it; it closes
        // later through onActivityResult.
        startActivityForResult(new Intent(this, Luko_FirstActivity.class), 125);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Constructed before the static shouldShowGuide and setShowGuide calls below.
        this.prefs = new ClockSettings(this);
        setContentView(R.layout.luko_activity_guide);
        // The guide pages are shown only while the guide flag is set; otherwise the main screen opens
        if (ClockSettings.shouldShowGuide()) {
            this.viewPager = (ViewPager) findViewById(R.id.container);
            CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
            this.pagerAdapter = new GuidePagerAdapter(this, getSupportFragmentManager());
            this.viewPager.setAdapter(this.pagerAdapter);
            indicator.setViewPager(this.viewPager);
            // Clearing the flag after setup makes the next launch skip the pages until
            // Luko_FirstActivity's guide icon sets it again.
            ClockSettings.setShowGuide(false);
            return;
        }
        Intent intent = new Intent(this, Luko_FirstActivity.class);
        // The guide layout is already set, so it stays behind the main screen until request code
        // 125 comes back.
        startActivityForResult(intent, 125);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
