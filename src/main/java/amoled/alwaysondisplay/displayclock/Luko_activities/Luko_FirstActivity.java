/*
 * Acts as the main screen: it shows which clock family is active, switches the overlay service on
 * or off, opens the clock, font, memo and preview screens, and runs ads. onCreate sets everything
 * up in order: a loading panel, a launch interstitial, a second reusable interstitial, a service
 * restart, the selection highlight and a banner. The highlight comes from ClockSettings flags that
 * refreshSelection reads on create and again on each resume. The enabled flag stored in
 * ClockSettings is what ServiceToggleListener reads to decide which way to switch.
 */
package amoled.alwaysondisplay.displayclock.Luko_activities;

import amoled.alwaysondisplay.displayclock.Luko_new_style.Luko_AnalogClockActivity;
import amoled.alwaysondisplay.displayclock.Luko_new_style.Luko_DigitalClocksActivity;
import amoled.alwaysondisplay.displayclock.Luko_new_style.Luko_SidebarClockActivity;
import amoled.alwaysondisplay.displayclock.Luko_services.Luko_OverlayService;
import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Luko_FirstActivity extends Activity implements Animation.AnimationListener {
    AdView adView;
    LinearLayout analogLayout;
    LinearLayout analogSelected;
    LinearLayout digitalLayout;
    LinearLayout digitalSelected;
    LinearLayout edgeLayout;
    LinearLayout edgeSelected;
    ImageView guideImage;
    /**
     * Reusable interstitial shown after navigation taps; AdEventListener reloads it each time it
     * closes.
     */
    private InterstitialAd interstitialAd;
    ImageView serviceButton;
    ClockSettings prefs;
    ImageView previewImage;
    RelativeLayout adProgress;
    String marketUrl;
    /**
     * Separate interstitial that is shown once, as soon as it loads during onCreate.
     */
    InterstitialAd launchAd;

    public Luko_FirstActivity() {
        this.marketUrl = "market://details?id=";
    }

    final class AdEventListener extends AdListener {
        final Luko_FirstActivity activity;

        AdEventListener(Luko_FirstActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onAdClosed() {
            super.onAdClosed();
            // Reloading on close keeps a fresh ad ready, because showInterstitialAd skips any ad
            // that is not loaded.
            this.activity.loadInterstitialAd();
        }

        @Override
        public final void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // A failed load is only logged and not retried, so no navigation ad appears until
            // another load succeeds.
            Log.i("dsityadmobintr", "onAdFailedToLoad: " + errorCode);
        }

        @Override
        public final void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public final void onAdLoaded() {
            super.onAdLoaded();
        }

        @Override
        public final void onAdOpened() {
            super.onAdOpened();
        }
    }

    final class AdProgressHider implements Runnable {
        final Luko_FirstActivity activity;

        AdProgressHider(Luko_FirstActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            // Runs five seconds after onCreate and hides the loading panel whether or not the
            // launch ad has appeared.
            this.activity.adProgress.setVisibility(View.GONE);
        }
    }

    final class GuideStartListener implements View.OnClickListener {
        final Luko_FirstActivity activity;

        GuideStartListener(Luko_FirstActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // The guide flag is set before the guide starts, so the guide's onCreate shows its
            // pages instead of sending the user straight back here. This screen then finishes.
            ClockSettings.setShowGuide(true);
            this.activity.startActivity(new Intent(this.activity, Luko_GuideActivity.class));
            this.activity.finish();
        }
    }

    final class ServiceToggleListener implements  View.OnClickListener {
        final Luko_FirstActivity activity;

        ServiceToggleListener(Luko_FirstActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // The stored flag decides the direction, not the button image. When it is enabled, the
            // service is stopped and the button shows off; otherwise the service is started and
            // the button shows on.
            if (ClockSettings.isServiceEnabled()) {
                this.activity.serviceButton.setBackgroundResource(R.drawable.toggle_off);
                this.activity.stopService(new Intent(this.activity, Luko_OverlayService.class));
                ClockSettings.setServiceEnabled(false);
                // Returning here keeps the enable branch below from running right after a disable.
                return;
            }
            this.activity.startService(new Intent(this.activity, Luko_OverlayService.class));
            this.activity.serviceButton.setBackgroundResource(R.drawable.toggle_on);
            ClockSettings.setServiceEnabled(true);
        }
    }

    // Highlights the layout of the currently chosen clock type
    @SuppressLint("WrongConstant")
    private void refreshSelection() {
        LinearLayout selected;
        // The edge check runs first, so the edge highlight wins even when the display mode is
        // above 3.
        if (ClockSettings.isEdgeClockSelected()) {
            resetSelection();
            this.edgeLayout.setVisibility(View.GONE);
            selected = this.edgeSelected;
        } else if (ClockSettings.getDisplayMode() > 3) {
            if (ClockSettings.getDisplayMode() >= 4) {
                resetSelection();
                this.analogLayout.setVisibility(View.GONE);
                this.analogSelected.setVisibility(View.VISIBLE);
            }
            return;
        } else {
            // Any other mode, such as 2, highlights digital.
            resetSelection();
            this.digitalLayout.setVisibility(View.GONE);
            selected = this.digitalSelected;
        }

        // Shows the highlighted copy whose plain layout was just hidden.
        selected.setVisibility(View.VISIBLE);
    }

    @SuppressLint("WrongConstant")
    private void resetSelection() {
        // Shows every plain layout and hides every highlighted one before a single pair is
        // swapped.
        this.analogLayout.setVisibility(View.VISIBLE);
        this.analogSelected.setVisibility(View.GONE);
        this.digitalLayout.setVisibility(View.VISIBLE);
        this.digitalSelected.setVisibility(View.GONE);
        this.edgeLayout.setVisibility(View.VISIBLE);
        this.edgeSelected.setVisibility(View.GONE);
    }

    private void loadInterstitialAd() {
        if (this.interstitialAd != null) {
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    private void showInterstitialAd() {
        if (this.interstitialAd != null) {
            // Because only a loaded ad is shown, a tap soon after launch or after a failed load
            // opens the next screen with no ad.
            if (this.interstitialAd.isLoaded()) {
                this.interstitialAd.show();
            }
        }
    }

    /**
     * Each navigation handler starts its screen first and then shows the reusable ad over it if
     * one is ready. CustomizeSetting and PreviewLayout start their screens without an ad.
     */
    public void ClockStyle(View view) {
        Intent intent = new Intent(this, Luko_DigitalClocksActivity.class);
        startActivity(intent);
        showInterstitialAd();
    }

    public void ClockStyleNew(View view) {
        Intent intent = new Intent(this, Luko_SidebarClockActivity.class);
        startActivity(intent);
        showInterstitialAd();
    }

    public void CustomizeClocks(View view) {
        Intent intent = new Intent(this, Luko_TextFontsActivity.class);
        startActivity(intent);
        showInterstitialAd();
    }

    public void CustomizeSetting(View view) {
        Intent intent = new Intent(this, Luko_CustomizeClocks.class);
        startActivity(intent);
    }

    public void MemoText(View view) {
        Intent intent = new Intent(this, Luko_MemoActivity.class);
        startActivity(intent);
        showInterstitialAd();
    }

    public void PreviewLayout(View view) {
        Intent intent = new Intent(this, Luko_OnLockActivity.class);
        startActivity(intent);
    }

    public void TextFont(View view) {
        // TextFont opens Luko_AnalogClockActivity.
        Intent intent = new Intent(this, Luko_AnalogClockActivity.class);
        startActivity(intent);
        showInterstitialAd();
    }


    /**
     * The three animation callbacks are empty; they exist only to satisfy
     * Animation.AnimationListener.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onBackPressed() {
        // The guide screen started this one for result and finishes when it returns, so back
        // leaves both.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_main);
        this.adProgress = (RelativeLayout) findViewById(R.id.ll_Ad_Progress);
        // The panel appears at once and is hidden by whichever comes first: the delayed
        // AdProgressHider or the launch ad's onAdLoaded.
        this.adProgress.setVisibility(View.VISIBLE);
        // The Handler is created on the main thread, so the hider runs there after 5000 ms.
        new Handler().postDelayed(new AdProgressHider(this), 5000);
        this.launchAd = new InterstitialAd(this);
        this.launchAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        this.launchAd.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
                if (Luko_FirstActivity.this.launchAd == null) {
                    return;
                }
                // The panel is hidden before the ad is shown, so it is not left over the screen
                // when the ad closes.
                if (Luko_FirstActivity.this.launchAd.isLoaded()) {
                    adProgress.setVisibility(View.GONE);
                    launchAd.show();
                }
            }
        });
        this.launchAd.loadAd(adRequest);
        // Uses the same ad unit as launchAd but a separate object, so showing the launch ad does
        // not use up the one kept for navigation.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        this.interstitialAd.setAdListener(new AdEventListener(this));
        loadInterstitialAd();
        this.previewImage = (ImageView) findViewById(R.id.iv_preview);
        this.guideImage = (ImageView) findViewById(R.id.iv_guide);
        // Constructed before the static ClockSettings calls further down in this method, such as
        // setServiceEnabled and those inside refreshSelection.
        this.prefs = new ClockSettings(this);
        this.guideImage.setOnClickListener(new GuideStartListener(this));
        this.serviceButton = (ImageView) findViewById(R.id.btn_Firstservice);
        this.serviceButton.setOnClickListener(new ServiceToggleListener(this));
        Intent serviceIntent = new Intent(this, Luko_OverlayService.class);
        // Stopping and then starting restarts the overlay service on every create; the flags are
        // then set to match, with the service enabled and the overlay not showing.
        stopService(serviceIntent);
        startService(serviceIntent);
        ClockSettings.setServiceEnabled(true);
        ClockSettings.setOverlayShowing(false);
        this.analogLayout = (LinearLayout) findViewById(R.id.ll_analog);
        this.analogSelected = (LinearLayout) findViewById(R.id.ll_analog_sel);
        this.digitalLayout = (LinearLayout) findViewById(R.id.ll_digi);
        this.digitalSelected = (LinearLayout) findViewById(R.id.ll_digi_sel);
        this.edgeLayout = (LinearLayout) findViewById(R.id.ll_edge);
        this.edgeSelected = (LinearLayout) findViewById(R.id.ll_edge_sel);
        // Must come after all six layouts are looked up, because refreshSelection and
        // resetSelection touch every one of them.
        refreshSelection();
        MobileAds.initialize(Luko_FirstActivity.this, getResources().getString(R.string.Banner));
        this.adView = (AdView) findViewById(R.id.adView);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        this.adView.loadAd(bannerRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; returning true ends its handling.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the selection again on return from the screens this one opens.
        refreshSelection();
    }
}
