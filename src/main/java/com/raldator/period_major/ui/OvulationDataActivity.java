/*
 * Shows the fertile-window history and a rotating cycle dial built from the stored period records.
 * showWindows reads every RecordInfo row through LitePal, turns each row into an OvulationInfo
 * with fertileWindow, and fills up to six rows. refreshCycleMarkers builds a one-letter-per-day
 * marker string from the last stored record and hands index lists to the MoveView that draws the
 * ring. Dragging the ring calls onDialDragged, which turns the angle into a day index and, after a
 * short delay, shows that day's date, status label and run length through showDayInfo. showDayInfo
 * reads the shared fields cycleMarkers, cycleMarkersPrefix and cycleDayCount that
 * refreshCycleMarkers sets, and it does nothing while cycleMarkers is still empty.
 */
package com.raldator.period_major.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.period_major.R;
import com.raldator.period_major.bean.OvulationInfo;
import com.raldator.period_major.bean.RecordInfo;
import com.raldator.period_major.view.BounceScrollView;
import com.raldator.period_major.view.MoveView;
import com.raldator.period_major.view.MyImageView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.period.handlers.OvulationDetailClickListener;
import app.period.handlers.OvulationRecordClickListener;
import app.period.handlers.OvulationRingTask;
import app.period.handlers.PeriodStringUtils;
import app.period.handlers.PeriodUtils;
import app.period.handlers.PreferenceStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class OvulationDataActivity extends BFYBaseActivity {
    /**
     * Dial image turned by setRotate from onDialDragged and setDialRotation.
     */
    public MyImageView rotateDial;
    /**
     * Both lists are rebuilt on each showWindows call; ovulationInfos keeps only records whose
     * cycle is long enough for a window, so its indexes can differ from those of records.
     */
    public List<RecordInfo> records = new ArrayList<>();
    public List<OvulationInfo> ovulationInfos = new ArrayList<>();
    public ConstraintLayout periodBottomLayout6, periodBottomLayout5, periodBottomLayout4, periodBottomLayout3, periodBottomLayout2, periodBottomLayout1;
    public TextView startText1, endText1, ovulationText1, startText2, endText2, ovulationText2, startText3, endText3, ovulationText3, startText4, endText4, ovulationText4, startText5, endText5, ovulationText5, startText6, endText6, ovulationText6;
    public ConstraintLayout dialLayout;
    /**
     * Today's date with a 1-based month, read once in initBaseView and not updated afterwards;
     * isFutureDate and the today index in refreshCycleMarkers compare against these.
     */
    public int todayYear, todayMonth, todayDay;
    public DisplayMetrics dm;
    public MoveView myView;
    /**
     * todayOffset is today's marker index on the ring and cycleDayCount the number of visible
     * markers (at most 50); refreshCycleMarkers sets both.
     */
    public int todayOffset, cycleDayCount;
    /**
     * Marker indexes rebuilt by refreshCycleMarkers and assigned to myView by reference, so
     * clearing and refilling them changes what the view draws on its next invalidate.
     */
    public ArrayList<Integer> periodIndexes = new ArrayList<>();
    public ArrayList<Integer> highlightIndexes = new ArrayList<>();
    public ArrayList<Integer> ovulationDayIndexes = new ArrayList<>();
    /**
     * False until the first drag; the first onDialDragged call only sets it and leaves the dial
     * image unrotated.
     */
    public boolean rotationStarted;
    public TextView selectedDateText, periodStatusText, periodDayCountText;
    /**
     * Angle queued by setPendingRotation; -1 means none, and onDialDragged uses a queued angle
     * once instead of the current one, then resets it.
     */
    public double pendingRotation = -1;
    /**
     * cycleMarkers holds one letter per day for the ring, cut to its last 50; cycleMarkersPrefix
     * holds the days cut off so that run counts can reach back past the cut.
     */
    public String cycleMarkers = "", cycleMarkersPrefix = "";
    public ImageView bottomImage, goMoreButton;
    public Button recordButton;
    public BounceScrollView moodScrollView;

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_ovulation_data_pmr;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PeriodUtils.adjustTopHeight(this, findViewById(R.id.iv_screen));
        setBarForWhite();
        bottomImage = findViewById(R.id.iv_bottom);
        goMoreButton = findViewById(R.id.iv_go_more_period);
        recordButton = findViewById(R.id.bt_record);
        moodScrollView = findViewById(R.id.slv_mood);
        periodBottomLayout6 = findViewById(R.id.cl_period_bottom_6);
        periodBottomLayout5 = findViewById(R.id.cl_period_bottom_5);
        periodBottomLayout4 = findViewById(R.id.cl_period_bottom_4);
        periodBottomLayout3 = findViewById(R.id.cl_period_bottom_3);
        periodBottomLayout2 = findViewById(R.id.cl_period_bottom_2);
        periodBottomLayout1 = findViewById(R.id.cl_period_bottom_1);
        startText1 = findViewById(R.id.tv_start_1);
        endText1 = findViewById(R.id.tv_over_1);
        ovulationText1 = findViewById(R.id.tv_ovulation_1);
        startText2 = findViewById(R.id.tv_start_2);
        endText2 = findViewById(R.id.tv_over_2);
        ovulationText2 = findViewById(R.id.tv_ovulation_2);
        startText3 = findViewById(R.id.tv_start_3);
        endText3 = findViewById(R.id.tv_over_3);
        ovulationText3 = findViewById(R.id.tv_ovulation_3);
        startText4 = findViewById(R.id.tv_start_4);
        endText4 = findViewById(R.id.tv_over_4);
        ovulationText4 = findViewById(R.id.tv_ovulation_4);
        startText5 = findViewById(R.id.tv_start_5);
        endText5 = findViewById(R.id.tv_over_5);
        ovulationText5 = findViewById(R.id.tv_ovulation_5);
        startText6 = findViewById(R.id.tv_start_6);
        endText6 = findViewById(R.id.tv_over_6);
        ovulationText6 = findViewById(R.id.tv_ovulation_6);
        selectedDateText = findViewById(R.id.tv_period_select_date);
        periodStatusText = findViewById(R.id.tv_text_period);
        periodDayCountText = findViewById(R.id.tv_date_period);
        PeriodUtils.installAutoRestorePressScale(recordButton);
        goMoreButton.setOnClickListener(new OvulationDetailClickListener(this));
        recordButton.setOnClickListener(new OvulationRecordClickListener(this));
        PeriodUtils.expandToCoverScreen(this, bottomImage);
        bottomImage.setImageResource(PeriodUtils.getThemeIcon(PreferenceStore.loadInt("nowTheme", 0)));
        findViewById(R.id.iv_back).setOnClickListener(this::closeActivity);
        // showWindows uses the six row layouts, their text views and goMoreButton, so it must stay
        // after the lookups above.
        showWindows();
        Calendar calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1, so todayMonth matches the 1-based month
        // parsed in isFutureDate and written into the date string in refreshCycleMarkers.
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);

        dialLayout = findViewById(R.id.cl_myView);
        rotateDial = findViewById(R.id.iv_select_rotate);
        // Starting value only; refreshCycleMarkers replaces it with an index computed from the
        // stored records.
        todayOffset = 51;
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        myView = new MoveView(this);
        // The ring view is created in code and centred at half the screen width in pixels,
        // measured from the default display.
        myView.centerX = dm.widthPixels / 2;
        // View.post queues OvulationRingTask on the UI thread's message queue, so it runs after
        // initBaseView returns instead of inside it.
        dialLayout.post(new OvulationRingTask(this));
    }

    /** The fertile window of a period starting on date; null when the cycle is too short for one. */
    public static OvulationInfo fertileWindow(String date, int cycleLength, int periodLength) {
        // Example: a 28-day cycle with a 5-day period gives 28 - 5 - 9 = 14, capped to 10 below,
        // and an offset of 28 - 9 - 10 = 9 days after date; a 20-day cycle with the same period
        // gives a 6-day window at offset 5.
        int windowLength = cycleLength - periodLength - 9;
        // A cycle no longer than period + 9 days gets no window.
        if (windowLength > 0) {
            if (windowLength > 10) windowLength = 10;
            OvulationInfo ovulationInfo = new OvulationInfo();
            // offset + windowLength always equals cycleLength - 9, so the cap moves the window's
            // start later and leaves its end in place.
            int offset = cycleLength - 9 - windowLength;
            ovulationInfo.setDate(PeriodUtils.addDays(date, offset));
            ovulationInfo.setOvulationLength(windowLength);
            return ovulationInfo;
        }
        return null;
    }

    /** Fills the six fertile-window rows from the stored records, newest first. */
    public void showWindows() {
        // Every row is hidden first, so a shorter result leaves no rows from an earlier call, for
        // example after onActivityResult runs this again.
        ovulationInfos.clear();
        periodBottomLayout1.setVisibility(View.INVISIBLE);
        periodBottomLayout2.setVisibility(View.INVISIBLE);
        periodBottomLayout3.setVisibility(View.INVISIBLE);
        periodBottomLayout4.setVisibility(View.INVISIBLE);
        periodBottomLayout5.setVisibility(View.INVISIBLE);
        periodBottomLayout6.setVisibility(View.INVISIBLE);

        // Reversing flips the stored order, so the last stored row fills the first row on screen.
        records = LitePal.findAll(RecordInfo.class);
        Collections.reverse(records); //List逆置
        // Records whose cycle gives no window are dropped, so row i shows the i-th record that has
        // a window, not the i-th record.
        for (int i = 0; i < records.size(); i++) {
            OvulationInfo ovulationInfo = fertileWindow(records.get(i).getDate(), records.get(i).getCycleLength(), records.get(i).getPeriodLength());
            if (ovulationInfo != null) ovulationInfos.add(ovulationInfo);
        }

        if (ovulationInfos.size() > 6) goMoreButton.setVisibility(View.VISIBLE);
        // Each case repeats the same steps for its own row views; indexes from 6 upward fail the i
        // < 6 check and get no row here.
        for (int i = 0; i < ovulationInfos.size(); i++) {
            if (i < 6) {
                switch (i) {
                    case 0:
                        String date0 = ovulationInfos.get(0).getDate();
                        // The end column shows the date PeriodStringUtils.formatOvulationDay
                        // returns for the window, given the argument 1 and the normalized start.
                        String ovulationEndDate0 = PeriodStringUtils.formatOvulationDay(ovulationInfos.get(0), 1, PeriodUtils.normalizeDate(date0));
                        startText1.setText(formatMonthDay(date0));
                        endText1.setText(formatMonthDay(ovulationEndDate0));

                        // The middle column shows the date four days before the end when start and
                        // end are more than four days apart, otherwise the start itself. Example:
                        // a window from day 10 to day 19 of a month is 9 days apart and shows day
                        // 15; one from day 10 to day 13 shows day 10.
                        if (PeriodUtils.daysFromBaseDate(ovulationEndDate0) - PeriodUtils.daysFromBaseDate(date0) > 4){
                            String ovulationStartDate = PeriodUtils.addDays(ovulationEndDate0, -4);
                            ovulationText1.setText(formatMonthDay(ovulationStartDate));
                        }else {
                            ovulationText1.setText(formatMonthDay(date0));
                        }
                        periodBottomLayout1.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        String date1 = ovulationInfos.get(1).getDate();
                        String ovulationEndDate1 = PeriodStringUtils.formatOvulationDay(ovulationInfos.get(1), 1, PeriodUtils.normalizeDate(date1));
                        startText2.setText(formatMonthDay(date1));
                        endText2.setText(formatMonthDay(ovulationEndDate1));
                        if (PeriodUtils.daysFromBaseDate(ovulationEndDate1) - PeriodUtils.daysFromBaseDate(date1) > 4){
                            String ovulationStartDate = PeriodUtils.addDays(ovulationEndDate1, -4);
                            ovulationText2.setText(formatMonthDay(ovulationStartDate));
                        }else {
                            ovulationText2.setText(formatMonthDay(date1));
                        }
                        periodBottomLayout2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        String date2 = ovulationInfos.get(2).getDate();
                        String ovulationEndDate2 = PeriodStringUtils.formatOvulationDay(ovulationInfos.get(2), 1, PeriodUtils.normalizeDate(date2));
                        startText3.setText(formatMonthDay(date2));
                        endText3.setText(formatMonthDay(ovulationEndDate2));
                        if (PeriodUtils.daysFromBaseDate(ovulationEndDate2)  - PeriodUtils.daysFromBaseDate(date2) > 4){
                            String ovulationStartDate = PeriodUtils.addDays(ovulationEndDate2, -4);
                            ovulationText3.setText(formatMonthDay(ovulationStartDate));
                        }else {
                            ovulationText3.setText(formatMonthDay(date2));
                        }
                        periodBottomLayout3.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        String date3 = ovulationInfos.get(3).getDate();
                        String ovulationEndDate3 = PeriodStringUtils.formatOvulationDay(ovulationInfos.get(3), 1, PeriodUtils.normalizeDate(date3));
                        startText4.setText(formatMonthDay(date3));
                        endText4.setText(formatMonthDay(ovulationEndDate3));
                        if (PeriodUtils.daysFromBaseDate(ovulationEndDate3)  - PeriodUtils.daysFromBaseDate(date3) > 4){
                            String ovulationStartDate = PeriodUtils.addDays(ovulationEndDate3, -4);
                            ovulationText4.setText(formatMonthDay(ovulationStartDate));
                        }else {
                            ovulationText4.setText(formatMonthDay(date3));
                        }
                        periodBottomLayout4.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        String date4 = ovulationInfos.get(4).getDate();
                        String ovulationEndDate4 = PeriodStringUtils.formatOvulationDay(ovulationInfos.get(4), 1, PeriodUtils.normalizeDate(date4));
                        startText5.setText(formatMonthDay(date4));
                        endText5.setText(formatMonthDay(ovulationEndDate4));
                        if (PeriodUtils.daysFromBaseDate(ovulationEndDate4)  - PeriodUtils.daysFromBaseDate(date4) > 4){
                            String ovulationStartDate = PeriodUtils.addDays(ovulationEndDate4, -4);
                            ovulationText5.setText(formatMonthDay(ovulationStartDate));
                        }else {
                            ovulationText5.setText(formatMonthDay(date4));
                        }
                        periodBottomLayout5.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        String date5 = ovulationInfos.get(5).getDate();
                        String ovulationEndDate5 = PeriodStringUtils.formatOvulationDay(ovulationInfos.get(5), 1, PeriodUtils.normalizeDate(date5));
                        startText6.setText(formatMonthDay(date5));
                        endText6.setText(formatMonthDay(ovulationEndDate5));
                        if (PeriodUtils.daysFromBaseDate(ovulationEndDate5)  - PeriodUtils.daysFromBaseDate(date5) > 4){
                            String ovulationStartDate = PeriodUtils.addDays(ovulationEndDate5, -4);
                            ovulationText6.setText(formatMonthDay(ovulationStartDate));
                        }else {
                            ovulationText6.setText(formatMonthDay(date5));
                        }
                        periodBottomLayout6.setVisibility(View.VISIBLE);
                        break;

                }
            }
        }
    }

    /**
     * Takes characters 5–6 and 8–9 of the normalized date, so it relies on normalizeDate returning
     * a zero-padded yyyy-MM-dd form, which becomes MM.dd.
     */
    public String formatMonthDay(String date) {
        String normalized = PeriodUtils.normalizeDate(date);
        return normalized.substring(5, 7) + "." + normalized.substring(8, 10);
    }

    private void closeActivity(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive while the activity is already closing are ignored.
        if (isFinishing()) {
            return;
        }
        // Request 137 with result 899 passes 899 on to this activity's caller and then closes this
        // screen.
        if (requestCode == 137 && resultCode == 899) {
            setResult(899);
            finish();
        }
        // Result 897 rebuilds the window rows and the markers, and redraws the dial.
        if (requestCode == 137 && resultCode == 897) {
            showWindows();
            refreshCycleMarkers(true);
        }
    }

    /**
     * Rebuilds the markers and index lists from the last stored RecordInfo row; animate decides
     * whether myView is redrawn at once.
     */
    public void refreshCycleMarkers(boolean animate) {
        periodIndexes.clear();
        highlightIndexes.clear();
        ovulationDayIndexes.clear();
        // highlightIndexes starts with 100, ahead of any day index added below.
        highlightIndexes.add(100);
        ArrayList<Integer> plan = new ArrayList<>();
        List<RecordInfo> recordInfos = LitePal.findAll(RecordInfo.class);
        // Needs at least one stored record; an empty result has no index size - 1 to read.
        RecordInfo lastRecord = recordInfos.get(recordInfos.size() - 1);
        String startDay = lastRecord.getDate();
        cycleMarkers = PeriodUtils.buildPattern(lastRecord.getPeriodLength(), lastRecord.getCycleLength());
        // A start date after today gets one extra 'a' in front of the markers; both branches copy
        // the "lastDayForever" preference into "lastDayForever222".
        if (!isFutureDate(startDay)) {
            PreferenceStore.saveString("lastDayForever222", PreferenceStore.loadString("lastDayForever", ""));
        } else {
            cycleMarkers = "a" + cycleMarkers;
            PreferenceStore.saveString("lastDayForever222", PreferenceStore.loadString("lastDayForever", ""));
        }
        // Only the last 50 markers are kept; the days cut off stay in the prefix for the run count.
        cycleMarkersPrefix = "";
        // Example: 58 markers leave the first 8 in cycleMarkersPrefix and the last 50 in
        // cycleMarkers; 50 or fewer leave the prefix empty.
        if (cycleMarkers.length() > 50) {
            cycleMarkersPrefix = cycleMarkers.substring(0, cycleMarkers.length() - 50);
            cycleMarkers = cycleMarkers.substring(cycleMarkers.length() - 50, cycleMarkers.length());
        }
        cycleDayCount = cycleMarkers.length();
        // diff is the number of days from today to the stored "lastDayForever" date, minus one, so
        // todayOffset comes out as cycleDayCount minus that day count. Example: 28 markers and a
        // last day five days ahead give diff 4 and todayOffset 23; a last day of today gives diff
        // -1 and todayOffset 28.
        int diff = PeriodUtils.daysFromBaseDate(PeriodUtils.normalizeDate(PreferenceStore.loadString("lastDayForever", ""))) - PeriodUtils.daysFromBaseDate(PeriodUtils.normalizeDate(todayYear + "-" + todayMonth + "-" + todayDay)) - 1;
        todayOffset = cycleDayCount - diff - 1;
        // After this loop highlightIndexes holds every 'c' and 'd' index, ovulationDayIndexes only
        // the 'd' indexes and periodIndexes the 'b' indexes; other letters such as 'a' go nowhere.
        for (int i = 0; i < cycleMarkers.length(); i++) {
            if (cycleMarkers.substring(i, i + 1).equals("d")) {//排卵期
                ovulationDayIndexes.add(i);
                highlightIndexes.add(i);
            } else if (cycleMarkers.substring(i, i + 1).equals("b")) {
                periodIndexes.add(i);
            } else if (cycleMarkers.substring(i, i + 1).equals("c")) {
                highlightIndexes.add(i);
            }
        }
        myView.dayCount = cycleDayCount;
        myView.todayIndex = todayOffset;
        // The 'd'-only list is assigned to highlightDays and the combined 'c'/'d' list to
        // ovulationDays.
        myView.highlightDays = ovulationDayIndexes;
        myView.periodDays = periodIndexes;
        myView.ovulationDays = highlightIndexes;
        // With animate false the view keeps its old drawing until something else invalidates it.
        if (animate) {
            myView.invalidate();
        }
    }

    /**
     * Compares a date with today's fields by year, then month, then day, so the same day counts as
     * not in the future; it reads fixed character positions of the raw string, so month and day
     * must be two digits.
     */
    public boolean isFutureDate(String targetDate) {
        boolean isFuture = false;
        int year = PeriodStringUtils.parseIntRange(targetDate, 0, 4);
        String monthStr = targetDate.substring(5, 7);
        if (monthStr.substring(0, 1).equals("0")) {
            monthStr = monthStr.substring(1, 2);
        }
        int month = Integer.valueOf(monthStr);
        String dayStr = targetDate.substring(8, 10);
        if (dayStr.substring(0, 1).equals("0")) {
            dayStr = dayStr.substring(1, 2);
        }
        int day = Integer.valueOf(dayStr);
        if (year > todayYear) {
            isFuture = true;
        } else if (year == todayYear) {
            if (month > todayMonth) {
                isFuture = true;
            } else if (month == todayMonth) {
                if (day > todayDay) {
                    isFuture = true;
                }
            }
        }
        return isFuture;
    }

    /**
     * currentAngle is the ring's angle now and startAngle where the drag began; their difference
     * picks the day shown 100 ms later.
     */
    public void onDialDragged(double currentAngle, double startAngle){
        // From the second call on, the dial follows currentAngle unless setPendingRotation queued
        // an angle.
        if (rotationStarted) {
            if (pendingRotation == -1) {
                rotateDial.setRotate(currentAngle);
            } else {
                rotateDial.setRotate(pendingRotation);
            }
            pendingRotation = -1;
        }
        rotationStarted = true;
        double dragAngle = currentAngle - startAngle;
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // The angle is shifted so that 270 degrees maps to index 0, and angles below 270
                // wrap by a full turn; adding 0.5 before the int cast rounds to the nearest index.
                // Example with 28 markers: a drag of 90 degrees becomes 180 and index 14 (14.5
                // truncated); 300 becomes 30 and index 2.
                double dayOffset = dragAngle;
                if (dayOffset < 270) {
                    dayOffset = dayOffset + 360;
                }
                dayOffset = dayOffset - 270;
                // An offset near 360 can round up to cycleDayCount itself; showDayInfo reads
                // marker 0 for that index.
                final int dayIndex = (int) (0.5 + cycleDayCount * dayOffset / 360);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDayInfo(dayIndex);
                    }
                });
            }
        }, 100);
    }

    /**
     * Shows the date, status label and run length for one marker index.
     */
    public void showDayInfo(int dayOffset) {
        if (!cycleMarkers.equals("")) {
            // Index cycleDayCount lands on the "lastDayForever" date and each lower index is one
            // day earlier; with 28 markers, index 23 is five days before it, matching the
            // todayOffset example in refreshCycleMarkers.
            String selectedDate = PeriodUtils.addDays(PeriodUtils.normalizeDate(PreferenceStore.loadString("lastDayForever", "")), dayOffset - cycleDayCount);
            String dotDate = PeriodUtils.formatDotDate(selectedDate);
            selectedDateText.setText(dotDate);
            if (dayOffset >= cycleMarkers.length()) dayOffset = 0;
            String periodType = cycleMarkers.substring(dayOffset, dayOffset + 1);
            // 'c', 'd' and any letter other than 'a' and 'b' all share one label.
            if (periodType.equals("b")) {
                periodStatusText.setText("经期");
            } else if (periodType.equals("a")) {
                periodStatusText.setText("安全期");
            } else if (periodType.equals("c")) {
                periodStatusText.setText("排卵期");
            } else {
                periodStatusText.setText("排卵期");
            }
            String markers = cycleMarkers;
            // With a prefix, the full string is joined again and the index shifted by the prefix
            // length, so a run that began before the 50 visible days is counted in full; a prefix
            // of 8 turns index 0 into index 8.
            if (cycleMarkersPrefix != "") {
                markers = cycleMarkersPrefix + cycleMarkers;
                dayOffset += cycleMarkersPrefix.length();
            }
            periodDayCountText.setText(runLength(markers, dayOffset) + "");
        }
    }

    /**
     * Counts the run of equal markers that ends at dayOffset, with 'd' counted as 'c'. Example:
     * in "bbbaacd", index 6 gives 2, because the 'c' before it matches and the 'a' before that
     * stops the count.
     */
    public static int runLength(String markers, int dayOffset) {
        // The day itself counts, so index 0 returns 1 without reading markers; the loop stops at
        // the first different letter or at the start of the string.
        int count = 1;
        if (dayOffset > 0) {
            String currentSymbol = markers.substring(dayOffset, dayOffset + 1);
            if (currentSymbol.equals("d")) currentSymbol = "c";
            for (int i = 0; i < dayOffset; i++) {
                String previousSymbol = markers.substring(dayOffset - i - 1, dayOffset - i);
                if (previousSymbol.equals("d")) previousSymbol = "c";
                if (currentSymbol.equals(previousSymbol)) {
                    count++;
                } else {
                    break;
                }
            }
        }
        return count;
    }

    /**
     * The queued angle replaces currentAngle once, on a later onDialDragged call.
     */
    public void setPendingRotation(double rotation) {
        pendingRotation = rotation;
    }

    /**
     * Turns the dial at once and leaves pendingRotation untouched.
     */
    public void setDialRotation(double angle) {
        rotateDial.setRotate(angle);
    }

    /** Holds the page's scroll still while the ring is dragged (MoveView calls it on touch-down). */
    public void lockScrollView() {
        moodScrollView.mIsLocked = true;
    }

    @Override
    public void initAnylayerShow() {

    }
}
