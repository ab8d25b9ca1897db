/*
 * Draws one month as a calendar grid in a custom Android view and turns taps on that grid into
 * day-click callbacks. setParams must run before the view is measured, drawn or touched. It fixes
 * the month and year, the column of the 1st, the day and row counts and whether today falls in the
 * month, and onMeasure, onDraw and onTouchEvent read those fields. onDraw paints a year-month
 * header, then walks every day cell: first connection bands, then event circles and count badges,
 * then sign, click and today icons, then the day number. onTouchEvent runs the same grid geometry
 * backwards to find the tapped day, drops blocked days and passes the rest on.
 */
package com.raldator.period_major.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;

import com.raldator.period_major.bean.DECBackground;
import com.raldator.period_major.bean.DECConnect;
import com.raldator.period_major.decutils.DayPickerView;

import app.period.handlers.MonthListAdapter;
import app.period.handlers.PeriodStringUtils;
import app.period.handlers.PeriodUtils;

import java.security.InvalidParameterException;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * A View subclass whose layout, styling and per-day data live in public fields that callers fill
 * in before the view redraws.
 */
public class MonthCalendarView extends View {
    /**
     * Label given to a tapped day that has no matching entry in markedDays; the constructor
     * replaces it with the picker title.
     */
    public String defaultLabel = "标签";

    public int horizontalPadding = 0;
    /**
     * These sizes are static, so every new instance overwrites them for all instances;
     * dayTextSize, badgeTextSize and todayTextSize come from the constructor's styled attributes.
     */
    public static int dayTextSize;
    public static int smallTextSize;
    public static int badgeTextSize;
    public static int todayTextSize;
    //region  背景及文字颜色
    //每月显示高度
    public static int headerMonthHeight;
    public int normalDayColor;
    public int busyDaysBgColor;
    public int invalidDaysBgColor;
    /**
     * Radius of each day circle; it also places the icons and badge around each cell centre and
     * sets half the height of connection bands.
     */
    public static int selectedDayRadius;
    public static int yearMonthTextSize;
    public static int weekDayNameTextSize;
    public int yearMonthColor;
    public int weekTextColor;
    public Typeface typeface;
    public int fiveDp;
    public int oneDp;
    public int twoDp;
    //endregion
    public Context context;
    // Cell dimensions
    public int rowHeight = 32;
    // Paint for the individual days
    public Paint dayPaint;
    public Paint smallDayPaint;
    // Paint for month name
    public Paint yearMonthPaint;
    public Paint weekDayPaint;
    public Paint previousDayPaint;
    public Paint busyDaysPaint;
    public Paint invalidDaysPaint;
    public Paint disabledDayPaint;
    /**
     * Year and 1-based month from the device clock at construction; onDraw compares them with the
     * shown month to dim the header for future months.
     */
    public int currentYear;
    public int currentMonth;
    public String regularFontFamily, boldFontFamily;
    // Which month and year should this MonthCalendarView show?
    public int month;
    /**
     * Shown year; the paired month field is 0-based like Calendar.MONTH, so 0 is January, and
     * setParams fills both.
     */
    public int year;
    /**
     * Empty means no clicked date. Otherwise it is read at fixed positions (year 0-4, two-digit
     * month 5-7, two-digit day 8-10), and its cell gets the click icon.
     */
    public String clickedDate = "";
    // Calculated values for this calendar
    public int numDays;
    /**
     * Rows the month needs, set by setParams; onMeasure multiplies it by rowHeight.
     */
    public int numRows;
    /**
     * Set only in onSizeChanged; drawing and tap mapping both divide it into seven columns.
     */
    public int viewWidth;
    public MonthListAdapter.CalendarDay scratchDay;
    /**
     * Events drawn as coloured circles, an icon or a count badge on matching days; each entry's
     * date comes from getYmd (1-based month) when present, else from its time string.
     */
    public List<DECBackground> dayEvents = new ArrayList<>();
    /**
     * Taken once in the constructor and never refreshed, so past and today checks use the
     * construction date.
     */
    public final Time today;

    /**
     * Date strings in the same fixed-position form as clickedDate; each matching day gets the sign
     * icon below its number.
     */
    public List<String> signDates = new ArrayList<>();


    // Dates whose day number is drawn with the bold font
    public String ovulationDates;


    /**
     * When false, taps on past days are not forwarded and every day number uses the normal colour;
     * when true, past days are clickable and days after today are dimmed.
     */
    public final Boolean enablePreviousDay;
    // The first day of the week (ex. Calendar.SUNDAY)
    public int weekStart = Calendar.SUNDAY;
    public int daysPerWeek = 7;
    // The day of the week (ex. Calendar.THURSDAY) that the first of this
    // month lies on
    public int firstDayOffset = 0;
    /**
     * Each matching entry draws a rounded band from its cell centre one column to the right,
     * coloured by its type.
     */
    public List<DECConnect> connectedDays = new ArrayList<>();
    public final StringBuilder stringBuilder;
    public final Calendar weekCalendar;
    /**
     * setParams moves this to the 1st of the shown month; onDraw formats it for the header.
     */
    public final Calendar monthCalendar;
    /**
     * These three lists come from the picker params. Taps on days in disabledDays or
     * unavailableDays are dropped, and markedDays supplies the CalendarDay, with its label, that
     * is passed on.
     */
    public List<MonthListAdapter.CalendarDay> disabledDays;
    public List<MonthListAdapter.CalendarDay> unavailableDays;
    public List<MonthListAdapter.CalendarDay> markedDays;
    /**
     * Set from setParams; while it is non-null, every disabled or unavailable day ignores taps.
     */
    public MonthListAdapter.CalendarDay lastSelectedDate;
    /**
     * The one blocked day that still accepts a tap, and only while lastSelectedDate is null.
     */
    public MonthListAdapter.CalendarDay nearestDay;
    public DayClickListener listener;
    /**
     * setParams resets and recomputes both; todayDay stays -1 when today is not in the shown
     * month.
     */
    public boolean isTodayInMonth = false;
    public int todayDay = -1;
    /**
     * Hides only the today icon; today's number is still drawn in the today text style.
     */
    public boolean todayMarkerHidden;
    /**
     * Reads colours, text sizes and spacing from the styled attributes, falling back to resources,
     * then builds the paints. Six rows of rowHeight fill the calendar height left after the header
     * and its 12 px gap: a 600 px height with a 100 px header gives (600 - 100 - 12) / 6 = 81 px
     * rows.
     */
    public MonthCalendarView(Context context, TypedArray typedArray, DayPickerView.PickerParams pickerParams) {
        super(context);

        new DateFormatSymbols();

        this.context = context;
        Resources res = context.getResources();

        weekCalendar = Calendar.getInstance();
        monthCalendar = Calendar.getInstance();

        stringBuilder = new StringBuilder(50);


        // Time months are 0-based like the month field, so isDayInPast and setParams compare them
        // directly.
        today = new Time(Time.getCurrentTimezone());
        today.setToNow();
        regularFontFamily = res.getString(R.string.sans_serif);
        boldFontFamily = res.getString(R.string.sans_serif);
        //region 颜色
        typedArray.getColor(R.styleable.DayPickerViewPmr_colorCurrentDay, res.getColor(R.color.normal_day_pmr));
        yearMonthColor = typedArray.getColor(R.styleable.DayPickerViewPmr_colorYearMonthText, res.getColor(R.color.normal_day_pmr));
        weekTextColor = typedArray.getColor(R.styleable.DayPickerViewPmr_colorWeekText, res.getColor(R.color.normal_day_pmr));
        normalDayColor = typedArray.getColor(R.styleable.DayPickerViewPmr_colorNormalDayText, res.getColor(R.color.normal_day_pmr));
        typedArray.getColor(R.styleable.DayPickerViewPmr_colorPreviousDayText, res.getColor(R.color.normal_day_pmr));
        typedArray.getColor(R.styleable.DayPickerViewPmr_colorSelectedDayBackground, res.getColor(R.color.selected_day_background_pmr));
        typedArray.getColor(R.styleable.DayPickerViewPmr_colorSelectedDayText, res.getColor(R.color.selected_day_text_pmr));
        busyDaysBgColor = typedArray.getColor(R.styleable.DayPickerViewPmr_colorBusyDaysBg, 0xFF888888);
        invalidDaysBgColor = typedArray.getColor(R.styleable.DayPickerViewPmr_colorInValidDaysBg, 0xFF888888);
        typedArray.getColor(R.styleable.DayPickerViewPmr_colorBusyDaysText, res.getColor(R.color.normal_day_pmr));
        typedArray.getColor(R.styleable.DayPickerViewPmr_colorInValidDaysText, res.getColor(R.color.normal_day_pmr));
        //endregion
        //region 字体
        dayTextSize = typedArray.getDimensionPixelSize(R.styleable.DayPickerViewPmr_textSizeDay, res.getDimensionPixelSize(R.dimen.text_size_day_pmr));
        badgeTextSize = typedArray.getDimensionPixelSize(R.styleable.DayPickerViewPmr_myCustomNineSp, res.getDimensionPixelSize(R.dimen.my_custom_nine_sp_pmr));
        todayTextSize = typedArray.getDimensionPixelSize(R.styleable.DayPickerViewPmr_myCustomSixteenSp, res.getDimensionPixelSize(R.dimen.my_custom_sixteen_sp_pmr));
        //头部日期年月大小
        yearMonthTextSize = typedArray.getDimensionPixelSize(R.styleable.DayPickerViewPmr_textSizeYearMonth, res.getDimensionPixelSize(R.dimen.text_size_month_pmr));
        weekDayNameTextSize = typedArray.getDimensionPixelSize(R.styleable.DayPickerViewPmr_textSizeWeek, res.getDimensionPixelSize(R.dimen.text_size_day_name_pmr));
        // The grid starts 12 px below this header height in onDraw, onMeasure and onTouchEvent
        // alike, so all three must change together.
        headerMonthHeight = typedArray.getDimensionPixelOffset(R.styleable.DayPickerViewPmr_headerMonthHeight, res.getDimensionPixelOffset(R.dimen.header_month_height_pmr));
        selectedDayRadius = typedArray.getDimensionPixelSize(R.styleable.DayPickerViewPmr_selectedDayRadius, res.getDimensionPixelOffset(R.dimen.selected_day_radius_pmr));
        fiveDp = typedArray.getDimensionPixelSize(R.styleable.DayPickerViewPmr_myCustomFiveDp, res.getDimensionPixelOffset(R.dimen.my_custom_five_dp_pmr));
        oneDp = typedArray.getDimensionPixelSize(R.styleable.DayPickerViewPmr_myCustomOneDp, res.getDimensionPixelOffset(R.dimen.my_custom_one_dp_pmr));
        twoDp = typedArray.getDimensionPixelSize(R.styleable.DayPickerViewPmr_myCustomTwoDp, res.getDimensionPixelOffset(R.dimen.my_custom_two_dp_pmr));
        //endregion

        int screenHeight = typedArray.getDimensionPixelSize(R.styleable.DayPickerViewPmr_calendarHeight, res.getDimensionPixelOffset(R.dimen.calendar_height_pmr));
        //日历高度-(头部标题高度)
        rowHeight = (screenHeight - headerMonthHeight - 12) / 6;
        enablePreviousDay = typedArray.getBoolean(R.styleable.DayPickerViewPmr_enablePreviousDay, false);
        // Note the mapping: params.days feeds disabledDays, params.markedDays feeds
        // unavailableDays and params.weekDays feeds markedDays.
        disabledDays = pickerParams.days;
        unavailableDays = pickerParams.markedDays;
        markedDays = pickerParams.weekDays;
        defaultLabel = pickerParams.title;
        scratchDay = new MonthListAdapter.CalendarDay();
        // Must run after the colour and size fields above are set, because it copies them into the
        // Paint objects.
        initPainters();


        setBackgroundResource(R.color.normal_day1_pmr);

        // currentMonth is stored 1-based so it matches the month number parsed from the formatted
        // header text in onDraw.
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        calendar.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * Creates one reusable Paint per text style from the constructor's fields; onDraw later
     * changes dayPaint's colour, typeface and size per cell.
     */
    private void initPainters() {
        yearMonthPaint = new Paint();
        yearMonthPaint.setFakeBoldText(true);
        yearMonthPaint.setAntiAlias(true);
        yearMonthPaint.setTextSize(yearMonthTextSize);
        yearMonthPaint.setTypeface(Typeface.create(boldFontFamily, Typeface.BOLD));
        yearMonthPaint.setColor(yearMonthColor);
        yearMonthPaint.setTextAlign(Align.CENTER);
        yearMonthPaint.setStyle(Style.FILL);

        weekDayPaint = new Paint();
        weekDayPaint.setAntiAlias(true);
        weekDayPaint.setTextSize(weekDayNameTextSize);
        weekDayPaint.setColor(weekTextColor);
        weekDayPaint.setTypeface(Typeface.create(regularFontFamily, Typeface.NORMAL));
        weekDayPaint.setStyle(Style.FILL);
        weekDayPaint.setTextAlign(Align.CENTER);
        weekDayPaint.setFakeBoldText(true);

        previousDayPaint = new Paint();
        previousDayPaint.setAntiAlias(true);
        previousDayPaint.setColor(Color.parseColor("#666666"));
        previousDayPaint.setTextAlign(Align.CENTER);
        previousDayPaint.setStyle(Style.FILL);
        previousDayPaint.setAlpha(128);

        disabledDayPaint = new Paint();
        disabledDayPaint.setAntiAlias(true);
        disabledDayPaint.setColor(Color.parseColor("#666666"));
        disabledDayPaint.setTextAlign(Align.CENTER);
        disabledDayPaint.setStyle(Style.FILL);
        disabledDayPaint.setAlpha(128);

        busyDaysPaint = new Paint();
        busyDaysPaint.setFakeBoldText(true);
        busyDaysPaint.setAntiAlias(true);
        busyDaysPaint.setColor(busyDaysBgColor);
        busyDaysPaint.setTextSize(smallTextSize);
        busyDaysPaint.setTextAlign(Align.CENTER);
        busyDaysPaint.setStyle(Style.FILL);
        busyDaysPaint.setAlpha(128);

        invalidDaysPaint = new Paint();
        invalidDaysPaint.setFakeBoldText(true);
        invalidDaysPaint.setAntiAlias(true);
        invalidDaysPaint.setColor(invalidDaysBgColor);
        invalidDaysPaint.setTextSize(smallTextSize);
        invalidDaysPaint.setTextAlign(Align.CENTER);
        invalidDaysPaint.setStyle(Style.FILL);
        invalidDaysPaint.setAlpha(128);

        dayPaint = new Paint();
        dayPaint.setAntiAlias(true);
        dayPaint.setColor(normalDayColor);
        dayPaint.setTextSize(dayTextSize);
        dayPaint.setStyle(Style.FILL);
        dayPaint.setTextAlign(Align.CENTER);
        dayPaint.setFakeBoldText(false);

        smallDayPaint = new Paint();
        smallDayPaint.setAntiAlias(true);
        smallDayPaint.setColor(normalDayColor);
        smallDayPaint.setTextSize(smallTextSize);
        smallDayPaint.setStyle(Style.FILL);
        smallDayPaint.setTextAlign(Align.CENTER);
        smallDayPaint.setFakeBoldText(false);
    }

    /**
     * Maps the weekday of the 1st to its grid column counted from weekStart, both in Calendar
     * numbering (Sunday 1 to Saturday 7). Adding a week when the 1st falls before weekStart keeps
     * the result in 0-6. Example: weekStart Monday (2) with the 1st on Sunday (1) gives 1 + 7 - 2
     * = 6, the last column; a Wednesday 1st (4) gives column 2.
     */
    public final int getFirstDayPosition() {
        int returnValue = firstDayOffset;
        if (firstDayOffset < weekStart) {
            returnValue = firstDayOffset + daysPerWeek;
        }
        return returnValue - weekStart;
    }

    /**
     * 移除前导0
     *
     * @param time bf
     * @return af
     */
    public String trimLeadingZero(String time) {
        // Only the second character is kept when the text starts with 0: "07" becomes "7", while
        // "12" is returned whole. An empty string throws from substring, so callers pass two-digit
        // fields.
        String returnStr = "";
        if (time.substring(0, 1).equals("0")) {
            returnStr = time.substring(1, 2);
        } else {
            returnStr = time;
        }
        return returnStr;
    }

    /**
     * 绘制日历颜色
     *
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Here unit is a full column width; it is reassigned to half a column before any cell is
        // placed.
        int unit = (viewWidth / 7);
        int headerGap = headerMonthHeight - weekDayNameTextSize;
        int halfHeaderGap = headerGap / 2;
        // Header baseline: a third of the year-month text size, plus half the space the header has
        // beyond the weekday text size, plus 30 px.
        int yearBorderLineY = yearMonthTextSize / 3 + halfHeaderGap + 30;//绘制头部年月份;

        stringBuilder.setLength(0);
        // Formats the shown month as "yyyy/MM/"; for July 2024 that is "2024/07/", and the header
        // text built from it is "2024.07".
        String visitedMonth = DateFormat.format("yyyy/MM", monthCalendar.getTimeInMillis()) + "/";
        String yearVisitedDate = (visitedMonth.substring(0,4) + "." + visitedMonth.substring(5,visitedMonth.length()-1)).toLowerCase();
        StringBuilder sb = new StringBuilder(yearVisitedDate);
        // Upper-casing the first character leaves digits unchanged, so the header reads as
        // formatted.
        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        try {
            // The font asset is loaded on every draw; a failure is only logged, and the paint
            // keeps its earlier typeface.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/opensansregular.ttf");
            yearMonthPaint.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        yearMonthPaint.setFakeBoldText(false);
        stringBuilder.setLength(0);
        visitedMonth = (DateFormat.format("yyyy/MM", monthCalendar.getTimeInMillis()) + "/");
        // Turns the two-digit month into a 1-based number, dropping a leading zero: "07" gives 7
        // and "11" gives 11.
        int visitedLastMonth = Integer.valueOf(visitedMonth.substring(5,visitedMonth.length()-1).substring(0, 1).equals("0") && visitedMonth.substring(5, visitedMonth.length() - 1).length() == 2 ? visitedMonth.substring(5, visitedMonth.length() - 1).substring(1, 2) : visitedMonth.substring(5, visitedMonth.length() - 1));
        int visitedYear = Integer.valueOf(sb.toString().substring(0,4));
        // Compares months as year * 12 + month, both 1-based here. With today in January 2024, the
        // shown month 2024.03 gives 24291 > 24289 and counts as a future month.
        if (visitedYear * 12 + visitedLastMonth > currentYear * 12 + currentMonth) {//未来月份
            // Future months get a partly transparent white header; the current month and earlier
            // months use opaque white.
            yearMonthPaint.setColor(Color.parseColor("#99" + "ffffff"));
        } else {//历史月份及当前月都正常显示颜色
            yearMonthPaint.setColor(Color.parseColor("#" + "ffffff"));
        }
        // The paint is centre-aligned, so the text is centred on a point an eighth of the width
        // plus 5 px from the left.
        canvas.drawText(sb.toString(), viewWidth / 8 + 5, yearBorderLineY, yearMonthPaint);

        int x_offset = (weekDayNameTextSize)/2;
        int week = (viewWidth - horizontalPadding * 2) / (daysPerWeek * 2);
        for (int dayIndex = 0; dayIndex < daysPerWeek; dayIndex++) {
            int dayOfWeek = (weekStart + dayIndex) % daysPerWeek;
            weekCalendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        }
        // The grid starts 12 px below the header; rowY is the vertical centre of the first row.
        int dowOffset = headerMonthHeight + 12;
        int rowY = dowOffset + rowHeight / 2;
        // unit is now half a column, so column c centres at (2c + 1) * unit. With a 700 px width
        // and no padding, unit is 50 and column 3 centres at 350.
        unit = (viewWidth - horizontalPadding * 2) / (daysPerWeek * 2);
        // Day 1 starts in the column of the 1st, and later days wrap to the next row after the
        // last column.
        int column = getFirstDayPosition();
        for (int dayOfMonth = 1; dayOfMonth <= numDays; dayOfMonth++) {
            int cellCenterX = horizontalPadding + (column * 2 + 1) * unit;

            // dayPaint is shared by every cell, and the branches below change its colour, typeface
            // and size, so colour and typeface are reset for each day.
            dayPaint.setColor(normalDayColor);

            dayPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            smallDayPaint.setColor(normalDayColor);

            //region  圆形日期背景颜色
            scratchDay.set(year, month, dayOfMonth);
            int dayDrawn = 0;
            // Connection bands are drawn first, so event circles and the number painted later sit
            // on top of them.
            for(int j=0;j<connectedDays.size();j++) {
                int connectType = connectedDays.get(j).getType();
                String time = connectedDays.get(j).getTime();
                // getYmd, when present, holds year, 1-based month and day, and the month is made
                // 0-based to match the month field; otherwise the time string is read at fixed
                // positions.
                int[] timeInt = connectedDays.get(j).getYmd();
                int yy=0,mt=0,dd=0;
                if(timeInt!=null)
                {
                    yy = timeInt[0];
                    mt = timeInt[1];
                    mt -= 1;
                    dd = timeInt[2];
                }else{
                    yy = PeriodStringUtils.parseIntRange(time, 0, 4);//年
                    mt = Integer.valueOf(trimLeadingZero(time.substring(5, 7)));//月
                    mt -= 1;
                    dd = Integer.valueOf(trimLeadingZero(time.substring(8, 10)));//日
                }
                if(year==yy &&month==mt && dayOfMonth==dd )
                {
                    Paint backgroundPaint = new Paint();
                    backgroundPaint.setAntiAlias(true);
                    // The type picks the band colour; any type other than 0, 1 and 2 gets the last
                    // colour.
                    if(connectType==0)backgroundPaint.setColor(Color.parseColor("#ee4964"));
                    else if(connectType==1)backgroundPaint.setColor(Color.parseColor("#FF6A73"));
                    else if(connectType==2)backgroundPaint.setColor(Color.parseColor("#b59fed"));
                    else backgroundPaint.setColor(Color.parseColor("#" + "D29AD5"));//连接

                    backgroundPaint.setTextAlign(Align.CENTER);
                    backgroundPaint.setStyle(Style.FILL);
                    int rr = selectedDayRadius;
                    // The band runs from this cell's centre to the next column's centre and is two
                    // radii tall, so bands on consecutive days join into one strip under their
                    // circles.
                    RectF rect1 = new RectF(cellCenterX,rowY-rr,cellCenterX+viewWidth/7,rowY+rr);
                    canvas.drawRoundRect(rect1, 10, 10, backgroundPaint);
                }

            }


            // Each event on this day paints a circle chosen by type, or an image for type 5, then
            // a count badge when its count is not zero. Event dates are read the same way as
            // connection dates.
            for(int j=0;j<dayEvents.size();j++) {
                int eventType = dayEvents.get(j).getType();
                int eventCount = dayEvents.get(j).getNum();
                String time = dayEvents.get(j).getTime();
                int[] timeInt = dayEvents.get(j).getYmd();
                int yy=0,mt=0,dd=0;
                if(timeInt!=null)
                {
                    yy = timeInt[0];
                    mt = timeInt[1];
                    mt -= 1;
                    dd = timeInt[2];
                }else{
                    yy = PeriodStringUtils.parseIntRange(time, 0, 4);//年
                    mt = Integer.valueOf(trimLeadingZero(time.substring(5, 7)));//月
                    mt -= 1;
                    dd = Integer.valueOf(trimLeadingZero(time.substring(8, 10)));//日
                }

                if(year==yy &&month==mt && dayOfMonth==dd )
                {
                    Paint backgroundPaint = new Paint();
                    backgroundPaint.setAntiAlias(true);
                    backgroundPaint.setStyle(Style.FILL);

                    switch (eventType) {
                        case 0:
                            backgroundPaint.setColor(Color.parseColor("#" + "ee4964"));
                            break;
                        case 1:
                            backgroundPaint.setColor(Color.parseColor("#" + "b59fed"));
                            break;
                        case 2:
                            backgroundPaint.setColor(Color.parseColor("#" + "8463d7"));
                            break;
                        case 3:
                            backgroundPaint.setColor(Color.parseColor("#" + "FF6A73"));
                            break;
                        case 4:
                            backgroundPaint.setColor(Color.parseColor("#" + "D29AD5"));
                            break;
                        case 5:
                            // Type 5 draws an image instead of a circle, with its top-left at the
                            // corner of the circle's bounding box.
                            Bitmap flowerBitMap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_test_4_pmr);
                            int r = selectedDayRadius;
                            canvas.drawBitmap(flowerBitMap, cellCenterX-r, rowY-r, backgroundPaint);
                            break;
                        default:
                            // other types have no color of their own, so their circle stays clear
                            backgroundPaint.setColor(Color.TRANSPARENT);
                            break;
                    }

                    int innerCircleRadius = selectedDayRadius;
                    // Type 5 is skipped because its image takes the circle's place; every other
                    // type draws the circle, with unknown types using the transparent colour.
                    if (eventType != 5) {
                        canvas.drawCircle(cellCenterX, rowY, innerCircleRadius, backgroundPaint);
                    }

                    // The badge image's top-left is set just inside the lower right of the circle,
                    // and the white count is centred fiveDp below that top edge.
                    if(eventCount!=0) {
                        Bitmap bmpNote = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_record_circle_type_pmr);
                        int r = selectedDayRadius;

                        canvas.drawBitmap(bmpNote, cellCenterX + r - fiveDp + oneDp, r + rowY - fiveDp -fiveDp- twoDp, backgroundPaint);
                        backgroundPaint.setColor(Color.parseColor("#ffffff"));

                        backgroundPaint.setTextSize(badgeTextSize);//圆圈里面数字
                        try {
                            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/opensanssemibold.ttf");
                            backgroundPaint.setTypeface(typeface);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // getTextBaseline converts the wanted centre height into a baseline, so
                        // the digits are vertically centred there.
                        canvas.drawText(String.valueOf(eventCount), cellCenterX + r - oneDp, getTextBaseline(backgroundPaint, r + rowY - fiveDp -twoDp), backgroundPaint);

                    }

                }

            }

            // A local month String shadows the field inside this loop, so the comparison uses
            // this.month.
            for (int y1 = 0; y1 < signDates.size(); y1++) {
                String month = trimLeadingZero(signDates.get(y1).substring(5, 7));//月
                String day = trimLeadingZero(signDates.get(y1).substring(8, 10));//日
                int signYear = PeriodStringUtils.parseIntRange(signDates.get(y1), 0, 4);//年
                int signMonth = Integer.valueOf(month) - 1;
                int signDay = Integer.valueOf(day);
                // Sign dates match on year, 0-based month and day, like the other lists.
                if(year==signYear &&this.month==signMonth && dayOfMonth==signDay ) {
                    Paint backgroundPaint = new Paint();
                    backgroundPaint.setAntiAlias(true);
                    backgroundPaint.setStyle(Style.FILL);
                    if((year!=2018)||(this.month!=10)||(dayOfMonth!=1)) {
                        Bitmap bmpTimeLine = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_sign_pmr);
                        int r = selectedDayRadius;
                        // The sign icon sits below the cell centre, at half the radius less 5 px,
                        // and a sixty-fifth of the width left of centre.
                        canvas.drawBitmap(bmpTimeLine, cellCenterX-viewWidth/65, r/2 + rowY-5, backgroundPaint);
                    }
                }

            }

            // clickedDate is parsed again for every cell; only the matching cell draws the click
            // icon, starting a ninetieth of the width up and left of the circle's bounding box.
            if(!clickedDate.equals("")) {
                String month = trimLeadingZero(clickedDate.substring(5, 7));//月
                String day = trimLeadingZero(clickedDate.substring(8, 10));//日
                int clickedYear = PeriodStringUtils.parseIntRange(clickedDate, 0, 4);//年
                int clickedMonth = Integer.valueOf(month) - 1;
                int clickedDay = Integer.valueOf(day);
                if(year==clickedYear &&this.month==clickedMonth && dayOfMonth==clickedDay ) {
                    Paint backgroundPaint = new Paint();
                    backgroundPaint.setAntiAlias(true);
                    backgroundPaint.setStyle(Style.FILL);
                    Bitmap oviClickBitMap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_click_ovulation_pmr);
                    int r = selectedDayRadius;
                    int myUnit = viewWidth / 90;
                    canvas.drawBitmap(oviClickBitMap, cellCenterX - r -myUnit, rowY - r -myUnit, backgroundPaint);
                }
            }
            //endregion

            if (isTodayInMonth && todayDay == dayOfMonth) {
                // Builds "year.month.day" with a 1-based month, e.g. "2024.3.5", and pads it to
                // "2024.03.05" for a substring search in ovulationDates, which must be non-null
                // when this runs.
                String  clickDateStr = normalizeDate(year + "." + (month + 1) + "." + dayOfMonth );
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/opensanssemibold.ttf");
                    // A day found in ovulationDates gets the bold font instead of the semibold
                    // one.
                    if(ovulationDates.contains(clickDateStr))
                    {
                        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/opensanbold.ttf");
                    }
                    dayPaint.setTypeface(typeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dayPaint.setTextSize(todayTextSize);
                dayPaint.setFakeBoldText(false);
                // Today's icon is drawn before its number so the number sits on top, unless
                // todayMarkerHidden is set.
                if(!todayMarkerHidden) {
                    Paint backgroundPaint = new Paint();
                    backgroundPaint.setAntiAlias(true);
                    backgroundPaint.setStyle(Style.FILL);
                    Bitmap oviDayBitMap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_today_ovulation_pmr);
                    int r = selectedDayRadius;
                    canvas.drawBitmap(oviDayBitMap, cellCenterX - r, rowY - r, backgroundPaint);
                }
                String contentDraw = String.format("%d", dayOfMonth);
                canvas.drawText(contentDraw, cellCenterX, getTextBaseline(dayPaint, rowY), dayPaint);
                // Records that the number is painted, so the dimmed fallback below is skipped.
                dayDrawn = 1;
            }

            // With enablePreviousDay false, this branch draws every day in the normal colour; with
            // it true, only past days come here, and today is handled above.
            if(!enablePreviousDay || isDayInPast(dayOfMonth, today)) {
                String  clickDateStr = normalizeDate(year + "." + (month + 1) + "." + dayOfMonth );
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/opensanssemibold.ttf");
                    if(ovulationDates.contains(clickDateStr))
                    {
                        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/opensanbold.ttf");
                    }
                    dayPaint.setTypeface(typeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dayPaint.setTextSize(todayTextSize);
                dayPaint.setFakeBoldText(false);
                canvas.drawText(String.format("%d", dayOfMonth), cellCenterX, getTextBaseline(dayPaint, rowY), dayPaint);
                dayDrawn = 1;
            }
            // Reached only when enablePreviousDay is true and the day is neither past nor today;
            // such numbers use the partly transparent colour.
            if (dayDrawn ==0 ) {
                dayPaint.setColor(Color.parseColor("#" + "99"+"ffffff"));

                String clickDateStr = normalizeDate(year + "." + (month + 1) + "." + dayOfMonth);
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/opensanssemibold.ttf");
                    if (ovulationDates.contains(clickDateStr)) {
                        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/opensanbold.ttf");
                    }
                    dayPaint.setTypeface(typeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dayPaint.setTextSize(todayTextSize);
                dayPaint.setFakeBoldText(false);

                canvas.drawText(String.format("%d", dayOfMonth), cellCenterX, getTextBaseline(dayPaint, rowY), dayPaint);
            }
            // Passing the last column starts a new row one rowHeight lower.
            column++;
            if(column==daysPerWeek)
            {
                rowY += rowHeight;
                column = 0;
            }

        }
    }

    /**
     * Compares the shown year and 0-based month, then the given day, with today's, and today
     * itself is not past. Example: showing March 2024 (month 2) on 2024-03-10, day 9 is past and
     * day 10 is not.
     */
    public final boolean isDayInPast(int i, Time today) {
        return year < today.year
                || (year == today.year && month < today.month)
                || (year == today.year && month == today.month && i < today.monthDay);
    }

    /**
     * Height is numRows rows plus the header and the 12 px gap, so setParams must have set numRows
     * first; width comes from the parent's spec. A five-row month with 81 px rows and a 100 px
     * header measures 5 * 81 + 100 + 12 = 517 px.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowHeight * numRows + headerMonthHeight + 12);
    }

    /**
     * Keeps the width that onDraw and onTouchEvent divide into columns.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
    }

    /**
     * Works out the day that was tapped and passes it to the listener unless it is blocked.
     * @return always true
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MonthListAdapter.CalendarDay result = null;
        // Only the end of a touch is handled; returning true for every event keeps the view
        // receiving the rest of the gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            // Taps in the side padding select nothing.
            if (x < horizontalPadding || x > viewWidth - horizontalPadding) {
                return true;
            }
            // Rows start 12 px below the header, as in onDraw; a tap above the grid gives a
            // negative row and so no day.
            int row = (int) Math.floor((y - headerMonthHeight - 12) / rowHeight);
            // Scales x to a column 0-6, subtracts the column of the 1st and adds 1, giving the day
            // number within the first row. Example: width 700, no padding, x 375 gives column 3;
            // with the 1st in column 2 that is day 2, and in row 1 it is day 9.
            int column = (int) ((x - horizontalPadding) * daysPerWeek / (viewWidth - horizontalPadding * 2)) - getFirstDayPosition() + 1;
            int day = row * daysPerWeek + column;
            // Cells before the 1st or after the last day come out below 1 or above daysInMonth and
            // are dropped, as is an out-of-range month.
            if (month <= 11 && month >= 0 && PeriodUtils.daysInMonth(month, year) >= day && day >= 1) {
                result = new MonthListAdapter.CalendarDay(year, month, day);
                boolean found = false;
                // A matching markedDays entry replaces the new object, so its own label is kept;
                // if several match, the last one wins.
                for (MonthListAdapter.CalendarDay r : markedDays) {
                    if (r.compareTo(result) == 0) {
                        result = r;
                        found = true;
                    }
                }
                if (!found) {
                    result.label = defaultLabel;
                }
            }
            if (result == null) {
                return true;
            }
            // A disabled or unavailable day is swallowed unless no last date is selected and it
            // equals nearestDay.
            for (MonthListAdapter.CalendarDay r : disabledDays) {
                if (result.equals(r)) {
                    if (lastSelectedDate != null || nearestDay == null || !result.equals(nearestDay)) {
                        return true;
                    }
                }
            }
            for (MonthListAdapter.CalendarDay r : unavailableDays) {
                if (result.equals(r)) {
                    if (lastSelectedDate != null || nearestDay == null || !result.equals(nearestDay)) {
                        return true;
                    }
                }
            }
            // The listener must be a MonthListAdapter for the cast to succeed; past days are
            // forwarded only when enablePreviousDay is set.
            if (listener != null) {
                if (enablePreviousDay || !isDayInPast(result.day, today))
                    ((MonthListAdapter) listener).onDayClick(this, result);
            }
        }
        return true;
    }

    /**
     * Sets all the parameters displayed in this month. The only required parameters are the month
     * and year.
     *
     */
    public void setParams(HashMap<String, Object> params) {
        // Throws only when both keys are absent; month and year are still unboxed from the map
        // below, so both must be present as Integers.
        if (!params.containsKey("month") && !params.containsKey("year")) {
            throw new InvalidParameterException("You must specify month and year for this view");
        }
        // The whole map is kept as the view's tag.
        setTag(params);
        if (params.containsKey("selected_begin_date")) {
            MonthListAdapter.CalendarDay selectedBeginDate = (MonthListAdapter.CalendarDay) params.get("selected_begin_date");
        }
        // lastSelectedDate and nearestDay change only when their keys are present, so a reused
        // view keeps the values from its previous call.
        if (params.containsKey("selected_last_date")) {
            lastSelectedDate = (MonthListAdapter.CalendarDay) params.get("selected_last_date");
        }
        if (params.containsKey("mNearestDay")) {
            nearestDay = (MonthListAdapter.CalendarDay) params.get("mNearestDay");
        }
        month = (Integer) params.get("month");
        year = (Integer) params.get("year");
        // Cleared before the scan below so a view reused for another month drops the old today
        // marker.
        isTodayInMonth = false;
        todayDay = -1;

        // monthCalendar moves to the 1st of the shown month before its weekday is read;
        // firstDayOffset is that weekday in Calendar numbering.
        monthCalendar.set(Calendar.MONTH, month);
        monthCalendar.set(Calendar.YEAR, year);
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        firstDayOffset = monthCalendar.get(Calendar.DAY_OF_WEEK);
        // Without week_start, the week begins on the calendar locale's first day; weekStart must
        // be set before getFirstDayPosition is used below.
        if (params.containsKey("week_start")) {
            weekStart = (Integer) params.get("week_start");
        } else {
            weekStart = monthCalendar.getFirstDayOfWeek();
        }
        numDays = PeriodUtils.daysInMonth(month, year);

        // Scans the month for today's date, comparing with Time's 0-based month and 1-based day,
        // and records its day number.
        for (int day = 0; day < numDays; day++) {
            boolean isToday = year == today.year && month == today.month && day + 1 == today.monthDay;
            if (isToday) {
                isTodayInMonth = true;
                todayDay = day + 1;
            }
        }

        // Rows are the ceiling of (leading blank cells + days) / 7: with the 1st in column 6 and
        // 31 days, 37 cells need 5 full rows plus 1, so 6.
        int distance = getFirstDayPosition() + numDays;
        numRows = (distance / daysPerWeek) + ((distance % daysPerWeek > 0) ? 1 : 0);
    }

    /**
     * Declares no methods; onTouchEvent casts the listener to MonthListAdapter to call onDayClick.
     */
    public interface DayClickListener {

    }

    /**
     * Returns the baseline that vertically centres text on rowY: half the font's top-to-bottom
     * height minus its bottom extent. Example: top -30 and bottom 8 give 38 / 2 - 8 = 11, so the
     * baseline is rowY + 11.
     */
    public final float getTextBaseline(Paint paint, int rowY) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float bottom = fm.bottom;
        return rowY + ((bottom - fm.top) / 2.0F - bottom);
    }

    /**
     * Pads a "yyyy.M.d" date to "yyyy.MM.dd" using fixed positions, so the year must have four
     * digits. The month is read from characters 5-7 and the day from the last two, and a dot in
     * either marks a single digit to pad. Example: "2024.3.5" gives "3." then "03" and ".5" then
     * "05", so "2024.03.05"; "2024.11.25" comes back unchanged.
     */
    public String normalizeDate(String date) {
        String year = date.substring(0, 4);//年
        String month;//月
        String day;
        month = date.substring(5, 7);//月
        if (month.substring(1, 2).equals(".")) {//07
            month = new StringBuilder("0").append(month.substring(0, 1)).toString();
        }
        day = date.substring(date.length() - 2, date.length());//日
        if (day.substring(0, 1).equals(".")) {
            day = new StringBuilder("0").append(day.substring(1, 2)).toString();
        }
        return year + "." + month + "." + day;
    }

}
