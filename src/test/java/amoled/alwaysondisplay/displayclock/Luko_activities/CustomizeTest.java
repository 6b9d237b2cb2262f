/*
 * Robolectric tests for the customize screen, each building a fresh activity after setUp rebinds
 * ClockSettings to the test application. Toggles are checked by the drawable resource their
 * background was created from, and stored flags are read through ClockSettings. Each test sets
 * preferences first and then builds the activity to see how it reads them. The notification and
 * music toggles depend on whether a listener service appears among the ActivityManager's running
 * services. Brightness depends on the write-settings app op, set through the AppOpsManager shadow.
 */
package amoled.alwaysondisplay.displayclock.Luko_activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amoled.alwaysondisplay.displayclock.Luko_services.Luko_GetNotiService;
import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CustomizeTest {
    /**
     * Both the music and notification toggles are expected to start this action when no listener
     * service runs.
     */
    private static final String NOTI_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        new ClockSettings(app);
    }

    /**
     * setup drives the activity through create, start and resume, so checks after build see the
     * state onResume leaves.
     */
    private ActivityController<Luko_CustomizeClocks> build() {
        return Robolectric.buildActivity(Luko_CustomizeClocks.class,
                new Intent(app, Luko_CustomizeClocks.class)).setup();
    }

    /**
     * Replaces the shadow ActivityManager's running services with a single entry for
     * Luko_GetNotiService.
     */
    private void setNotiServiceRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, Luko_GetNotiService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
    }

    /**
     * Returns the resource id the background drawable was created from, so a toggle image is
     * compared by id.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void togglesFlipTheirStoredFlagAndImage() {
        // Three flags start true and three false, so both starting images are covered.
        ClockSettings.setDoubleTapEnabled(true);
        ClockSettings.setBatteryEnabled(true);
        ClockSettings.setLockedEnabled(true);
        Luko_CustomizeClocks activity = build().get();
        int[] ids = {R.id.btn_single_tap, R.id.btn_double_tap, R.id.btn_filing,
                R.id.btn_battery, R.id.btn_batterymod, R.id.btn_locked};
        BooleanSupplier[] flags = {ClockSettings::isSingleTapEnabled, ClockSettings::isDoubleTapEnabled,
                ClockSettings::isFilingEnabled, ClockSettings::isBatteryEnabled,
                ClockSettings::isBatteryModEnabled, ClockSettings::isLockedEnabled};
        for (int i = 0; i < ids.length; i++) {
            View button = activity.findViewById(ids[i]);
            // Two taps per button: the first flips the stored flag and image, the second flips
            // them back, each checked against the value read just before the tap.
            for (int tap = 0; tap < 2; tap++) {
                boolean before = flags[i].getAsBoolean();
                assertEquals(before ? R.drawable.toggle_on : R.drawable.toggle_off, background(button));
                button.performClick();
                assertEquals("toggle " + i, !before, flags[i].getAsBoolean());
                assertEquals(before ? R.drawable.toggle_off : R.drawable.toggle_on, background(button));
            }
        }
    }

    @Test
    public void withoutListenerServiceNotiAndMusicAreOffAndOpenAccessSettings() {
        ClockSettings.setNotiEnabled(true);
        ClockSettings.setMusicEnabled(true);
        ActivityController<Luko_CustomizeClocks> controller = build();
        Luko_CustomizeClocks activity = controller.get();
        View noti = activity.findViewById(R.id.btn_noti);
        View music = activity.findViewById(R.id.btn_music_controll);
        // Both flags were stored true, yet the activity, built with no listener service running,
        // is expected to clear them.
        assertFalse(ClockSettings.isNotiEnabled());
        assertFalse(ClockSettings.isMusicEnabled());
        assertEquals(R.drawable.toggle_off, background(noti));
        assertEquals(R.drawable.toggle_off, background(music));

        music.performClick();
        // Each tap opens the listener settings instead of toggling. getNextStartedActivity pops
        // the intent, so the second check sees the second tap's intent.
        assertEquals(NOTI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        noti.performClick();
        assertEquals(NOTI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(ClockSettings.isNotiEnabled());
        // A resume while the service still isn't running leaves the flag off.
        controller.pause().resume();
        assertFalse(ClockSettings.isNotiEnabled());

        setNotiServiceRunning();
        controller.pause().resume();
        // Once the service shows as running, the next resume turns the flag and its image on.
        assertTrue(ClockSettings.isNotiEnabled());
        assertEquals(R.drawable.toggle_on, background(noti));
    }

    @Test
    public void withListenerServiceNotiAndMusicToggle() {
        setNotiServiceRunning();
        ClockSettings.setNotiEnabled(true);
        Luko_CustomizeClocks activity = build().get();
        View noti = activity.findViewById(R.id.btn_noti);
        View music = activity.findViewById(R.id.btn_music_controll);
        assertEquals(R.drawable.toggle_on, background(noti));
        assertEquals(R.drawable.toggle_off, background(music));

        noti.performClick();
        assertFalse(ClockSettings.isNotiEnabled());
        assertEquals(R.drawable.toggle_off, background(noti));
        noti.performClick();
        assertTrue(ClockSettings.isNotiEnabled());
        music.performClick();
        assertTrue(ClockSettings.isMusicEnabled());
        assertEquals(R.drawable.toggle_on, background(music));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void brightnessPanelNeedsWriteAccessFloorsAt20AndWritesOnRelease() throws Exception {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // An errored write-settings op means the app may not change system settings.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Luko_CustomizeClocks activity = build().get();
        View panel = activity.findViewById(R.id.rel_brightness);
        activity.findViewById(R.id.btn_brightness).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, opened.getAction());
        assertEquals("package:" + app.getPackageName(), opened.getDataString());
        // Without access the panel stays hidden, and the button opens this app's write-settings
        // page.
        assertEquals(View.GONE, panel.getVisibility());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        activity.findViewById(R.id.btn_brightness).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        TextView label = activity.findViewById(R.id.txtPercentage);
        seekBar.setProgress(5);
        // Progress 5 is raised to the floor of 20, and the label shows 20 × 100 / 255 ≈ 7.8,
        // truncated to 7 %.
        assertEquals("7 %", label.getText().toString());
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Release writes the level to the system setting, and the same level as a 0–1 fraction to
        // the window, here 20 / 255.
        assertEquals(20, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(20 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        seekBar.setProgress(128);
        // Above the floor the progress is used as is: 128 gives 128 × 100 / 255 ≈ 50.2, shown as
        // 50 %.
        assertEquals("50 %", label.getText().toString());
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(128, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(128 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        activity.findViewById(R.id.btn_upd_dok).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // After the panel closes, the stored value is the percent 50, not the level 128.
        assertEquals(50, app.getSharedPreferences("GLANCE_PLUS", Context.MODE_PRIVATE)
                .getInt("SCREEN_BRIGHTNESS", -1));
    }

    @Test
    public void chargingOptionStoredOnOkKeptOnCancel() {
        ClockSettings.setChargeMode(2);
        Luko_CustomizeClocks activity = build().get();
        View panel = activity.findViewById(R.id.rel_charg_opt);
        View[] marks = {activity.findViewById(R.id.btn_charge1), activity.findViewById(R.id.btn_charge2),
                activity.findViewById(R.id.btn_charge3)};
        View opener = activity.findViewById(R.id.btn_charg_opt);

        opener.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The stored mode 2 is marked when the panel opens; marks at index 0–2 stand for modes
        // 1–3.
        assertEquals(R.drawable.luko_cb_on, background(marks[1]));
        activity.findViewById(R.id.rel_charge3).performClick();
        assertEquals(R.drawable.luko_cb_on, background(marks[2]));
        assertEquals(R.drawable.luko_cb_off, background(marks[1]));
        activity.findViewById(R.id.btn_charg_ok).performClick();
        assertEquals(3, ClockSettings.getChargeMode());
        assertEquals(View.GONE, panel.getVisibility());

        opener.performClick();
        assertEquals(R.drawable.luko_cb_on, background(marks[2]));
        activity.findViewById(R.id.rel_charge1).performClick();
        assertEquals(R.drawable.luko_cb_on, background(marks[0]));
        activity.findViewById(R.id.btn_charg_cancel).performClick();
        // Cancel discards the pick of option 1, leaving 3 stored and hiding the panel.
        assertEquals(3, ClockSettings.getChargeMode());
        assertEquals(View.GONE, panel.getVisibility());

        opener.performClick();
        // Reopening marks the stored 3 again, not the cancelled pick.
        assertEquals(R.drawable.luko_cb_on, background(marks[2]));
        activity.findViewById(R.id.btn_charg_ok).performClick();
        assertEquals("OK stores the marked option", 3, ClockSettings.getChargeMode());
    }
}
