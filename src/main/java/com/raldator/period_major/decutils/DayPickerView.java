/*
 * Vertical RecyclerView of MonthCalendarView rows. Construction reads styled attributes, sets a
 * linear layout manager, seeds dates and registers a scroll listener; bindParams then creates the
 * MonthListAdapter and scrolls toward the selected month. The dates, backgrounds and connects
 * lists are held here and handed to the adapter on each refreshAdapter, so setBg and setConnect
 * show only after the next refresh. setIsToday, and setClickBg with a non-empty color, write into
 * the adapter directly and need bindParams to have created it.
 */
package com.raldator.period_major.decutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.period_major.bean.DECBackground;
import com.raldator.period_major.bean.DECConnect;
import com.raldator.period_major.ui.R;
import com.raldator.period_major.ui.MonthCalendarView;

import app.period.handlers.MonthListAdapter;
import app.period.handlers.ResultCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DayPickerView extends RecyclerView {

    public RecyclerView.OnScrollListener scrollListener;
    /**
     * 日期列表的参数
     */
    public PickerParams params;

    public ResultCallback callback;
    public int scrollOffset = 0;
    public TypedArray styleAttrs;
    public List<String> dates = new ArrayList<>();
    public List<DECBackground> backgrounds = new ArrayList<>();
    public List<DECConnect> connects = new ArrayList<>();
    public MonthListAdapter adapter;


    public long scrollY;

    public String clickBg = "";

    public DayPickerView(Context context) {
        this(context, null);
        // Only this single-argument constructor sets the background; views built from XML go
        // through the two-argument constructor and skip it.
        setBackgroundResource(R.color.normal_day1_pmr);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Kept so refreshAdapter can pass these attributes to the adapter when it first creates
        // it.
        styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.DayPickerViewPmr);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        initView(context);
    }


    /**
     * 初始化列表
     */
    public void initView(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        // Seeds dates with one fixed entry, as resetDates does.
        addDefaultDate();
        scrollListener = new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Acts only when a first child exists, and the cast requires that child to be a
                // MonthCalendarView.
                MonthCalendarView view = (MonthCalendarView) recyclerView.getChildAt(0);
                if (view == null) return;
                // scrollY holds only the latest delta, not a running position, and lastOffset
                // copies scrollOffset, which stays 0 unless it is set elsewhere.
                scrollY = dy;
                lastOffset = scrollOffset;
            }
        };
        // Registers scrollListener, so this runs once it exists.
        configureScroll();

    }

    public int lastOffset;

    public void resetDates() {
        // Clearing first leaves exactly one entry, whatever the list held before.
        dates.clear();
        dates.add("2018.11.01");
    }

    /**
     * The adapter is created once and is handed the current lists on every refresh.
     */
    public void refreshAdapter() {
        // The adapter receives callback and params only when it is created, so later bindParams
        // calls change this view's fields but not the existing adapter's.
        if (adapter == null) {
            adapter = new MonthListAdapter(getContext(), styleAttrs, callback, params);
            setAdapter(adapter);
        }
        // The adapter now holds the same list objects, so later changes to them reach it, though
        // they redraw only after a notify.
        adapter.dates = dates;
        adapter.backgrounds = backgrounds;
        adapter.connects = connects;

        adapter.notifyDataSetChanged();
    }

    /**
     * 配置RecyclerView
     */
    public void configureScroll() {
        setVerticalScrollBarEnabled(false);
        setOnScrollListener(scrollListener);
        setFadingEdgeLength(0);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
    }

    public void setBg(List<DECBackground> backgroundList) {
        backgrounds = backgroundList;
    }


    public void setClickBg(String color) {
        clickBg = color;
        // With an empty string, only this view's field changes and the adapter is left untouched;
        // a null color throws at equals.
        if (!clickBg.equals("")) {
            adapter.clickBg = clickBg;
            adapter.notifyDataSetChanged();
        }
    }


    public void setConnect(List<DECConnect> connectList) {
        connects = connectList;
    }

    public void setIsToday(boolean isToday) {
        adapter.isToday = isToday;
    }

    /**
     * 回调接口
     */
    public interface ScrollViewListener {
    }

    /**
     * 添加默认日期
     */
    public void addDefaultDate() {
        dates.add("2018.11.01");
    }

    /**
     * Appends after any existing entries, duplicates included, and the adapter redraws only on the
     * next refreshAdapter.
     */
    public void addDate(String today) {
        dates.add(today);
    }

    public void bindParams(PickerParams params, ResultCallback callback) {
        // With null params, the method logs and returns before any state changes, so callback
        // stays unset and no adapter is created.
        if (params == null) {
            Log.e("crash", "请设置参数");
            return;
        }
        this.params = params;
        this.callback = callback;
        refreshAdapter();
        MonthListAdapter.DayItemGroup<MonthListAdapter.CalendarDay> group = params.dayGroup;
        int offset = params.offset;
        // Scrolls to the selected month minus offset; for example, month 5 with offset 2 scrolls
        // to position 3, while month 2 with offset 2 does not scroll.
        if (group != null && group.selected != null) {
            int selectIndex = group.selected.month;
            if (selectIndex > offset) {
                scrollToPosition(selectIndex - offset);
            }
        }
    }


    /**
     * Settings handed to bindParams and passed on to the adapter; this class itself reads only
     * dayGroup and offset.
     */
    public static class PickerParams implements Serializable {
        public int count;
        public int offset;
        public int year;
        public List<MonthListAdapter.CalendarDay> days;
        public List<MonthListAdapter.CalendarDay> markedDays;
        public MonthListAdapter.DayItemGroup<MonthListAdapter.CalendarDay> dayGroup;
        public int month;
        public int selectedIndex;
        public List<MonthListAdapter.CalendarDay> weekDays;
        public String title;
    }
}
