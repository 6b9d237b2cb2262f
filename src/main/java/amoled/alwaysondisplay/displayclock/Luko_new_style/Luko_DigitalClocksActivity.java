/*
 * Previews four clock styles (indices 0 to 3) in one shared clock layout and lets the user pick
 * one, tint it and apply it. onCreate reads the stored display mode, has ClockStyleSwitcher render
 * that style into clockLayout, highlights the matching thumbnail, then sets colour and fonts on
 * the clock text views from ClockSettings. Each thumbnail listener repeats the same sequence:
 * clear all four highlights, highlight its own, maybe write a font style, record selectedClock,
 * render the style and set which of the battery, date and back views show. Apply saves
 * selectedClock, while Cancel and Back write back the colour captured during onCreate. An
 * interstitial ad is requested at start, and a progress overlay covers the screen until the ad
 * loads or 5 seconds pass.
 */
package amoled.alwaysondisplay.displayclock.Luko_new_style;

import amoled.alwaysondisplay.displayclock.Luko_classes.ClockStyleSwitcher;
import amoled.alwaysondisplay.displayclock.Luko_classes.FontLoader;
import amoled.alwaysondisplay.displayclock.Luko_classes.Luko_CustomDigitalClock;
import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.adapter.ColorAdapter;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Luko_DigitalClocksActivity extends AppCompatActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no instance
     * is alive.
     */
    public static Luko_DigitalClocksActivity instance;
    /**
     * Shown at the start of onCreate and hidden by whichever comes first: HideProgressTask after
     * 5000 ms, or onAdLoaded just before the ad is shown.
     */
    RelativeLayout adProgressLayout;


    /**
     * With the default font (fontIndex 26) this view gets f3.ttf, while primaryClock gets
     * digi_biloxi.ttf; both are tinted with the stored clock colour.
     */
    public Luko_CustomDigitalClock digitalClock;
    public Luko_CustomDigitalClock primaryClock;

    InterstitialAd interstitialAd;

    TextView dateText;
    RelativeLayout digiLayout;
    RelativeLayout blueLayout;
    RelativeLayout colorLayout;
    RelativeLayout s7Layout;
    RelativeLayout s8Layout;

    public RelativeLayout digiColorLayout;
    public RelativeLayout digiIconLayout;

    ImageView arrowLeft;
    ImageView arrowRight;
    ImageView backImage;

    /**
     * Style index that DigiClockApply saves. The initial 1 never survives onCreate, because each
     * of its four branches assigns 0, 1, 2 or 3.
     */
    public int selectedClock = 1;
    /**
     * Holds -1 only until near the end of onCreate, where it takes the stored clock colour.
     */
    int savedColor = -1;

    public LinearLayout clockLayout;
    LinearLayout popupLayout;

    LinearLayout clockContainer;
    LinearLayout clocksLayout;

    ColorAdapter colorAdapter;

    ClockSettings appSettings ;
    /**
     * Renders a style into clockLayout; its newStyleClock (style 0) and s8Clock (style 1) fields
     * are used right after applyStyle for those styles.
     */
    public ClockStyleSwitcher clockManager;

    /**
     * The font row last picked on the text and fonts screen; 26 is "Default". While it holds 26,
     * fixed asset fonts are used and the stored font style is overwritten on each style change.
     */
    public static int fontIndex = 26;

    RelativeLayout batteryLayout;


    /**
     * These three labels get the clock colour and a font in onCreate, but no listener here changes
     * them again.
     */
    public TextView minS8Text;
    public TextView hourS8Text;
    public TextView minsS7Text;

    /**
     * Returns null before onCreate and after onDestroy, so callers must check for null.
     */
    public static Luko_DigitalClocksActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws; the full-screen
        // flag is set in the same step.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.luko_activity_digital_clocks);

        adProgressLayout = findViewById(R.id.ll_Ad_Progress);
        adProgressLayout.setVisibility(View.VISIBLE);
        // Fallback timer, so the overlay cannot stay up if the ad never loads or fails.
        new Handler().postDelayed(new HideProgressTask(this), 5000);
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        this.interstitialAd.setAdListener(new InterstitialAdListener(this));
        // Loading is asynchronous; InterstitialAdListener.onAdLoaded shows the ad once it arrives.
        this.interstitialAd.loadAd(new AdRequest.Builder().build());

        blueLayout = findViewById(R.id.rel_digi_blue);

        digiLayout = findViewById(R.id.rel_digi);

        s7Layout = findViewById(R.id.rel_s7);
        s8Layout = findViewById(R.id.rel_s8);
            colorLayout = findViewById(R.id.rel_color);
            digiColorLayout = findViewById(R.id.rel_digi_col);
            digiIconLayout = findViewById(R.id.rel_digi_ic);
        batteryLayout = findViewById(R.id.rel_battery);
        clockLayout = findViewById(R.id.linear_clock);
            primaryClock = findViewById(R.id.DigitalClock0);
            digitalClock = findViewById(R.id.DigitalClock);

            dateText = findViewById(R.id.tv_date);
            arrowLeft = findViewById(R.id.iv_arrow_left);
            arrowRight = findViewById(R.id.iv_arrow_right);
            clockContainer = findViewById(R.id.ll_clock);
            clocksLayout = findViewById(R.id.ll_clocks);
            popupLayout = findViewById(R.id.ll_show_popup);

            appSettings = new ClockSettings(this);
            clockManager = new ClockStyleSwitcher();
        backImage = findViewById(R.id.iv_digi_back);
        minS8Text = findViewById(R.id.txt_digital_min_s8);
        hourS8Text = findViewById(R.id.digital_hour_s8);
        minsS7Text = findViewById(R.id.txt_digital_mins7);

            instance = this;


        // Any stored value other than 0, 1 or 2 falls through to the last branch and renders style
        // 3. For example, 7 shows the blue style with the back image visible.
        int currentClock = ClockSettings.getDisplayMode();

        if(currentClock == 0){
            // updateTime() is called only for styles 0 and 1, right after applyStyle; the other styles
            // skip it.
            clockManager.applyStyle(0,clockLayout,this);
            clockManager.newStyleClock.updateTime();
            resetShadowBackgrounds();
            s7Layout.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedClock = 0;
            backImage.setVisibility(View.GONE);


        }
        else if(currentClock == 1) {
            clockManager.applyStyle(1, clockLayout, this);
            clockManager.s8Clock.updateTime();
            resetShadowBackgrounds();
            s8Layout.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedClock = 1;
            backImage.setVisibility(View.GONE);

        }
        else if(currentClock == 2){

            // The font style is written to settings before applyStyle runs, matching the order
            // used in DigitalClickListener.
            if (fontIndex==26){
                ClockSettings.setFontStyle(1);
            }

            clockManager.applyStyle(2,clockLayout,this);
            resetShadowBackgrounds();
            digiLayout.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedClock = 2;
            backImage.setVisibility(View.GONE);


        }
        else{

            if (fontIndex==26){
                ClockSettings.setFontStyle(4);
            }

            clockManager.applyStyle(3,clockLayout,this);
            resetShadowBackgrounds();
            blueLayout.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedClock = 3;
            backImage.setVisibility(View.VISIBLE);
        }


        // The two circles' background drawables are tinted with the stored colour. The instanceof
        // chain covers the three drawable types that expose a colour setter, and any other type
        // keeps its own colour.
        Drawable colorCircle = digiColorLayout.getBackground();
        Drawable iconCircle = digiIconLayout.getBackground();



        if(colorCircle instanceof ShapeDrawable) {
            ((ShapeDrawable)colorCircle).getPaint().setColor(ClockSettings.getClockColor());
        } else if(colorCircle instanceof GradientDrawable) {
            ((GradientDrawable)colorCircle).setColor(ClockSettings.getClockColor());
        } else if(colorCircle instanceof ColorDrawable) {
            ((ColorDrawable)colorCircle).setColor(ClockSettings.getClockColor());
        }

        if(iconCircle instanceof ShapeDrawable) {
            ((ShapeDrawable)iconCircle).getPaint().setColor(ClockSettings.getClockColor());
        } else if(iconCircle instanceof GradientDrawable) {
            ((GradientDrawable)iconCircle).setColor(ClockSettings.getClockColor());
        } else if(iconCircle instanceof ColorDrawable) {
            ((ColorDrawable)iconCircle).setColor(ClockSettings.getClockColor());
        }

            // From here the clock colour is applied to every clock text view, whichever style is
            // showing.
            minsS7Text.setTextColor(ClockSettings.getClockColor());
        minS8Text.setTextColor(ClockSettings.getClockColor());
        hourS8Text.setTextColor(ClockSettings.getClockColor());
            primaryClock.setTextColor(ClockSettings.getClockColor());
            digitalClock.setTextColor(ClockSettings.getClockColor());
            // This typeface is set again in the font block below, where a non-default font
            // replaces it.
            primaryClock.setTypeface(Typeface.createFromAsset(getAssets(), "digi_biloxi.ttf"));


            // Clicks on the colour grid go to ColorItemClickListener.
            this.colorAdapter = new ColorAdapter(this, 1);
            GridView gridView = findViewById(R.id.gv_color);
            gridView.setAdapter(this.colorAdapter);
            gridView.setOnItemClickListener(new ColorItemClickListener(this));

            // Date
            Date c = Calendar.getInstance().getTime();
            // The date label joins the weekday pattern "EE" and "dd MMMM" with a comma and no
            // space, in the device's default locale. It is computed once, so it does not change
            // while the screen stays open.
            SimpleDateFormat df = new SimpleDateFormat("dd MMMM");
            String formattedDate = df.format(c);

            Date d = new Date();
            String dayOfTheWeek  = new SimpleDateFormat("EE").format(d);

            dateText.setText(dayOfTheWeek+","+formattedDate);
            dateText.setTypeface(Typeface.createFromAsset(getAssets(), "date_font.otf"));

                // color to restore when the screen is left without applying
                savedColor = ClockSettings.getClockColor();
             // Style 0 hides battery and date, and every other mode shows them; S7ClickListener
             // applies the same rule for style 0.
             if(ClockSettings.getDisplayMode() == 0)
        {
            batteryLayout.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        }
        else
        {
            batteryLayout.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
        }

                TextView txtBattery = findViewById(R.id.txt_battery);
                // The level is read once from settings, e.g. 57 becomes "57%". Nothing on this
                // screen refreshes it later.
                txtBattery.setText( ClockSettings.getBatteryLevel() + "%");

                    // The two listeners swap panels: the clock container brings back the style
                    // list, and the popup area opens the colour panel. The arrows show which panel
                    // is open.
                    clockContainer.setOnClickListener(new PopupHideListener(this));
                    popupLayout.setOnClickListener(new PopupShowListener(this));

                    blueLayout.setOnClickListener(new BlueClickListener(this));
                                digiLayout.setOnClickListener(new DigitalClickListener(this));
                                                s7Layout.setOnClickListener(new S7ClickListener(this));
                                                s8Layout.setOnClickListener(new S8ClickListener(this));

            // The default font uses fixed asset files. Otherwise each view loads the stored font
            // style through FontLoader, with one call per view.
            if(Luko_DigitalClocksActivity.fontIndex == 26) {
                primaryClock.setTypeface(Typeface.createFromAsset(this.getAssets(), "digi_biloxi.ttf"));
                digitalClock.setTypeface(Typeface.createFromAsset(this.getAssets(), "f3.ttf"));
                minsS7Text.setTypeface(Typeface.createFromAsset(this.getAssets(), "date_font.otf"));
                minS8Text.setTypeface(Typeface.createFromAsset(this.getAssets(), "date_font.otf"));
                hourS8Text.setTypeface(Typeface.createFromAsset(this.getAssets(), "date_font.otf"));

            }
            else{
                primaryClock.setTypeface(FontLoader.loadTypeface(this,ClockSettings.getFontStyle()));
                digitalClock.setTypeface(FontLoader.loadTypeface(this,ClockSettings.getFontStyle()));
                minsS7Text.setTypeface(FontLoader.loadTypeface(this,ClockSettings.getFontStyle()));
                minS8Text.setTypeface(FontLoader.loadTypeface(this,ClockSettings.getFontStyle()));
                hourS8Text.setTypeface(FontLoader.loadTypeface(this,ClockSettings.getFontStyle()));

            }



    }


    /**
     * Only the style index and the sidebar flag are written here. Colour changes stay in settings
     * because savedColor is not restored on this path.
     */
    public void DigiClockApply(View view)
    {
        ClockSettings.setSidebarClockEnabled(false);

        ClockSettings.saveStyle(selectedClock);

        finish();
    }

    /**
     * Writes back the colour captured in onCreate, undoing colour changes made on this screen; the
     * stored style is left unchanged.
     */
    public void DigiClockCancel(View view)
    {
        ClockSettings.setClockColor(savedColor);
        finish();
    }


    /**
     * Clears the highlight on all four thumbnails. Each caller then highlights one, so exactly one
     * is marked after each call.
     */
    public final void resetShadowBackgrounds()
    {
        s7Layout.setBackgroundResource(R.drawable.shadow_new);
        s8Layout.setBackgroundResource(R.drawable.shadow_new);
        blueLayout.setBackgroundResource(R.drawable.shadow_new);
        digiLayout.setBackgroundResource(R.drawable.shadow_new);

    }




    /**
     * Behaves like DigiClockCancel: restores savedColor and closes.
     */
    @Override
    public void onBackPressed()
    {
        ClockSettings.setClockColor(savedColor);
        finish();
    }

    final class ColorItemClickListener implements AdapterView.OnItemClickListener
    {
        final Luko_DigitalClocksActivity activity;

        ColorItemClickListener(Luko_DigitalClocksActivity digitalClocksActivity)
        {
            activity = digitalClocksActivity;
        }


        @Override
        public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
        {

        }
    }

    /**
     * Attached to popupLayout; it hides the style list and opens the colour panel, the reverse of
     * PopupHideListener.
     */
    final class PopupShowListener implements View.OnClickListener
    {

        final Luko_DigitalClocksActivity activity;

        PopupShowListener(Luko_DigitalClocksActivity digitalClocksActivity)
        {
            activity = digitalClocksActivity;
        }


        @Override
        public final void onClick(View view)
        {

            clocksLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.VISIBLE);
            arrowRight.setVisibility(View.VISIBLE);
            arrowLeft.setVisibility(View.GONE);
        }
    }

    final class PopupHideListener implements View.OnClickListener
    {

        final Luko_DigitalClocksActivity activity;

        PopupHideListener(Luko_DigitalClocksActivity digitalClocksActivity)
        {
            activity = digitalClocksActivity;
        }


        @Override
        public final void onClick(View view)
        {

            clocksLayout.setVisibility(View.VISIBLE);
            colorLayout.setVisibility(View.GONE);
            arrowRight.setVisibility(View.GONE);
            arrowLeft.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selects style 3, the only style that shows the back image. With the default font it writes
     * font style 4 first.
     */
    final class BlueClickListener implements View.OnClickListener
    {

        final Luko_DigitalClocksActivity activity;

        BlueClickListener(Luko_DigitalClocksActivity digitalClocksActivity)
        {
            activity = digitalClocksActivity;
        }


        @Override
        public final void onClick(View view)
        {

            resetShadowBackgrounds();
            blueLayout.setBackgroundResource(R.drawable.shadow_new_sel);

            if (fontIndex==26){
                ClockSettings.setFontStyle(4);
            }


            selectedClock = 3;
            clockManager.applyStyle(3,clockLayout,activity);
            batteryLayout.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selects style 2 and writes font style 1 when the default font is active, matching the
     * onCreate branch for mode 2.
     */
    final class DigitalClickListener implements View.OnClickListener
    {

        final Luko_DigitalClocksActivity activity;

        DigitalClickListener(Luko_DigitalClocksActivity digitalClocksActivity)
        {
            activity = digitalClocksActivity;
        }


        @Override
        public final void onClick(View view)
        {

            resetShadowBackgrounds();
            digiLayout.setBackgroundResource(R.drawable.shadow_new_sel);

            if (fontIndex==26){
                ClockSettings.setFontStyle(1);
            }

            selectedClock = 2;
            clockManager.applyStyle(2,clockLayout,activity);

            batteryLayout.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.GONE);
        }
    }


    /**
     * Selects style 0, which hides the battery and date views, as onCreate does for mode 0.
     */
    final class S7ClickListener implements View.OnClickListener
    {

        final Luko_DigitalClocksActivity activity;

        S7ClickListener(Luko_DigitalClocksActivity digitalClocksActivity)
        {
            activity = digitalClocksActivity;
        }


        @Override
        public final void onClick(View view)
        {

            resetShadowBackgrounds();
            s7Layout.setBackgroundResource(R.drawable.shadow_new_sel);


            if (fontIndex==26){
                ClockSettings.setFontStyle(0);
            }

            selectedClock = 0;

            clockManager.applyStyle(0,clockLayout,activity);
            // updateTime() must follow applyStyle, as in onCreate.
            clockManager.newStyleClock.updateTime();
            batteryLayout.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
            backImage.setVisibility(View.GONE);
        }
    }

    /**
     * Selects style 1. With the default font it writes font style 0, then calls updateTime on
     * s8Clock after applyStyle.
     */
    final class S8ClickListener implements View.OnClickListener
    {

        final Luko_DigitalClocksActivity activity;

        S8ClickListener(Luko_DigitalClocksActivity digitalClocksActivity)
        {
            activity = digitalClocksActivity;
        }


        @Override
        public final void onClick(View view)
        {
            resetShadowBackgrounds();
            s8Layout.setBackgroundResource(R.drawable.shadow_new_sel);

            if (fontIndex==26){
                ClockSettings.setFontStyle(0);
            }

            clockManager.applyStyle(1,clockLayout,activity);
            clockManager.s8Clock.updateTime();

            selectedClock = 1;
            batteryLayout.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.GONE);

        }
    }

    /**
     * Fallback that hides the ad overlay after the delay even if no ad ever loads.
     */
    final class HideProgressTask implements Runnable {
        private final Luko_DigitalClocksActivity activity;

        HideProgressTask(final Luko_DigitalClocksActivity luko_DigitalClocksActivity) {
            super();
            this.activity = luko_DigitalClocksActivity;
        }

        @Override
        public final void run() {
            this.activity.adProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only onAdLoaded adds behaviour; the other overrides just call the base class.
     */
    final class InterstitialAdListener extends AdListener {
        private final Luko_DigitalClocksActivity activity;

        InterstitialAdListener(final Luko_DigitalClocksActivity luko_DigitalClocksActivity) {
            super();
            this.activity = luko_DigitalClocksActivity;
        }

        @Override
        public final void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public final void onAdFailedToLoad(final int errorCode) {
            super.onAdFailedToLoad(errorCode);
        }

        @Override
        public final void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public final void onAdLoaded() {
            super.onAdLoaded();
            // The ad is shown only when the field is set and the ad reports loaded. The overlay is
            // hidden first so it is gone once the ad closes.
            if (this.activity.interstitialAd == null) {
                return;
            }
            if (!this.activity.interstitialAd.isLoaded()) {
                return;
            }
            this.activity.adProgressLayout.setVisibility(View.GONE);
            this.activity.interstitialAd.show();
        }

        @Override
        public final void onAdOpened() {
            super.onAdOpened();
        }
    }
}
