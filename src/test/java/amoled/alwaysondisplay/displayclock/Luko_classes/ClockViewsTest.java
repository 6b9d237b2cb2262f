/*
 * Runs the lock-screen display and the splash screen under Robolectric and inspects the views they
 * contain. The tests check what is drawn, how time moves on as the main looper's virtual clock
 * advances, how views react to time broadcasts, and how the square analog view measures itself.
 * The display helper stores a style before building the activity, so onCreate picks that style up.
 * Ticks and broadcast receivers are expected to work only while a view is attached; detaching a
 * view must stop its updates.
 */
package amoled.alwaysondisplay.displayclock.Luko_classes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amoled.alwaysondisplay.displayclock.Luko_activities.Luko_OnLockActivity;
import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.SplashExit.Views.CircleImageView;
import amoled.alwaysondisplay.displayclock.SplashExit.activities.SplashScreen;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ClockViewsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Constructed before any static ClockSettings call, as every test class here does.
        new ClockSettings(app);
    }

    @After
    public void tearDown() {
        // Clears the activity's static instance so that the next test does not see an activity
        // from the previous one.
        Luko_OnLockActivity.instance = null;
    }

    /**
     * The style must be saved before the activity is built, because setup runs onCreate, which
     * chooses the clock to show.
     */
    private Luko_OnLockActivity display(int style) {
        ClockSettings.saveStyle(style);
        return Robolectric.buildActivity(Luko_OnLockActivity.class).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Formats in the JVM's default locale and time zone, the same ones the clocks under test
     * format in.
     */
    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Moves the paused main looper's virtual clock forward and runs every task posted for that
     * span.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void analogClockDrawsItsDrawablesTicksAndFollowsTimeBroadcastsWhileAttached() {
        // Style 7 shows the analog view, as in the style switcher test.
        Luko_Analog_Clock clock = display(7).findViewById(R.id.clock);
        Bitmap drawn = Bitmap.createBitmap(550, 550, Bitmap.Config.ARGB_8888);
        clock.draw(new Canvas(drawn));
        // The shadow bitmap records each drawable drawn, one per line; the trailing newline added
        // below lets the last entry match and stops "flat_face" from matching "flat_face_red".
        String description = shadowOf(drawn).getDescription();
        for (String resource : new String[] {"flat_face", "flat_hour_hand", "flat_minute_hand", "sec_needle"}) {
            assertTrue(description, (description + "\n").contains("drawable/" + resource + "\n"));
        }

        // One second should move the second hand by 360/60 = 6 degrees; adding 360 before the
        // modulo handles the wrap, so 354 becoming 0 gives (0 - 354 + 360) % 360 = 6.
        float before = clock.secondAngle;
        shadowOf(clock).clearWasInvalidated();
        idle(1000);
        assertEquals(6f, (clock.secondAngle - before + 360f) % 360f, 0.01f);
        assertTrue(shadowOf(clock).wasInvalidated());

        // Both a minute tick and a time-zone change must make the view redraw once the looper has
        // delivered the broadcast.
        for (Intent time : new Intent[] {new Intent(Intent.ACTION_TIME_TICK),
                new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Kolkata")}) {
            shadowOf(clock).clearWasInvalidated();
            app.sendBroadcast(time);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shadowOf(clock).wasInvalidated());
        }

        ((ViewGroup) clock.getParent()).removeView(clock);
        // After the view is removed, neither a broadcast nor three seconds of ticks may invalidate
        // it, which shows that the receiver and the ticker stop on detach.
        shadowOf(clock).clearWasInvalidated();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(3000);
        assertFalse(shadowOf(clock).wasInvalidated());
    }

    /**
     * Measures under the given specs and returns the resulting width and height.
     */
    private static int[] measure(View view, int width, int widthMode, int height, int heightMode) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, widthMode), View.MeasureSpec.makeMeasureSpec(height, heightMode));
        return new int[] {view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    @Test
    public void analogClockMadeInCodeDrawsAndMeasuresSquare() {
        Luko_OnLockActivity activity = display(7);
        // Built from code rather than a layout, so it runs the constructor path without XML
        // attributes.
        Luko_Analog_Clock clock = new Luko_Analog_Clock(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(clock);
        clock.draw(new Canvas(Bitmap.createBitmap(550, 550, Bitmap.Config.ARGB_8888)));
        // Both bounds are AT_MOST, and the result is the smaller one on both sides: 400 by 400.
        assertArrayEquals(new int[] {400, 400}, measure(clock, 400, View.MeasureSpec.AT_MOST, 800, View.MeasureSpec.AT_MOST));
        // When the height is unspecified, the result is 550 square, which stays under the 600
        // width bound.
        assertArrayEquals(new int[] {550, 550}, measure(clock, 600, View.MeasureSpec.AT_MOST, 0, View.MeasureSpec.UNSPECIFIED));
    }

    @Test
    public void digitalClockTicksEachSecondWhileAttached() {
        // Style 2 shows the DigitalClock01 view.
        Luko_CustomDigitalClock clock = display(2).findViewById(R.id.DigitalClock01);
        assertEquals(now("hh:mm"), clock.getText().toString());
        // A placeholder text proves that the next one-second tick rewrote the view.
        clock.setText("--:--");
        idle(1000);
        assertEquals(now("hh:mm"), clock.getText().toString());

        ((ViewGroup) clock.getParent()).removeView(clock);
        // Once the view is detached, three seconds pass without a tick, so the placeholder stays.
        clock.setText("--:--");
        idle(3000);
        assertEquals("--:--", clock.getText().toString());
    }

    @Test
    public void newStyleAndS8ClocksShowTimeDateAndBatteryOrAmPm() {
        // The battery level is stored before the display is built, because the style 0 view reads
        // it when it is created.
        ClockSettings.saveBatteryLevel(57);
        View s7 = display(0).findViewById(R.id.new_digital_clock);
        // The style 0 view uses the hour without padding ("h"), while style 1 pads it ("hh") and
        // adds the AM/PM marker.
        assertEquals(now("h"), text(s7, R.id.digital_hour));
        assertEquals(now("mm"), text(s7, R.id.txt_digital_min));
        assertEquals("57%", text(s7, R.id.txt_batterys7));
        assertFalse(text(s7, R.id.txt_digital_date).isEmpty());

        View s8 = display(1).findViewById(R.id.new_digital_S8clock);
        assertEquals(now("hh"), text(s8, R.id.digital_hour));
        assertEquals(now("mm"), text(s8, R.id.txt_digital_min));
        assertEquals(now("aa"), text(s8, R.id.txt_digital_day));
        assertFalse(text(s8, R.id.txt_digital_date).isEmpty());
    }

    /**
     * Native graphics mode is needed so that the drawn bitmap holds real pixels whose alpha can be
     * read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void splashIconIsMaskedRoundAndItsTitleUsesTheAssetFont() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        LinearLayout content = (LinearLayout) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        CircleImageView icon = (CircleImageView) content.getChildAt(0);
        Bitmap drawn = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(drawn));
        int w = drawn.getWidth(), h = drawn.getHeight();
        // The corner samples must be transparent while the top-middle and centre samples are
        // opaque, which is the shape of a circle inscribed in the view.
        assertEquals(0, Color.alpha(drawn.getPixel(w / 10, h / 10)));
        assertEquals(0, Color.alpha(drawn.getPixel(w - w / 10, h - h / 10)));
        assertNotEquals(0, Color.alpha(drawn.getPixel(w / 2, h / 10)));
        assertNotEquals(0, Color.alpha(drawn.getPixel(w / 2, h / 2)));

        // The title's typeface must match one loaded from the same asset font file.
        assertEquals(Typeface.createFromAsset(app.getAssets(), "ralewy_font.ttf"),
                ((TextView) content.getChildAt(1)).getTypeface());
    }
}
