/*
 * A RelativeLayout that inflates a composite clock layout and fills its hour, minute, AM/PM marker
 * and date views by id. Like the other composite clock it does not tick. Its text changes only
 * when updateTime, setDateText or applyTypefaceAndColor is called, and each call looks up the
 * inflated views again.
 */
package amoled.alwaysondisplay.displayclock.Luko_classes;

import amoled.alwaysondisplay.displayclock.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Luko_S8Clock extends RelativeLayout {

    Time time = new Time();
    private Context context;

    @SuppressLint("WrongConstant")
    public Luko_S8Clock(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater li = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        addView(li.inflate(R.layout.luko_content_s8_clock, null));
    }


    public final void updateTime() {
        // Unlike the other composite clock, the 12-hour pattern "hh" pads the hour, so nine
        // o'clock reads "09".
        SimpleDateFormat df = DateFormat.is24HourFormat(context) ? new SimpleDateFormat("HH", Locale.getDefault()) : new SimpleDateFormat("hh", Locale.getDefault());
        String hourOfDay = df.format(new Date());
        SimpleDateFormat df1 = DateFormat.is24HourFormat(context) ? new SimpleDateFormat("mm", Locale.getDefault()) : new SimpleDateFormat("mm", Locale.getDefault());
        String minute = df1.format(new Date());
        TextView digitalhour = findViewById(R.id.digital_hour);
        digitalhour.setText(hourOfDay);
        TextView digitalmin = findViewById(R.id.txt_digital_min);
        digitalmin.setText(minute);
        TextView textview = findViewById(R.id.txt_digital_day);
        // The "aa" marker is written whatever the 24-hour setting, so it also appears next to a
        // 24-hour hour value.
        SimpleDateFormat df2 = new SimpleDateFormat("aa", Locale.getDefault());
        String amPm = df2.format(new Date());
        textview.setText(amPm);
    }


    /**
     * The typeface goes to all four text views, but the colour only to hour and minute; the date
     * and the marker keep their layout colours.
     */
    public final void applyTypefaceAndColor(Typeface typeface, int textColor) {
        TextView digitalhour = findViewById(R.id.digital_hour);
        TextView txt_digital_date = findViewById(R.id.txt_digital_date);//date text
        TextView digitalmin = findViewById(R.id.txt_digital_min);
        TextView txt_digital_day = findViewById(R.id.txt_digital_day); // AM/PM marker
        digitalhour.setTypeface(typeface);
        txt_digital_date.setTypeface(typeface);
        digitalmin.setTypeface(typeface);
        txt_digital_day.setTypeface(typeface);
        digitalmin.setTextColor(textColor);
        digitalhour.setTextColor(textColor);


    }

    /**
     * The style switcher passes the weekday and the date joined by a comma.
     */
    public final void setDateText(String s) {
        TextView textview = findViewById(R.id.txt_digital_date);
        textview.setText(s);


    }
}
