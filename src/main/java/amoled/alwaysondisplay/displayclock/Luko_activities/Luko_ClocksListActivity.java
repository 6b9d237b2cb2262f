package amoled.alwaysondisplay.displayclock.Luko_activities;

import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.adapter.ClockListAdapter;
import amoled.alwaysondisplay.displayclock.util.ClockSettings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Lists the available clocks. Picking one asks for confirmation before the choice is stored and
 * the screen closes.
 */
public class Luko_ClocksListActivity extends android.support.v7.app.c {
    ClockListAdapter clockAdapter;
    ListView clockList;
    ClockSettings prefs;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.luko_activity_clocks_list);
        this.clockList = (ListView) findViewById(R.id.lv_clocks);
        this.prefs = new ClockSettings(this);
        this.clockAdapter = new ClockListAdapter(this);
        this.clockList.setAdapter(this.clockAdapter);
        // Tapping a row opens a YES/NO dialog instead of applying the clock at once.
        this.clockList.setOnItemClickListener(new ClockItemClickListener(this));
    }

    final class CancelDialogListener implements DialogInterface.OnClickListener {
        final Luko_ClocksListActivity activity;

        CancelDialogListener(Luko_ClocksListActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialog, int i) {
            // Cancelling leaves the stored clock unchanged and keeps this list open.
            dialog.cancel();
        }
    }

    final class ClockItemClickListener implements AdapterView.OnItemClickListener {
        final Luko_ClocksListActivity activity;

        ClockItemClickListener(Luko_ClocksListActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
            Luko_ClocksListActivity listActivity = this.activity;
            // A new dialog is built on every tap, so each tap shows its own confirmation.
            android.support.v7.app.b.a builder = new android.support.v7.app.b.a(listActivity);
            builder.a("Confirm selection...");
            builder.a.h = "Are you sure you want select this?";
            // The YES listener stores the clock and finishes this activity.
            Luko_ClocksListActivity.DeleteClockListener clockListener = listActivity.new DeleteClockListener(listActivity);
            builder.a.i = "YES";
            builder.a.k = clockListener;
            Luko_ClocksListActivity.CancelDialogListener cancelListener = listActivity.new CancelDialogListener(listActivity);
            builder.a.l = "NO";
            builder.a.n = cancelListener;
            builder.a().show();
        }
    }

    final class DeleteClockListener implements DialogInterface.OnClickListener {
        final Luko_ClocksListActivity activity;

        DeleteClockListener(Luko_ClocksListActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialog, int i) {
            ClockSettings.setSelectedClock(i);
            // Finishing returns to the screen that opened this list, which can then show the new
            // selection.
            this.activity.finish();
        }
    }
}
