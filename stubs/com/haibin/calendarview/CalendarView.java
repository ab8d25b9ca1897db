/*
 * Stand-in for the month calendar view of com.haibin:calendarview (not served by any registry):
 * one month as a grid of day cells (weeks from Sunday) inside a date range, paged a month at a
 * time; a tapped day is selected. Each day's festival and solar term come from cn.6tail:lunar.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.SolarMonth;

import java.util.List;

public class CalendarView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private int minYear = 1900, minMonth = 1, minDay = 1, maxYear = 2099, maxMonth = 12, maxDay = 31;
    private int shownYear, shownMonth;
    private Calendar selected;
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarInterceptListener interceptListener;
    private OnCalendarSelectListener selectListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Solar today = Solar.fromDate(new java.util.Date());
        selected = dayOf(today.getYear(), today.getMonth(), today.getDay());
        shownYear = selected.getYear();
        shownMonth = selected.getMonth();
        update();
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        this.minYear = minYear;
        this.minMonth = minMonth;
        this.minDay = minDay;
        this.maxYear = maxYear;
        this.maxMonth = maxMonth;
        this.maxDay = maxDay;
    }

    /** Redraws the shown month. */
    public void update() {
        removeAllViews();
        LinearLayout row = addRow();
        for (String name : WEEK) {
            row.addView(cell(name, Color.GRAY));
        }
        List<Solar> days = SolarMonth.fromYm(shownYear, shownMonth).getDays();
        row = addRow();
        for (int i = 0; i < days.get(0).getWeek(); i++) {
            row.addView(cell("", Color.TRANSPARENT));
        }
        for (Solar solar : days) {
            if (row.getChildCount() == 7) {
                row = addRow();
            }
            row.addView(dayCell(dayOf(solar.getYear(), solar.getMonth(), solar.getDay()), solar.getLunar()));
        }
        while (row.getChildCount() < 7) {
            row.addView(cell("", Color.TRANSPARENT));
        }
    }

    public void scrollToCurrent() {
        Solar today = Solar.fromDate(new java.util.Date());
        showMonth(today.getYear(), today.getMonth());
        select(dayOf(today.getYear(), today.getMonth(), today.getDay()), false);
    }

    /**
     * smoothScroll is ignored here and the month changes at once; the library's view animates the
     * page change when it is true.
     */
    public void scrollToPre(boolean smoothScroll) {
        if (shownYear * 12 + shownMonth > minYear * 12 + minMonth) {
            showMonth(shownMonth == 1 ? shownYear - 1 : shownYear, shownMonth == 1 ? 12 : shownMonth - 1);
        }
    }

    /**
     * As in scrollToPre, smoothScroll has no effect in this stub.
     */
    public void scrollToNext(boolean smoothScroll) {
        if (shownYear * 12 + shownMonth < maxYear * 12 + maxMonth) {
            showMonth(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth == 12 ? 1 : shownMonth + 1);
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    private void showMonth(int year, int month) {
        boolean changed = year != shownYear || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        update();
        if (changed && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    private void select(Calendar day, boolean isClick) {
        if (!inRange(day)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        if (interceptListener != null && interceptListener.onCalendarIntercept(day)) {
            interceptListener.onCalendarInterceptClick(day, isClick);
            return;
        }
        selected = day;
        update();
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, isClick);
        }
    }

    private boolean inRange(Calendar day) {
        int value = (day.getYear() * 12 + day.getMonth()) * 32 + day.getDay();
        return value >= (minYear * 12 + minMonth) * 32 + minDay && value <= (maxYear * 12 + maxMonth) * 32 + maxDay;
    }

    static Calendar dayOf(int year, int month, int day) {
        Solar solar = Solar.fromYmd(year, month, day);
        Lunar lunar = solar.getLunar();
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setGregorianFestival(solar.getFestivals().isEmpty() ? "" : solar.getFestivals().get(0));
        calendar.setTraditionFestival(lunar.getFestivals().isEmpty() ? "" : lunar.getFestivals().get(0));
        calendar.setSolarTerm(lunar.getJieQi());
        return calendar;
    }

    /** The day number over its solar term, festival or lunar day; a marked day shows in red. */
    private TextView dayCell(Calendar day, Lunar lunar) {
        String mark = !day.getSolarTerm().isEmpty() ? day.getSolarTerm()
                : !day.getGregorianFestival().isEmpty() ? day.getGregorianFestival() : day.getTraditionFestival();
        String label = !mark.isEmpty() ? mark : lunar.getDay() == 1 ? lunar.getMonthInChinese() + "月" : lunar.getDayInChinese();
        TextView cell = cell(day.getDay() + "\n" + label, !inRange(day) ? Color.LTGRAY : mark.isEmpty() ? Color.DKGRAY : Color.RED);
        if (day.getYear() == selected.getYear() && day.getMonth() == selected.getMonth() && day.getDay() == selected.getDay()) {
            GradientDrawable circle = new GradientDrawable();
            circle.setCornerRadius(12 * getResources().getDisplayMetrics().density);
            circle.setColor(Color.rgb(255, 214, 153));
            cell.setBackground(circle);
        }
        cell.setOnClickListener(v -> select(day, true));
        return cell;
    }

    private TextView cell(String text, int color) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setTextColor(color);
        cell.setTextSize(11);
        cell.setGravity(Gravity.CENTER);
        cell.setMaxLines(2);
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return cell;
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        int height = (int) ((getChildCount() == 0 ? 24 : 40) * getResources().getDisplayMetrics().density);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        return row;
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }
}
