/*
 * Robolectric tests of the screens that ask for notification-listener access and for the
 * phone-state permission. Grants are simulated: listener access by making ActivityManager report
 * Luko_GetNotiService as running, and phone access by granting on the application shadow. Each
 * grant is followed by pause().resume(), because the shown flows move on only after a resume that
 * sees the grant. Results are read from the button text and from the intents the activity started.
 */
package amoled.alwaysondisplay.displayclock.Luko_activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amoled.alwaysondisplay.displayclock.Luko_services.Luko_GetNotiService;
import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    /**
     * The action the notification button is expected to open, and the label the button shows once
     * the listener is seen running.
     */
    private static final String LISTENER_SETTINGS =
            "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    private static final String GRANTED = "Noti Permission Granted";

    @Test
    public void permissionActivityOpensSettingsThenMovesOnOnceListenerRuns() {
        ActivityController<Luko_PermissionActivity> controller =
                Robolectric.buildActivity(Luko_PermissionActivity.class).setup();
        Luko_PermissionActivity activity = controller.get();
        Button button = activity.findViewById(R.id.btn_Notifi);
        assertNotEquals(GRANTED, button.getText().toString());

        button.performClick();
        // The click only opens the settings screen, and the activity keeps running until a later
        // resume sees the listener.
        assertEquals(LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());

        reportListenerRunning();
        // The resume is what re-checks. After it, the label reads granted, Luko_FirstActivity is
        // started and the permission screen finishes.
        controller.pause().resume();
        assertEquals(GRANTED, button.getText().toString());
        assertStarted(activity, Luko_FirstActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guideNotiPageOpensSettingsAndShowsGrantedOnceListenerRuns() {
        // The guide is built with show-guide stored as true, after binding ClockSettings to the
        // application.
        new ClockSettings(RuntimeEnvironment.getApplication());
        ClockSettings.setShowGuide(true);
        ActivityController<Luko_GuideActivity> controller =
                Robolectric.buildActivity(Luko_GuideActivity.class).setup();
        Luko_GuideActivity guide = controller.get();
        Button button = guide.findViewById(R.id.btn_Notifi);
        assertNotEquals(GRANTED, button.getText().toString());

        button.performClick();
        assertEquals(LISTENER_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());

        reportListenerRunning();
        controller.pause().resume();
        // Unlike the permission screen, the guide is only checked for the granted label here, not
        // for moving on.
        assertEquals(GRANTED, button.getText().toString());
    }

    @Test
    public void phonePageAsksReadPhoneStateThenOpensMainScreenOnceGranted() {
        new ClockSettings(RuntimeEnvironment.getApplication());
        ClockSettings.setShowGuide(true);
        ActivityController<Luko_GuideActivity> controller =
                Robolectric.buildActivity(Luko_GuideActivity.class).setup();
        Luko_GuideActivity guide = controller.get();
        ((ViewPager) guide.findViewById(R.id.container)).setCurrentItem(6);
        shadowOf(Looper.getMainLooper()).idle();

        guide.findViewById(R.id.btn_allow).performClick();
        PermissionsRequest request = shadowOf(guide).getLastRequestedPermission();
        // A single request with code 120 for READ_PHONE_STATE only. Robolectric records the
        // request both as a PermissionsRequest and as a started activity with the
        // REQUEST_PERMISSIONS action. The null check that follows shows nothing else was started,
        // so the guide does not move on before the grant.
        assertEquals(120, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(guide).getNextStartedActivity().getAction());
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(guide.isFinishing());

        // The grant takes effect on the next resume, which opens Luko_FirstActivity and finishes
        // the guide.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        controller.pause().resume();
        assertStarted(guide, Luko_FirstActivity.class);
        assertTrue(guide.isFinishing());
    }

    /**
     * Replaces the shadow's list of running services with one entry naming the listener service,
     * which is the state the activities are expected to detect.
     */
    private static void reportListenerRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(RuntimeEnvironment.getApplication(), Luko_GetNotiService.class);
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(info));
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
     * next one. A null here fails with an exception rather than an assertion message.
     */
    private static void assertStarted(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }
}
