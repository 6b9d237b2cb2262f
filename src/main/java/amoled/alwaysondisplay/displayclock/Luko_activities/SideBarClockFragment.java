/*
 * Shows a digital clock, the date and the battery level on one edge of the screen. onCreateView
 * inflates the layout, looks up both the left and right sets of views, and routes every touch to a
 * gesture detector. onActivityCreated runs after it and styles both clocks from ClockSettings,
 * fills both date labels, registers a battery receiver and hides the side that the sidebar
 * position does not select. Both sides are always filled, so the position only decides which one
 * is visible. The battery receiver stays registered until onDestroy.
 */
package amoled.alwaysondisplay.displayclock.Luko_activities;

import amoled.alwaysondisplay.displayclock.Luko_classes.FontLoader;
import amoled.alwaysondisplay.displayclock.Luko_classes.Luko_CustomDigitalClock;
import amoled.alwaysondisplay.displayclock.Luko_classes.LockGestureListener;
import amoled.alwaysondisplay.displayclock.Luko_classes.UnusedHolder;
import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class SideBarClockFragment extends Fragment {

	TextView batteryText, leftBatteryText;
	ClockSettings settings;
	UnusedHolder clockPanel;
	FontLoader fontHelper;
	TextView leftDateText, rightDateText;
	LinearLayout leftLayout, rightLayout;
	GestureDetector gestureDetector;
	Luko_CustomDigitalClock leftClock, rightClock;

	private BroadcastReceiver batteryReceiver = new SideBarBatteryReceiver(this);

	public static SideBarClockFragment newInstance() {

		return new SideBarClockFragment();
	}

	@SuppressLint("WrongConstant")
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Constructed before any ClockSettings getter below is read.
		settings = new ClockSettings(getActivity());
		clockPanel = new UnusedHolder();
		fontHelper = new FontLoader();
		rightClock.setTextColor(ClockSettings.getClockColor());
		leftClock.setTextColor(ClockSettings.getClockColor());
		leftClock.setTypeface(FontLoader.loadTypeface(getActivity(), ClockSettings.getFontStyle()));
		rightClock.setTypeface(FontLoader.loadTypeface(getActivity(), ClockSettings.getFontStyle()));
		// ACTION_BATTERY_CHANGED is sticky, so both battery labels are filled as soon as the
		// receiver is registered.
		getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Formats as a two-digit day, abbreviated month and four-digit year separated by commas,
		// computed once and never refreshed here.
		String date = new SimpleDateFormat("dd,MMM,yyyy").format(Calendar.getInstance().getTime());
		leftDateText.setText(date);
		rightDateText.setText(date);
		// Position 0 shows the left side; any other value shows the right.
		if (ClockSettings.getSidebarPosition() == 0) {
			rightLayout.setVisibility(View.GONE);
			leftLayout.setVisibility(View.VISIBLE);
		} else {
			rightLayout.setVisibility(View.VISIBLE);
			leftLayout.setVisibility(View.GONE);
		}
	}

	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.luko_activity_side_bar_clock_frag, container, false);
		leftLayout = (LinearLayout) view.findViewById(R.id.ll_left);
		rightLayout = (LinearLayout) view.findViewById(R.id.ll_right);
		leftClock = (Luko_CustomDigitalClock) view.findViewById(R.id.DigitalClockl);
		rightClock = (Luko_CustomDigitalClock) view.findViewById(R.id.DigitalClockr);
		leftDateText = (TextView) view.findViewById(R.id.tv_datel);
		rightDateText = (TextView) view.findViewById(R.id.tv_dater);
		leftBatteryText = (TextView) view.findViewById(R.id.txt_batteryl);
		batteryText = (TextView) view.findViewById(R.id.txt_battery);
		// The gesture detector must exist before any touch arrives, since the listener calls it
		// directly.
		gestureDetector = new GestureDetector(getActivity(), new LockGestureListener(getActivity()));
		view.setOnTouchListener(new SideBarTouchListener(this));
		return view;
	}

	final class SideBarBatteryReceiver extends BroadcastReceiver {

		final SideBarClockFragment overlay;

		SideBarBatteryReceiver(SideBarClockFragment overlay) {
			this.overlay = overlay;
		}

		public final void onReceive(Context context, Intent intent) {
			int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			// Updates both labels whether or not their side is visible, so changing the position
			// needs no refresh. A missing extra shows "0%".
			overlay.leftBatteryText.setText(String.valueOf(batteryLevel) + "%");
			overlay.batteryText.setText(String.valueOf(batteryLevel) + "%");
		}
	}

	final class SideBarTouchListener implements View.OnTouchListener {
		final SideBarClockFragment overlay;

		SideBarTouchListener(SideBarClockFragment overlay) {
			this.overlay = overlay;
		}

		public final boolean onTouch(View view, MotionEvent motionEvent) {
			overlay.gestureDetector.onTouchEvent(motionEvent);
			// Returning true keeps the touch sequence on this view, so the detector receives the
			// events after ACTION_DOWN.
			return true;
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Requires an attached activity, since the receiver was registered on it in
		// onActivityCreated.
		getActivity().unregisterReceiver(batteryReceiver);
	}
}
