/*
 * Feeds DayPickerView's RecyclerView with one MonthCalendarView per month. The constructor fills
 * any null day lists in the shared params. Each bind hands the view the adapter's background,
 * connect and date lists plus the clicked date and today flag, sets its year and month from
 * params, and repaints it. Month views report taps back through onDayClick, which forwards
 * non-null days to the ResultCallback. CalendarDay is the value handed back, ordered and compared
 * by year, month and day.
 */
package app.period.handlers;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.period_major.bean.DECBackground;
import com.raldator.period_major.bean.DECConnect;
import com.raldator.period_major.decutils.DayPickerView;
import com.raldator.period_major.ui.MonthCalendarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The month list of DayPickerView: one MonthCalendarView per month, counted from
 * params.offset (0-based month) of the year params.selectedIndex. A tapped day goes to the callback.
 */
public class MonthListAdapter extends RecyclerView.Adapter<MonthListAdapter.MonthHolder> implements MonthCalendarView.DayClickListener {
    public final Context context;
    public final TypedArray typedArray;
    public final ResultCallback callback;
    public final DayPickerView.PickerParams params;
    /**
     * These lists, clickBg and isToday are given to every bound month by reference. Reassigning
     * them reaches a view only on its next bind.
     */
    public List<String> dates = new ArrayList<>();
    public List<DECBackground> backgrounds = new ArrayList<>();
    public List<DECConnect> connects = new ArrayList<>();
    public String clickBg = "";
    public boolean isToday;

    public MonthListAdapter(Context context, TypedArray typedArray, ResultCallback callback, DayPickerView.PickerParams params) {
        this.context = context;
        this.typedArray = typedArray;
        this.callback = callback;
        this.params = params;
        // The month views read these lists on every tap.
        if (params.days == null) {
            params.days = new ArrayList<>();
        }
        if (params.markedDays == null) {
            params.markedDays = new ArrayList<>();
        }
        if (params.weekDays == null) {
            params.weekDays = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every month view gets the same params object, so a change to params reaches all of them.
        MonthCalendarView view = new MonthCalendarView(context, typedArray, params);
        // The adapter itself is the listener, so taps from any month come back to onDayClick.
        view.listener = this;
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setClickable(true);
        return new MonthHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
        MonthCalendarView view = holder.view;
        // The month count runs from params.offset. With offset 10 and position 3 it is 13, giving
        // year selectedIndex + 1 and 0-based month 1.
        int months = params.offset + position;
        view.dayEvents = backgrounds;
        view.connectedDays = connects;
        view.signDates = dates;
        view.clickedDate = clickBg;
        view.todayMarkerHidden = isToday;
        // ovulationDates is set to empty on every bind, so nothing from an earlier bind carries
        // over.
        view.ovulationDates = "";
        // A new map is made per bind, so recycled views never share their year and month.
        HashMap<String, Object> monthParams = new HashMap<>();
        monthParams.put("year", params.selectedIndex + months / 12);
        monthParams.put("month", months % 12);
        view.setParams(monthParams);
        // invalidate redraws the recycled view, whose data was changed in place.
        view.invalidate();
    }

    @Override
    public int getItemCount() {
        // The number of months comes straight from params.count; a count of 0 shows no months.
        return params.count;
    }

    public void onDayClick(MonthCalendarView view, CalendarDay day) {
        if (callback != null && day != null) {
            callback.onResult(day);
        }
    }

    public static class MonthHolder extends RecyclerView.ViewHolder {
        public final MonthCalendarView view;

        public MonthHolder(MonthCalendarView view) {
            super(view);
            this.view = view;
        }
    }

    /**
     * A calendar day; month counts from 0.
     */
    public static class CalendarDay implements Serializable, Comparable<CalendarDay> {
        public int year;
        public int month;
        public int day;
        public String label;

        public CalendarDay() {
            // Takes today's date from the default Calendar, which already counts months from 0.
            Calendar calendar = Calendar.getInstance();
            set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        public CalendarDay(int year, int month, int day) {
            set(year, month, day);
        }

        public void set(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public Date getDate() {
            Calendar calendar = Calendar.getInstance();
            // clear() drops the time fields, so the Date is midnight in the default time zone. The
            // lenient Calendar rolls day 32 of month 0 over into February 1.
            calendar.clear();
            calendar.set(year, month, day);
            return calendar.getTime();
        }

        @Override
        public int compareTo(CalendarDay other) {
            // Orders by year, then month, then day. label takes no part in it.
            if (year != other.year) {
                return Integer.compare(year, other.year);
            }
            if (month != other.month) {
                return Integer.compare(month, other.month);
            }
            return Integer.compare(day, other.day);
        }

        @Override
        public boolean equals(Object o) {
            // Agrees with compareTo, so two days that differ only in label are equal.
            return o instanceof CalendarDay && compareTo((CalendarDay) o) == 0;
        }

        @Override
        public int hashCode() {
            // For 2024, month 1, day 5 this gives (24288 + 1) * 31 + 5 = 752964. Only the three
            // date fields feed it, so equal days hash alike.
            return (year * 12 + month) * 31 + day;
        }
    }

    /**
     * The selected day of a picker.
     */
    public static class DayItemGroup<K> implements Serializable {
        public K selected;
    }
}
