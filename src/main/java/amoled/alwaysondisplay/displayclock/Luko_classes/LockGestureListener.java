package amoled.alwaysondisplay.displayclock.Luko_classes;

import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures on the always-on display: a confirmed single tap, a double tap or a fling closes the
 * display's activity, each only while its setting is on.
 */
public final class LockGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final Activity activity;

    public LockGestureListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Claiming the down lets the detector go on to report taps and flings.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return closeIf(ClockSettings.isSingleTapEnabled());
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return closeIf(ClockSettings.isDoubleTapEnabled());
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        return closeIf(ClockSettings.isFilingEnabled());
    }

    private boolean closeIf(boolean enabled) {
        if (enabled) {
            activity.finish();
        }
        return enabled;
    }
}
