/*
 * Shows a bottom dialog with three NumberPicker wheels for year, month and day, preset from the
 * builder's yyyy-MM-dd date, and passes the chosen date to the builder's listener on confirm.
 * DatePickerBuilder collects texts, sizes, colours, the year range, the preset date and the
 * listener, and build wraps it. show reads those fields on every call, so they must be set before
 * it runs. One value-change listener on the year and month wheels recomputes the day wheel's upper
 * bound through daysOfMonth, so the day range follows month length and leap years.
 */
package com.lanterel.lend.views.datepickview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanterel.lend.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择弹窗: 年、月、日三个滚轮，年份在 startYear 与 endYear 之间，确定时回调所选日期
 */
public class DatePickerPopup {

    /**
     * Called once per confirm tap, after the dialog has been dismissed; the three ints are the
     * wheel values and dateStr is the same date zero-padded.
     */
    public interface OnDatePickedListener {
        /**
         * @param month   1-12
         * @param dateStr yyyy-MM-dd
         */
        void onDatePicked(int year, int month, int day, String dateStr);
    }

    private final DatePickerBuilder builder;

    /**
     * Only build creates an instance; the builder reference is kept, so setter calls made later on
     * the same builder change what the next show displays.
     */
    private DatePickerPopup(DatePickerBuilder builder) {
        this.builder = builder;
    }

    /**
     * Inflates a new view and creates a new dialog on each call, so each call opens its own popup.
     */
    public void show(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_date_picker, null);
        final NumberPicker npYear = view.findViewById(R.id.np_year);
        final NumberPicker npMonth = view.findViewById(R.id.np_month);
        final NumberPicker npDay = view.findViewById(R.id.np_day);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);

        tvCancel.setText(builder.cancelText);
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.cancelTextSize);
        tvConfirm.setText(builder.confirmText);
        tvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.confirmTextSize);
        tvConfirm.setTextColor(builder.selectedTextColor);

        // 预选日期 yyyy-MM-dd
        String[] parts = builder.selectedDate.split("-");
        // selectedDate must hold three '-'-separated integers in year, month, day order; a null or
        // shorter string fails here, before the dialog exists. The year is set first so the day
        // range below can read it.
        setup(npYear, builder.startYear, builder.endYear, Integer.parseInt(parts[0]));
        setup(npMonth, 1, 12, Integer.parseInt(parts[1]));
        // The day maximum comes from the values the year and month wheels actually hold, e.g. 2024
        // and 2 give 29, while 2023 and 2 give 28.
        setup(npDay, 1, daysOfMonth(npYear.getValue(), npMonth.getValue()), Integer.parseInt(parts[2]));

        // 年、月变了，日的上限跟着当月天数变
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Lowering the maximum below the current day pulls the day down to the new
                // maximum, because NumberPicker clamps its value; e.g. day 31 in March, moved to
                // April, shows 30.
                npDay.setMaxValue(daysOfMonth(npYear.getValue(), npMonth.getValue()));
            }
        };
        // Only year and month carry the listener, since changing the day never changes the range.
        npYear.setOnValueChangedListener(dayRange);
        npMonth.setOnValueChangedListener(dayRange);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs; the wheels keep their values, so
                // they can still be read here.
                dialog.dismiss();
                int y = npYear.getValue();
                int m = npMonth.getValue();
                int d = npDay.getValue();
                // Locale.US keeps the digits ASCII; e.g. 2024, 3, 5 becomes 2024-03-05.
                builder.listener.onDatePicked(y, m, d, String.format(Locale.US, "%04d-%02d-%02d", y, m, d));
            }
        });

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom gravity with full width and wrapped height docks the picker to the lower edge of
        // the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * The range is set before the value because NumberPicker keeps its value inside the current
     * min and max.
     */
    private void setup(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Blocking descendant focus keeps the inner text field from taking focus, so the wheel can
        // be scrolled but not typed into.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // 滚轮上其余的数用 unselectedColor (API 29 起可设)，中间选中的数用 selectedTextColor
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(builder.unselectedColor);
        }
        // The centre number is drawn by the picker's EditText child, so colouring that child gives
        // the selected value its own colour on every API level.
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChildAt(i) instanceof EditText) {
                ((EditText) picker.getChildAt(i)).setTextColor(builder.selectedTextColor);
            }
        }
    }

    /**
     * Calendar months count from 0, hence month - 1, and clear drops the current time fields so
     * only year and month decide the result; e.g. (2023, 2) returns 28.
     */
    private static int daysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Collects the popup's settings; each setter returns the builder for chaining. Ints that are
     * never set stay 0 and strings stay null, and show passes them on as they are.
     */
    public static class DatePickerBuilder {
        private final OnDatePickedListener listener;
        private String confirmText;
        private String cancelText;
        private int confirmTextSize;
        private int cancelTextSize;
        private int unselectedColor;
        private int selectedTextColor;
        private int startYear;
        private int endYear;
        private String selectedDate;

        /**
         * The context argument is not stored; only the listener is kept, and it cannot be replaced
         * later.
         */
        public DatePickerBuilder(Context context, OnDatePickedListener listener) {
            this.listener = listener;
        }

        public DatePickerBuilder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public DatePickerBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public DatePickerBuilder setCancelTextSize(int cancelTextSize) {
            this.cancelTextSize = cancelTextSize;
            return this;
        }

        public DatePickerBuilder setConfirmTextSize(int confirmTextSize) {
            this.confirmTextSize = confirmTextSize;
            return this;
        }

        public DatePickerBuilder setUnselectedColor(int unselectedColor) {
            this.unselectedColor = unselectedColor;
            return this;
        }

        public DatePickerBuilder setSelectedTextColor(int selectedTextColor) {
            this.selectedTextColor = selectedTextColor;
            return this;
        }

        public DatePickerBuilder setStartYear(int startYear) {
            this.startYear = startYear;
            return this;
        }

        public DatePickerBuilder setEndYear(int endYear) {
            this.endYear = endYear;
            return this;
        }

        /**
         * @param selectedDate yyyy-MM-dd
         */
        public DatePickerBuilder setSelectedDate(String selectedDate) {
            this.selectedDate = selectedDate;
            return this;
        }

        public DatePickerPopup build() {
            return new DatePickerPopup(this);
        }
    }
}
