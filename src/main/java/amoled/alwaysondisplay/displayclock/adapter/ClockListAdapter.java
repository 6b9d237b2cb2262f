/*
 * Supplies a fixed list of 23 clock style previews. Each row inflates a fresh layout.
 * ClockStyleSwitcher then draws the style for that row's position into the row's LinearLayout.
 */
package amoled.alwaysondisplay.displayclock.adapter;

import amoled.alwaysondisplay.displayclock.Luko_classes.ClockStyleSwitcher;
import amoled.alwaysondisplay.displayclock.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public final class ClockListAdapter extends BaseAdapter {
    ClockStyleSwitcher clockDrawer;
    LinearLayout clockList;
    LayoutInflater inflater = null;
    /**
     * Static, so every instance shares it and the most recently constructed adapter's context is
     * the one used.
     */
    static Context appContext;
    int count;

    @SuppressLint("WrongConstant")
    public ClockListAdapter(Context context) {
        appContext = context;
        this.clockDrawer = new ClockStyleSwitcher();

        // Fixed count; positions 0 to 22 are passed straight to applyStyle as style numbers.
        this.count = 23;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    public final int getCount() {

        return this.count;
    }

    public final Object getItem(int position) {

        // No item objects exist; rows are identified only by position.
        return null;
    }

    public final long getItemId(int position) {

        return position;
    }


    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call builds and styles a new row.
        final View rowView = this.inflater.inflate(R.layout.luko_content_clock_adapter, null);
        this.clockList = (LinearLayout) rowView.findViewById(R.id.linear_clocklist);

        this.clockDrawer.applyStyle(position, this.clockList, appContext);


        return rowView;

    }


}
