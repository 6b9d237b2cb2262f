/*
 * Listens for notifications and, on each post or removal, broadcasts a "list" command on one
 * action string, while an inner receiver registered for that same action handles "clearnoti" and
 * "clearallnoti" by cancelling notifications. onCreate registers that receiver, stores the static
 * instance and writes ENABLE_NOTI true to the GLANCE_PLUS preferences; onDestroy unregisters it
 * and writes false. A "list" command matches no branch in the receiver, so it does nothing there.
 */
package amoled.alwaysondisplay.displayclock.Luko_services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

public class Luko_GetNotiService extends NotificationListenerService {

    /**
     * Static handle to the service, assigned in onCreate.
     */
    public static Luko_GetNotiService instance;

    private Context appContext;
    private CommandReceiver commandReceiver;


    public static boolean isRunning = true;



    private SharedPreferences prefs;

    private void saveNotiEnabled(boolean isEnabled) {
        prefs = getSharedPreferences("GLANCE_PLUS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ENABLE_NOTI", isEnabled);
        // commit writes synchronously, so the flag is saved before onCreate or onDestroy carries
        // on.
        editor.commit();
    }

    @Override
    public void onCreate() {
        appContext = getApplicationContext();
        commandReceiver = new CommandReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.noti.NOTIFICATION_LISTENER_SERVICE");
        instance = this;
        // From Android 13 registration takes an export flag; NOT_EXPORTED limits delivery to this
        // app's own broadcasts. Before that, the signature permission does the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(commandReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(commandReceiver, filter, "amoled.alwaysondisplay.displayclock.permission.NOTI_COMMAND", null);
        }
        saveNotiEnabled(true);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; the flag is then written false.
        unregisterReceiver(commandReceiver);
        saveNotiEnabled(false);
        super.onDestroy();
    }




    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Carries only the "list" command, with no data about the removed notification.
        Intent intentListNoty = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        intentListNoty.putExtra("command", "list");
        sendBroadcast(intentListNoty);
        super.onNotificationRemoved(sbn);
    }

    /*******************
     * Check commands *
     *******************/

    final class CommandReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
            	// The command extra is read again for each test; a missing command leaves the
            	// method without action.
            	if (intent.getStringExtra("command") != null){
            		if (intent.getStringExtra("command").equalsIgnoreCase("clearnoti")) {

                    // packagerNoti is used only on the pre-Lollipop path; tagNoti is read and
                    // discarded.
                    String packNoty = intent.getStringExtra("packagerNoti");
                    intent.getStringExtra("tagNoti");
                    // Before Lollipop, cancelling takes package, tag and numeric id, so
                    // idNotyRemove must parse as an int, and a parse failure is swallowed by the
                    // catch; from Lollipop on, idNotyRemove is passed as the notification key.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    	Luko_GetNotiService.this.cancelNotification(packNoty,null,Integer.parseInt(intent.getStringExtra("idNotyRemove")));
                    }else{
                        String id = intent.getStringExtra("idNotyRemove");
                        Luko_GetNotiService.this.cancelNotification(id);
                    }

                    } else if (!intent.getStringExtra("command").equalsIgnoreCase("list")
                            && intent.getStringExtra("command").equalsIgnoreCase("clearallnoti")) {
                    	// Reached only when the command equals "clearallnoti", ignoring case;
                    	// "list" and any other command do nothing.
                    	Luko_GetNotiService.this.cancelAllNotifications();
                    }
            	}
            }catch(Exception e){
                    
            }
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
    	
        // Same "list" broadcast as on removal, sent for every posted notification.
        Intent intentListNoty = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        intentListNoty.putExtra("command", "list");
        sendBroadcast(intentListNoty);
        super.onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationRankingUpdate(RankingMap rankingMap) {
        super.onNotificationRankingUpdate(rankingMap);
        
    }

}
