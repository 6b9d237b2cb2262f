/*
 * Lists clock styles through ClockListAdapter and waits for a tap. A tapped row does not take
 * effect at once: ClockItemClickListener opens a YES/NO dialog, and only YES reaches
 * SelectClockListener. That listener carries the row position captured at tap time, passes it to
 * ClockSettings.saveStyle and closes the screen.
 */
package amoled.alwaysondisplay.displayclock.Luko_activities;

import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.adapter.ClockListAdapter;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class Luko_ClocksListActivity extends AppCompatActivity {
    ClockListAdapter clockAdapter;
    ListView clockList;
    ClockSettings prefs;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.luko_activity_clocks_list);
        this.clockList = (ListView) findViewById(R.id.lv_clocks);
        // ClockSettings is constructed with this context before the static saveStyle call that the
        // dialog makes later.
        this.prefs = new ClockSettings(this);
        this.clockAdapter = new ClockListAdapter(this);
        this.clockList.setAdapter(this.clockAdapter);
        this.clockList.setOnItemClickListener(new ClockItemClickListener(this));
    }

    final class CancelDialogListener implements DialogInterface.OnClickListener {
        final Luko_ClocksListActivity activity;

        CancelDialogListener(Luko_ClocksListActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // NO only cancels the dialog, so the list and the style passed to ClockSettings stay
            // as they were.
            dialog.cancel();
        }
    }

    final class ClockItemClickListener implements AdapterView.OnItemClickListener {
        final Luko_ClocksListActivity activity;

        ClockItemClickListener(Luko_ClocksListActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Nothing is saved on the tap itself, so a stray tap can still be dismissed with NO.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Confirm selection...");
            builder.setMessage("Are you sure you want select this?");
            // The position is fixed now: tapping the third row hands 2 to the YES handler, however
            // long the dialog stays open.
            builder.setPositiveButton("YES", new SelectClockListener(activity, position));
            builder.setNegativeButton("NO", new CancelDialogListener(activity));
            builder.create().show();
        }
    }

    final class SelectClockListener implements DialogInterface.OnClickListener {
        final Luko_ClocksListActivity activity;

        final int position;

        SelectClockListener(Luko_ClocksListActivity activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            ClockSettings.saveStyle(position);
            // Finishing right after the save returns to whichever screen started this one.
            this.activity.finish();
        }
    }
}
