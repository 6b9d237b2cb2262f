/*
 * Shows 14 colour swatches, each painted with ColorPalette.getPaletteColor(position). A tap stores
 * that colour through the static ClockSettings and moves the selection mark to the tapped swatch.
 * It then pushes the colour into the running clock screen chosen by mode: digital, analog or
 * sidebar. The screen is reached through that activity's static getInstance. Rows built later take
 * their mark from the stored colour, so the saved setting is the one source of which swatch is
 * selected.
 */
package amoled.alwaysondisplay.displayclock.adapter;

import amoled.alwaysondisplay.displayclock.Luko_classes.ClockStyleSwitcher;
import amoled.alwaysondisplay.displayclock.Luko_classes.ColorPalette;
import amoled.alwaysondisplay.displayclock.Luko_classes.Luko_Analog_Clock;
import amoled.alwaysondisplay.displayclock.Luko_new_style.Luko_AnalogClockActivity;
import amoled.alwaysondisplay.displayclock.Luko_new_style.Luko_DigitalClocksActivity;
import amoled.alwaysondisplay.displayclock.Luko_new_style.Luko_SidebarClockActivity;
import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public final class ColorAdapter extends BaseAdapter {
    ClockStyleSwitcher clockDrawer;
     Luko_Analog_Clock analogClock;
    ColorPalette colorHelper;
    LayoutInflater inflater = null;
    ClockSettings prefs;
    int count;
    static Context appContext;
    /**
     * Selects the screen that receives a tapped colour: 1 digital, 2 analog, 3 sidebar. Any other
     * value only saves the colour and updates the marks.
     */
    int mode = 1;

    @SuppressLint("WrongConstant")
    public ColorAdapter(Context context, int mode) {
        this.analogClock = new Luko_Analog_Clock(context);
        this.clockDrawer = new ClockStyleSwitcher();
        this.colorHelper = new ColorPalette();
        this.prefs = new ClockSettings(context);
        // Fixed count; positions 0 to 13 index the palette.
        this.count = 14;
        this.mode = mode;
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


    @SuppressLint("WrongConstant")
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        // convertView is ignored, so every call inflates and colours a new row.
        final View rowView = this.inflater.inflate(R.layout.luko_content_colors_adapter, null);

        final ImageView color = (ImageView) rowView.findViewById(R.id.iv_fontstyle);
        final ImageView color_o = (ImageView) rowView.findViewById(R.id.iv_fontstyle_o);
        final ImageView check = (ImageView) rowView.findViewById(R.id.img_fontsel);
        // The swatch background may be a shape, gradient or plain colour drawable, and each type
        // is tinted through its own setter. A background of any other type keeps its layout
        // colour.
        Drawable shapeDrawable = color.getBackground();
        if (shapeDrawable instanceof ShapeDrawable) {
            ((ShapeDrawable) shapeDrawable).getPaint().setColor(ColorPalette.getPaletteColor(position));
        } else {
            if (shapeDrawable instanceof GradientDrawable) {

                ((GradientDrawable) shapeDrawable).setColor(ColorPalette.getPaletteColor(position));
            } else {
                if (shapeDrawable instanceof ColorDrawable) {
                    ((ColorDrawable) shapeDrawable).setColor(ColorPalette.getPaletteColor(position));
                }
            }
        }

        // A tap saves the palette colour first, so every later getClockColor call in this
        // handler returns the new colour.
        color.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClockSettings.setClockColor(ColorPalette.getPaletteColor(position));


                // Clears the marks on every swatch on screen; rows built later are marked from the
                // saved colour.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    // Only rows currently attached to parent are visited; the mark of a
                    // scrolled-off row is recomputed from the saved colour when it is rebuilt.
                    View item = parent.getChildAt(i);
                    ImageView clickCheck = (ImageView) item.findViewById(R.id.iv_fontstyle_o);
                    ImageView clickCheck2 = (ImageView) item.findViewById(R.id.img_fontsel);
                    clickCheck.setVisibility(View.GONE);
                    clickCheck2.setVisibility(View.GONE);
                }
                check.setVisibility(View.VISIBLE);
                color_o.setVisibility(View.VISIBLE);
                if (ColorAdapter.this.mode == 1) {
                    // getInstance returning null means the digital screen is not live; the colour
                    // is still saved and applied when that screen next styles itself.
                    if (Luko_DigitalClocksActivity.getInstance() != null) {
                        Luko_DigitalClocksActivity clock = Luko_DigitalClocksActivity.getInstance();
                        // The selected clock layout is restyled first; the individual text views
                        // and the two setting icons are then coloured directly.
                        clock.clockManager.applyStyle(clock.selectedClock, clock.clockLayout, clock);

                        clock.minsS7Text.setTextColor(ClockSettings.getClockColor());
                        clock.minS8Text.setTextColor(ClockSettings.getClockColor());
                        clock.hourS8Text.setTextColor(ClockSettings.getClockColor());
                        clock.primaryClock.setTextColor(ClockSettings.getClockColor());
                        clock.digitalClock.setTextColor(ClockSettings.getClockColor());
                        // The colour and icon setting backgrounds use the same three-way drawable
                        // check as the swatch, so unsupported drawable types stay unchanged.
                        Drawable digiColorSettings = clock.digiColorLayout.getBackground();
                        Drawable digiIconSettings = clock.digiIconLayout.getBackground();
                        if (digiColorSettings instanceof ShapeDrawable) {
                            ((ShapeDrawable) digiColorSettings).getPaint().setColor(ClockSettings.getClockColor());
                        } else {
                            if (digiColorSettings instanceof GradientDrawable) {

                                ((GradientDrawable) digiColorSettings).setColor(ClockSettings.getClockColor());
                            } else {
                                if (digiColorSettings instanceof ColorDrawable) {
                                    ((ColorDrawable) digiColorSettings).setColor(ClockSettings.getClockColor());
                                }
                            }
                        }
                        if (digiIconSettings instanceof ShapeDrawable) {
                            ((ShapeDrawable) digiIconSettings).getPaint().setColor(ClockSettings.getClockColor());
                        } else {
                            if (digiIconSettings instanceof GradientDrawable) {

                                ((GradientDrawable) digiIconSettings).setColor(ClockSettings.getClockColor());
                            } else {
                                if (digiIconSettings instanceof ColorDrawable) {
                                    ((ColorDrawable) digiIconSettings).setColor(ClockSettings.getClockColor());
                                }
                            }
                        }
                    }
                } else if (ColorAdapter.this.mode == 2) {
                   // The static flag is set just before it is tested, so in this branch the filter
                   // step always runs when the analog screen is live.
                   Luko_Analog_Clock.tintEnabled = true;
                    if (Luko_AnalogClockActivity.getInstance() != null) {
                        Luko_AnalogClockActivity clock = Luko_AnalogClockActivity.getInstance();
                        if (Luko_Analog_Clock.tintEnabled) {

                            // MULTIPLY scales each face pixel by the colour; for example, white
                            // parts of a face become the chosen colour and black parts stay black.
                            // One filter object is shared by all four faces.
                            PorterDuffColorFilter sFilter = new PorterDuffColorFilter(ClockSettings.getClockColor(), PorterDuff.Mode.MULTIPLY);
                            clock.analogClock4.faceDrawable.setColorFilter(sFilter);
                            clock.analogClock5.faceDrawable.setColorFilter(sFilter);
                            clock.analogClock6.faceDrawable.setColorFilter(sFilter);
                            clock.analogClock7.faceDrawable.setColorFilter(sFilter);
                        }
                    }
                } else if (ColorAdapter.this.mode == 3) {
                    if (Luko_SidebarClockActivity.getInstance() != null) {
                        // The sidebar screen restyles itself through applyClockStyle.
                        Luko_SidebarClockActivity.getInstance().applyClockStyle();
                    }
                }
            }
        });
        // The mark needs an exact int match with the saved colour. If the saved colour is not in
        // the palette, no row is marked; if two positions share a colour, both are marked.
        if (ColorPalette.getPaletteColor(position) == ClockSettings.getClockColor()) {
            check.setVisibility(View.VISIBLE);
            color_o.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.GONE);
            color_o.setVisibility(View.GONE);
        }
        return rowView;
    }
}
