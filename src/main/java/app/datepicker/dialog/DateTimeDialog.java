/*
 * Builds a full-width dialog pinned to the bottom of the screen, holding a date-time wheel picker,
 * a title and a message line that shows a date. The constructor turns the type codes in Params
 * into a SimpleDateFormat pattern. onCreate inflates the layout, copies Params into a PickerConfig
 * for the picker, and wires cancel to DismissClickListener and confirm to ConfirmClickListener,
 * which reads the picker and calls Params.callback. showDate writes a formatted date into the
 * message line, so it works only once onCreate has assigned messageView.
 */
package app.datepicker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.raldator.memo.R;
import com.raldator.memo.pickdatetime.DateTimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeDialog extends Dialog {

    public Params params;
    public DateTimePickerView picker;
    public TextView sureView, cancelView;
    public TextView titleView, messageView;
    /**
     * Pattern built from the type codes; it is null when Params.types is null.
     */
    public final String format;

    public DateTimeDialog(Context context, Params params, PickerChangeListener pickerChangeListener) {
        super(context, R.style.dialog_style);
        this.params = params;
        int[] types = Params.getTypes(params);
        if (types == null) {
            format = null;
        } else {
            // 各类型按位相加，据此拼出日期格式
            int typeBits = 0;
            // Codes are summed, not OR-ed, so each should appear once: {1, 2, 4} gives 7, but a
            // repeated {1, 1} carries into 2 and reads as month only.
            for (int type : types) {
                typeBits = typeBits + type;
            }
            StringBuffer sb = new StringBuffer();

            // Bits 1, 2, 4, 8 and 16 select year, month, day, hour and minute. A separator is
            // written only when the neighbouring part is present, and the hour always gets a
            // leading space, so {8, 16} gives 24 and the pattern " HH:mm".
            boolean year = (typeBits & 1) == 1;
            if (year) {
                sb.append("yyyy");
            }

            boolean month = (typeBits & 2) == 2;
            if (month) {
                sb.append(year ? "-" : "").append("MM");
            }

            boolean day = (typeBits & 4) == 4;
            if (day) {
                sb.append(month ? "-" : "").append("dd");
            }

            boolean hour = (typeBits & 8) == 8;
            if (hour) {
                sb.append(" ").append("HH");
            }

            boolean minute = (typeBits & 16) == 16;
            if (minute) {
                sb.append(hour ? ":" : "").append("mm");
            }

            format = sb.toString();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cbk_dialog_pick_time_memo);

        // Sets the window to the full screen width in pixels and anchors it to the bottom edge;
        // otherwise the window keeps the size and gravity that came with its style.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = width;
        getWindow().setAttributes(attributes);

        titleView = findViewById(R.id.title);
        // An empty or null title leaves the title view with whatever text the layout gives it.
        if (!TextUtils.isEmpty(Params.getTitle(params))) {
            titleView.setText(Params.getTitle(params));
        }

        messageView = findViewById(R.id.message);
        picker = findViewById(R.id.wheelLayout);
        picker.setOnChangeListener(new PickerChangeListener(this));
        // The config is filled field by field; the no-argument call leaves types as an empty array
        // until it is overwritten here.
        PickerConfig config = new PickerConfig();
        config.types = Params.getTypes(params);
        config.startDate = Params.getStartDate(params);
        config.endDate = params.endDate;
        config.selectedDate = params.selectedDate;
        picker.setup(config);

        cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(new DismissClickListener(this));

        sureView = findViewById(R.id.sure);
        sureView.setOnClickListener(new ConfirmClickListener(this));
        // This must run after messageView is found, because showDate writes to it; the message
        // starts out showing the start date.
        showDate(Params.getStartDate(params));
    }

    public static void setDialogDate(DateTimeDialog dialog, Date date) {
        dialog.showDate(date);
    }

    public static class Params {
        public Date startDate, endDate, selectedDate;
        public DateCallback callback;
        public int[] types;
        public String title;

        public static int[] getTypes(Params params) {
            return params.types;
        }

        public static String getTitle(Params params) {
            return params.title;
        }

        public static Date getStartDate(Params params) {
            return params.startDate;
        }
    }

    /**
     * Creates a new SimpleDateFormat from format on each call, so it needs the constructor to have
     * produced a pattern and onCreate to have run.
     */
    public final void showDate(Date date) {
        messageView.setText(new SimpleDateFormat(format).format(date));
    }
}
