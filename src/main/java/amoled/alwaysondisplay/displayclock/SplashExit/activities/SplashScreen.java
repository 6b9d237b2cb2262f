/*
 * Shows a splash layout while an interstitial ad loads, then moves on to FirstSplashActivity and
 * finishes. Both load outcomes wait 3000 ms before moving on. If the load fails, the app simply
 * continues. If it loads, the next activity is started and then the ad is shown over it. The back
 * key is ignored for the whole splash.
 */
package amoled.alwaysondisplay.displayclock.SplashExit.activities;

import amoled.alwaysondisplay.displayclock.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreen extends AppCompatActivity {


    InterstitialAd interstitialAd ;



    /**
     * An empty body swallows the back key, so the splash cannot be left before the delayed
     * hand-off runs.
     */
    @Override
    public void onBackPressed() {

        return ;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

         interstitialAd = new InterstitialAd(SplashScreen.this);
        // The unit id comes from a string resource, so switching ad units needs no code change.
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public final void onAdClosed() {
                super.onAdClosed();
            }


            public final void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                // On failure the same 3000 ms delay still applies, so the splash lasts about as
                // long as on success.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        startActivity(new Intent(SplashScreen.this, FirstSplashActivity.class));

                        finish();
                    }
                }, 3000);
            }

            public final void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public final void onAdLoaded() {
                super.onAdLoaded();


                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The next activity is started before the ad is shown, so closing the ad
                        // reveals that activity rather than the splash.
                        startActivity(new Intent(SplashScreen.this, FirstSplashActivity.class));

                        if (interstitialAd != null) {
                            // The isLoaded check skips show() when the ad is no longer ready; the
                            // activity still finishes.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }
                        finish();
                    }
                }, 3000);


            }


            public final void onAdOpened() {
                super.onAdOpened();
            }
        });
        // loadAd triggers exactly one of onAdLoaded or onAdFailedToLoad, and each of those
        // schedules the hand-off.
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }


    }
}
