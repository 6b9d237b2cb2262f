/*
 * Settings screen for the memo the clock shows: an on/off toggle, the memo text and the memo size,
 * each stored through static ClockSettings accessors. onCreate binds the views, reads the stored
 * values, attaches the inner listener classes and loads a banner ad and an interstitial ad. There
 * are two expandable panels, and each has an open flag and an arrow image that every open or close
 * path updates together. Two different views open each panel. While the size bar is dragged, it
 * writes into the `memoSize` field, and only the panel's OK button stores that value.
 */
package amoled.alwaysondisplay.displayclock.Luko_activities;

import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Activity for memo settings: the memo toggle, its text and its size.
 */
public class Luko_MemoActivity extends Activity {

    /** Memo text size, 0–100, from the "Size Control" bar. */
    int memoSize = 30;
    /** Whether brightness panel is visible. */
    boolean brightnessPanelOpen = false;
    /** Whether charging options panel is visible. */
    boolean chargingPanelOpen = false;
    /** Clamped memo size (20-max). */
    private int clampedMemoSize;
    AdView adView;
    Button btnBrightness;
    Button btnCharging;
    Button btnMemo;
    TextView brightnessLabel;
    RelativeLayout relApply;
    RelativeLayout relBrightness;
    RelativeLayout relCharging;
    RelativeLayout relSize;
    RelativeLayout relText;
    TextView memoText;
    ClockSettings settings;
    SeekBar brightnessSeekBar;

    /**
     * Loaded in onCreate and loaded again after each close, so a back press can show a fresh ad.
     */
    InterstitialAd interstitialAd;
    TextView percentageText;
    private Window window;

    /**
     * Initializes brightness seek bar and action handlers.
     */
    private void setupBrightnessControls() {
        // Called on every panel open and by LinearMemoSize, so views are looked up again and each
        // listener set here replaces the previous one. The seek bar shows the stored memo size,
        // not the unsaved `memoSize` field.
        Button btnSeek_ok = findViewById(R.id.btn_upd_dok);
        Button btnSeek_cancel = findViewById(R.id.btn_upd_dcancel);
        brightnessSeekBar = findViewById(R.id.seekBar);
        brightnessSeekBar.setMax(100);
        brightnessSeekBar.setProgress(ClockSettings.getMemoTextSize());
        percentageText = findViewById(R.id.txtPercentage);
        percentageText.setText(ClockSettings.getMemoTextSize() + " %");
        window = getWindow();
        brightnessSeekBar.setKeyProgressIncrement(1);
        // The listener is attached after the progress is set, so on the first call the initial
        // value does not pass through it. On later calls the listener from the earlier call is
        // still attached, and if the stored size differs from the bar's position it overwrites
        // `memoSize` with the stored size.
        brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        btnSeek_cancel.setOnClickListener(new BrightnessCancelListener(this));
        // OK saves `memoSize`, which holds the stored value from onCreate or the last drag.
        // Cancel only hides the panel, so a dragged value stays in `memoSize` and is saved by a
        // later OK.
        btnSeek_ok.setOnClickListener(view -> {
            ClockSettings.setMemoTextSize(memoSize);
            relBrightness.setVisibility(View.GONE);
            btnBrightness.setBackgroundResource(R.drawable.down);
            brightnessPanelOpen = false;
        });
    }

    /**
     * Handler for size adjustment controls.
     */
    public void LinearMemoSize(View pView) {
        // Nothing happens unless the stored memo text equals this exact placeholder string. Even
        // then, this only rebinds the size controls and does not open the panel or change its open
        // flag.
        if (ClockSettings.getMemoText().equals("write memo text")) {
            setupBrightnessControls();
        }
    }

    /**
     * Toggles the memo text panel, which the layout names the charging-options panel.
     */
    @SuppressLint("WrongConstant")
    public final void toggleChargingPanel() {
        if (chargingPanelOpen) {
            relCharging.setVisibility(View.GONE);
            btnCharging.setBackgroundResource(R.drawable.down);
            chargingPanelOpen = false;
        } else {
            relCharging.setVisibility(View.VISIBLE);
            btnCharging.setBackgroundResource(R.drawable.up);
            chargingPanelOpen = true;
            // The panel's views are looked up and its listeners attached again on every opening,
            // so each new listener replaces the one from the previous opening.
            final EditText memoInput = findViewById(R.id.edt_memo);
            Button cancelButton = findViewById(R.id.btn_memo_cancel);
            Button applyButton = findViewById(R.id.btn_memo_apply);
            applyButton.setOnClickListener(view -> {
                // The displayed text is read back from ClockSettings after it is stored, so the
                // label always matches what was saved. An empty field stores an empty string.
                String text = memoInput.getText().length() == 0 ? "" : memoInput.getText().toString();
                ClockSettings.setMemoText(text);
                memoText.setText(ClockSettings.getMemoText());
                relCharging.setVisibility(View.GONE);
                btnCharging.setBackgroundResource(R.drawable.down);
                chargingPanelOpen = false;
            });
            // Cancel closes the panel without storing anything, and the edit field keeps whatever
            // was typed.
            cancelButton.setOnClickListener(new MemoCancelListener(this));
        }
    }

    /**
     * Toggles the brightness panel visibility.
     */
    @SuppressLint("WrongConstant")
    public final void toggleBrightnessPanel() {
        // Opening the panel also runs setupBrightnessControls, which resets the bar to the stored
        // memo size.
        if (brightnessPanelOpen) {
            relBrightness.setVisibility(View.GONE);
            btnBrightness.setBackgroundResource(R.drawable.down);
            brightnessPanelOpen = false;
        } else {
            relBrightness.setVisibility(View.VISIBLE);
            btnBrightness.setBackgroundResource(R.drawable.up);
            brightnessPanelOpen = true;
            setupBrightnessControls();
        }
    }

    /**
     * Shows interstitial ad before closing the activity.
     */
    @Override
    public void onBackPressed() {
        // The ad is shown before the activity closes. Its listener loads a replacement once it is
        // dismissed.
        interstitialAd.show();
        super.onBackPressed();
        finish();
    }

    /**
     * Initializes views, current settings, and ads.
     */
    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.luko_activity_memo);
        memoText = findViewById(R.id.txt_memos);
        brightnessLabel = findViewById(R.id.txt_bright_seekbar);
        settings = new ClockSettings(this);
        memoText.setText(ClockSettings.getMemoText());
        btnMemo = findViewById(R.id.btn_memo);
        btnBrightness = findViewById(R.id.btn_brightness);
        relBrightness = findViewById(R.id.rel_brightness);
        relText = findViewById(R.id.rel_Text);
        relSize = findViewById(R.id.rel_size);
        relApply = findViewById(R.id.rel_apply);
        btnCharging = findViewById(R.id.btn_charg_opt);
        relCharging = findViewById(R.id.rel_charg_opt);
        // Seeding from the stored value means pressing OK without dragging stores the same size
        // again.
        memoSize = ClockSettings.getMemoTextSize();
        // The toggle image mirrors the stored memo-enabled flag. MemoToggleListener flips both
        // together.
        btnMemo.setBackgroundResource(ClockSettings.isMemoEnabled() ? R.drawable.toggle_on : R.drawable.toggle_off);
        // The shared panel layout gets its label set here, because this screen uses it for memo
        // size.
        brightnessLabel.setText("Size Control");
        btnMemo.setOnClickListener(new MemoToggleListener(this));
        relApply.setVisibility(View.VISIBLE);
        relSize.setOnClickListener(new SizePanelToggleListener(this));
        btnBrightness.setOnClickListener(new BrightnessPanelToggleListener(this));
        relText.setOnClickListener(new TextPanelToggleListener(this));
        btnCharging.setOnClickListener(new ChargingPanelToggleListener(this));
        String admobAppId = getResources().getString(R.string.Banner);
        MobileAds.initialize(this, admobAppId);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest1);
        // Each time the interstitial is closed, a new request is started so the next back press
        // has an ad ready.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        });
    }

    /**
     * Closes the size panel without storing anything. Any dragged value stays in `memoSize`.
     */
    final class BrightnessCancelListener implements View.OnClickListener {
        final Luko_MemoActivity activity;

        BrightnessCancelListener(Luko_MemoActivity pActivity) {
            activity = pActivity;
        }

        @Override
        public final void onClick(View view) {
            activity.relBrightness.setVisibility(View.GONE);
            activity.btnBrightness.setBackgroundResource(R.drawable.down);
            activity.brightnessPanelOpen = false;
        }
    }

    /**
     * Follows the size bar. The touch start and stop callbacks do nothing.
     */
    final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
        final Luko_MemoActivity activity;

        BrightnessSeekListener(Luko_MemoActivity pActivity) {
            activity = pActivity;
        }

        @Override
        public final void onProgressChanged(SeekBar pSeekBar, int pProgress, boolean pFromUser) {
            // Floors at 20 while `memoSize` keeps the raw value. Progress 5 gives 20, 20 gives
            // 20, and 55 gives 55.
            activity.clampedMemoSize = (pProgress <= 20) ? 20 : pProgress;
            activity.memoSize = pProgress;
            // The label shows the raw progress, not the floored value: progress 5 shows "5 %".
            activity.percentageText.setText(activity.memoSize + " %");
        }

        @Override
        public final void onStartTrackingTouch(SeekBar pSeekBar) {
        }

        @Override
        public final void onStopTrackingTouch(SeekBar pSeekBar) {
        }
    }

    /**
     * Closes the memo text panel without storing the text.
     */
    final class MemoCancelListener implements View.OnClickListener {
        final Luko_MemoActivity activity;

        MemoCancelListener(Luko_MemoActivity pActivity) {
            activity = pActivity;
        }

        @Override
        @SuppressLint("WrongConstant")
        public final void onClick(View view) {
            activity.relCharging.setVisibility(View.GONE);
            activity.btnCharging.setBackgroundResource(R.drawable.down);
            activity.chargingPanelOpen = false;
        }
    }

    /**
     * Attached to the arrow button. TextPanelToggleListener does the same from the text row, so
     * both open the same panel.
     */
    final class ChargingPanelToggleListener implements View.OnClickListener {
        final Luko_MemoActivity activity;

        ChargingPanelToggleListener(Luko_MemoActivity pActivity) {
            activity = pActivity;
        }

        @Override
        public final void onClick(View view) {
            activity.toggleChargingPanel();
        }
    }

    final class TextPanelToggleListener implements View.OnClickListener {
        final Luko_MemoActivity activity;

        TextPanelToggleListener(Luko_MemoActivity pActivity) {
            activity = pActivity;
        }

        @Override
        public final void onClick(View view) {
            activity.toggleChargingPanel();
        }
    }

    /**
     * Attached to the arrow button. SizePanelToggleListener does the same from the size row.
     */
    final class BrightnessPanelToggleListener implements View.OnClickListener {
        final Luko_MemoActivity activity;

        BrightnessPanelToggleListener(Luko_MemoActivity pActivity) {
            activity = pActivity;
        }

        @Override
        public final void onClick(View view) {
            activity.toggleBrightnessPanel();
        }
    }

    final class SizePanelToggleListener implements View.OnClickListener {
        final Luko_MemoActivity activity;

        SizePanelToggleListener(Luko_MemoActivity pActivity) {
            activity = pActivity;
        }

        @Override
        public final void onClick(View view) {
            activity.toggleBrightnessPanel();
        }
    }

    /**
     * Flips the stored flag, not the image. The image is set to match the new value.
     */
    final class MemoToggleListener implements View.OnClickListener {
        final Luko_MemoActivity activity;

        MemoToggleListener(Luko_MemoActivity pActivity) {
            activity = pActivity;
        }

        @Override
        public final void onClick(View view) {
            boolean enabled;
            if (ClockSettings.isMemoEnabled()) {
                activity.btnMemo.setBackgroundResource(R.drawable.toggle_off);
                enabled = false;
            } else {
                activity.btnMemo.setBackgroundResource(R.drawable.toggle_on);
                enabled = true;
            }
            ClockSettings.setMemoEnabled(enabled);
        }
    }
}
