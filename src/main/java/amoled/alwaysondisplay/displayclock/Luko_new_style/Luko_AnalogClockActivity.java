/*
 * Lets the user choose one of four analog clock faces and stores that choice. onCreate reads the
 * stored display mode and clock color, shows the matching face and highlights its selector tile.
 * When the clock class's static tint flag is on, it also tints that face with the stored color.
 * Each selector tap hides the other three faces, highlights its own tile and records a number from
 * 4 to 7 in selectedClock. AnaClockApply saves that number with tint switched off, while cancel
 * and back write savedColor back. Two panel listeners switch between the clock list and the color
 * grid.
 */
package amoled.alwaysondisplay.displayclock.Luko_new_style;

import amoled.alwaysondisplay.displayclock.Luko_classes.Luko_Analog_Clock;
import amoled.alwaysondisplay.displayclock.Luko_classes.ClockStyleSwitcher;
import amoled.alwaysondisplay.displayclock.adapter.ColorAdapter;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;
import amoled.alwaysondisplay.displayclock.R;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Luko_AnalogClockActivity extends Activity {

	ImageView arrowLeft, arrowRight;
	LinearLayout linearClock, clocksPanel, clockPanel, popupPanel;
	RelativeLayout fourthSelector, fifthSelector, sixthSelector,
			seventhSelector, colorPanel;
	public Luko_Analog_Clock analogClock4, analogClock5, analogClock6,
			analogClock7;

	TextView dateText;
	ClockStyleSwitcher clockHelper;
	ClockSettings clockSettings;
	ColorAdapter colorAdapter;

	/**
	 * Holds 4, 5, 6 or 7, naming analogClock4 to analogClock7, and is the only value AnaClockApply
	 * passes to saveStyle. Every onCreate branch overwrites it, so the default of 6 holds only
	 * until onCreate runs.
	 */
	int selectedClock = 6;
	/**
	 * Read once in onCreate from ClockSettings.getClockColor(), before any tap. Cancel and back hand
	 * this same value to setClockColor, so selections made here never reach it.
	 */
	int savedColor = -1;
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null before the first
	 * onCreate and after destruction.
	 */
	public static Luko_AnalogClockActivity instance;

	public static Luko_AnalogClockActivity getInstance() {
		return instance;
	}

	/**
	 * Clears the tint flag before saving selectedClock, which is either the last tapped face or
	 * the face onCreate picked. No color is written here.
	 */
	public void AnaClockApply(View view) {
		ClockSettings.setTintEnabled(Boolean.FALSE);
		ClockSettings.saveStyle(selectedClock);
		finish();
	}

	/**
	 * Writes savedColor back and finishes without saving selectedClock, so a face tapped on this
	 * screen is not stored.
	 */
	public void AncClockCancel(View view) {
		ClockSettings.setClockColor(savedColor);
		finish();
	}

	/**
	 * Sets all four tiles to the unselected drawable. Every caller then sets one tile to
	 * shadow_new_sel, which leaves exactly one tile highlighted. Calling this after the highlight
	 * would erase it.
	 */
	public final void resetBackgrounds() {
		sixthSelector.setBackgroundResource(R.drawable.shadow_new);
		seventhSelector.setBackgroundResource(R.drawable.shadow_new);
		fourthSelector.setBackgroundResource(R.drawable.shadow_new);
		fifthSelector.setBackgroundResource(R.drawable.shadow_new);
	}

	@Override
	public void onBackPressed() {
		// Does the same as AncClockCancel, so the back key also discards the selection.
		ClockSettings.setClockColor(savedColor);
		finish();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// requestWindowFeature has to run before setContentView, because Android throws if a
		// window feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.luko_activity_analog_clock);
		instance = this;
		// Every findViewById cast here assumes the layout gives these ids these view types. A
		// mismatch throws ClassCastException, and a missing id leaves null, which fails later at
		// the first use.
		fourthSelector = (RelativeLayout) findViewById(R.id.rel_digi_blue);
		fifthSelector = (RelativeLayout) findViewById(R.id.rel_digi);
		sixthSelector = (RelativeLayout) findViewById(R.id.rel_s7);
		seventhSelector = (RelativeLayout) findViewById(R.id.rel_s8);
		linearClock = (LinearLayout) findViewById(R.id.linear_clock);
		colorPanel = (RelativeLayout) findViewById(R.id.rel_color);
		dateText = (TextView) findViewById(R.id.tv_date);
		arrowLeft = (ImageView) findViewById(R.id.iv_arrow_left);
		arrowRight = (ImageView) findViewById(R.id.iv_arrow_right);
		clockPanel = (LinearLayout) findViewById(R.id.ll_clock);
		clocksPanel = (LinearLayout) findViewById(R.id.ll_clocks);
		popupPanel = (LinearLayout) findViewById(R.id.ll_show_popup);
		clockSettings = new ClockSettings(this);
		clockHelper = new ClockStyleSwitcher();
		
		analogClock4 = (Luko_Analog_Clock) findViewById(R.id.clock);
		analogClock5 = (Luko_Analog_Clock) findViewById(R.id.clock5);
		analogClock6 = (Luko_Analog_Clock) findViewById(R.id.clock6);
		analogClock7 = (Luko_Analog_Clock) findViewById(R.id.clock7);

		// Arguments go in the order face, hour, minute, second.
		analogClock4.setFaceResources(R.drawable.flat_analog_simple_clock,
				R.drawable.flat_analog_simple_hour,
				R.drawable.flat_analog_simple_minute,
				R.drawable.flat_analog_simple_sec);

		analogClock5.setFaceResources(R.drawable.flat_face_red,
				R.drawable.flat_red_hour_hand, R.drawable.flat_red_minute_hand,
				R.drawable.flat_red_scnd);

		analogClock6.setFaceResources(R.drawable.custom_clock,
				R.drawable.custom_hour, R.drawable.custom_minute,
				R.drawable.luko_custom_sec);

		analogClock7.setFaceResources(R.drawable.flat_face, 
				R.drawable.flat_hour_hand, R.drawable.flat_minute_hand,
				R.drawable.sec_needle);

		// Read before the branches below, which may tint a face with the same stored color.
		savedColor = ClockSettings.getClockColor();
		// Only modes 4, 5 and 6 are matched. Any other value, for example 0 or 9, falls to the
		// else branch, which shows analogClock7 and sets selectedClock to 7. getDisplayMode is
		// called again for each branch test.
		if (ClockSettings.getDisplayMode() == 4) {

			analogClock6.setVisibility(View.GONE);
			analogClock5.setVisibility(View.GONE);
			analogClock7.setVisibility(View.GONE);
			analogClock4.setVisibility(View.VISIBLE);

			resetBackgrounds();
			this.fourthSelector
					.setBackgroundResource(R.drawable.shadow_new_sel);

			selectedClock = 4;

			// The filter is applied only to the face that this branch shows. MULTIPLY multiplies
			// each channel of the face by the same channel of the stored color, so white areas
			// take on the color and black stays black. The selector listeners never change color
			// filters.
			if (Luko_Analog_Clock.tintEnabled) {
				analogClock4.faceDrawable.setColorFilter(new PorterDuffColorFilter(
						ClockSettings.getClockColor(),
						PorterDuff.Mode.MULTIPLY));
			}
		} else if (ClockSettings.getDisplayMode() == 5) {

			analogClock6.setVisibility(View.GONE);
			analogClock5.setVisibility(View.VISIBLE);
			analogClock7.setVisibility(View.GONE);
			analogClock4.setVisibility(View.GONE);

			resetBackgrounds();
			this.fifthSelector.setBackgroundResource(R.drawable.shadow_new_sel);

			selectedClock = 5;

			if (Luko_Analog_Clock.tintEnabled) {
				analogClock5.faceDrawable.setColorFilter(new PorterDuffColorFilter(
						ClockSettings.getClockColor(),
						PorterDuff.Mode.MULTIPLY));
			}
		} else if (ClockSettings.getDisplayMode() == 6) {

			analogClock6.setVisibility(View.VISIBLE);
			analogClock5.setVisibility(View.GONE);
			analogClock7.setVisibility(View.GONE);
			analogClock4.setVisibility(View.GONE);

			resetBackgrounds();
			this.sixthSelector.setBackgroundResource(R.drawable.shadow_new_sel);

			selectedClock = 6;

			if (Luko_Analog_Clock.tintEnabled) {
				analogClock6.faceDrawable.setColorFilter(new PorterDuffColorFilter(
						ClockSettings.getClockColor(),
						PorterDuff.Mode.MULTIPLY));
			}
		} else {

			analogClock6.setVisibility(View.GONE);
			analogClock5.setVisibility(View.GONE);
			analogClock7.setVisibility(View.VISIBLE);
			analogClock4.setVisibility(View.GONE);

			resetBackgrounds();
			this.seventhSelector
					.setBackgroundResource(R.drawable.shadow_new_sel);

			selectedClock = 7;

			if (Luko_Analog_Clock.tintEnabled) {
				analogClock7.faceDrawable.setColorFilter(new PorterDuffColorFilter(
						ClockSettings.getClockColor(),
						PorterDuff.Mode.MULTIPLY));
			}
		}

		// The adapter fills the color grid that ShowPopupListener reveals.
		colorAdapter = new ColorAdapter(this, 2);
		GridView gridView = (GridView) findViewById(R.id.gv_color);
		gridView.setAdapter(colorAdapter);

		gridView.setOnItemClickListener(new GridItemClickListener(this));

		// With "dd MMMM" and then "EE" in the default locale, a result would look like "Tue,05
		// March", with no space after the comma. The two formats read the clock separately, so
		// just at midnight the day name and the date could come from different days.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM");
		String dateString = simpleDateFormat
				.format(Calendar.getInstance().getTime());

		SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EE");
		String dayName = simpleDateFormat1.format(new Date());

		dateText.setText(dayName + "," + dateString);
		dateText.setTypeface(Typeface.createFromAsset(getAssets(),
				"date_font.otf"));

		// The two listeners are mirror images: clockPanel brings back the clock list, and
		// popupPanel brings up the color panel.
		clockPanel.setOnClickListener(new HidePopupListener(this));

		popupPanel.setOnClickListener(new ShowPopupListener(this));

		fourthSelector.setOnClickListener(new Clock4SelectListener(this));

		fifthSelector.setOnClickListener(new Clock5SelectListener(this));

		sixthSelector.setOnClickListener(new Clock6SelectListener(this));

		seventhSelector.setOnClickListener(new Clock7SelectListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static field stops getInstance from handing out a destroyed activity. A new
		// instance sets it again in its own onCreate.
		instance = null;
	}

	/**
	 * Each selector listener keeps the activity it was given and changes its fields through that
	 * reference. selectedClock is the only state these listeners change that AnaClockApply later
	 * reads.
	 */
	final class Clock4SelectListener implements View.OnClickListener {

		final Luko_AnalogClockActivity activity;

		Clock4SelectListener(Luko_AnalogClockActivity analogClockActivity) {

			activity = analogClockActivity;
		}

		@Override
		public final void onClick(View view) {

			// Runs resetBackgrounds first and then highlights this tile, in the order
			// resetBackgrounds requires.
			activity.resetBackgrounds();
			activity.fourthSelector
					.setBackgroundResource(R.drawable.shadow_new_sel);

			activity.selectedClock = 4;

			// Hides the three other faces so that only the chosen face stays visible, the same
			// state onCreate sets up for mode 4.
			activity.analogClock6.setVisibility(View.GONE);
			activity.analogClock5.setVisibility(View.GONE);
			activity.analogClock7.setVisibility(View.GONE);
			activity.analogClock4.setVisibility(View.VISIBLE);

		}
	}

	final class Clock5SelectListener implements View.OnClickListener {

		final Luko_AnalogClockActivity activity;

		Clock5SelectListener(Luko_AnalogClockActivity analogClockActivity) {

			activity = analogClockActivity;
		}

		@Override
		public final void onClick(View view) {

			// Uses the same reset-then-highlight order as Clock4SelectListener, for tile five and
			// selectedClock 5.
			activity.resetBackgrounds();
			activity.fifthSelector
					.setBackgroundResource(R.drawable.shadow_new_sel);

			activity.selectedClock = 5;

			activity.analogClock4.setVisibility(View.GONE);
			activity.analogClock6.setVisibility(View.GONE);
			activity.analogClock7.setVisibility(View.GONE);
			activity.analogClock5.setVisibility(View.VISIBLE);

		}
	}

	final class Clock6SelectListener implements View.OnClickListener {

		final Luko_AnalogClockActivity activity;

		Clock6SelectListener(Luko_AnalogClockActivity analogClockActivity) {

			activity = analogClockActivity;
		}

		@Override
		public final void onClick(View view) {

			// Uses the same steps as the other selector listeners, for tile six and selectedClock
			// 6.
			activity.resetBackgrounds();
			activity.sixthSelector
					.setBackgroundResource(R.drawable.shadow_new_sel);

			activity.selectedClock = 6;

			activity.analogClock4.setVisibility(View.GONE);
			activity.analogClock5.setVisibility(View.GONE);
			activity.analogClock7.setVisibility(View.GONE);
			activity.analogClock6.setVisibility(View.VISIBLE);

		}
	}

	final class Clock7SelectListener implements View.OnClickListener {

		final Luko_AnalogClockActivity activity;

		Clock7SelectListener(Luko_AnalogClockActivity analogClockActivity) {

			activity = analogClockActivity;
		}

		@Override
		public final void onClick(View view) {

			// Uses the same steps for tile seven and selectedClock 7, which matches the else
			// branch of onCreate.
			activity.resetBackgrounds();
			activity.seventhSelector
					.setBackgroundResource(R.drawable.shadow_new_sel);

			activity.selectedClock = 7;

			activity.analogClock4.setVisibility(View.GONE);
			activity.analogClock5.setVisibility(View.GONE);
			activity.analogClock6.setVisibility(View.GONE);
			activity.analogClock7.setVisibility(View.VISIBLE);

		}
	}

	final class GridItemClickListener implements AdapterView.OnItemClickListener {

		final Luko_AnalogClockActivity activity;

		GridItemClickListener(Luko_AnalogClockActivity analogClockActivity) {

			activity = analogClockActivity;
		}

		@Override
		public final void onItemClick(AdapterView<?> adapterview, View view,
				int position, long id) {

		}
	}

	final class HidePopupListener implements View.OnClickListener {

		final Luko_AnalogClockActivity activity;

		HidePopupListener(Luko_AnalogClockActivity analogClockActivity) {

			activity = analogClockActivity;
		}

		@Override
		public final void onClick(View view) {

			// Shows the clock list and hides the color panel, and shows the left arrow instead of
			// the right one. ShowPopupListener reverses all four settings.
			activity.clocksPanel.setVisibility(View.VISIBLE);
			activity.colorPanel.setVisibility(View.GONE);

			activity.arrowRight.setVisibility(View.GONE);
			activity.arrowLeft.setVisibility(View.VISIBLE);
		}
	}

	final class ShowPopupListener implements View.OnClickListener {

		final Luko_AnalogClockActivity activity;

		ShowPopupListener(Luko_AnalogClockActivity analogClockActivity) {

			activity = analogClockActivity;
		}

		@Override
		public final void onClick(View view) {

			// Reverses HidePopupListener: hides the clock list, shows the color panel and shows
			// the right arrow instead of the left one.
			activity.clocksPanel.setVisibility(View.GONE);
			activity.colorPanel.setVisibility(View.VISIBLE);

			activity.arrowRight.setVisibility(View.VISIBLE);
			activity.arrowLeft.setVisibility(View.GONE);
		}
	}
}
