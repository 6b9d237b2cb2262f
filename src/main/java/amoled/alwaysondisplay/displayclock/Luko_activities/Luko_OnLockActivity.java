/*
 * Full-screen activity that appears over the lock screen and hosts a clock fragment. onCreate
 * briefly wakes the screen and publishes itself in the static `instance`. It then sets window
 * flags to show above the keyguard and keep the screen on. Finally it places either the side-bar
 * clock fragment or the overlay fragment under a fixed tag. Volume-down closes it through
 * closeOverlay, which clears the overlay-showing flag before finishing.
 */
package amoled.alwaysondisplay.displayclock.Luko_activities;

import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.WindowManager;

/**
 * Activity that shows the lock-screen overlay.
 */
public class Luko_OnLockActivity extends Activity {

    /** Reference to the current instance for external callers. */
    public static Luko_OnLockActivity instance = null;

    /** Access the current running instance. */
    public static Luko_OnLockActivity getInstance() {
        // Returns the activity last stored by onCreate, or null if no instance has been created
        // yet.
        return instance;
    }

    PowerManager.WakeLock wakeLock;
    ClockSettings settings;

    public final void closeOverlay() {
        // The flag is cleared before finish, so the stored state already says hidden while the
        // activity is closing.
        ClockSettings.setOverlayShowing(false);
        finish();
    }

    @Override
    @SuppressLint({"ResourceType", "InvalidWakeLockTag"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "iamind");
        wakeLock.setReferenceCounted(false);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. Because the lock is
        // not reference counted, the single release frees it. The window flags set below keep the
        // screen on from then on.
        wakeLock.acquire();
        wakeLock.release();
        settings = new ClockSettings(this);
        Luko_OnLockActivity.instance = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Reuses a fragment already registered under the tag. Otherwise it creates one, chosen by
        // the edge-clock setting.
        Fragment overlayFragment = getFragmentManager().findFragmentByTag(OverlayTag.OVERLAY.value);
        if (overlayFragment == null) {
            overlayFragment = ClockSettings.isEdgeClockSelected()
                    ? SideBarClockFragment.newInstance()
                    : OverlayFragment.newInstance();
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, overlayFragment, OverlayTag.OVERLAY.value);
        transaction.commit();
        getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only volume-down acts. Returning true marks every key-down as handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                closeOverlay();
                break;
        }
        return true;
    }

    /**
     * Single tag shared by the fragment lookup and the replace call, so both always use the same
     * string.
     */
    enum OverlayTag {
        OVERLAY("overlay");

        String value;

        OverlayTag(String pValue) {
            value = pValue;
        }
    }
}
