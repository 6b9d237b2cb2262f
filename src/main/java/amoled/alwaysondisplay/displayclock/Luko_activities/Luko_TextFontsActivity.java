/*
 * Screen for the clock's text style: color, font and size. Each is stored through a ClockSettings
 * static setter as soon as the user picks it. Three public handlers that take a View open either a
 * color picker or a list dialog built on an adapter. A font pick also writes a static field of
 * Luko_DigitalClocksActivity. onCreate reads the stored text size and loads a banner ad and an
 * interstitial ad. A back press shows the interstitial before leaving.
 */
package amoled.alwaysondisplay.displayclock.Luko_activities;

import amoled.alwaysondisplay.displayclock.Luko_classes.ColorPickerDialog;
import amoled.alwaysondisplay.displayclock.Luko_new_style.Luko_DigitalClocksActivity;
import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.adapter.FontAdapter;
import amoled.alwaysondisplay.displayclock.adapter.FontSizeAdapter;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Configures text font/size options.
 */
public class Luko_TextFontsActivity extends Activity {

    AdView adView;
    ColorPickerDialog colorDialog;
    InterstitialAd interstitialAd;
    FontAdapter fontAdapter;
    FontSizeAdapter sizeAdapter;
    /**
     * Overwritten with the stored text size in onCreate.
     */
    int textSize = 30;
    ClockSettings settings;

    /**
     * Launches the color picker so the user can select text color.
     */
    public void LinearColor(View pView) {
        // A new picker is built on every call. The chosen color is stored as an int the moment it
        // is selected.
        colorDialog = new ColorPickerDialog(this, new ColorPickerDialog.ColorListener() {
            @Override
            public final void onColorSelected(Integer color) {
                ClockSettings.setClockColor(color.intValue());
            }
        });
        colorDialog.setTitle("Pick a color");
        colorDialog.show();
    }

    /**
     * Shows a list of fonts the user can pick from.
     */
    public void LinearFonts(View pView) {
        // A new adapter and dialog are built on every call, so nothing is kept from an earlier
        // opening.
        fontAdapter = new FontAdapter(this);
        final Dialog d = new Dialog(this);
        // The dialog window background is fully transparent.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to come before setContentView on the dialog.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.luko_custom_fonts_dialog);
        ListView listView = (ListView) d.findViewById(R.id.lv_fonts);
        ImageView closeButton = (ImageView) d.findViewById(R.id.iv_crossv);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        listView.setAdapter(fontAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is stored as is, so the setting is an index into the adapter's
                // order: for example, the third row stores 2. The same index is copied into the
                // digital clocks screen's static field.
                ClockSettings.setFontStyle(position);
                Luko_DigitalClocksActivity.fontIndex = position;
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * Displays size presets so the user can choose text size.
     */
    public void LinearSize(View pView) {
        sizeAdapter = new FontSizeAdapter(this);
        final Dialog d = new Dialog(this);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.luko_custom_size_dialog);
        // The size dialog reuses the list id from the fonts dialog, but its close button has a
        // different id.
        ListView listView = (ListView) d.findViewById(R.id.lv_fonts);
        ImageView closeButton = (ImageView) d.findViewById(R.id.iv_cross);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        listView.setAdapter(sizeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the row position, not a size value: for example, the first row stores 0.
                ClockSettings.setTextSize(position);
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * Shows interstitial ad before leaving the activity.
     */
    @Override
    public void onBackPressed() {
        // Unlike the memo screen, finish is not called here, and super.onBackPressed closes the
        // activity.
        interstitialAd.show();
        super.onBackPressed();
    }

    /**
     * Loads ads and default text size settings.
     */
    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.luko_activity_text_fonts);
        settings = new ClockSettings(this);
        // Reads the stored size after ClockSettings has been constructed with this activity.
        textSize = ClockSettings.getTextSize();
        String admobAppId = getResources().getString(R.string.Banner);
        MobileAds.initialize(this, admobAppId);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest1);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        });
    }
}
