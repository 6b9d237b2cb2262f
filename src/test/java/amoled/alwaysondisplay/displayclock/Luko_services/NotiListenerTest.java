/*
 * Exercises the notification listener service. It publishes its static instance and keeps the
 * enabled setting in step with its create and destroy. Every posted or removed notification
 * rebroadcasts a "list" command on a shared action. Commands sent on that action cancel one
 * notification or all of them. Broadcasts are delivered by idling the main looper, so each command
 * is checked only after send has run it.
 */
package amoled.alwaysondisplay.displayclock.Luko_services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class NotiListenerTest {

    /**
     * The same action carries commands to the service and the "list" broadcasts sent back by it.
     */
    private static final String ACTION = "com.noti.NOTIFICATION_LISTENER_SERVICE";
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<Luko_GetNotiService> controller;
    private Luko_GetNotiService service;

    @Before
    public void setUp() {
        new ClockSettings(app);
        // The service is only created, never bound, which is enough to publish the instance and
        // set the enabled flag.
        controller = Robolectric.buildService(Luko_GetNotiService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        Luko_GetNotiService.instance = null;
    }

    @Test
    public void publishesInstanceAndStoresEnabledWithItsLife() {
        assertSame(service, Luko_GetNotiService.instance);
        assertTrue(ClockSettings.isNotiEnabled());

        // Destroying the service must clear the enabled setting again.
        controller.destroy();
        assertFalse(ClockSettings.isNotiEnabled());
    }

    @Test
    public void postedAndRemovedBroadcastList() {
        // Adds a notification to the shadow's active list so the callbacks have a real
        // StatusBarNotification to work with.
        String key = shadowOf(service).addActiveNotification("com.example", 1, new Notification());
        StatusBarNotification sbn = service.getActiveNotifications()[0];

        // Each callback must end with a "list" broadcast on the shared action.
        service.onNotificationPosted(sbn);
        assertLastBroadcastIsList();
        service.onNotificationRemoved(sbn);
        assertLastBroadcastIsList();

        // The callbacks only broadcast; the notification is still active afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(key, service.getActiveNotifications()[0].getKey());
    }

    @Test
    public void commandsCancelOneOrAllNotifications() {
        String first = shadowOf(service).addActiveNotification("com.example", 1, new Notification());
        String second = shadowOf(service).addActiveNotification("com.example", 2, new Notification());
        String third = shadowOf(service).addActiveNotification("com.other", 3, new Notification());

        // Neither a missing command nor "clearnoti" in a different case cancels anything, because
        // the command match is case-sensitive.
        send(new Intent(ACTION));
        send(new Intent(ACTION).putExtra("command", "clearnoti"));
        assertEquals(3, service.getActiveNotifications().length);

        // Only the notification whose key matches the extra is cancelled; the other two keep their
        // order.
        send(new Intent(ACTION).putExtra("command", "clearNoti")
                .putExtra("packagerNoti", "com.example").putExtra("idNotyRemove", second));
        StatusBarNotification[] left = service.getActiveNotifications();
        assertEquals(2, left.length);
        assertEquals(first, left[0].getKey());
        assertEquals(third, left[1].getKey());

        send(new Intent(ACTION).putExtra("command", "clearallnoti"));
        assertEquals(0, service.getActiveNotifications().length);
    }

    /**
     * Idling right after sending delivers the broadcast, so the receiver has run before the next
     * assertion.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The shadow records broadcasts in the order they were sent, so the last element is the most
     * recent one.
     */
    private void assertLastBroadcastIsList() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(ACTION, last.getAction());
        assertEquals("list", last.getStringExtra("command"));
    }
}
