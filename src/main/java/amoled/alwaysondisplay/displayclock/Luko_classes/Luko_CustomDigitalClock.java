/*
 * A TextView that shows the current time in a DateFormat pattern and updates itself. Attaching
 * starts a Runnable that sets the text and reposts itself on a Handler for the next whole second.
 * Detaching sets a flag and removes the pending post, which ends the loop.
 */
package amoled.alwaysondisplay.displayclock.Luko_classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.util.Calendar;

@SuppressLint("AppCompatCustomView")
public class Luko_CustomDigitalClock extends TextView {

    private Calendar calendar;
    /**
     * The default shows zero-padded 12-hour hours and minutes. setFormat replaces the pattern, and
     * the next tick uses the new one.
     */
    private String format = "hh:mm";
    private Runnable tickRunnable;
    private Handler handler;
    private boolean detached = false;

    public Luko_CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (calendar == null)
            calendar = Calendar.getInstance();
    }

    protected void onAttachedToWindow() {
        this.detached = false;
        super.onAttachedToWindow();
        // Each attach creates a fresh Handler and Runnable, and the first run happens at once
        // instead of waiting a second.
        this.handler = new Handler();
        this.tickRunnable = new TickRunnable(this);
        this.tickRunnable.run();
    }

    /**
     * The pending post is removed, so a quick re-attach does not leave a second loop running.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
        this.handler.removeCallbacks(this.tickRunnable);
    }

    public void setFormat(String format) {
        this.format = format;
    }

    final class TickRunnable implements Runnable {
        final Luko_CustomDigitalClock clock;

        TickRunnable(Luko_CustomDigitalClock digitalClock) {
            this.clock = digitalClock;
        }

        public final void run() {
            // Stops a run that was already dequeued when the detach happened.
            if (this.clock.detached) {
                return;
            }
            this.clock.calendar.setTimeInMillis(System.currentTimeMillis());
            this.clock.setText(DateFormat.format(this.clock.format, this.clock.calendar));
            this.clock.invalidate();
            // postAtTime expects an uptime-based time, so the delay to the next wall-clock second
            // is added to uptimeMillis. Example: a currentTimeMillis ending in 300 gives a 700 ms
            // delay.
            long uptimeMillis = SystemClock.uptimeMillis();
            // Schedule the next update on the start of the next second
            long nextTickAt = uptimeMillis + (1000L - System.currentTimeMillis() % 1000L);


            Log.d("DigitalClock", "" + uptimeMillis);
            Log.d("DigitalClock", "" + nextTickAt);
            Log.d("DigitalClock", "" + clock.calendar.getTimeInMillis());
            this.clock.handler.postAtTime(this.clock.tickRunnable, nextTickAt);
        }
    }
}
