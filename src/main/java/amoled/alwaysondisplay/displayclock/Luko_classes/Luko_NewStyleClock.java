/*
 * A RelativeLayout that inflates a composite clock layout and writes hour, minute, date and
 * battery text into its child views by id. It has no timer: the text changes only when the owner
 * calls updateTime, setDateText or applyTypefaceAndColors, as the style switcher does once for
 * style 0. Every method looks up its views again, so each relies on the inflation done in the
 * constructor.
 */
package amoled.alwaysondisplay.displayclock.Luko_classes;

import amoled.alwaysondisplay.displayclock.R;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Luko_NewStyleClock extends RelativeLayout {
    private Context context;
    Time time = new Time();


    public Luko_NewStyleClock (Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context=context;

        LayoutInflater li = (LayoutInflater)context.
                getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, then added as this layout's only child.
        View v =li.inflate(R.layout.luko_content_newstyle_clock,null);
        addView(v);

    }

    public final void updateTime() {
        // The hour pattern follows the device setting: "HH" gives "09" in 24-hour mode, while "h"
        // gives "9", unpadded, in 12-hour mode. Minutes use "mm" in both modes.
        SimpleDateFormat df = DateFormat.is24HourFormat(context) ? new SimpleDateFormat("HH", Locale.getDefault()) : new SimpleDateFormat("h", Locale.getDefault());
        String hour = df.format(new Date());
        SimpleDateFormat df1 = DateFormat.is24HourFormat(context) ? new SimpleDateFormat("mm", Locale.getDefault()) : new SimpleDateFormat("mm", Locale.getDefault());
        String minute = df1.format(new Date());

        TextView digitalhour = findViewById(R.id.digital_hour);
        digitalhour.setText(hour);


        TextView digitalmin = findViewById(R.id.txt_digital_min);

        digitalmin.setText(minute);
    }

    /**
     * batteryLevel is written into the battery text: 57 becomes "57%". textColor is applied only
     * to the minute view.
     */
    public final void applyTypefaceAndColors(Typeface typeface,int batteryLevel, int textColor) {
        TextView digitalhour = findViewById(R.id.digital_hour);
        TextView txt_digital_date = findViewById(R.id.txt_digital_date);//date text
        TextView txt_digital_min = findViewById(R.id.txt_digital_min);
        TextView txt_battery_percentage= findViewById(R.id.txt_batterys7); //battery percentage id

        // The hour, date and minute views get the typeface; the battery view keeps the typeface
        // from its layout.
        digitalhour.setTypeface(typeface);
        txt_digital_date.setTypeface(typeface);
        txt_digital_min.setTypeface(typeface);
        txt_battery_percentage.setText(batteryLevel +"%"); //battery percentage
        txt_digital_min.setTextColor(textColor);
    }

    /**
     * Writes the given string unchanged; the caller builds the date text.
     */
    public final void setDateText(String dateText) {
        TextView textview = findViewById(R.id.txt_digital_date);
        textview.setText(dateText);
    }
    
}
