/*
 * Runs an always-on-display overlay screen. onCreateView inflates the layout and styles the memo,
 * battery and date text from ClockSettings. It also picks the clock style, wires the media buttons
 * and touch gestures, and registers a notification receiver and a battery receiver, which stay
 * live until onDestroy unregisters them. In display modes 0 and 1 a background thread posts a
 * clock update to the UI thread every ten seconds until onDestroy clears the running flag. The
 * media buttons act through broadcasts: a music-service command intent below KITKAT_WATCH,
 * otherwise a down/up pair of media key events. The battery receiver can finish the host activity
 * when battery mode is on and the level falls below 30.
 */
package amoled.alwaysondisplay.displayclock.Luko_activities;

import amoled.alwaysondisplay.displayclock.Luko_classes.ClockStyleSwitcher;
import amoled.alwaysondisplay.displayclock.Luko_classes.FontLoader;
import amoled.alwaysondisplay.displayclock.Luko_classes.LockGestureListener;
import amoled.alwaysondisplay.displayclock.Luko_services.Luko_GetNotiService;
import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class OverlayFragment extends Fragment {
	/**
	 * Points at the most recently created overlay, since onCreateView assigns it; onDestroy does
	 * not clear it.
	 */
	public static OverlayFragment instance;
	Button forwardButton, playButton, previousButton;
	ClockStyleSwitcher clockRenderer;
	FontLoader fontUtil;
	ListView notificationList;
	ClockSettings settings;
	TextView dateText, musicText, batteryText, memoText, selectDataText, selectTitleText;
	LinearLayout clockLayout, musicLayout;
	RelativeLayout batteryLayout, notificationLayout;
	/**
	 * Written only by the play/pause listener, and only on its pre-KITKAT_WATCH path.
	 */
	boolean playing = true;
	/**
	 * Polled by the refresh thread before each tick; onDestroy sets it false so the loop ends.
	 */
	boolean running = true;
	ImageView digitalBackground;
	ImageView selectIcon;
	/**
	 * Created once per fragment so that onDestroy unregisters the same objects that onCreateView
	 * registered.
	 */
	private BroadcastReceiver notificationReceiver = new NotificationReceiver(this);

	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

	GestureDetector gestureDetector;

	public static OverlayFragment newInstance() {
		return new OverlayFragment();
	}

	/**
	 * A receiver needs both the ACTION_DOWN and the ACTION_UP event to see a full key press. Each
	 * is sent as its own ordered broadcast with no required permission. For example,
	 * KEYCODE_MEDIA_NEXT yields a down then an up for "next".
	 */
	static void sendMediaKey(Activity activity, int mediaKey) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, mediaKey);
		Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		intent.putExtra(Intent.EXTRA_KEY_EVENT, event);
		activity.sendOrderedBroadcast(intent, null);
		event = new KeyEvent(KeyEvent.ACTION_UP, mediaKey);
		intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		intent.putExtra(Intent.EXTRA_KEY_EVENT, event);
		activity.sendOrderedBroadcast(intent, null);

	}

	@SuppressLint("WrongConstant")
	private boolean isNotificationServiceRunning() {
		for (ActivityManager.RunningServiceInfo service : ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
			if (Luko_GetNotiService.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.luko_fragment_overlay, container, false);
		instance = this;
		// The renderer must exist before applyStyle and before the refresh thread, which reads its
		// newStyleClock or s8Clock on every tick.
		clockRenderer = new ClockStyleSwitcher();
		fontUtil = new FontLoader();
		gestureDetector = new GestureDetector(getActivity(), new LockGestureListener(getActivity()));
		clockLayout = (LinearLayout) view.findViewById(R.id.linear_clock);
		batteryLayout = (RelativeLayout) view.findViewById(R.id.rel_batteryo);
		selectIcon = (ImageView)view.findViewById(R.id.img_select_icon);
		selectTitleText = (TextView)view.findViewById(R.id.txt_select_title); 
		selectDataText = (TextView)view.findViewById(R.id.txt_select_data);
		dateText = (TextView) view.findViewById(R.id.tv_date);
		notificationLayout = (RelativeLayout) view.findViewById(R.id.relative_notidata);
		notificationList = (ListView) view.findViewById(R.id.grv_noti);
		batteryText = (TextView) view.findViewById(R.id.txt_battery);
		// Constructed before any ClockSettings getter below is read.
		settings = new ClockSettings(getActivity());
		clockRenderer.applyStyle(ClockSettings.getDisplayMode(), clockLayout, getActivity());
		memoText = (TextView) view.findViewById(R.id.txt_memo);
		forwardButton = (Button) view.findViewById(R.id.btn_farward);
		previousButton = (Button) view.findViewById(R.id.btn_previous);
		playButton = (Button) view.findViewById(R.id.btn_play);
		musicText = (TextView) view.findViewById(R.id.tv_music);
		musicLayout = (LinearLayout) view.findViewById(R.id.ll_music);
		digitalBackground = (ImageView) view.findViewById(R.id.iv_digi_back);
		forwardButton.setOnClickListener(new NextClickListener(this));
		previousButton.setOnClickListener(new PreviousClickListener(this));
		playButton.setOnClickListener(new PlayPauseClickListener(this));
		memoText.setTypeface(FontLoader.loadTypeface(getActivity(), ClockSettings.getFontStyle()));
		batteryText.setTypeface(FontLoader.loadTypeface(getActivity(), ClockSettings.getFontStyle()));
		memoText.setTextColor(ClockSettings.getClockColor());
		batteryText.setTextColor(ClockSettings.getClockColor());
		// Only modes 0 and 1 get a refresh thread. On each tick, mode 0 updates newStyleClock and
		// any other mode updates s8Clock.
		if (ClockSettings.getDisplayMode() == 1 || ClockSettings.getDisplayMode() == 0) {
			Thread clockThread = new Thread(new ClockRefreshTask(this));
			clockThread.start();
		}
		if (ClockSettings.isMemoEnabled()) {
			memoText.setText(ClockSettings.getMemoText());
			// Caps the memo size at 70: a stored 85 renders as 70, while 40 stays 40.
			memoText.setTextSize(ClockSettings.getMemoTextSize() >= 70 ? 70 : ClockSettings.getMemoTextSize());
		} else {
			memoText.setText("");
		}
		if (ClockSettings.isBatteryEnabled()) {
			batteryLayout.setVisibility(View.VISIBLE);
		} else {
			batteryLayout.setVisibility(View.GONE);
		}
		// The digital background is shown only in mode 3.
		if (ClockSettings.getDisplayMode() == 3) {
			digitalBackground.setVisibility(View.VISIBLE);
		} else {
			digitalBackground.setVisibility(View.GONE);
		}
		getActivity().registerReceiver(notificationReceiver, new IntentFilter("com.noti.NOTIFICATION_LISTENER_SERVICE"));
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so BatteryReceiver runs right after
		// registration with the current level, including its below-30 finish check.
		getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Any exception here silently skips the rest of the block. If the asset font fails to
		// load, the mode-0 hiding and the play icon setup do not run.
		try {
			DateFormat dayMonthFormat = new SimpleDateFormat("dd MMMM");
			Calendar calendar = Calendar.getInstance();
			String dayMonth = dayMonthFormat.format(calendar.getTime());
			DateFormat weekdayFormat = new SimpleDateFormat("EE");
			String weekday = weekdayFormat.format(new Date());
			// Joins the abbreviated weekday ("EE") and the two-digit day with the full month name,
			// with a comma and no space after it. The result is computed once and not refreshed.
			dateText.setText(weekday + "," + dayMonth);
			dateText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "date_font.otf"));
			// Mode 0 hides the battery even when battery display is on; every other mode keeps
			// the battery visibility chosen above.
			if (ClockSettings.getDisplayMode() == 0) {
				batteryLayout.setVisibility(View.GONE);
				dateText.setVisibility(View.GONE);
			} else {
				dateText.setVisibility(View.VISIBLE);
			}
			AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			// The starting icon reflects whether music is playing now: pause while it plays, play
			// otherwise.
			if (audioManager.isMusicActive()) {
				playButton.setBackgroundResource(R.drawable.ic_pause);
			} else {
				playButton.setBackgroundResource(R.drawable.ic_play);
			}
		} catch (Exception e) {
		}
		view.setOnTouchListener(new OverlayTouchListener(this));
		try {
			// Runs only when the notification service appears among the running services and
			// notifications are off or not shown.
			if (isNotificationServiceRunning()) {
				if (!ClockSettings.isNotiEnabled() || !ClockSettings.isNotificationShown()) {
					// fails into the catch below when the service instance is missing
					Luko_GetNotiService.instance.getClass();
				}
			}
		} catch (Exception e) {
		}
		return view;
	}

	/**
	 * Wakes every ten seconds and hands the view update to the UI thread, because clock views must
	 * not be touched from this background thread. The loop stops when the running flag is cleared
	 * or when the fragment has no activity.
	 */
	final class ClockRefreshTask implements Runnable {
		final OverlayFragment overlay;

		ClockRefreshTask(OverlayFragment overlay) {
			this.overlay = overlay;
		}

		final class ClockRefreshRunnable implements Runnable {
			final ClockRefreshTask task;

			ClockRefreshRunnable(ClockRefreshTask task) {
				this.task = task;
			}

			public final void run() {
				if (ClockSettings.getDisplayMode() == 0) {
					task.overlay.clockRenderer.newStyleClock.updateTime();
				} else {
					task.overlay.clockRenderer.s8Clock.updateTime();
				}
			}
		}

		public final void run() {
			while (overlay.running) {
				Activity activity = overlay.getActivity();
				if (activity != null) {
					try {
						activity.runOnUiThread(new ClockRefreshRunnable(this));
						// Sleeps after posting, so the first update happens at once. An interrupt
						// only logs and then loops again.
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					return;
				}
			}
		}
	}

	/**
	 * Decides from isMusicActive at click time. It then flips the icon to the opposite state,
	 * whether or not any player reacts.
	 */
	final class PlayPauseClickListener implements View.OnClickListener {

		final OverlayFragment overlay;

		PlayPauseClickListener(OverlayFragment overlay) {
			this.overlay = overlay;
		}

		public final void onClick(View view) {
			AudioManager audioManager = (AudioManager) overlay.getActivity().getSystemService(Context.AUDIO_SERVICE);
			if (audioManager.isMusicActive()) {
				// Older releases get the music-service command intent; newer ones get media key
				// events through sendMediaKey.
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT_WATCH) {
					Intent intent = new Intent("com.android.music.musicservicecommand");
					intent.putExtra("command", "pause");
					overlay.playing = false;
					overlay.getActivity().sendBroadcast(intent);
				} else {
					OverlayFragment.sendMediaKey(overlay.getActivity(), KeyEvent.KEYCODE_MEDIA_PAUSE);
				}
				overlay.playButton.setBackgroundResource(R.drawable.ic_play);
			} else {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT_WATCH) {
					Intent intent = new Intent("com.android.music.musicservicecommand");
					intent.putExtra("command", "play");
					overlay.playing = true;
					overlay.getActivity().sendBroadcast(intent);
				} else {
					OverlayFragment.sendMediaKey(overlay.getActivity(), KeyEvent.KEYCODE_MEDIA_PLAY);
				}
				overlay.playButton.setBackgroundResource(R.drawable.ic_pause);
			}
		}
	}

	final class PreviousClickListener implements View.OnClickListener {

		final OverlayFragment overlay;

		PreviousClickListener(OverlayFragment overlay) {
			this.overlay = overlay;
		}

		public final void onClick(View view) {
			AudioManager audioManager = (AudioManager) overlay.getActivity().getSystemService(Context.AUDIO_SERVICE);
			// Does nothing when no music is active; NextClickListener below follows the same rule.
			if (audioManager.isMusicActive()) {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT_WATCH) {
					Intent intent = new Intent("com.android.music.musicservicecommand");
					intent.putExtra("command", "previous");
					overlay.getActivity().sendBroadcast(intent);
				} else {
					OverlayFragment.sendMediaKey(overlay.getActivity(), KeyEvent.KEYCODE_MEDIA_PREVIOUS);
				}
			}
		}
	}

	final class NextClickListener implements View.OnClickListener {

		final OverlayFragment overlay;

		NextClickListener(OverlayFragment overlay) {
			this.overlay = overlay;
		}

		public final void onClick(View view) {
			AudioManager audioManager = (AudioManager) overlay.getActivity().getSystemService(Context.AUDIO_SERVICE);
			if (audioManager.isMusicActive()) {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT_WATCH) {
					Intent intent = new Intent("com.android.music.musicservicecommand");
					intent.putExtra("command", "next");
					overlay.getActivity().sendBroadcast(intent);
				} else {
					OverlayFragment.sendMediaKey(overlay.getActivity(), KeyEvent.KEYCODE_MEDIA_NEXT);
				}
			}
		}
	}

	/**
	 * Each broadcast schedules a check one second later. new Handler() binds to the looper of the
	 * calling thread, which is the main thread for a receiver registered this way.
	 */
	final class NotificationReceiver extends BroadcastReceiver {

		final OverlayFragment overlay;

		NotificationReceiver(OverlayFragment overlay) {
			this.overlay = overlay;
		}

		final class DelayedNotificationCheck implements Runnable {
			final NotificationReceiver receiver;

			DelayedNotificationCheck(NotificationReceiver receiver) {
				this.receiver = receiver;
			}

			public final void run() {
				try {
					// Any exception from a missing instance is swallowed.
					if (Luko_GetNotiService.isRunning) {
						// fails into the catch below when the service instance is missing
						Luko_GetNotiService.instance.getClass();
					}
				} catch (Exception e) {
				}
			}
		}

		public final void onReceive(Context context, Intent intent) {
			new Handler().postDelayed(new DelayedNotificationCheck(this), 1000);
		}
	}

	final class OverlayTouchListener implements View.OnTouchListener {
		final OverlayFragment overlay;

		OverlayTouchListener(OverlayFragment overlay) {
			this.overlay = overlay;
		}

		public final boolean onTouch(View view, MotionEvent motionEvent) {
			overlay.gestureDetector.onTouchEvent(motionEvent);
			// Returning true claims every touch sequence, so the view keeps receiving the events
			// after ACTION_DOWN and the gesture detector sees whole gestures.
			return true;
		}
	}

	final class BatteryReceiver extends BroadcastReceiver {

		final OverlayFragment overlay;

		BatteryReceiver(OverlayFragment overlay) {
			this.overlay = overlay;
		}

		public final void onReceive(Context context, Intent intent) {
			// A missing level extra reads as 0, which shows "0%" and also counts as below 30.
			int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			overlay.batteryText.setText(String.valueOf(batteryLevel) + "%");
			ClockSettings.saveBatteryLevel(batteryLevel);
			// With battery mode on, level 29 clears the flag and finishes the activity, while 30
			// does not. Clearing the flag first stops later broadcasts from calling finish again.
			if (ClockSettings.isBatteryModEnabled() && batteryLevel < 30) {
				ClockSettings.setBatteryModEnabled(false);
				overlay.getActivity().finish();
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Ends the refresh thread of modes 0 and 1 at its next wake-up.
		this.running = false;
		// Needs the activity still attached, because getActivity() supplies the context both
		// receivers were registered on.
		getActivity().unregisterReceiver(notificationReceiver);
		getActivity().unregisterReceiver(batteryReceiver);
	}
}
