/*
 * Sets up the sidebar clock: two mirrored panels, left and right, with only one visible, chosen by
 * the stored sidebar position. onCreate starts an interstitial ad with a 5-second overlay
 * fallback, fills both date labels, applies colour and font through applyClockStyle, shows the
 * panel for the stored side, and registers a battery receiver. That receiver updates both battery
 * labels until onDestroy unregisters it. The position toggle saves each change to settings at
 * once. Apply only switches the sidebar clock on, while Cancel and Back restore the colour
 * captured at the end of onCreate.
 */
package amoled.alwaysondisplay.displayclock.Luko_new_style;

import amoled.alwaysondisplay.displayclock.Luko_classes.FontLoader;
import amoled.alwaysondisplay.displayclock.Luko_classes.Luko_CustomDigitalClock;
import amoled.alwaysondisplay.displayclock.Luko_classes.UnusedHolder;
import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.adapter.ColorAdapter;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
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

public class Luko_SidebarClockActivity extends Activity
{


    public static Luko_SidebarClockActivity instance;
    /**
     * Created in the constructor, so the same object exists when onCreate registers it and when
     * onDestroy unregisters it.
     */
    private BroadcastReceiver batteryReceiver;
    int savedColor=-1;

    public static Luko_SidebarClockActivity getInstance() {
        return instance;
    }

    /**
     * Mirrors which panel is visible; onCreate sets it to false when the stored position is not 0,
     * and PositionClickListener flips it.
     */
    boolean isLeft = true;
    /**
     * Starts true, so the first SideClockColor call shows the colour panel and the next one hides
     * it.
     */
    boolean colorPanelHidden = true;

    LinearLayout leftLayout;
    LinearLayout rightLayout;
    LinearLayout positionLayout;

    Luko_CustomDigitalClock clockRight;

    UnusedHolder clockPreset;

    ColorAdapter colorAdapter;
    TextView dateLeft;
    TextView dateRight;
    TextView batteryText;
    TextView batteryTextLeft;

    FontLoader fontLoader;

    Luko_CustomDigitalClock clockLeft;
    ImageView batteryIconLeft;
    ImageView batteryIconRight;
    ImageView positionImage;

    InterstitialAd interstitialAd;
    RelativeLayout adProgressLayout;


    RelativeLayout colorLayout;

    ClockSettings appSettings;

    /**
     * The position is already saved by the toggle, so only the enabled flag is written here.
     */
    public void SideClockApply(View view)
    {
        ClockSettings.setSidebarClockEnabled(true);
        finish();
    }

    /**
     * Restores the colour from onCreate; position changes made with the toggle stay saved.
     */
    public void SideClockCanecl(View view)
    {
        ClockSettings.setClockColor(savedColor);
        finish();
    }



    public void SideClockColor(View view)
    {

        if(colorPanelHidden) {
            colorLayout.setVisibility(View.VISIBLE);
            colorPanelHidden = false;
        }
        else
        {
            colorLayout.setVisibility(View.GONE);
            colorPanelHidden = true;
        }
    }


    public Luko_SidebarClockActivity()
    {
        batteryReceiver = new BatteryReceiver(this);
    }


    /**
     * Dereferences the clock and battery views, so it must run after onCreate has looked them up.
     * The left icon uses SRC_ATOP, which paints the colour over the icon's opaque pixels. The
     * right icon uses LIGHTEN, which keeps the lighter of icon and colour in each channel, so the
     * two icons can look different.
     */
    public final void applyClockStyle() {
        this.clockPreset = new UnusedHolder();
        this.fontLoader = new FontLoader();
        this.clockRight.setTextColor(ClockSettings.getClockColor());
        this.clockLeft.setTextColor(ClockSettings.getClockColor());
        this.clockLeft.setTypeface(FontLoader.loadTypeface(this,ClockSettings.getFontStyle()));
        this.clockRight.setTypeface(FontLoader.loadTypeface(this,ClockSettings.getFontStyle()));
        this.batteryIconLeft.setColorFilter(new PorterDuffColorFilter(ClockSettings.getClockColor(),
                PorterDuff.Mode.SRC_ATOP));
        this.batteryIconRight.setColorFilter(ClockSettings.getClockColor(), PorterDuff.Mode.LIGHTEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.luko_content_sidebar_clock);

        adProgressLayout = findViewById(R.id.ll_Ad_Progress);
        adProgressLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new HideProgressTask(this), 5000);
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        this.interstitialAd.setAdListener(new AdListener() {
            public final void onAdClosed() {
                super.onAdClosed();
            }

            public final void onAdFailedToLoad(final int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            public final void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public final void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAd == null) {
                    return;
                }
                if (!interstitialAd.isLoaded()) {
                    return;
                }
                adProgressLayout.setVisibility(View.GONE);
                interstitialAd.show();
            }

            public final void onAdOpened() {
                super.onAdOpened();
            }
        });
        this.interstitialAd.loadAd(new AdRequest.Builder().build());

        leftLayout = (LinearLayout) findViewById(R.id.ll_left);
        rightLayout = (LinearLayout) findViewById(R.id.ll_right);
        positionLayout = (LinearLayout) findViewById(R.id.ll_pos);
        positionImage = (ImageView) findViewById(R.id.iv_pos);

        dateLeft = (TextView) findViewById(R.id.tv_datel);
        dateRight = (TextView) findViewById(R.id.tv_dater);

        batteryTextLeft = (TextView) findViewById(R.id.txt_batteryl);
        batteryText = (TextView) findViewById(R.id.txt_battery);

        colorLayout = (RelativeLayout) findViewById(R.id.rel_color);

        batteryIconLeft = (ImageView) findViewById(R.id.img_batteryl);
        batteryIconRight = (ImageView) findViewById(R.id.img_battery);
        appSettings = new ClockSettings(this);



        instance=this;

        clockLeft = (Luko_CustomDigitalClock) findViewById(R.id.DigitalClockl);
        clockRight = (Luko_CustomDigitalClock) findViewById(R.id.DigitalClockr);

        // Starting arrow for the left side; the position check below replaces it when the right
        // panel is shown.
        this.positionImage.setBackgroundResource(R.drawable.left_move);

        Date c = Calendar.getInstance().getTime();
        // Two-digit day, abbreviated month and four-digit year, separated by commas in the default
        // locale. Both panels get the same text, set once.
        SimpleDateFormat df = new SimpleDateFormat("dd,MMM,yyyy");
        String formattedDate = df.format(c);
        this.dateLeft.setText(formattedDate);
       this.dateRight.setText(formattedDate);

        colorAdapter = new ColorAdapter(this, 3);
        GridView gridView = (GridView) findViewById(R.id.gv_color);
        gridView.setAdapter(this.colorAdapter);
        gridView.setOnItemClickListener(new ColorItemClickListener(this));


        applyClockStyle();


        // Position 0 means left, and any other stored value shows the right panel.
        if(ClockSettings.getSidebarPosition()==0)
        {
            rightLayout.setVisibility(View.GONE);
            leftLayout.setVisibility(View.VISIBLE);
            positionImage.setBackgroundResource(R.drawable.left_move);
        }
        else
        {
            rightLayout.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.GONE);
            positionImage.setBackgroundResource(R.drawable.right_move);
            isLeft = false;
        }

        positionLayout.setOnClickListener(new PositionClickListener(this));


        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state soon after registering. The labels fill without waiting for a change.
        registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Captured after applyClockStyle, so it is the colour in effect when the screen opened.
        savedColor = ClockSettings.getClockColor();
    }

    final class PositionClickListener implements View.OnClickListener
    {

        final Luko_SidebarClockActivity activity;

        PositionClickListener(Luko_SidebarClockActivity sidebarClockActivity)
        {
            activity = sidebarClockActivity;
        }

        @Override
        public final void onClick(View view)
        {

            // Each click flips the visible panel and the arrow, and saves the new side at once: 1
            // for right, 0 for left.
            if(isLeft)
            {
                rightLayout.setVisibility(View.VISIBLE);
                leftLayout.setVisibility(View.GONE);
                positionImage.setBackgroundResource(R.drawable.right_move);
                isLeft = false;
                ClockSettings.setSidebarPosition(1);
            }
            else
            {
                rightLayout.setVisibility(View.GONE);
                leftLayout.setVisibility(View.VISIBLE);
                positionImage.setBackgroundResource(R.drawable.left_move);
                ClockSettings.setSidebarPosition(0);
                isLeft = true;
            }

        }
    }


    final class ColorItemClickListener implements AdapterView.OnItemClickListener
    {
        final Luko_SidebarClockActivity activity;

        ColorItemClickListener(Luko_SidebarClockActivity sidebarClockActivity)
        {
            activity = sidebarClockActivity;
        }


        @Override
        public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
        {


        }
    }




    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // to a destroyed activity.
        unregisterReceiver(batteryReceiver);
        instance = null;
    }


    @Override
    public void onBackPressed() {
        ClockSettings.setClockColor(savedColor);
        finish();
    }

    final class BatteryReceiver extends BroadcastReceiver
    {

        final Luko_SidebarClockActivity activity;

        BatteryReceiver(Luko_SidebarClockActivity sidebarClockActivity)
        {
            activity = sidebarClockActivity;
        }


        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // The raw level extra is shown as-is with "%" appended, e.g. 80 becomes "80%". If the
            // extra is missing it falls back to 0.
            int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            batteryTextLeft.setText(String.valueOf(batteryLevel)+"%");
            batteryText.setText( String.valueOf(batteryLevel)+"%");

        }

    }

    /**
     * Same fallback as the clock screen: it hides the ad overlay 5000 ms after onCreate, whether
     * or not an ad loaded.
     */
    final class HideProgressTask implements Runnable {
        private final Luko_SidebarClockActivity activity;

        @Override
        public final void run() {
            this.activity.adProgressLayout.setVisibility(View.GONE);
        }

        HideProgressTask(final Luko_SidebarClockActivity luko_SidebarClockActivity) {
            super();
            this.activity = luko_SidebarClockActivity;
        }

    }
}
