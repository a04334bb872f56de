/*
 * Keeps the allowed range as two five-entry field arrays and builds one NumberPicker per shown
 * field in a dialog created on the first show. show clamps the initial date into the range, then
 * walks the wheels from the year down, letting updateRange bound each wheel by the range and by
 * the values of the wheels above it. A change on any wheel re-bounds every wheel below it in the
 * same way. Confirming turns the wheel values back into a Date through pickedDate, stores it for
 * keepLastSelected and hands it to the listener.
 */
package com.lanrivan.view.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Bottom dialog with wheels for year, month and day, plus hour (ShowType.HOUR) and minute
 * (ShowType.MINUTE), limited to the range [startDate, endDate]. "确定" hands the picked date (fields
 * below the shown ones set to 0) to the listener. The listener may be any of the nested listener
 * types or a lambda; all of them are OnDateTimePickedListener.
 */
public class DateTimePicker {
    /**
     * Indexed by wheel level, like FIELDS; only the first count entries are used.
     */
    private static final String[] LABELS = {"年", "月", "日", "时", "分"};
    /**
     * Calendar field for each wheel level. Calendar months are 0-based, so level 1 is shifted by
     * one in toFields and pickedDate.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private final Context context;
    private final OnDateTimePickedListener listener;
    /**
     * Range ends as year, month (1-12), day, hour and minute. Entries beyond count are 0, so
     * compare and updateRange only see the shown fields.
     */
    private final int[] start;
    private final int[] end;
    private final Builder builder;
    private final int count;
    private final NumberPicker[] pickers;
    private Dialog dialog;
    /**
     * Set on each confirm; show reopens on it when keepLastSelected is on.
     */
    private Date lastSelected;

    public DateTimePicker(Context context, OnDateTimePickedListener listener, Date startDate, Date endDate, Builder builder) {
        this.context = context;
        this.listener = listener;
        this.builder = builder != null ? builder : new Builder(context);
        // MINUTE gives 5 wheels, HOUR 4 and anything else 3. This must be set before the toFields
        // calls below, which cut the fields to count.
        count = this.builder.showType == ShowType.MINUTE ? 5 : this.builder.showType == ShowType.HOUR ? 4 : 3;
        // A reversed range is swapped rather than rejected.
        if (startDate != null && endDate != null && startDate.after(endDate)) {
            Date t = startDate;
            startDate = endDate;
            endDate = t;
        }
        // A missing start falls back to epoch 0 and a missing end to the fixed instant below; both
        // are read in the default time zone.
        start = toFields(startDate != null ? startDate : new Date(0));
        end = toFields(endDate != null ? endDate : new Date(4102444800000L));
        pickers = new NumberPicker[count];
    }

    /**
     * Opens the dialog on the given date, or on the last picked one when keepLastSelected is on;
     * the date is moved into the allowed range first.
     */
    public void show(Date date) {
        // The dialog and its pickers are built once and reused by every later show.
        if (dialog == null) {
            dialog = createDialog();
        }
        Date initial = builder.keepLastSelected && lastSelected != null ? lastSelected : date;
        int[] values = toFields(initial != null ? initial : new Date());
        // Clamps lexicographically: with start [2020, 3, 15], a date of [2019, 12, 1] opens on the
        // start itself.
        if (compare(values, start) < 0) values = start.clone();
        if (compare(values, end) > 0) values = end.clone();
        // Goes from the year downward, because updateRange(i) reads the values already set on the
        // wheels before it.
        for (int i = 0; i < count; i++) {
            updateRange(i);
            pickers[i].setValue(Math.max(pickers[i].getMinValue(), Math.min(values[i], pickers[i].getMaxValue())));
        }
        dialog.show();
    }

    private Dialog createDialog() {
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp in pixels, e.g. 48 px at density 3. It pads the header texts and the wheel row.
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = headerText("取消", builder.cancelTextColor, pad);
        TextView title = headerText(builder.title, builder.titleTextColor, pad);
        title.setGravity(Gravity.CENTER);
        TextView ok = headerText("确定", builder.okTextColor, pad);
        header.addView(cancel);
        // Zero width with weight 1 lets the title take all the space between the two buttons.
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(ok);
        root.addView(header);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(pad / 2, 0, pad / 2, pad);
        for (int i = 0; i < count; i++) {
            final int level = i;
            NumberPicker picker = new NumberPicker(context);
            // Blocks the picker's inner text field from taking focus, so a tap does not start
            // editing.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Without wrapping, a wheel stops at the bounds set by updateRange instead of cycling
            // past them.
            picker.setWrapSelectorWheel(false);
            // Fields after the year are padded to two digits, e.g. 5 shows as 05.
            if (i > 0) {
                picker.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return String.format(Locale.CHINA, "%02d", value);
                    }
                });
            }
            // NumberPicker.setTextColor exists only from API 29; earlier versions keep the theme
            // color.
            if (Build.VERSION.SDK_INT >= 29) {
                picker.setTextColor(builder.selectedTextColor);
            }
            // A change here re-bounds every later wheel. For example, moving the month from 1 to 2
            // cuts the day wheel's max from 31 to 28 or 29.
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    for (int j = level + 1; j < count; j++) {
                        updateRange(j);
                    }
                }
            });
            pickers[i] = picker;
            // The year wheel gets weight 1.4, wider than the two-digit wheels.
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, i == 0 ? 1.4f : 1f));
            if (builder.showYMDHMLabel) {
                TextView label = new TextView(context);
                label.setText(LABELS[i]);
                label.setTextColor(builder.selectedTextColor);
                wheels.addView(label);
            }
        }
        root.addView(wheels);

        final Dialog d = new Dialog(context);
        // Has to run before setContentView, since window features can't be requested once content
        // is set.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            // A transparent window background leaves only the white root visible, as a full-width
            // bar at the bottom.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes; neither the listener nor lastSelected is touched.
                d.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is read before dismissing, and the listener is called after the dialog
                // has been asked to close.
                Date picked = pickedDate();
                lastSelected = picked;
                d.dismiss();
                if (listener != null) {
                    listener.onDateTimePicked(picked);
                }
            }
        });
        return d;
    }

    private TextView headerText(String text, int color, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /**
     * Limits wheel `level` to the values allowed by the range and the wheels before it.
     */
    private void updateRange(int level) {
        // A bound applies only while every earlier wheel sits on that bound's value. With the
        // range 2020-03-15 to 2021-06-10, year 2020 gives months 3-12, 2020/3 gives days 15-31,
        // and year 2021 gives months 1-6. Level 0 has no earlier wheels, so it always takes
        // start[0] and end[0].
        NumberPicker picker = pickers[level];
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < level; i++) {
            atStart &= pickers[i].getValue() == start[i];
            atEnd &= pickers[i].getValue() == end[i];
        }
        int min = atStart ? start[level] : lowest(level);
        int max = atEnd ? end[level] : highest(level);
        // Widens the max before the min moves, so the min is not set above a stale, smaller max;
        // the real max is set afterwards.
        picker.setMaxValue(Math.max(max, picker.getMaxValue()));
        picker.setMinValue(min);
        picker.setMaxValue(max);
    }

    private int lowest(int level) {
        // Month and day start at 1, hour and minute at 0. Level 0 never gets here, because its
        // earlier-wheel loop is empty.
        return level == 1 || level == 2 ? 1 : 0;
    }

    private int highest(int level) {
        switch (level) {
            case 1:
                return 12;
            case 2:
                // Counts the days of the month shown on the wheels above, e.g. year 2024 with
                // month 2 gives 29. clear() leaves only the year, month and day set.
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private Date pickedDate() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field not set below. In HOUR mode, 2024/3/5/14 becomes 14:00:00.000
        // that day, and DAY mode gives midnight.
        c.clear();
        for (int i = 0; i < count; i++) {
            c.set(FIELDS[i], i == 1 ? pickers[i].getValue() - 1 : pickers[i].getValue());
        }
        return c.getTime();
    }

    /**
     * Year, month (1-12), day, hour and minute of the date, cut to the wheels shown.
     */
    private int[] toFields(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int[] values = new int[5];
        for (int i = 0; i < 5; i++) {
            // For example, 5 March 2024 at 14:30 with count 4 gives [2024, 3, 5, 14, 0].
            values[i] = i < count ? c.get(FIELDS[i]) + (i == 1 ? 1 : 0) : 0;
        }
        return values;
    }

    private static int compare(int[] a, int[] b) {
        // Lexicographic: the first differing entry decides, e.g. [2024, 3, …] against [2024, 5, …]
        // gives -1.
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return a[i] < b[i] ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * The deepest field shown: DAY has three wheels, HOUR four, MINUTE five.
     */
    public enum ShowType {
        DAY, HOUR, MINUTE
    }

    public interface OnDateTimePickedListener {
        void onDateTimePicked(Date date);
    }

    /**
     * Routes onDateTimePicked to onConfirm; ResultHandler and OnYMDHMPickListener below do the
     * same with their own methods.
     */
    public interface ConfirmListener extends OnDateTimePickedListener {
        void onConfirm(Date date);

        @Override
        default void onDateTimePicked(Date date) {
            onConfirm(date);
        }
    }

    public interface ResultHandler extends OnDateTimePickedListener {
        void handle(Date date);

        @Override
        default void onDateTimePicked(Date date) {
            handle(date);
        }
    }

    public interface OnYMDHMPickListener extends OnDateTimePickedListener {
        void onResult(Date date);

        @Override
        default void onDateTimePicked(Date date) {
            onResult(date);
        }
    }

    /**
     * Look of the dialog and which wheels it shows.
     */
    public static class Builder {
        /**
         * Defaults: empty title, grey cancel and title text, dark ok and wheel text, no labels, no
         * reuse of the last pick, and DAY wheels.
         */
        private String title = "";
        private int cancelTextColor = 0xFF999999;
        private int okTextColor = 0xFF333333;
        private int titleTextColor = 0xFF999999;
        private int selectedTextColor = 0xFF333333;
        private boolean keepLastSelected;
        private boolean showYMDHMLabel;
        private ShowType showType = ShowType.DAY;

        public Builder(Context context) {
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelTextColor(int color) {
            this.cancelTextColor = color;
            return this;
        }

        public Builder setOkTextColor(int color) {
            this.okTextColor = color;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            this.titleTextColor = color;
            return this;
        }

        public Builder setSelectedTextColor(int color) {
            this.selectedTextColor = color;
            return this;
        }

        public Builder setKeepLastSelected(boolean keepLastSelected) {
            this.keepLastSelected = keepLastSelected;
            return this;
        }

        public Builder setShowYMDHMLabel(boolean showYMDHMLabel) {
            this.showYMDHMLabel = showYMDHMLabel;
            return this;
        }

        public Builder setShowType(ShowType showType) {
            this.showType = showType;
            return this;
        }
    }
}
