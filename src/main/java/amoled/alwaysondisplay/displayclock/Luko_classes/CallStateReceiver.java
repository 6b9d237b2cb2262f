package amoled.alwaysondisplay.displayclock.Luko_classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Turns PHONE_STATE broadcasts into call events. Each broadcast gets a new receiver, so the last
 * state is kept in a static field.
 */
public abstract class CallStateReceiver extends BroadcastReceiver {
    private static String lastState = TelephonyManager.EXTRA_STATE_IDLE;
    private static boolean incoming;

    protected abstract void onCallRinging(Context context);

    protected abstract void onCallOffhook(Context context);

    protected abstract void onCallEnded(Context context);

    protected abstract void onCallDisconnected(Context context);

    protected abstract void onMissedCall(Context context);

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (state == null || state.equals(lastState)) {
            return;
        }
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            incoming = true;
            onCallRinging(context);
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            // Off-hook straight from idle is an outgoing call; after ringing it is an answer.
            incoming = TelephonyManager.EXTRA_STATE_RINGING.equals(lastState);
            onCallOffhook(context);
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(lastState)) {
                onMissedCall(context);
            } else if (incoming) {
                onCallEnded(context);
            } else {
                onCallDisconnected(context);
            }
        }
        lastState = state;
    }
}
