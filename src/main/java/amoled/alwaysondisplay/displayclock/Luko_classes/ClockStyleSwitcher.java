/*
 * Shows one clock view inside a given layout according to a style number from 0 to 7, and
 * configures that view from ClockSettings. Styles 0 and 1 show the two composite digital clocks
 * and fill their hour, minute and date text once. Styles 2 and 3 show one of two
 * Luko_CustomDigitalClock views, which then keep their own time. Styles 4 to 7 show the single
 * analog clock and swap its face and hand drawables. Every branch hides the other clock views by
 * id before showing its own, so the layout must contain all five ids.
 */
package amoled.alwaysondisplay.displayclock.Luko_classes;

import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

public final class ClockStyleSwitcher {
    /**
     * Set only by styles 4 to 7, to the view with id clock.
     */
    Luko_Analog_Clock analogClock;

    /**
     * Set by styles 2 and 3: it points at DigitalClock01 for style 2 and at digitalClock_show2 for
     * style 3.
     */
    Luko_CustomDigitalClock digitalClock;

    FontLoader fontHelper;
    
    /**
     * Looked up by styles 0, 2 and 3, but only style 0 makes it visible and fills it.
     */
    public Luko_NewStyleClock newStyleClock;

    /**
     * Looked up by styles 0 to 3, but only style 1 makes it visible and fills it.
     */
    public Luko_S8Clock s8Clock;
    ClockSettings settings;
    UnusedHolder styleHolder;

    /**
     * Any styleNum outside 0..7 matches no branch, so only the three helper fields are replaced
     * and no view's visibility changes. The branches are separate if-statements. Only the 4..7
     * range check overlaps with the per-style branches, and it runs before them.
     */
    public final void applyStyle(int styleNum, LinearLayout layout, Context context) {

        // Built from the context before any static ClockSettings getter below is read.
        this.settings = new ClockSettings(context);
        this.fontHelper = new FontLoader();
        this.styleHolder = new UnusedHolder();
        if (styleNum == 0) {
            layout.findViewById(R.id.clock).setVisibility(View.GONE);
            layout.findViewById(R.id.digitalClock_show2).setVisibility(View.GONE);
            layout.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            this.s8Clock = ((Luko_S8Clock) layout.findViewById(R.id.new_digital_S8clock));
            this.s8Clock.setVisibility(View.GONE);
            this.newStyleClock = ((Luko_NewStyleClock) layout.findViewById(R.id.new_digital_clock));
            this.newStyleClock.setVisibility(View.VISIBLE);
            // Font, battery level and colour all come from the saved settings. The battery figure
            // ends up as a percentage label in the composite view.
            this.newStyleClock.applyTypefaceAndColors(FontLoader.loadTypeface(context, ClockSettings.getFontStyle()), ClockSettings.getBatteryLevel(), ClockSettings.getClockColor());//applying typeface
            // Both parts format the current time: the abbreviated weekday, then the abbreviated
            // month and day without a year. They are joined by a line break, so they sit on two
            // lines.
            this.newStyleClock.setDateText(DateUtils.formatDateTime(context, Calendar.getInstance().getTime().getTime(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY) + "\n" + DateUtils.formatDateTime(context, Calendar.getInstance().getTime().getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH));
            // Fills hour and minute once. The composite view has no timer of its own, so this text
            // stays fixed until updateTime is called again.
            this.newStyleClock.updateTime();
        }
        if (styleNum == 1) {
            layout.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            layout.findViewById(R.id.digitalClock_show2).setVisibility(View.GONE);
            layout.findViewById(R.id.clock).setVisibility(View.GONE);
            layout.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            this.s8Clock = ((Luko_S8Clock) layout.findViewById(R.id.new_digital_S8clock));
            this.s8Clock.setVisibility(View.VISIBLE);
            Typeface typeface = FontLoader.loadTypeface(context, ClockSettings.getFontStyle());
            this.s8Clock.applyTypefaceAndColor(typeface, ClockSettings.getClockColor());

            // Same two date parts as style 0, but joined on one line by a comma with no following
            // space.
            this.s8Clock.setDateText(DateUtils.formatDateTime(context, Calendar.getInstance().getTime().getTime(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY) + "," + DateUtils.formatDateTime(context, Calendar.getInstance().getTime().getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH));
            this.s8Clock.updateTime();

        }
        if (styleNum == 2) {
            layout.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            layout.findViewById(R.id.digitalClock_show2).setVisibility(View.GONE);
            layout.findViewById(R.id.clock).setVisibility(View.GONE);
            this.s8Clock = ((Luko_S8Clock) layout.findViewById(R.id.new_digital_S8clock));
            this.s8Clock.setVisibility(View.GONE);
            this.newStyleClock = ((Luko_NewStyleClock) layout.findViewById(R.id.new_digital_clock));
            this.newStyleClock.setVisibility(View.GONE);
            this.digitalClock = ((Luko_CustomDigitalClock) layout.findViewById(R.id.DigitalClock01));
            this.digitalClock.setVisibility(View.VISIBLE);

            this.digitalClock.setTextColor(ClockSettings.getClockColor());
            // The _15sdp dimension is already resolved to pixels, so COMPLEX_UNIT_PX stops
            // setTextSize from scaling it a second time.
            this.digitalClock.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen._15sdp));
            this.digitalClock.setTypeface(FontLoader.loadTypeface(context, ClockSettings.getFontStyle()));
        }
        if (styleNum == 3) {
            layout.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            layout.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            layout.findViewById(R.id.clock).setVisibility(View.GONE);
            this.s8Clock = ((Luko_S8Clock) layout.findViewById(R.id.new_digital_S8clock));
            this.s8Clock.setVisibility(View.GONE);
            this.newStyleClock = ((Luko_NewStyleClock) layout.findViewById(R.id.new_digital_clock));
            this.newStyleClock.setVisibility(View.GONE);
            // Same setup as style 2, applied to the other custom digital clock view.
            this.digitalClock = ((Luko_CustomDigitalClock) layout.findViewById(R.id.digitalClock_show2));
            this.digitalClock.setVisibility(View.VISIBLE);
            this.digitalClock.setTextColor(ClockSettings.getClockColor());
            this.digitalClock.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen._15sdp));
            this.digitalClock.setTypeface(FontLoader.loadTypeface(context, ClockSettings.getFontStyle()));

        }
        // Styles 4–7 show the analog clock, hide every digital one, and change the analog face
        // drawables. That also overwrites the static resource ids shared by every
        // Luko_Analog_Clock.
        if (styleNum >= 4 && styleNum <= 7) {
            layout.findViewById(R.id.clock).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.new_digital_S8clock).setVisibility(View.GONE);
            layout.findViewById(R.id.digitalClock_show2).setVisibility(View.GONE);
        }
        if (styleNum == 4) {
            layout.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);

            layout.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            this.analogClock = ((Luko_Analog_Clock) layout.findViewById(R.id.clock));
            // The arguments are the face, hour, minute and second drawables in that order. The
            // setter reloads all four and records their ids in static fields.
            this.analogClock.setFaceResources(R.drawable.flat_analog_simple_clock, R.drawable.flat_analog_simple_hour, R.drawable.flat_analog_simple_minute, R.drawable.flat_analog_simple_sec);
        }
        if (styleNum == 5) {
            layout.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);

            layout.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            this.analogClock = ((Luko_Analog_Clock) layout.findViewById(R.id.clock));
            this.analogClock.setFaceResources(R.drawable.flat_face_red, R.drawable.flat_red_hour_hand, R.drawable.flat_red_minute_hand, R.drawable.flat_red_scnd);
        }
        if (styleNum == 6) {
            layout.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);

            layout.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            this.analogClock = ((Luko_Analog_Clock) layout.findViewById(R.id.clock));
            // Style 6 reuses the second hand drawable from style 4.
            this.analogClock.setFaceResources(R.drawable.custom_clock, R.drawable.custom_hour, R.drawable.custom_minute, R.drawable.flat_analog_simple_sec);
        }
        if (styleNum == 7) {
            layout.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            layout.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            this.analogClock = ((Luko_Analog_Clock) layout.findViewById(R.id.clock));
            analogClock.setFaceResources(R.drawable.flat_face, R.drawable.flat_hour_hand, R.drawable.flat_minute_hand, R.drawable.sec_needle);

        }
    }
}
