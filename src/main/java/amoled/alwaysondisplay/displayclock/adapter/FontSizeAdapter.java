/*
 * Lists 14 text sizes from 6 pt to 72 pt. Each row's position is mapped to a point value by a
 * fixed chain of comparisons. The check image marks the row whose position equals
 * ClockSettings.getTextSize(), so the stored setting is a row index, not a point value.
 */
package amoled.alwaysondisplay.displayclock.adapter;

import amoled.alwaysondisplay.displayclock.Luko_classes.ClockStyleSwitcher;
import amoled.alwaysondisplay.displayclock.Luko_classes.UnusedHolder;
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

public final class FontSizeAdapter extends BaseAdapter {
    ClockStyleSwitcher clockDrawer = new ClockStyleSwitcher();

    LayoutInflater inflater = null;

    UnusedHolder themeHelper = new UnusedHolder();
    ClockSettings prefs;
    int count;

    @SuppressLint("WrongConstant")
    public FontSizeAdapter(Context context) {
        this.prefs = new ClockSettings(context);
        // 14 rows match exactly the positions 0 to 13 that the mapping in getView covers.
        this.count = 14;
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

    public final View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the font list row layout; its txt_fontstyle view shows the size label instead of
        // a font name.
        View view = this.inflater.inflate(R.layout.luko_content_fonts_adapter, null);
        final TextView size = (TextView) view.findViewById(R.id.txt_fontstyle);
        final ImageView check = (ImageView) view.findViewById(R.id.img_fontsel);
        // This initial 12 is always overwritten, since every branch below assigns pointSize.
        int pointSize = 12;
        // Mapping: 0→6, 1→8, 2→9, 3→11, 4→12, 5→14, 6→16, 7→18, 8→24, 9→30, 10→36, 11→48, 12→60,
        // 13→72. For example, position 8 shows "24 pt".
        if (position == 0) {
            pointSize = 6;

        } else {
            if (position == 1) {
                pointSize = 8;

            } else {
                if (position == 2) {
                    pointSize = 9;

                } else {
                    if (position == 3) {
                        pointSize = 11;

                    } else {
                        if (position == 4) {
                            pointSize = 12;

                        } else {
                            if (position == 5) {
                                pointSize = 14;

                            } else {
                                if (position == 6) {
                                    pointSize = 16;


                                } else {
                                    if (position == 7) {
                                        pointSize = 18;


                                    } else {
                                        if (position == 8) {
                                            pointSize = 24;


                                        } else {
                                            if (position == 9) {
                                                pointSize = 30;


                                            } else {
                                                if (position == 10) {
                                                    pointSize = 36;


                                                } else {
                                                    if (position == 11) {
                                                        pointSize = 48;


                                                    } else {
                                                        if (position == 12) {
                                                            pointSize = 60;


                                                        } else {
                                                            if (position == 13) {
                                                                pointSize = 72;


                                                            } else {
                                                                // Reached only for positions outside 0 to 13, which
                                                                // a count of 14 does not produce.
                                                                pointSize = 20;


                                                            }

                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }


                        }
                    }
                }
            }
        }

        size.setText(pointSize + " pt");
        // The comparison is against the row index; for example, a stored value of 8 checks the "24
        // pt" row.
        check.setImageResource(position == ClockSettings.getTextSize() ? R.drawable.luko_cb_on : R.drawable.luko_cb_off);

        return view;
    }
}
