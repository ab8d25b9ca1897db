/*
 * Holds the settings for a wheel-based date and time picker: layout, listeners, date range, field
 * visibility, colors, text sizes, spacing and labels. Defaults are set in the field initializers,
 * and fields without one start at the Java default.
 */
package app.datepicker.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.raldator.memo.R;
import com.raldator.memo.wheelview.view.WheelView;

import java.util.Calendar;

public class PickerOptions {

    public Context context;

    public CustomLayoutListener customLayoutListener;
    public OnTimeSelectListener selectListener;
    public View.OnClickListener clickListener;

    public int layoutRes;
    public int pickerHeight;
    public int xOffset;
    public int yOffset;
    public ViewGroup contentView;
    public OnDatePickedListener datePickedListener;
    /**
     * Six visibility flags; by default the first three are on and the last three off.
     */
    public boolean[] fieldVisibility = new boolean[]{true, true, true, false, false, false};

    public boolean cyclic;


    /**
     * Range and initial value of the picker; all three stay null until assigned.
     */
    public Calendar startDate;
    public Calendar endDate;
    public Calendar currentDate;

    public boolean isLunar = false;
    public boolean isEnabledLabel = false;

    public int gravity = Gravity.CENTER;
    public int textSize;
    public int itemsVisible;
    public int textColorCenter = 0xFF057DFF;
    public int textColorOut = 0xFF057DFF;
    public int dividerColor = 0xFF000000;
    public int backgroundColor = 0xFFFFFFFF;
    public int lineSpacing;
    public int lineColor = 0xFFF5F5F5;
    public int labelGravity = Gravity.CENTER;

    public float lineSpacingMultiplier = 1.6F;
    public boolean isCenterLabel = true;
    public boolean isDialog = false;
    public String yearLabel;
    public String monthLabel;
    public String dayLabel;
    public String hourLabel;
    public String minuteLabel;
    public String secondLabel;
    public String yearHint;
    public String monthHint;
    public String dayHint;
    /**
     * Center and outer text sizes both default to 18.
     */
    public int textSizeCenter = 18;
    public int textSizeOut = 18;
    public int labelColor = 0xFFA8A8A8;
    public int subTextColor = 0xFFD5D5D5;
    public int titleBgColor = 0xFFFFFFFF;
    public int startYear;
    public int endYear;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;

    /**
     * A textType of 1 selects the options layout; any other value selects the time layout.
     */
    public PickerOptions(int textType) {
        if (textType == 1) {
            layoutRes = R.layout.pickerview_options_memo;
        } else {
            layoutRes = R.layout.pickerview_time_memo;
        }
    }
}
