/*
 * Drives a settings screen for the always-on clock: each toggle button reads its stored flag from
 * ClockSettings, flips it on tap and swaps its drawable to match, so stored state and image stay
 * in step. Two fold-out panels, brightness and charging options, are opened and closed by
 * toggleBrightness and toggleCharge. These track open state in brightnessOpen and chargeOpen and
 * wire up the panel's controls on each opening. The notification and music toggles depend on the
 * notification service appearing among running services; when it does not, a tap opens the system
 * notification-listener settings and sets a pending flag that onResume completes on return.
 * onCreate also loads an interstitial ad behind a progress overlay, hidden when the ad loads or
 * after five seconds, plus a banner ad.
 */
package amoled.alwaysondisplay.displayclock.Luko_activities;

import amoled.alwaysondisplay.displayclock.Luko_services.Luko_GetNotiService;
import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Iterator;

public class Luko_CustomizeClocks extends Activity {
    /**
     * Raw brightness on the 0–255 system scale. It is read from system settings and kept at 20 or
     * above by the slider, then written to system settings and the window when a drag ends.
     */
    private int brightnessLevel;
    /**
     * Kept from setupBrightnessControls so the slider callbacks can write system brightness after
     * the method has returned.
     */
    private ContentResolver contentResolver;
    /**
     * Window whose screenBrightness is set together with the system value, so the change shows on
     * this screen at once.
     */
    private Window window;
    /**
     * Created and loaded in onCreate; its listener shows the ad as soon as it loads.
     */
    InterstitialAd interstitialAd;
    /**
     * Full-screen overlay shown while the interstitial loads; either the ad listener or
     * HideAdProgressTask hides it.
     */
    RelativeLayout adProgressLayout;
    Button notiButton, batteryButton, batteryModButton, brightnessButton, chargeOptButton, lockedButton, singleTapButton, doubleTapButton, filingButton, musicButton;
    /**
     * brightnessLayout and chargeOptLayout are the fold-out panels. Taps on brightContLayout and
     * chargeContLayout open or close them, as do taps on brightnessButton and chargeOptButton.
     */
    RelativeLayout brightnessLayout, chargeOptLayout, brightContLayout, chargeContLayout;
    SeekBar brightnessSeekBar;
    TextView percentageText;
    ClockSettings settings;
    /**
     * brightnessOpen and chargeOpen mirror panel visibility and decide whether a toggle opens or
     * closes. notiPending and musicPending mark a trip to notification-listener settings that
     * onResume finishes.
     */
    boolean brightnessOpen = false, chargeOpen = false, notiPending = false, musicPending = false;
    AdView adView;

    /**
     * Reports whether the notification service is running by matching its class name against each
     * running service the system returns; Integer.MAX_VALUE asks for the whole list. The
     * notification and music toggles and onResume use it to decide whether their flag may be set.
     */
    @SuppressLint("WrongConstant")
    final boolean isNotiServiceRunning() {
        Iterator<ActivityManager.RunningServiceInfo> it = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE).iterator();
        while (it.hasNext()) {
            if (Luko_GetNotiService.class.getName().equals(it.next().service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wires the brightness panel on each opening. It seeds the slider from the current system
     * brightness, updates the percentage label while dragging, writes system and window brightness
     * when a drag ends, and saves the percentage on OK. Repeated calls replace these listeners
     * rather than adding more.
     */
    private void setupBrightnessControls () {
        Button okButton, cancelButton;
        okButton = (Button) findViewById(R.id.btn_upd_dok);
        cancelButton = (Button) findViewById(R.id.btn_upd_dcancel);
        brightnessSeekBar = (SeekBar) findViewById(R.id.seekBar);
        percentageText = (TextView) findViewById(R.id.txtPercentage);
        // Shows the field's current percentage until the system value is read and the label is
        // overwritten below.
        percentageText.setText(brightnessPercent+" %");
        contentResolver = getContentResolver();
        window = getWindow();
        // A maximum of 255 matches the system brightness scale, so progress maps one to one onto
        // the stored level.
        brightnessSeekBar.setMax(255);
        brightnessSeekBar.setKeyProgressIncrement(1);
        // If the setting cannot be read, brightnessLevel keeps its earlier value (0 on the first
        // opening) and the slider starts there.
        try {
            brightnessLevel = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }
        // The change listener is attached after this, so seeding the slider does not run
        // onProgressChanged and brightnessPercent is not updated here.
        brightnessSeekBar.setProgress(brightnessLevel);
        // Display value only, in a local. For example, a system value of 200 gives 200/255 =
        // 0.784, shown as 78 %. The field brightnessPercent, which OK saves, is untouched, so OK
        // without moving the slider saves its earlier value, which is 50 at first.
        int percent = (int) (((float) brightnessLevel / 255) * 100);
        percentageText.setText(percent+" %");
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Progress at or below 20 is raised to level 20. For example, progress 10 yields
                // level 20, shown as 7 % (20/255 × 100 = 7.8, truncated). The thumb itself still
                // sits at 10.
                if (progresValue <= 20) {
                    brightnessLevel = 20;
                } else {
                    brightnessLevel = progresValue;
                }
                // Both the label and the value that OK saves carry the level as a 0–100 share of
                // 255, truncated. For example, progress 128 shows "50 %".
                brightnessPercent = (int) (((float) brightnessLevel / 255) * 100);
                percentageText.setText(brightnessPercent+" %");
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
                // Brightness is applied only when the finger lifts, not on every move. Writing
                // SCREEN_BRIGHTNESS needs the write-settings grant that toggleBrightness checks
                // before opening the panel.
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightnessLevel);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Window brightness takes a 0–1 fraction, so the level is divided by 255; level 20
                // gives about 0.078.
                layoutParams.screenBrightness = (float) brightnessLevel / 255;
                window.setAttributes(layoutParams);
            }
        });
        // Cancel only closes the panel. Brightness already written by a finished drag stays in
        // effect, and nothing is saved to ClockSettings.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public final void onClick(View v) {
                brightnessLayout.setVisibility(View.GONE);
                brightnessButton.setBackgroundResource(R.drawable.down);
                brightnessOpen = false;
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public final void onClick(View v) {
                // Saves the 0–100 percentage, not the 0–255 level.
                ClockSettings.saveBrightness(brightnessPercent);
                brightnessLayout.setVisibility(View.GONE);
                brightnessButton.setBackgroundResource(R.drawable.down);
                brightnessOpen = false;
            }
        });
    }
    /**
     * Opens or closes the brightness panel and swaps the arrow drawable and flag. Below Android M,
     * opening needs no check. From M on, the app must hold the write-settings grant; without it
     * the system screen for granting it opens instead and the panel stays closed. Nothing reopens
     * the panel on return, so the user must tap again.
     */
    @SuppressLint("WrongConstant")
    public final void toggleBrightness() {
        if (brightnessOpen) {
            brightnessLayout.setVisibility(View.GONE);
            brightnessButton.setBackgroundResource(R.drawable.down);
            brightnessOpen = false;
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                brightnessLayout.setVisibility(View.VISIBLE);
                brightnessButton.setBackgroundResource(R.drawable.up);
                brightnessOpen = true;
                setupBrightnessControls();
            } else {
                if (Settings.System.canWrite(getApplicationContext())) {
                    brightnessLayout.setVisibility(View.VISIBLE);
                    brightnessButton.setBackgroundResource(R.drawable.up);
                    brightnessOpen = true;
                    setupBrightnessControls();
                } else {
                    // The package URI points the system screen at this app's own entry.
                    startActivity ( new Intent (Settings.ACTION_MANAGE_WRITE_SETTINGS)
                            .setData (Uri.parse ("package:"+getPackageName ()))
                            .addFlags (Intent.FLAG_ACTIVITY_NEW_TASK)
                    );
                }
            }
        }
    }
    /**
     * Opens or closes the charging-options panel. Each opening looks up the panel's views again,
     * marks the stored mode's row and re-attaches the row, OK and Cancel listeners. Row taps
     * change only chargeMode and the highlight; only OK writes the choice to ClockSettings.
     */
    @SuppressLint("WrongConstant")
    public final void toggleCharge() {
        if (chargeOpen) {
            chargeOptLayout.setVisibility(View.GONE);
            chargeOptButton.setBackgroundResource(R.drawable.down);
            chargeOpen = false;
        } else {
            chargeOptLayout.setVisibility(View.VISIBLE);
            chargeOptButton.setBackgroundResource(R.drawable.up);
            chargeOpen = true;
            // The panel opens on the stored option, so OK without a tap keeps it.
            chargeMode = ClockSettings.getChargeMode();
            // Charging Options Content Start
            final Button charge1Button, charge2Button, charge3Button, chargeCancelButton, chargeOkButton;
            final TextView charge1Text, charge2Text, charge3Text;
            final RelativeLayout charge1Layout, charge2Layout, charge3Layout;
            charge1Button = (Button) findViewById(R.id.btn_charge1);
            charge2Button = (Button) findViewById(R.id.btn_charge2);
            charge3Button = (Button) findViewById(R.id.btn_charge3);
            chargeCancelButton = (Button) findViewById(R.id.btn_charg_cancel);
            chargeOkButton = (Button) findViewById(R.id.btn_charg_ok);
            charge1Text = (TextView) findViewById(R.id.txt_charg1);
            charge2Text = (TextView) findViewById(R.id.txt_charg2);
            charge3Text = (TextView) findViewById(R.id.txt_charg3);
            charge1Layout = (RelativeLayout) findViewById(R.id.rel_charge1);
            charge2Layout = (RelativeLayout) findViewById(R.id.rel_charge2);
            charge3Layout = (RelativeLayout) findViewById(R.id.rel_charge3);

            // Highlights the stored mode with the on checkbox and line colour. A stored value
            // outside 1–3 leaves the rows' drawables and colours as they were.
            if (ClockSettings.getChargeMode() == 1) {
                charge1Button.setBackgroundResource(R.drawable.luko_cb_on);
                charge2Button.setBackgroundResource(R.drawable.luko_cb_off);
                charge3Button.setBackgroundResource(R.drawable.luko_cb_off);
                charge1Text.setTextColor(getResources().getColor(R.color.linecolor));
                charge2Text.setTextColor(getResources().getColor(R.color.txtblack));
                charge3Text.setTextColor(getResources().getColor(R.color.txtblack));
            } else if (ClockSettings.getChargeMode() == 2) {
                charge1Button.setBackgroundResource(R.drawable.luko_cb_off);
                charge1Text.setTextColor(getResources().getColor(R.color.txtblack));
                charge2Text.setTextColor(getResources().getColor(R.color.linecolor));
                charge3Text.setTextColor(getResources().getColor(R.color.txtblack));
                charge2Button.setBackgroundResource(R.drawable.luko_cb_on);
                charge3Button.setBackgroundResource(R.drawable.luko_cb_off);
            } else if (ClockSettings.getChargeMode() == 3) {
                charge1Button.setBackgroundResource(R.drawable.luko_cb_off);
                charge2Button.setBackgroundResource(R.drawable.luko_cb_off);
                charge3Button.setBackgroundResource(R.drawable.luko_cb_on);
                charge1Text.setTextColor(getResources().getColor(R.color.txtblack));
                charge2Text.setTextColor(getResources().getColor(R.color.txtblack));
                charge3Text.setTextColor(getResources().getColor(R.color.linecolor));
            }

            // Each row tap picks one of three modes by setting chargeMode and redrawing all three
            // rows, so exactly one appears on.
            charge1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    chargeMode = 1;
                    charge1Button.setBackgroundResource(R.drawable.luko_cb_on);
                    charge2Button.setBackgroundResource(R.drawable.luko_cb_off);
                    charge3Button.setBackgroundResource(R.drawable.luko_cb_off);
                    charge1Text.setTextColor(getResources().getColor(R.color.linecolor));
                    charge2Text.setTextColor(getResources().getColor(R.color.txtblack));
                    charge3Text.setTextColor(getResources().getColor(R.color.txtblack));
                }
            });
            charge2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    chargeMode = 2;
                    charge1Button.setBackgroundResource(R.drawable.luko_cb_off);
                    charge2Button.setBackgroundResource(R.drawable.luko_cb_on);
                    charge3Button.setBackgroundResource(R.drawable.luko_cb_off);
                    charge1Text.setTextColor(getResources().getColor(R.color.txtblack));
                    charge2Text.setTextColor(getResources().getColor(R.color.linecolor));
                    charge3Text.setTextColor(getResources().getColor(R.color.txtblack));
                }
            });
            charge3Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    chargeMode = 3;
                    charge1Button.setBackgroundResource(R.drawable.luko_cb_off);
                    charge2Button.setBackgroundResource(R.drawable.luko_cb_off);
                    charge3Button.setBackgroundResource(R.drawable.luko_cb_on);
                    charge1Text.setTextColor(getResources().getColor(R.color.txtblack));
                    charge2Text.setTextColor(getResources().getColor(R.color.txtblack));
                    charge3Text.setTextColor(getResources().getColor(R.color.linecolor));
                }
            });
            chargeOkButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public final void onClick(View v) {
                    // OK stores the row tapped since the panel opened, or the stored option.
                    ClockSettings.setChargeMode(chargeMode);
                    chargeOptLayout.setVisibility(View.GONE);
                    chargeOptButton.setBackgroundResource(R.drawable.down);
                    chargeOpen = false;
                }
            });
            // Cancel discards any tapped row; the next opening reloads chargeMode from storage.
            chargeCancelButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public final void onClick(View v) {
                    chargeOptLayout.setVisibility(View.GONE);
                    chargeOptButton.setBackgroundResource(R.drawable.down);
                    chargeOpen = false;
                }
            });
            //Charging Options Content End
        }
    }

    /**
     * chargeMode holds the selection while the charging panel is open, 1 to 3 from the rows.
     * brightnessPercent holds the last slider percentage, starting at 50, and is what the
     * brightness OK saves.
     */
    int chargeMode = 1, brightnessPercent = 50;

    /**
     * Back just finishes this activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Builds the screen, starts both ads, paints each toggle from stored settings and attaches the
     * click handlers.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView, because a window feature must be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.luko_activity_customize_clocks);

        //Initializing Adview and ad_progress_layout
        adProgressLayout = findViewById(R.id.ll_Ad_Progress);
        // The overlay covers the screen until the interstitial shows or the five-second timer
        // below hides it, whichever comes first. An ad that loads later still shows, because the
        // listener does not check the timer.
        adProgressLayout.setVisibility(View.VISIBLE);
        final Handler handler = new Handler();
        handler.postDelayed(new HideAdProgressTask(this), 5000); //Hiding Ad Progress Screen after 5 seconds if interstitial advertisement doesn't load.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        final AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
                // Shows the ad only when it reports loaded, hiding the overlay in the same step.
                if (interstitialAd == null) {
                    return;
                } else {
                    if (interstitialAd.isLoaded()) {
                        adProgressLayout.setVisibility(View.GONE);
                        interstitialAd.show();
                    }
                }
            }
        });
        interstitialAd.loadAd(adRequest);

        //Initializing buttons
        notiButton = (Button) findViewById(R.id.btn_noti);
        singleTapButton = (Button) findViewById(R.id.btn_single_tap);
        doubleTapButton = (Button) findViewById(R.id.btn_double_tap);
        filingButton = (Button) findViewById(R.id.btn_filing);
        batteryButton = (Button) findViewById(R.id.btn_battery);
        musicButton  = (Button) findViewById(R.id.btn_music_controll);
        batteryModButton = (Button) findViewById(R.id.btn_batterymod);
        lockedButton = (Button) findViewById(R.id.btn_locked);
        brightnessButton = (Button) findViewById(R.id.btn_brightness);
        chargeOptButton = (Button) findViewById(R.id.btn_charg_opt);

        //Initializing Select options Rows
        chargeOptLayout = (RelativeLayout) findViewById(R.id.rel_charg_opt);
        chargeContLayout = (RelativeLayout) findViewById(R.id.rel_charg_cont);
        brightContLayout = (RelativeLayout) findViewById(R.id.rel_bright_cont);
        brightnessLayout = (RelativeLayout) findViewById(R.id.rel_brightness);

        //Settings store
        settings = new ClockSettings(Luko_CustomizeClocks.this);

        // The notification and music toggles can show on only while the notification service runs.
        // If it does not, both flags are cleared in storage so stored state matches the off
        // drawables.
        if (isNotiServiceRunning()) {
            if (ClockSettings.isNotiEnabled()) {
                notiButton.setBackgroundResource(R.drawable.toggle_on);
            } else {
                notiButton.setBackgroundResource(R.drawable.toggle_off);
            }
            if (ClockSettings.isMusicEnabled()) {
                musicButton.setBackgroundResource(R.drawable.toggle_on);
            } else {
                musicButton.setBackgroundResource(R.drawable.toggle_off);
            }
        } else {
            notiButton.setBackgroundResource(R.drawable.toggle_off);
            ClockSettings.setNotiEnabled(Boolean.FALSE);
            musicButton.setBackgroundResource(R.drawable.toggle_off);
            ClockSettings.setMusicEnabled(Boolean.FALSE);
        }
        // The remaining toggles simply mirror their stored flags.
        if (ClockSettings.isSingleTapEnabled()) {
            singleTapButton.setBackgroundResource(R.drawable.toggle_on);
        } else {
            singleTapButton.setBackgroundResource(R.drawable.toggle_off);
        }
        if (ClockSettings.isDoubleTapEnabled()) {
            doubleTapButton.setBackgroundResource(R.drawable.toggle_on);
        } else {
            doubleTapButton.setBackgroundResource(R.drawable.toggle_off);
        }
        if (ClockSettings.isFilingEnabled()) {
            filingButton.setBackgroundResource(R.drawable.toggle_on);
        } else {
            filingButton.setBackgroundResource(R.drawable.toggle_off);
        }
        if (ClockSettings.isBatteryEnabled()) {
            batteryButton.setBackgroundResource(R.drawable.toggle_on);
        } else {
            batteryButton.setBackgroundResource(R.drawable.toggle_off);
        }
        if (ClockSettings.isBatteryModEnabled()) {
            batteryModButton.setBackgroundResource(R.drawable.toggle_on);
        } else {
            batteryModButton.setBackgroundResource(R.drawable.toggle_off);
        }
        if (ClockSettings.isLockedEnabled()) {
            lockedButton.setBackgroundResource(R.drawable.toggle_on);
        } else {
            lockedButton.setBackgroundResource(R.drawable.toggle_off);
        }

        // Setting Click's
        notiButton.setOnClickListener(new NotiToggleListener(this));
        brightContLayout.setOnClickListener(new BrightnessContListener(this));
        brightnessButton.setOnClickListener(new BrightnessButtonListener(this));
        chargeContLayout.setOnClickListener(new ChargeContListener(this));
        chargeOptButton.setOnClickListener(new ChargeOptListener(this));
        // The banner ad is initialised and requested after the interstitial, with no listener or
        // overlay of its own.
        MobileAds.initialize(this, getResources().getString(R.string.Banner));
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView.loadAd(adRequest1);
        singleTapButton.setOnClickListener(new SingleTapToggleListener(this));
        doubleTapButton.setOnClickListener(new DoubleTapToggleListener(this));
        filingButton.setOnClickListener(new FilingToggleListener(this));
        // Each toggle reads the stored flag at tap time rather than the drawable, flips it and
        // redraws, so a tap always moves away from the stored state.
        batteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (ClockSettings.isBatteryEnabled()) {
                    batteryButton.setBackgroundResource(R.drawable.toggle_off);
                    ClockSettings.setBatteryEnabled(Boolean.FALSE);
                } else {
                    batteryButton.setBackgroundResource(R.drawable.toggle_on);
                    ClockSettings.setBatteryEnabled(Boolean.TRUE);
                }
            }
        });
        batteryModButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (ClockSettings.isBatteryModEnabled()) {
                    batteryModButton.setBackgroundResource(R.drawable.toggle_off);
                    ClockSettings.setBatteryModEnabled(Boolean.FALSE);
                } else {
                    batteryModButton.setBackgroundResource(R.drawable.toggle_on);
                    ClockSettings.setBatteryModEnabled(Boolean.TRUE);
                }
            }
        });
        lockedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (ClockSettings.isLockedEnabled()) {
                    lockedButton.setBackgroundResource(R.drawable.toggle_off);
                    ClockSettings.setLockedEnabled(false);
                } else {
                    lockedButton.setBackgroundResource(R.drawable.toggle_on);
                    ClockSettings.setLockedEnabled(true);
                }
            }
        });
        // Music control needs the notification service; without it, the tap only opens the
        // listener settings.
        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (!isNotiServiceRunning()) {
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    // On return, onResume switches on the music toggle.
                    musicPending = true;
                    return;
                }
                if (ClockSettings.isMusicEnabled()) {
                    ClockSettings.setMusicEnabled(Boolean.FALSE);
                    musicButton.setBackgroundResource(R.drawable.toggle_off);
                } else {
                    ClockSettings.setMusicEnabled(Boolean.TRUE);
                    musicButton.setBackgroundResource(R.drawable.toggle_on);
                }
            }
        });
    }

    /**
     * Nothing beyond the default pause handling.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Completes a pending notification or music toggle once the user returns from the listener
     * settings with the service running. If the service is still not running, the pending flag
     * stays set, so a later resume can still complete it without asking again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (notiPending && isNotiServiceRunning()) {
            ClockSettings.setNotiEnabled(Boolean.TRUE);
            notiButton.setBackgroundResource(R.drawable.toggle_on);
            notiPending = false;
        }
        if (musicPending && isNotiServiceRunning()) {
            ClockSettings.setMusicEnabled(Boolean.TRUE);
            musicButton.setBackgroundResource(R.drawable.toggle_on);
            musicPending = false;
        }
    }

    /**
     * Posted from onCreate to hide the ad overlay after five seconds; hiding an overlay that is
     * already hidden has no further effect.
     */
    final class HideAdProgressTask implements Runnable {
        /**
         * Reference stored by the constructor; run reaches the overlay through the enclosing
         * instance.
         */
        final Luko_CustomizeClocks activity;
        @Override
        @SuppressLint("WrongConstant")
        public final void run() {
            adProgressLayout.setVisibility(View.GONE);
        }
        HideAdProgressTask(Luko_CustomizeClocks activity) {
            this.activity = activity;
        }
    }
    /**
     * Notification toggle, with the same flow as the music button. notiPending records the trip to
     * settings so onResume can switch the toggle on.
     */
    final class NotiToggleListener implements View.OnClickListener {
        final Luko_CustomizeClocks activity;
        @Override
        public final void onClick(View view) {
            if (!isNotiServiceRunning()) {
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                notiPending = true;
                return;
            }
            if (ClockSettings.isNotiEnabled()) {
                ClockSettings.setNotiEnabled(Boolean.FALSE);
                notiButton.setBackgroundResource(R.drawable.toggle_off);
            } else {
                ClockSettings.setNotiEnabled(Boolean.TRUE);
                notiButton.setBackgroundResource(R.drawable.toggle_on);
            }
        }
        NotiToggleListener(Luko_CustomizeClocks activity) {
            this.activity = activity;
        }
    }
    /**
     * Taps on the brightness row go through toggleBrightness, like taps on the arrow button.
     */
    final class BrightnessContListener implements View.OnClickListener {
        final Luko_CustomizeClocks activity;
        @Override
        public final void onClick(View view) {
            toggleBrightness();
        }
        BrightnessContListener(Luko_CustomizeClocks activity) {
            this.activity = activity;
        }
    }
    /**
     * Arrow-button counterpart of BrightnessContListener; both share the same open state.
     */
    final class BrightnessButtonListener implements View.OnClickListener {
        final Luko_CustomizeClocks activity;
        @Override
        public final void onClick(View view) {
            toggleBrightness();
        }
        BrightnessButtonListener(Luko_CustomizeClocks activity) {
            this.activity = activity;
        }
    }
    /**
     * Taps on the charging row go through toggleCharge, like taps on the arrow button.
     */
    final class ChargeContListener implements View.OnClickListener {
        final Luko_CustomizeClocks activity;
        @Override
        public final void onClick(View view) {
            toggleCharge();
        }
        ChargeContListener(Luko_CustomizeClocks activity) {
            this.activity = activity;
        }
    }
    /**
     * Arrow-button counterpart of ChargeContListener; both share chargeOpen.
     */
    final class ChargeOptListener implements View.OnClickListener {
        final Luko_CustomizeClocks activity;
        @Override
        public final void onClick(View view) {
            toggleCharge();
        }
        ChargeOptListener(Luko_CustomizeClocks activity) {
            this.activity = activity;
        }
    }
    /**
     * Single-tap toggle: flips the flag read at click time and redraws the button to match.
     */
    final class SingleTapToggleListener implements View.OnClickListener {
        final Luko_CustomizeClocks activity;
        @Override
        public final void onClick(View view) {
            if (ClockSettings.isSingleTapEnabled()) {
                singleTapButton.setBackgroundResource(R.drawable.toggle_off);
                ClockSettings.setSingleTapEnabled(false);
            } else {
                singleTapButton.setBackgroundResource(R.drawable.toggle_on);
                ClockSettings.setSingleTapEnabled(true);
            }
        }
        SingleTapToggleListener(Luko_CustomizeClocks activity) {
            this.activity = activity;
        }
    }
    /**
     * Double-tap toggle, following the same read, flip and redraw order as the other toggles.
     */
    final class DoubleTapToggleListener implements View.OnClickListener {
        final Luko_CustomizeClocks activity;
        @Override
        public final void onClick(View view) {
            if (ClockSettings.isDoubleTapEnabled()) {
                doubleTapButton.setBackgroundResource(R.drawable.toggle_off);
                ClockSettings.setDoubleTapEnabled(Boolean.FALSE);
            } else {
                doubleTapButton.setBackgroundResource(R.drawable.toggle_on);
                ClockSettings.setDoubleTapEnabled(Boolean.TRUE);
            }
        }
        DoubleTapToggleListener(Luko_CustomizeClocks activity) {
            this.activity = activity;
        }
    }
    /**
     * Filing toggle, following the same pattern; the drawable is set before the new flag is
     * stored.
     */
    final class FilingToggleListener implements View.OnClickListener {
        final Luko_CustomizeClocks activity;
        @Override
        public final void onClick(View view) {
            if (ClockSettings.isFilingEnabled()) {
                filingButton.setBackgroundResource(R.drawable.toggle_off);
                ClockSettings.setFilingEnabled(false);
            } else {
                filingButton.setBackgroundResource(R.drawable.toggle_on);
                ClockSettings.setFilingEnabled(true);
            }
        }
        FilingToggleListener(Luko_CustomizeClocks activity) {
            this.activity = activity;
        }
    }
}
