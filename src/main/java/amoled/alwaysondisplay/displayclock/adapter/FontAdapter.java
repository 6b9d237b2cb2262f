/*
 * Lists 27 font choices, each label drawn in the typeface that FontLoader gives for its position.
 * The last row is relabelled "Default". A check image marks the row whose position equals
 * Luko_DigitalClocksActivity.fontIndex, so the stored font choice is a row index. Taps are not
 * handled here.
 */
package amoled.alwaysondisplay.displayclock.adapter;

import amoled.alwaysondisplay.displayclock.Luko_classes.ClockStyleSwitcher;
import amoled.alwaysondisplay.displayclock.Luko_classes.FontLoader;
import amoled.alwaysondisplay.displayclock.Luko_new_style.Luko_DigitalClocksActivity;
import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class FontAdapter extends BaseAdapter {
    ClockStyleSwitcher clockDrawer;
    FontLoader fontProvider;
    LayoutInflater inflater = null;
    ClockSettings prefs;
    int count;
    static Context appContext;

    @SuppressLint("WrongConstant")
    public FontAdapter(Context context) {
        appContext = context;
        this.clockDrawer = new ClockStyleSwitcher();
        this.fontProvider = new FontLoader();
        this.prefs = new ClockSettings(context);
        // Positions 0 to 26 double as font indices for FontLoader.loadTypeface and for the
        // fontIndex comparison.
        this.count = 27;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final int getCount() {
        return this.count;
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(final int position, View convertView, final ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        final View rowView = this.inflater.inflate(R.layout.luko_content_fonts_adapter, null);
        final TextView font = (TextView) rowView.findViewById(R.id.txt_fontstyle);
        final ImageView check = (ImageView) rowView.findViewById(R.id.img_fontsel);
        // The typeface is requested again each time a row is built, using appContext from the most
        // recent constructor call.
        font.setTypeface(FontLoader.loadTypeface(appContext, position));
        // Position 26 is the final row (count 27), and only it gets replacement text; other rows
        // keep the layout's label.
        if (position == 26) {
            font.setText("Default");
        }

        // The checked row is the one whose position equals Luko_DigitalClocksActivity.fontIndex.
        check.setImageResource(position == Luko_DigitalClocksActivity.fontIndex ? R.drawable.luko_cb_on : R.drawable.luko_cb_off);


        return rowView;
    }
}
