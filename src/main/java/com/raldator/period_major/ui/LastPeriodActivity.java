/*
 * Builds a single-column date wheel that runs from a start day, computed as 50 days before now, up
 * to today. The chosen entry becomes a hyphenated year-month-day string saved under "lastDate".
 * initBaseView prepares the year list and calls populateDateLists, which fills displayDays (wheel
 * labels) and dayValues (paired values) side by side, then preselects the last entry, which is
 * today. The wheel listener and the save-button listener are built with this activity, and saving
 * runs through saveSelection. On a first visit, saving opens ThemeGuideSelectActivity and relays
 * its 111 result back; otherwise the RecordInfo rows are rebuilt and the activity finishes with
 * 111.
 */
package com.raldator.period_major.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.raldator.period_major.R;
import com.raldator.period_major.bean.RecordInfo;
import com.raldator.period_major.wighet.WheelPicker;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.period.handlers.LastPeriodClickListener;
import app.period.handlers.LastPeriodWheelListener;
import app.period.handlers.PeriodStringUtils;
import app.period.handlers.PeriodUtils;
import app.period.handlers.PreferenceStore;
import app.period.handlers.ThemeGuideConfirmListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.litepal.LitePal;

/**
 * Lets the user pick the first day of their last period from a wheel that runs from the
 * "earlistPeriod" date, 50 days back, up to today, and stores the choice as "lastDate".
 */
public class LastPeriodActivity extends BFYBaseActivity {
    /**
     * Position of the current year inside yearList. initBaseView sets it to 30 because the list
     * starts 30 years before the current one.
     */
    public int yearIndex = 0;
    /**
     * Values paired one to one with displayDays. initBaseView reads dayValues at the index of
     * displayDays' last entry, so the two lists must grow in step or that lookup fails or picks
     * the wrong day.
     */
    public ArrayList<String> dayValues = new ArrayList<>();
    /**
     * Labels handed to the wheel, oldest day first and today's entry last.
     */
    public ArrayList<String> displayDays = new ArrayList<>();
    /**
     * One hundred year labels built in initBaseView. Only the entry at yearIndex is used, as the
     * year prefix saveSelection puts in front of month-day values.
     */
    public ArrayList<String> yearList = new ArrayList<>();

    public WheelPicker wheelPicker;
    /**
     * Current wheel value, seeded with today's dayValues entry. saveSelection accepts the today
     * label, a string containing 年, or a month-day string.
     */
    public String selectedDate;
    /**
     * Set on every onResume and cleared just before the next screen is launched. A second save
     * while that launch is pending therefore returns without starting it again.
     */
    public boolean resumed;
    /**
     * Year label ending in 年, taken from yearList at yearIndex and turned into the year prefix
     * when saving.
     */
    public String selectedYear;
    public Button saveButton;
    /**
     * Read from preferences with a default of true. It chooses, in saveSelection, between the
     * guided path (open the next screen) and the edit path (rebuild records and return).
     */
    public boolean periodFirstInto;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_last_period_mpr;
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        // Keeps the display on while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PeriodUtils.adjustTopHeight(this, findViewById(R.id.iv_screen));
        setBarForBlack();
        findViewById(R.id.iv_skill_back).setOnClickListener(v -> LastPeriodActivity.this.onBackClick(v));
        // A missing preference counts as the first pass through setup, so the guided save path is
        // used.
        periodFirstInto = PreferenceStore.loadBoolean("periodFirstInto", true);
        saveButton = findViewById(R.id.btn_continue);
        wheelPicker = findViewById(R.id.wheelpicker);
        PeriodUtils.installPressScale(this.saveButton);
        // The listener is built with this activity; saving itself lives in saveSelection and its
        // static wrapper below.
        this.saveButton.setOnClickListener(new LastPeriodClickListener(this));
        // On the edit path the button gets a different label; the first-time path keeps the
        // layout's text.
        if (!periodFirstInto) {
            saveButton.setText("完成");
        }
        // Clearing first keeps the list at exactly 100 entries if this method runs again on the
        // same instance.
        yearList.clear();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // For current year Y the labels run from Y-30 to Y+69. The match happens at i = 30, so
        // yearIndex ends as 30 and selectedYear as the current year's label.
        for (int i = 0; i <= 99; i++) {
            yearList.add((year - 30 + i) + "年");
            if (year == (year - 30 + i)) {
                yearIndex = yearList.size() - 1;
            }
        }
        selectedYear = yearList.get(yearIndex);

        // populateDateLists compares this year with the stored start year to decide whether days
        // from the previous year come first.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Both lists are emptied together so their indexes stay aligned.
        displayDays.clear();
        dayValues.clear();
        populateDateLists(currentYear);
        // The wheel receives displayDays. dayValues stays in this activity and is looked up by the
        // same position.
        wheelPicker.setData(displayDays);
        // The last entry is today, so the wheel opens on it and selectedDate starts with its
        // paired value.
        wheelPicker.setSelectedItemPosition(displayDays.size() - 1);
        selectedDate = dayValues.get(displayDays.size() - 1);
        // Attached only after the initial position and selectedDate are set.
        wheelPicker.setOnItemSelectedListener(new LastPeriodWheelListener(this));
    }

    @Override
    public void initAnylayerShow() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives while the activity is already closing is ignored.
        if (isFinishing()) return;
        // 111 is both the request code used in saveSelection and the result code. When the
        // launched screen finishes with 111, this screen passes 111 on to its own caller and
        // closes, so the chain of screens unwinds.
        if (requestCode == 111 && resultCode == 111) {
            Log.e("sfsafa", "3finish");
            setResult(111);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms saveSelection's launch guard each time the screen returns to the foreground,
        // including after coming back from the launched screen.
        resumed = true;
    }

    /**
     * Back handler. It finishes without calling setResult, unlike the two save paths, which return
     * 111.
     */
    private void onBackClick(View view) {
        finish();
    }


    /**
     * Static entry point that runs saveSelection on the given instance.
     */
    public static void saveFromActivity(LastPeriodActivity self) {
        self.saveSelection();
    }

    /**
     * Converts selectedYear and selectedDate into a hyphenated date and stores it under
     * "lastDate". Depending on periodFirstInto, it then either launches the next setup screen or
     * rebuilds records and returns 111.
     */
    public final void saveSelection() {
        // Repeated taps in quick succession return here before anything is saved.
        if (PeriodUtils.isFastClick()) {
            return;
        }
        String year = this.selectedYear;
        String str = this.selectedDate;
        String lastDate;
        // Today label: the year comes from selectedYear and the month and day from the clock,
        // unpadded. With selectedYear "Y年", month 3 and day 7 give "Y-3-7"; one is added because
        // Calendar months start at zero.
        if (getResources().getString(R.string.today_pmr).equals(str)) {
            Calendar calendar = Calendar.getInstance();
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            lastDate = year.replace("年", "-") + month + "-" + day;
        } else if (str.contains("年")) {
            lastDate = str.replace("年", "-").replace(
                    "月", "-").replace("日", "");
        } else {
            lastDate = year.replace("年", "-") + str.replace("月", "-").
                    replace("日", "");
        }
        // Saved before branching, so both paths work with the new value.
        PreferenceStore.saveString("lastDate", lastDate);
        if (this.periodFirstInto) {
            // No launch happens until onResume has run since the last one. The flag is cleared
            // before starting, so a second tap cannot open the screen twice.
            if (!this.resumed) {
                return;
            }
            this.resumed = false;
            // Request code 111 ties the answer to onActivityResult above.
            startActivityForResult(new Intent(this, ThemeGuideSelectActivity.class), 111);
        } else {
            // The stored RecordInfo rows are rebuilt from the new date before the result goes back
            // to the caller.
            LitePal.deleteAll(RecordInfo.class);
            Calendar today = Calendar.getInstance();
            // Today's year, month and day are passed after all rows were deleted. The month is
            // shifted from Calendar's zero-based value to the range 1 to 12.
            ThemeGuideConfirmListener.buildRecords(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
            setResult(111, new Intent());
            finish();
        }
    }

    // Fills the wheel lists with every day from the stored earliest period date up to today.
    public final void populateDateLists(int year) {
        // Leap status is taken for the year argument. It decides February's length only in the
        // current-year pass, because the previous-year pass handles only months 10 to 12.
        boolean isLeap = this.isLeapYear(year);
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at zero, so one is added to match the 1 to 12 month numbers used
        // by the loops below.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The earliest date is written as 50 days before now on every visit: the passes below
        // cover only such a window, whose start in an earlier year lands in November or December.
        PreferenceStore.saveString("earlistPeriod", PeriodUtils.formatDateMinusDays(new Date(), 50));
        // The saved value is read back and split on hyphens. Its first three parts must be numeric
        // year, month and day, in that order, or parseInt or the array index throws and setup
        // stops.
        int startYear = Integer.parseInt(PreferenceStore.loadString("earlistPeriod", "").split("-")[0]);
        int startMonth = Integer.parseInt(PreferenceStore.loadString("earlistPeriod", "").split("-")[1]);
        int startDay = Integer.parseInt(PreferenceStore.loadString("earlistPeriod", "").split("-")[2]);
        // Runs only when the start falls in an earlier year. It fills from the start month through
        // December of that year, and each value written here includes the year.
        if (startYear != year) {
            // Only months 10 to 12 have cases, so any other month adds nothing in this pass.
            for (int m = startMonth; m <= 12; m++) {
                switch (m) {
                    case 10: {
                        // The start month begins at startDay; later months begin at day 1 and run
                        // to the month's full length.
                        if (m == startMonth) {
                            for (int d = startDay; d <= 31; d++) {
                                // appendAndCollect gets a hyphenated date key, a month-day label
                                // with a trailing space, and displayDays. The matching value on
                                // the next line includes the year, whereas the current-year pass
                                // hands only month and day pieces to its helpers.
                                PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(startYear, "-", m, "-", d), PeriodStringUtils.buildJoined("10月", d, "日 "), displayDays);
                                dayValues.add(startYear + "年" + m + "月" + d + "日");
                            }
                        } else {
                            for (int d = 1; d <= 31; d++) {
                                PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(startYear, "-", m, "-", d), PeriodStringUtils.buildJoined("10月", d, "日 "), displayDays);
                                dayValues.add(startYear + "年" + m + "月" + d + "日");
                            }
                        }
                        break;
                    }
                    case 11: {
                        if (m == startMonth) {
                            // November's loops stop at 30, October's and December's at 31.
                            for (int d = startDay; d <= 30; d++) {
                                PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(startYear, "-", m, "-", d), PeriodStringUtils.buildJoined("11月", d, "日 "), displayDays);
                                dayValues.add(startYear + "年" + m + "月" + d + "日");
                            }
                        } else {
                            for (int d = 1; d <= 30; d++) {
                                PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(startYear, "-", m, "-", d), PeriodStringUtils.buildJoined("11月", d, "日 "), displayDays);
                                dayValues.add(startYear + "年" + m + "月" + d + "日");
                            }
                        }
                        break;
                    }
                    case 12: {
                        if (m == startMonth) {
                            for (int d = startDay; d <= 31; d++) {
                                PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(startYear, "-", m, "-", d), PeriodStringUtils.buildJoined("12月", d, "日 "), displayDays);
                                dayValues.add(startYear + "年" + m + "月" + d + "日");
                            }
                        } else {
                            for (int d = 1; d <= 31; d++) {
                                PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(startYear, "-", m, "-", d), PeriodStringUtils.buildJoined("12月", d, "日 "), displayDays);
                                dayValues.add(startYear + "年" + m + "月" + d + "日");
                            }
                        }
                        break;
                    }
                }
            }
        }
        // Current-year pass: months before the current one are filled whole (the start month from
        // startDay), and the current month is filled up to today.
        for (int m = 1; m <= month; m++) {
            // Months before the current one take the full-month branches; the current month goes
            // to the else branch, which stops at today.
            if (m != month) {
                // Covers a start in December of the previous year when today is in February.
                // January is then below startMonth and would be skipped by the test that follows,
                // so it is filled here. Example: start month 12 and current month 2 give December
                // from startDay, all of January, then February up to today.
                if (m == 1 && startMonth == 12) {
                    // The update step calls addPairAndSum with m, d, dayValues and a step of 1,
                    // and takes the next d from its result. The body adds the display entry first,
                    // so each day's label goes in before its value.
                    for (int d = 1; d <= 31; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                        PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("1月", d, "日 "), displayDays);
                    }
                }
                // Months from startMonth on are filled. For a previous-year start, no month before
                // the current one passes this test, which is why January needs the separate case
                // above.
                if (m >= startMonth) {
                    switch (m) {
                        case 1: {
                            // Only the start month begins at startDay; later months run from day
                            // 1.
                            if (m == startMonth) {
                                for (int d = startDay; d <= 31; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("1月", d, "日 "), displayDays);
                                }
                            } else {
                                for (int d = 1; d <= 31; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("1月", d, "日 "), displayDays);
                                }
                            }
                            break;
                        }
                        case 2: {
                            if (m == startMonth) {
                                // February's length follows isLeap: 29 days in leap years, 28
                                // otherwise.
                                if (isLeap) {
                                    for (int d = startDay; d <= 29; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                        PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("2月", d, "日 "), displayDays);
                                    }
                                } else {
                                    for (int d = startDay; d <= 28; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                        PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("2月", d, "日 "), displayDays);
                                    }
                                }
                            } else if (isLeap) {
                                for (int d = 1; d <= 29; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("2月", d, "日 "), displayDays);
                                }
                            } else {
                                for (int d = 1; d <= 28; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("2月", d, "日 "), displayDays);
                                }
                            }
                            break;
                        }
                        case 3: {
                            if (m == startMonth) {
                                for (int d = startDay; d <= 31; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("3月", d, "日 "), displayDays);
                                }
                            } else {
                                for (int d = 1; d <= 31; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("3月", d, "日 "), displayDays);
                                }
                            }
                            break;
                        }
                        // The 30-day months 4, 6, 9 and 11 stop at 30; the rest stop at 31.
                        case 4: {
                            if (m == startMonth) {
                                for (int d = startDay; d <= 30; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("4月", d, "日 "), displayDays);
                                }
                            } else {
                                for (int d = 1; d <= 30; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("4月", d, "日 "), displayDays);
                                }
                            }
                            break;
                        }
                        case 5: {
                            if (m == startMonth) {
                                for (int d = startDay; d <= 31; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("5月", d, "日 "), displayDays);
                                }
                            } else {
                                for (int d = 1; d <= 31; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("5月", d, "日 "), displayDays);
                                }
                            }
                            break;
                        }
                        case 6: {
                            if (m == startMonth) {
                                for (int d = startDay; d <= 30; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("6月", d, "日 "), displayDays);
                                }
                            } else {
                                for (int d = 1; d <= 30; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("6月", d, "日 "), displayDays);
                                }
                            }
                            break;
                        }
                        case 7: {
                            if (m == startMonth) {
                                for (int d = startDay; d <= 31; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("7月", d, "日 "), displayDays);
                                }
                            } else {
                                for (int d = 1; d <= 31; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("7月", d, "日 "), displayDays);
                                }
                            }
                            break;
                        }
                        case 8: {
                            if (m == startMonth) {
                                for (int d = startDay; d <= 31; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("8月", d, "日 "), displayDays);
                                }
                            } else {
                                for (int d = 1; d <= 31; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("8月", d, "日 "), displayDays);
                                }
                            }
                            break;
                        }
                        // September stops at 30 whether or not it is the start month.
                        case 9: {
                            if (m == startMonth) {
                                for (int d = startDay; d <= 30; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("9月", d, "日 "), displayDays);
                                }
                            } else {
                                for (int d = 1; d <= 30; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("9月", d, "日 "), displayDays);
                                }
                            }
                            break;
                        }
                        // Cases 10 to 12 here serve a start within the current year. They are
                        // separate from the previous-year cases in the first pass, which write
                        // year-bearing values directly.
                        case 10: {
                            if (m == startMonth) {
                                for (int d = startDay; d <= 31; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("10月", d, "日 "), displayDays);
                                }
                            } else {
                                for (int d = 1; d <= 31; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("10月", d, "日 "), displayDays);
                                }
                            }
                            break;
                        }
                        case 11: {
                            if (m == startMonth) {
                                for (int d = startDay; d <= 30; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("11月", d, "日 "), displayDays);
                                }
                            } else {
                                for (int d = 1; d <= 30; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("11月", d, "日 "), displayDays);
                                }
                            }
                            break;
                        }
                        case 12: {
                            if (m == startMonth) {
                                for (int d = startDay; d <= 31; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("12月", d, "日 "), displayDays);
                                }
                            } else {
                                for (int d = 1; d <= 31; d = PeriodStringUtils.addPairAndSum(m, "月", d, "日", dayValues, d, 1)) {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("12月", d, "日 "), displayDays);
                                }
                            }
                            break;
                        }
                    }
                }
            } else {
                // Current month: days 1 through today. Today's display entry is replaced by the
                // today_pmr string resource, while its value keeps the month-day form. This last
                // pair is what initBaseView preselects.
                switch (m) {
                    case 1: {
                        // These loops use a plain increment and add the value with addConcatenated
                        // inside the body, so both lists gain one entry per day within the same
                        // iteration.
                        for (int d = 1; d <= day; ++d) {
                            // True only on the final iteration, when d reaches today's day of
                            // month.
                            if (m == month && d == day) {
                                displayDays.add(getResources().getString(R.string.today_pmr));
                                PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                            } else {
                                PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("1月", d, "日 "), displayDays);
                                PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                            }
                        }
                        break;
                    }
                    // Both February branches run from day 1 to today's day of month, so the
                    // month's length does not limit them.
                    case 2: {
                        if (isLeap) {
                            for (int d = 1; d <= day; ++d) {
                                if (m == month && d == day) {
                                    displayDays.add(getResources().getString(R.string.today_pmr));
                                    PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                                } else {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("2月", d, "日 "), displayDays);
                                    PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                                }
                            }
                        } else {
                            for (int d = 1; d <= day; ++d) {
                                if (m == month && d == day) {
                                    displayDays.add(getResources().getString(R.string.today_pmr));
                                    PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                                } else {
                                    PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("2月", d, "日 "), displayDays);
                                    PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                                }
                            }
                        }
                        break;
                    }
                    case 3: {
                        for (int d = 1; d <= day; ++d) {
                            if (m == month && d == day) {
                                displayDays.add(getResources().getString(R.string.today_pmr));
                                PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                            } else {
                                PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("3月", d, "日 "), displayDays);
                                PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                            }
                        }
                        break;
                    }
                    case 4: {
                        for (int d = 1; d <= day; ++d) {
                            if (m == month && d == day) {
                                displayDays.add(getResources().getString(R.string.today_pmr));
                                PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                            } else {
                                PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("4月", d, "日 "), displayDays);
                                PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                            }
                        }
                        break;
                    }
                    case 5: {
                        for (int d = 1; d <= day; ++d) {
                            if (m == month && d == day) {
                                displayDays.add(getResources().getString(R.string.today_pmr));
                                PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                            } else {
                                PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("5月", d, "日 "), displayDays);
                                PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                            }
                        }
                        break;
                    }
                    case 6: {
                        for (int d = 1; d <= day; ++d) {
                            if (m == month && d == day) {
                                displayDays.add(getResources().getString(R.string.today_pmr));
                                PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                            } else {
                                PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("6月", d, "日 "), displayDays);
                                PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                            }
                        }
                        break;
                    }
                    case 7: {
                        for (int d = 1; d <= day; ++d) {
                            if (m == month && d == day) {
                                displayDays.add(getResources().getString(R.string.today_pmr));
                                PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                            } else {
                                PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("7月", d, "日 "), displayDays);
                                PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                            }
                        }
                        break;
                    }
                    case 8: {
                        for (int d = 1; d <= day; ++d) {
                            if (m == month && d == day) {
                                displayDays.add(getResources().getString(R.string.today_pmr));
                                PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                            } else {
                                PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("8月", d, "日 "), displayDays);
                                PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                            }
                        }
                        break;
                    }
                    case 9: {
                        for (int d = 1; d <= day; ++d) {
                            if (m == month && d == day) {
                                displayDays.add(getResources().getString(R.string.today_pmr));
                                PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                            } else {
                                PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("9月", d, "日 "), displayDays);
                                PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                            }
                        }
                        break;
                    }
                    case 10: {
                        for (int d = 1; d <= day; ++d) {
                            if (m == month && d == day) {
                                displayDays.add(getResources().getString(R.string.today_pmr));
                                PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                            } else {
                                PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("10月", d, "日 "), displayDays);
                                PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                            }
                        }
                        break;
                    }
                    case 11: {
                        for (int d = 1; d <= day; ++d) {
                            if (m == month && d == day) {
                                displayDays.add(getResources().getString(R.string.today_pmr));
                                PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                            } else {
                                PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("11月", d, "日 "), displayDays);
                                PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                            }
                        }
                        break;
                    }
                    // Whatever the current month, its branch runs last in the outer loop, so
                    // today's label always ends displayDays.
                    case 12: {
                        for (int d = 1; d <= day; ++d) {
                            if (m == month && d == day) {
                                displayDays.add(getResources().getString(R.string.today_pmr));
                                PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                            } else {
                                PeriodStringUtils.appendAndCollect(this, PeriodStringUtils.concatValues(year, "-", m, "-", d), PeriodStringUtils.buildJoined("12月", d, "日 "), displayDays);
                                PeriodStringUtils.addConcatenated(m, "月", d, "日", dayValues);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Gregorian rule: a year divisible by 4 but not by 100, or divisible by 400. So 1900 is not a
     * leap year and 2000 is.
     */
    public final boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    /**
     * Maps a yyyy-MM-dd string to a Chinese weekday label. On a parse failure the stack trace is
     * printed and cal keeps the current time, so today's weekday is returned.
     */
    public String getWeekday(String dateString) {
        // A new formatter per call keeps SimpleDateFormat's mutable parsing state local to this
        // method.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(format.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK is always one of the seven constants tested below, so exactly one branch
        // appends and the result is never empty.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        String week = "";
        if (dayOfWeek == Calendar.SUNDAY) {
            week += "星期日";
        }
        if (dayOfWeek == Calendar.MONDAY) {
            week += "星期一";
        }
        if (dayOfWeek == Calendar.TUESDAY) {
            week += "星期二";
        }
        if (dayOfWeek == Calendar.WEDNESDAY) {
            week += "星期三";
        }
        if (dayOfWeek == Calendar.THURSDAY) {
            week += "星期四";
        }
        if (dayOfWeek == Calendar.FRIDAY) {
            week += "星期五";
        }
        if (dayOfWeek == Calendar.SATURDAY) {
            week += "星期六";
        }
        return week;
    }
}
