/*
 * Builds a bottom-anchored date and time picker dialog in code from the options collected by its
 * Builder. The constructor stacks a top bar (built-in cancel and confirm, or an inflated custom
 * layout), a divider and a row of NumberPicker wheels, one for each enabled field in year, month,
 * day, hour, minute, second order. Changing the year or month wheel recomputes how many days the
 * day wheel offers. returnData builds a Calendar from the wheels, clamps it into the start and end
 * range and passes it, with the view given to show, to the listener.
 */
package com.melratec.mate.widget.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.widget.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time picker shown at the bottom of the screen: one wheel for each of year, month, day,
 * hour, minute and second that setType switches on. The chosen time goes to OnTimeSelectListener
 * when the confirm button (or returnData) is pressed.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /**
     * Position i here matches type[i], labels[i] and mWheels[i]; index 1 is the month, which
     * Calendar counts from 0 while its wheel shows 1 to 12.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder mBuilder;
    private final Dialog mDialog;
    private final NumberPicker[] mWheels = new NumberPicker[6];
    /**
     * The view passed to show, handed back unchanged to the listener; null until show is called.
     */
    private View mClickView;

    private TimePickerView(Builder builder) {
        mBuilder = builder;
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // A custom layout replaces the built-in bar entirely, so its buttons have to call
        // returnData and dismiss through the CustomListener wiring.
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, root, false);
            root.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        } else {
            root.addView(topBar(context, density));
        }
        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        // Wheels open at the builder's date or now; the month gets +1 to turn Calendar's 0-based
        // month into the 1 to 12 shown.
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            if (builder.type[i]) {
                mWheels[i] = wheel(context, i, date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
                wheels.addView(mWheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                // With centred labels each non-empty label is a separate TextView after its wheel;
                // otherwise wheel() appends it to every value instead.
                if (builder.centerLabel && builder.labels[i] != null && !builder.labels[i].isEmpty()) {
                    TextView label = new TextView(context);
                    label.setText(builder.labels[i]);
                    wheels.addView(label);
                }
            }
        }
        // Runs once all wheels exist so the day wheel starts with the real length of the starting
        // month instead of 31.
        updateDays();
        root.addView(wheels, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private View topBar(Context context, float density) {
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(mBuilder.titleBgColor);
        int pad = (int) (16 * density);
        TextView cancel = barButton(context, context.getString(R.string.cancel), mBuilder.cancelColor, pad);
        cancel.setOnClickListener(v -> dismiss());
        TextView submit = barButton(context, context.getString(R.string.confirm), mBuilder.submitColor, pad);
        submit.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Confirm reports the data before dismissing; cancel only dismisses, so the listener is
        // not called on cancel.
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, (int) (44 * density), 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, (int) (44 * density), 1));
        return bar;
    }

    private TextView barButton(Context context, String text, int color, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(mBuilder.subCalSize);
        button.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        button.setPadding(pad, 0, pad, 0);
        return button;
    }

    private NumberPicker wheel(Context context, int index, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        int min, max;
        switch (index) {
            case 0:
                // The year range comes from the range dates, else 1900 to 2100; months and days
                // get no such bound, so a pick outside the range is clamped later in returnData.
                min = mBuilder.startDate != null ? mBuilder.startDate.get(Calendar.YEAR) : 1900;
                max = mBuilder.endDate != null ? mBuilder.endDate.get(Calendar.YEAR) : 2100;
                break;
            case 1:
                min = 1;
                max = 12;
                break;
            case 2:
                min = 1;
                max = 31;
                break;
            case 3:
                min = 0;
                max = 23;
                break;
            default:
                min = 0;
                max = 59;
                break;
        }
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The starting value is clamped into the wheel range, e.g. a year 2150 with no end date
        // shows 2100.
        picker.setValue(Math.max(min, Math.min(max, value)));
        final String label = mBuilder.centerLabel || mBuilder.labels[index] == null ? "" : mBuilder.labels[index];
        // Years print as plain numbers and other fields are zero-padded to two digits, e.g. month
        // 3 shows as 03 followed by the label when labels are not centred.
        picker.setFormatter(v -> (index == 0 ? String.valueOf(v) : String.format("%02d", v)) + label);
        // NumberPicker.setTextSize exists only from API 29, so older devices keep the default
        // size; contentSize is in sp and is converted to pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextSize(mBuilder.contentSize * context.getResources().getDisplayMetrics().scaledDensity);
        }
        // Only year and month change a month's length, so only those wheels trigger updateDays.
        if (index < 2) {
            picker.setOnValueChangedListener((p, oldVal, newVal) -> updateDays());
        }
        return picker;
    }

    /**
     * Without a day wheel there is nothing to limit. A missing year wheel uses the current year
     * and a missing month wheel uses January; clearing first leaves only year, month and day 1
     * set, so a February gives 29 in a leap year and 28 otherwise.
     */
    private void updateDays() {
        if (mWheels[2] == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mWheels[0] != null ? mWheels[0].getValue() : Calendar.getInstance().get(Calendar.YEAR),
                mWheels[1] != null ? mWheels[1].getValue() - 1 : 0, 1);
        mWheels[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void show(View v) {
        mClickView = v;
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /** Hands the time on the wheels to the listener, kept inside the range set. */
    public void returnData() {
        // Fields without a wheel keep the base date's values; the day is saved and set to 1 first
        // so setting a shorter month cannot roll over, e.g. day 31 with month 2 would otherwise
        // land in March.
        Calendar calendar = mBuilder.date != null ? (Calendar) mBuilder.date.clone() : Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 6; i++) {
            if (mWheels[i] != null) {
                calendar.set(FIELDS[i], mWheels[i].getValue() - (i == 1 ? 1 : 0));
            } else if (i >= 3) {
                calendar.set(FIELDS[i], 0);
            }
        }
        // With no day wheel the saved day is restored but capped at the chosen month's length,
        // e.g. 31 in a 30-day month becomes 30.
        if (mWheels[2] == null) {
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        // A result outside the range snaps to a copy of the end it crossed, replacing every field
        // including the time.
        if (mBuilder.startDate != null && calendar.before(mBuilder.startDate)) {
            calendar = (Calendar) mBuilder.startDate.clone();
        }
        if (mBuilder.endDate != null && calendar.after(mBuilder.endDate)) {
            calendar = (Calendar) mBuilder.endDate.clone();
        }
        if (mBuilder.listener != null) {
            mBuilder.listener.onTimeSelect(calendar.getTime(), mClickView);
        }
    }

    /**
     * Holds every option with its default; each setter returns the builder for chaining and build
     * reads the values at that moment. type and labels are read by indexes 0 to 5, so both need
     * six entries.
     */
    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = new String[6];
        private boolean centerLabel = true;
        private int titleBgColor = Color.parseColor("#F5F5F5");
        private int dividerColor = Color.LTGRAY;
        private int submitColor = Color.BLUE;
        private int cancelColor = Color.BLUE;
        private int subCalSize = 17;
        private int contentSize = 18;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        /** Which of year, month, day, hour, minute, second get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** true: one label beside each wheel; false: the label follows every value on the wheel. */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder setSubCalSize(int size) {
            subCalSize = size;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setContentSize(int size) {
            contentSize = size;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** The picker shows as a bottom dialog over the whole window, so no decor view is needed. */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
