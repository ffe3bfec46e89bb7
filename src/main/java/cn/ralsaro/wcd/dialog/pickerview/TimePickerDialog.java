/*
 * Built through Builder, which writes the settings straight into one instance's fields.
 * onCreateView then turns those fields into a bar and NumberPicker wheels, resolving the minimum,
 * maximum and start time there. Year and month changes resize the day wheel through onValueChange.
 * sure() reads the wheels back into a Calendar, bounds it with clamp and maxMillis, stores it as
 * the new current time and hands it to the callback. The wheels never limit months, days, hours or
 * minutes to the bounds, so the clamp in sure() is what keeps the result in range.
 */
package cn.ralsaro.wcd.dialog.pickerview;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.dialog.pickerview.data.Type;
import cn.ralsaro.wcd.dialog.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * A date and time picker at the bottom of the screen: a bar with cancel, title and sure, over one
 * wheel for each field of its Type. "Sure" hands the picked time, kept between the minimum and
 * the maximum, to the OnDateSetListener. Made with the Builder.
 */
public class TimePickerDialog extends DialogFragment implements NumberPicker.OnValueChangeListener {
    /**
     * 3650 days of 86,400,000 ms each, that is ten 365-day years with no leap days. It is the
     * default gap from now to the maximum.
     */
    private static final long TEN_YEARS = 315360000000L;

    private Type mType = Type.ALL;
    private String mCancelString = "取消";
    private String mSureString = "确定";
    /**
     * Empty by default, so the middle of the bar shows no text until the Builder sets a title.
     */
    private String mTitleString = "";
    private String mYearText = "年";
    private String mMonthText = "月";
    private String mDayText = "日";
    private String mHourText = "时";
    private String mMinuteText = "分";
    /**
     * Passed to every wheel's setWrapSelectorWheel. True lets, for example, minute 59 scroll on to
     * 0.
     */
    private boolean mCyclic = true;
    /**
     * Zero in each of these three has its own meaning. Min 0 is the epoch itself, max 0 becomes
     * now plus TEN_YEARS in maxMillis, and current 0 becomes now in onCreateView.
     */
    private long mMinMillseconds;
    private long mMaxMillseconds;
    private long mCurrentMillseconds;
    /**
     * 0 means unset, and the bar falls back to R.color.theme_red, so a fully transparent color
     * cannot be chosen.
     */
    private int mThemeColor;
    private int mWheelItemTextNormalColor = 0xFF999999;
    private int mWheelItemTextSelectorColor = 0xFF000000;
    /**
     * In sp. A value of 0 or less keeps the platform sizes.
     */
    private int mWheelItemTextSize;
    private OnDateSetListener mCallBack;

    /**
     * The year wheel stays null when the Type leaves it out, and so do the hour and minute wheels.
     * The month and day wheels are made in every onCreateView.
     */
    private NumberPicker mYearPicker;
    private NumberPicker mMonthPicker;
    private NumberPicker mDayPicker;
    private NumberPicker mHourPicker;
    private NumberPicker mMinutePicker;
    /**
     * Year of the start time. It is used in place of a year wheel when the Type has none, so month
     * and day picks fall within that year.
     */
    private int mYear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title row; the bar built in onCreateView takes its place.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(mThemeColor != 0 ? mThemeColor : getResources().getColor(R.color.theme_red));
        TextView cancel = barText(context, mCancelString, density);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses. The callback is not called, and mCurrentMillseconds keeps
                // its earlier value.
                dismiss();
            }
        });
        TextView title = barText(context, mTitleString, density);
        title.setGravity(Gravity.CENTER);
        TextView sure = barText(context, mSureString, density);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sure();
            }
        });
        bar.addView(cancel);
        // Zero width with weight 1 lets the title take all the space between cancel and sure,
        // which pushes sure to the right edge.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        int padding = (int) (8 * density);
        wheels.setPadding(padding, padding, padding, padding);
        Calendar current = Calendar.getInstance();
        // The start time is clamped into range before the wheels read it. Example: with min 1000
        // ms and max 5000 ms, a start of 9000 shows as 5000.
        current.setTimeInMillis(clamp(mCurrentMillseconds != 0 ? mCurrentMillseconds : System.currentTimeMillis()));
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(mMinMillseconds);
        Calendar max = Calendar.getInstance();
        // maxMillis is read again here and in every clamp call, so when no max is set the upper
        // bound moves forward with the clock.
        max.setTimeInMillis(maxMillis());
        mYear = current.get(Calendar.YEAR);
        if (mType != Type.MONTH_DAY_HOUR_MIN) {
            // The year range is the years of min and max. With min left at 0 it starts at the
            // epoch's year in the local time zone.
            mYearPicker = addWheel(wheels, min.get(Calendar.YEAR), max.get(Calendar.YEAR), mYear, mYearText, density);
        }
        // Calendar months run 0 to 11, so the wheel shows value + 1 and sure() subtracts 1 again.
        mMonthPicker = addWheel(wheels, 1, 12, current.get(Calendar.MONTH) + 1, mMonthText, density);
        // The day range comes from the length of the start month and is kept in step afterwards by
        // onValueChange.
        mDayPicker = addWheel(wheels, 1, current.getActualMaximum(Calendar.DAY_OF_MONTH), current.get(Calendar.DAY_OF_MONTH), mDayText, density);
        if (mType != Type.YEAR_MONTH_DAY) {
            // Hours come from HOUR_OF_DAY on a 0 to 23 wheel, not from the 12-hour HOUR field.
            mHourPicker = addWheel(wheels, 0, 23, current.get(Calendar.HOUR_OF_DAY), mHourText, density);
            mMinutePicker = addWheel(wheels, 0, 59, current.get(Calendar.MINUTE), mMinuteText, density);
        }
        root.addView(wheels);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set after super.onStart has shown the dialog, so these window settings apply over the
        // defaults: full width, its own height, and placement at the bottom of the screen.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Shared look of the three bar items: white 16 sp text with 16 dp side padding, which is 32 px
     * at density 2. There is no vertical padding, since the 48 dp height of the bar sets that.
     */
    private TextView barText(Context context, String text, float density) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) (16 * density);
        textView.setPadding(padding, 0, padding, 0);
        return textView;
    }

    private NumberPicker addWheel(LinearLayout wheels, int minValue, int maxValue, int value, String unit, float density) {
        NumberPicker picker = new NumberPicker(wheels.getContext());
        // Keeps focus from the picker's inner text field, so a tap does not open the keyboard for
        // typing a value.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setValue(value);
        picker.setWrapSelectorWheel(mCyclic);
        picker.setOnValueChangedListener(this);
        // NumberPicker's setTextColor and setTextSize exist only from API 29; below that, the
        // wheels keep the platform look and only the labels are styled. setTextSize takes pixels,
        // so the sp size is scaled: size 16 at scaledDensity 3 gives 48 px.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(mWheelItemTextSelectorColor);
            if (mWheelItemTextSize > 0) {
                picker.setTextSize(mWheelItemTextSize * getResources().getDisplayMetrics().scaledDensity);
            }
        }
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView label = new TextView(wheels.getContext());
        label.setText(unit);
        // The unit label uses the normal color, while the wheel text uses the selector color.
        label.setTextColor(mWheelItemTextNormalColor);
        if (mWheelItemTextSize > 0) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, mWheelItemTextSize);
        }
        label.setPadding(0, 0, (int) (4 * density), 0);
        wheels.addView(label);
        return picker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Only year and month change the length of a month. The day maximum is recomputed for the
        // first of the picked month: February gives 29 in a leap year and 28 otherwise.
        if (picker == mYearPicker || picker == mMonthPicker) {
            Calendar calendar = Calendar.getInstance();
            // clear drops the time of day and all other fields, so only year, month and day 1 are
            // set.
            calendar.clear();
            calendar.set(mYearPicker != null ? mYearPicker.getValue() : mYear, mMonthPicker.getValue() - 1, 1);
            mDayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            // Set again after the range change so the day wheel wraps the same way as the other
            // wheels.
            mDayPicker.setWrapSelectorWheel(mCyclic);
        }
    }

    private void sure() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // A missing wheel counts as mYear for the year and as 0 for hour or minute. Seconds are 0
        // and clear leaves the milliseconds at 0, so the result is a whole minute.
        calendar.set(mYearPicker != null ? mYearPicker.getValue() : mYear, mMonthPicker.getValue() - 1, mDayPicker.getValue(),
                mHourPicker != null ? mHourPicker.getValue() : 0, mMinutePicker != null ? mMinutePicker.getValue() : 0, 0);
        // Clamped and then kept as the current time, so reopening the same instance starts at the
        // last pick.
        mCurrentMillseconds = clamp(calendar.getTimeInMillis());
        // Dismissed before the callback, so the listener runs with the picker already closing.
        dismiss();
        if (mCallBack != null) {
            mCallBack.onDateSet(this, mCurrentMillseconds);
        }
    }

    private long maxMillis() {
        // Example: with no max set, the bound is the moment of the call plus 315,360,000,000 ms.
        return mMaxMillseconds != 0 ? mMaxMillseconds : System.currentTimeMillis() + TEN_YEARS;
    }

    private long clamp(long millis) {
        // Bounds the value to the range from min to max. If min exceeds max the result is min,
        // since Math.max is applied last.
        return Math.max(mMinMillseconds, Math.min(maxMillis(), millis));
    }

    public static class Builder {
        /**
         * One instance per Builder. Every setter writes into it and build returns that same object
         * each time, so settings made after build still change it.
         */
        private final TimePickerDialog mDialog = new TimePickerDialog();

        public Builder setType(Type type) {
            mDialog.mType = type;
            return this;
        }

        /**
         * Takes the text itself, not a resource id, as do the sure and title setters.
         */
        public Builder setCancelStringId(String text) {
            mDialog.mCancelString = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            mDialog.mSureString = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            mDialog.mTitleString = text;
            return this;
        }

        public Builder setYearText(String text) {
            mDialog.mYearText = text;
            return this;
        }

        public Builder setMonthText(String text) {
            mDialog.mMonthText = text;
            return this;
        }

        public Builder setDayText(String text) {
            mDialog.mDayText = text;
            return this;
        }

        public Builder setHourText(String text) {
            mDialog.mHourText = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            mDialog.mMinuteText = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            mDialog.mCyclic = cyclic;
            return this;
        }

        /**
         * Min, max and current are not checked here. They are read when the view is created, and a
         * current value outside the range is clamped then.
         */
        public Builder setMinMillseconds(long millseconds) {
            mDialog.mMinMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mDialog.mMaxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            mDialog.mCurrentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            mDialog.mThemeColor = color;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            mDialog.mWheelItemTextNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            mDialog.mWheelItemTextSelectorColor = color;
            return this;
        }

        /**
         * Size in sp. It applies to the wheels only on API 29 and later, and to the labels on any
         * API level when above 0.
         */
        public Builder setWheelItemTextSize(int size) {
            mDialog.mWheelItemTextSize = size;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            mDialog.mCallBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            return mDialog;
        }
    }
}
