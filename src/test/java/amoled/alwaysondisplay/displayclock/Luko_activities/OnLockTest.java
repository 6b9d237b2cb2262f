/*
 * Robolectric tests of the lock-screen display activity. Each test seeds ClockSettings, builds an
 * activity with display(), and then drives it with broadcasts, clicks, touch sequences or key
 * events. It then checks visibility, text, colour, font, or whether the activity is finishing.
 * Battery levels reach the screen through ACTION_BATTERY_CHANGED broadcasts, which act only after
 * the main looper is idled. Layout settings are read when an activity is built, so a fresh
 * display() is needed to see them, whereas the gesture and battery-mode tests change settings on
 * an activity that is already running.
 */
package amoled.alwaysondisplay.displayclock.Luko_activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amoled.alwaysondisplay.displayclock.Luko_classes.FontLoader;
import amoled.alwaysondisplay.displayclock.Luko_classes.Luko_Analog_Clock;
import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnLockTest {
    /**
     * Opaque red in ARGB. It is used both as the stored clock colour and as the expected text
     * colour.
     */
    private static final int RED = 0xFFFF0000;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        new ClockSettings(app);
    }

    @After
    public void tearDown() {
        // instance is a static field on the activity, so it is nulled after each test to keep the
        // last built activity from carrying into the next test.
        Luko_OnLockActivity.instance = null;
    }

    private Luko_OnLockActivity display() {
        return Robolectric.buildActivity(Luko_OnLockActivity.class).setup().get();
    }

    /**
     * Sends a non-sticky broadcast that carries only EXTRA_LEVEL. It then idles the main looper so
     * registered receivers have run before the caller asserts.
     */
    private void battery(int level) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsStoredStyleInStoredColourAndFontWithDateBatteryAndMemo() {
        // Checks three layouts in turn: style 1 shows the S8 digital clock with memo and battery,
        // style 5 shows the analog face, and style 3 shows the digital clock over its background
        // image. The same stored colour and font index 3 are expected on both the hour and the
        // memo text.
        ClockSettings.saveStyle(1);
        ClockSettings.setClockColor(RED);
        ClockSettings.setFontStyle(3);
        ClockSettings.setMemoEnabled(true);
        ClockSettings.setMemoText("Buy milk");
        ClockSettings.setMemoTextSize(85);
        ClockSettings.setBatteryEnabled(true);
        Luko_OnLockActivity s8 = display();
        View s8Clock = s8.findViewById(R.id.new_digital_S8clock);
        TextView hour = s8Clock.findViewById(R.id.digital_hour);
        TextView memo = s8.findViewById(R.id.txt_memo);
        assertEquals(View.VISIBLE, s8Clock.getVisibility());
        assertEquals(RED, hour.getCurrentTextColor());
        assertEquals(FontLoader.loadTypeface(app, 3), hour.getTypeface());
        // Rebuilds the expected date with the same patterns in the default locale: a short
        // weekday, a comma with no space, a two-digit day and the full month name.
        Date now = new Date();
        assertEquals(new SimpleDateFormat("EE").format(now) + "," + new SimpleDateFormat("dd MMMM").format(now),
                ((TextView) s8.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("Buy milk", memo.getText().toString());
        // A stored memo size of 85 is expected as 70 px here, while a stored 40 is expected as 40
        // px below. The two cases pin the size conversion the activity applies.
        assertEquals(70f, memo.getTextSize(), 0.01f);
        assertEquals(RED, memo.getCurrentTextColor());
        assertEquals(FontLoader.loadTypeface(app, 3), memo.getTypeface());
        assertEquals(View.VISIBLE, s8.findViewById(R.id.rel_batteryo).getVisibility());
        // iv_digi_back is hidden for style 1 but visible for style 3 further down.
        assertEquals(View.GONE, s8.findViewById(R.id.iv_digi_back).getVisibility());
        // The battery label stays unset until a broadcast arrives, and it is then formatted as the
        // level followed by "%".
        battery(57);
        assertEquals("57%", ((TextView) s8.findViewById(R.id.txt_battery)).getText().toString());

        // These changes come after s8 was built, so a new activity is built to pick them up.
        ClockSettings.saveStyle(5);
        ClockSettings.setMemoEnabled(false);
        ClockSettings.setBatteryEnabled(false);
        Luko_OnLockActivity analog = display();
        Luko_Analog_Clock face = analog.findViewById(R.id.clock);
        assertEquals(View.VISIBLE, face.getVisibility());
        // Reads faceDrawable directly. With red stored, the analog face is expected to be inflated
        // from flat_face_red.
        assertEquals(R.drawable.flat_face_red, shadowOf(face.faceDrawable).getCreatedFromResId());
        assertEquals(View.GONE, analog.findViewById(R.id.new_digital_S8clock).getVisibility());
        // With memo off, txt_memo holds empty text even though "Buy milk" is still stored.
        assertEquals("", ((TextView) analog.findViewById(R.id.txt_memo)).getText().toString());
        assertEquals(View.GONE, analog.findViewById(R.id.rel_batteryo).getVisibility());

        ClockSettings.saveStyle(3);
        ClockSettings.setMemoEnabled(true);
        ClockSettings.setMemoTextSize(40);
        Luko_OnLockActivity blue = display();
        assertEquals(View.VISIBLE, blue.findViewById(R.id.iv_digi_back).getVisibility());
        assertEquals(View.VISIBLE, blue.findViewById(R.id.digitalClock_show2).getVisibility());
        assertEquals(40f, ((TextView) blue.findViewById(R.id.txt_memo)).getTextSize(), 0.01f);
    }

    /**
     * Clears recorded broadcasts, clicks play, forward and previous in that order, and then lists
     * each media-button key as "down N" or "up N". The key extra is dereferenced only for
     * ACTION_MEDIA_BUTTON intents, so other broadcasts are skipped.
     */
    private List<String> mediaKeysSentByButtons(Luko_OnLockActivity display) {
        shadowOf(app).clearBroadcastIntents();
        display.findViewById(R.id.btn_play).performClick();
        display.findViewById(R.id.btn_farward).performClick();
        display.findViewById(R.id.btn_previous).performClick();
        List<String> keys = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            KeyEvent key = sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction())) {
                keys.add((key.getAction() == KeyEvent.ACTION_DOWN ? "down " : "up ") + key.getKeyCode());
            }
        }
        return keys;
    }

    @Test
    public void musicButtonsSendMediaKeys() {
        Luko_OnLockActivity display = display();
        // Codes are KeyEvent constants: 126 is MEDIA_PLAY, 127 is MEDIA_PAUSE, 87 is MEDIA_NEXT
        // and 88 is MEDIA_PREVIOUS. With no music active, only the play button sends a down/up
        // pair. Once music is active, play sends pause, and forward and previous each send their
        // own pair.
        assertEquals(List.of("down 126", "up 126"), mediaKeysSentByButtons(display));
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        assertEquals(List.of("down 127", "up 127", "down 87", "up 87", "down 88", "up 88"),
                mediaKeysSentByButtons(display));
    }

    @Test
    public void lowBatteryModeClosesUnder30Percent() {
        Luko_OnLockActivity display = display();
        battery(10);
        assertFalse(display.isFinishing());
        ClockSettings.setBatteryModEnabled(true);
        battery(30);
        assertFalse(display.isFinishing());
        battery(29);
        assertTrue(display.isFinishing());
    }

    /**
     * Builds a one-pointer event at x = 100 with the given y, using start as the down time and at
     * as the event time. It is then dispatched straight to the view.
     */
    private void touch(View view, long start, long at, int action, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(start, at, action, 100f, y, 0));
    }

    /**
     * Gestures are sent to the view of the framework fragment tagged "overlay", not to the
     * activity's own root.
     */
    private View overlayRoot(Luko_OnLockActivity display) {
        return display.getFragmentManager().findFragmentByTag("overlay").getView();
    }

    /**
     * The down and up events are 50 ms apart. The 500 ms idle lets callbacks posted on the main
     * looper within that window run before the caller checks the result.
     */
    private void singleTap(View view) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, 100f);
        touch(view, t, t + 50, MotionEvent.ACTION_UP, 100f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The second tap starts 150 ms after the first one began.
     */
    private void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, 100f);
        touch(view, t, t + 50, MotionEvent.ACTION_UP, 100f);
        touch(view, t + 150, t + 150, MotionEvent.ACTION_DOWN, 100f);
        touch(view, t + 150, t + 200, MotionEvent.ACTION_UP, 100f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Moves downward from y = 100 to y = 400 within 30 ms, and every event shares the same down
     * time.
     */
    private void swipe(View view) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, 100f);
        touch(view, t, t + 10, MotionEvent.ACTION_MOVE, 200f);
        touch(view, t, t + 20, MotionEvent.ACTION_MOVE, 300f);
        touch(view, t, t + 30, MotionEvent.ACTION_UP, 400f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void tapsDoubleTapsAndSwipesCloseOnlyWhereSettingsSay() {
        // With all three gesture settings off, no gesture closes the display. Each later block
        // enables exactly one gesture and first tries the others to show they do not close. The
        // first block enables single tap only after tapped was built, so the setting is read at
        // gesture time rather than at build.
        Luko_OnLockActivity tapped = display();
        singleTap(overlayRoot(tapped));
        doubleTap(overlayRoot(tapped));
        swipe(overlayRoot(tapped));
        assertFalse(tapped.isFinishing());
        ClockSettings.setSingleTapEnabled(true);
        singleTap(overlayRoot(tapped));
        assertTrue(tapped.isFinishing());

        ClockSettings.setSingleTapEnabled(false);
        ClockSettings.setDoubleTapEnabled(true);
        Luko_OnLockActivity doubleTapped = display();
        singleTap(overlayRoot(doubleTapped));
        assertFalse(doubleTapped.isFinishing());
        doubleTap(overlayRoot(doubleTapped));
        assertTrue(doubleTapped.isFinishing());

        ClockSettings.setDoubleTapEnabled(false);
        ClockSettings.setFilingEnabled(true);
        Luko_OnLockActivity swiped = display();
        doubleTap(overlayRoot(swiped));
        assertFalse(swiped.isFinishing());
        swipe(overlayRoot(swiped));
        assertTrue(swiped.isFinishing());
    }

    @Test
    public void volumeDownClosesAndOtherKeysDoNot() {
        Luko_OnLockActivity display = display();
        // Marks the overlay as showing in the GLANCE_PLUS preferences before the key presses.
        app.getSharedPreferences("GLANCE_PLUS", Context.MODE_PRIVATE).edit().putBoolean("OVERLAY_SHOWING", true).commit();
        // Volume up and back leave the display open, and only volume down finishes it.
        display.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        display.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(display.isFinishing());
        display.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(display.isFinishing());
        // Reads with a default of true, so the check passes only if OVERLAY_SHOWING was actually
        // written as false, not removed.
        assertFalse(app.getSharedPreferences("GLANCE_PLUS", Context.MODE_PRIVATE).getBoolean("OVERLAY_SHOWING", true));
    }

    @Test
    public void edgeClockShowsOnStoredSideWithDateAndBattery() {
        ClockSettings.setSidebarClockEnabled(true);
        ClockSettings.setClockColor(RED);
        // Sticky and sent before build, so the activity can read level 64 during creation without
        // a later broadcast.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 64));
        // The edge clock's date uses a different pattern from the main clock's: day, abbreviated
        // month and year, separated by commas.
        String date = new SimpleDateFormat("dd,MMM,yyyy").format(new Date());
        Luko_OnLockActivity left = display();
        // With no stored sidebar position, the left edge is shown.
        assertEquals(View.VISIBLE, left.findViewById(R.id.ll_left).getVisibility());
        assertEquals(View.GONE, left.findViewById(R.id.ll_right).getVisibility());
        assertEquals(date, ((TextView) left.findViewById(R.id.tv_datel)).getText().toString());
        assertEquals("64%", ((TextView) left.findViewById(R.id.txt_batteryl)).getText().toString());
        assertEquals(RED, ((TextView) left.findViewById(R.id.DigitalClockl)).getCurrentTextColor());

        // Position 1 switches to the right edge.
        ClockSettings.setSidebarPosition(1);
        Luko_OnLockActivity right = display();
        assertEquals(View.GONE, right.findViewById(R.id.ll_left).getVisibility());
        assertEquals(View.VISIBLE, right.findViewById(R.id.ll_right).getVisibility());
        assertEquals(date, ((TextView) right.findViewById(R.id.tv_dater)).getText().toString());
        battery(15);
        // On the right edge the battery label uses txt_battery, the same id as the main battery
        // view, and it follows later broadcasts.
        assertEquals("15%", ((TextView) right.findViewById(R.id.txt_battery)).getText().toString());
    }
}
