/*
 * Edits the period calendar by keeping one character per day in recordString: 'b' marks a period
 * day and 'a' any other day, and index p is turned back into a date as 2019-01-31 plus p days.
 * initBaseView first extends the stored RecordInfo rows up to today with extendRecords. It then
 * builds the string up to the forecast end date from those rows, blanks every day after today, and
 * snapshots the days up to today in savedRecord. computePeriodStarts turns the string into period
 * start indexes and cumulative day counts, which refreshCalendar draws as backgrounds and
 * connectors. saveRecord rewrites all RecordInfo rows from the string, moves the "lastDayForever"
 * forecast date, and clears period marks in MoodInfo for days that lost them.
 */
package com.raldator.period_major.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.raldator.period_major.bean.DECBackground;
import com.raldator.period_major.bean.DECConnect;
import com.raldator.period_major.bean.MoodInfo;
import com.raldator.period_major.bean.RecordInfo;
import com.raldator.period_major.decutils.DayPickerView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.period.handlers.PeriodStringUtils;
import app.period.handlers.PeriodUtils;
import app.period.handlers.PreferenceStore;
import app.period.handlers.RecordCloseClickListener;
import app.period.handlers.RecordDateSelectListener;
import app.period.handlers.RecordSaveClickListener;
import app.period.handlers.RecordPeriodScrollClickListener;
import app.period.handlers.RecordScrollListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

public class RecordPeriodActivity extends BFYBaseActivity {
    public ImageView bottomImage;
    public Button saveButton;

    public DayPickerView calendarView;
    public ImageView todayScrollButton;
    public ImageView decScrollButton;
    public int currentYear;
    public int currentMonth;
    public int currentDay;
    public DayPickerView.PickerParams pickerConfig;
    public String dateText;
    public String recordString;
    public List<DECConnect> connectList = new ArrayList<>();
    public List<DECBackground> backgroundList = new ArrayList<>();
    /**
     * Index in the record string of each period's first day, in ascending order.
     */
    public List<Integer> periodStarts = new ArrayList<>();
    /**
     * Parallel to periodStarts: the running count of 'b' days up to and including that start, so
     * subtracting neighbours gives one period's length.
     */
    public List<Integer> periodStartDays = new ArrayList<>();
    /**
     * Total 'b' days counted by the last computePeriodStarts call.
     */
    public int totalPeriodDays = 0;
    public String forecastEndDate = "";
    /**
     * True when the forecast end date is exactly one day after today; only then does
     * computePeriodStarts pad or trim the string's last day.
     */
    public Boolean endsTomorrow = false;
    /**
     * Length of recordString as first built, before any padding; computePeriodStarts compares
     * against it.
     */
    public int recordLength = 0;
    /**
     * Picker month position compared with todayPosition in updateScrollButtons; starts at -1.
     */
    public int selectedPos = -1;
    public int todayPosition = 0;
    /**
     * Days after today as built in initBaseView; saveRecord puts it back after today's index.
     */
    public String futureRecord = "";
    public int todayIndex = 0;
    /**
     * Set when today is a period day at load; periodPattern is then lastPeriodLength 'b's taken
     * from the last stored record, and saveRecord uses it to cap runs.
     */
    public boolean todayIsPeriod = false;
    public int lastPeriodLength = 0;
    public String periodPattern = "";
    public List<String> periodDateList = new ArrayList<>();
    /**
     * Compared day by day with currentRecord in saveRecord to find days that lost their period
     * mark.
     */
    public String savedRecord;//保存当天以前的记录
    public String currentRecord;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_record_period_pmr;
    }
    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PeriodUtils.adjustTopHeight(this, findViewById(R.id.iv_screen));
        setBarForWhite();
        bottomImage = findViewById(R.id.iv_bottom);
        saveButton = findViewById(R.id.bt_record_save);
        calendarView = findViewById(R.id.dpv_calendar);
        todayScrollButton = findViewById(R.id.iv_scroll_today);
        decScrollButton = findViewById(R.id.iv_scroll_dec);
        saveButton.setOnClickListener(new RecordSaveClickListener(this));
        todayScrollButton.setOnClickListener(new RecordPeriodScrollClickListener(this));
        decScrollButton.setOnClickListener(new RecordCloseClickListener(this));
        PeriodUtils.expandToCoverScreen(this, bottomImage);
        bottomImage.setImageResource(PeriodUtils.getThemeIcon(PreferenceStore.loadInt("nowTheme", 0)));
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);

        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DATE);
        pickerConfig = new DayPickerView.PickerParams();
        pickerConfig.selectedIndex = 2019;
        pickerConfig.offset = 1;
        // Example: in March 2024, surplus is 2024*12+3 - 2019*12 - 1 = 62, so the picker holds 62
        // + 24 = 86 months and scrolls to position 61, the same value stored in todayPosition.
        int surplus = currentYear * 12 + currentMonth - pickerConfig.selectedIndex * 12 - pickerConfig.offset;
        pickerConfig.count = surplus + 24;
        pickerConfig.title = "";
        pickerConfig.year = 2;
        pickerConfig.month = 100;
        calendarView.scrollToPosition(surplus - 1);
        todayPosition = currentYear * 12 + currentMonth - pickerConfig.selectedIndex * 12 - pickerConfig.offset - 1;
        // Runs before the string is built, so cycles that fell due since the last visit are
        // already stored as records and get marked below.
        extendRecords();
        forecastEndDate = PeriodUtils.normalizeDate(PreferenceStore.loadString("lastDayForever", ""));
        // A forecast end date before today is replaced by tomorrow and re-read, so the string
        // built below is sized from a date after today.
        if (PeriodUtils.daysFromBaseDate(forecastEndDate) < PeriodUtils.daysFromBaseDate(currentYear + "-" + currentMonth + "-" + currentDay)) {
            PreferenceStore.saveString("lastDayForever", PeriodUtils.addDays(PeriodUtils.normalizeDate(currentYear + "-" + currentMonth + "-" + currentDay), 1));
            forecastEndDate = PeriodUtils.normalizeDate(PreferenceStore.loadString("lastDayForever", ""));
        }
        int daysToForecast = PeriodUtils.daysFromBaseDate(forecastEndDate) - PeriodUtils.daysFromBaseDate(currentYear + "-" + currentMonth + "-" + currentDay);
        // Recorded for computePeriodStarts, which pads or trims the final day only in this case.
        if (daysToForecast == 1) {
            endsTomorrow = true;
        }
        StringBuilder periodBuilder = new StringBuilder();
        // One 'a' for each day up to the forecast date's index; for example, an index of 1900
        // gives 1900 characters, indexes 0 to 1899.
        for (int p = 0; p < PeriodUtils.daysFromBaseDate(forecastEndDate); ++p) {
            periodBuilder.append("a");
        }
        recordString = periodBuilder.toString();
        recordLength = recordString.length();
        List<RecordInfo> records = LitePal.findAll(RecordInfo.class);
        for (int p = 0; p < records.size(); ++p) {
            records.get(p).getCycleLength();
            int periodDuration = records.get(p).getPeriodLength();
            dateText = records.get(p).getDate();
            dateText = PeriodUtils.normalizeDate(dateText);
            int periodStart = PeriodUtils.daysFromBaseDate(dateText);
            // Each record marks periodLength days starting at its date's index. A day landing on
            // the last index is written by the second branch, and days past the end are dropped,
            // so a record near the forecast date is clipped.
            for (int period = 0; period < periodDuration; ++period) {
                if (periodStart + period + 1 < recordString.length()) {
                    recordString = recordString.substring(0, periodStart + period) + "b" + recordString.substring(periodStart + period + 1, recordString.length());
                } else if (periodStart + period + 1 == recordString.length()) {
                    recordString = recordString.substring(0, periodStart + period) + "b";
                }
            }
        }
        todayIndex = PeriodUtils.daysFromBaseDate(currentYear + "-" + currentMonth + "-" + currentDay);
        // Every day after today is reset to 'a', so periods projected by records are not shown
        // beyond today, and futureRecord keeps that blank tail. When today is at or past the last
        // index, todayIndex is clamped to the last index instead.
        if (todayIndex + 1 < recordString.length()) {
            futureRecord = recordString.substring(todayIndex + 1, recordString.length());
            StringBuilder futureBuilder = new StringBuilder();
            for (int p = 0; p < futureRecord.length(); ++p) {
                futureBuilder.append("a");
            }
            futureRecord = futureBuilder.toString();
            StringBuilder futureBuilder2 = new StringBuilder();
            for (int p = 0; p < futureRecord.length(); ++p) {
                futureBuilder2.append("a");
            }
            recordString = recordString.substring(0, todayIndex + 1) + futureBuilder2.toString();
        } else {
            todayIndex = recordString.length() - 1;
        }
        if (recordString.length() >= todayIndex + 1) {
            // A 'b' today can only come from a record, so records is non-empty here;
            // lastPeriodLength comes from the last row returned.
            if (recordString.substring(todayIndex, todayIndex + 1).equals("b")) {
                todayIsPeriod = true;
                lastPeriodLength = records.get(records.size() - 1).getPeriodLength();
                StringBuilder builder = new StringBuilder();
                for (int p = 0; p < lastPeriodLength; ++p) {
                    builder.append("b");
                }
                periodPattern = builder.toString();
            }
        }
        if (recordString.length() >= todayIndex + 1) {
            // savedRecord freezes the days up to today before any edits, so saveRecord can see
            // which days lost their mark.
            savedRecord = recordString.substring(0, todayIndex + 1);
        } else {
            savedRecord = recordString;
        }
        // Passing false skips refreshAdapter; the lists are set before bindParams attaches the
        // picker config and date listener.
        refreshCalendar(false);
        calendarView.bindParams(pickerConfig, new RecordDateSelectListener(this));
        calendarView.addOnScrollListener(new RecordScrollListener(this));
    }
    @Override
    public void initAnylayerShow() { }
    @Override
    public void onPrepareCreate() { }

    /** 保存记录 */
    public static void onSaveClick(RecordPeriodActivity activity) {
        // Static entry point; all checks live in saveRecord.
        activity.saveRecord();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isFinishing()) {
            return;
        }
        // 141 is the request code for LastPeriodActivity, which saveRecord opens when no period
        // day exists up to today. A 111 result sets PeriodMajorActivity.refresh and closes this
        // screen; other results keep it open.
        if (requestCode == 141) {
            if (resultCode == 111) {
                PeriodMajorActivity.refresh = true;
                finish();
            }
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    /** 当前位置靠近今天所在月份时隐藏"回到今天"按钮,否则显示 */
    public void updateScrollButtons() {
        if (isFinishing()) {
            return;
        }
        // Within one month position either side of today, the back-to-today button is hidden; for
        // example, with todayPosition 61, selectedPos 60 to 62 hides it.
        if (todayPosition == selectedPos || todayPosition == selectedPos + 1 || todayPosition == selectedPos - 1) {
            todayScrollButton.setVisibility(View.INVISIBLE);
            decScrollButton.setVisibility(View.VISIBLE);
        } else {
            todayScrollButton.setVisibility(View.VISIBLE);
            decScrollButton.setVisibility(View.INVISIBLE);
        }
    }
    public final boolean isTodayOrLater(String str) {
        String s;
        // Expects a yyyy-MM-dd string of at least 10 characters; month and day are read from fixed
        // offsets and a leading zero is dropped before parsing. For example, "2024-03-05" checked
        // against today 2024-03-05 returns true here but false from isAfterToday, whose day test
        // is strict.
        int year = PeriodStringUtils.parseIntRange(str, 0, 4);
        s = str.substring(5, 7);
        int month = Integer.valueOf(s.substring(0, 1).equals("0") ? s.substring(1, 2) : s);
        s = str.substring(8, 10);
        int day = Integer.valueOf(s.substring(0, 1).equals("0") ? s.substring(1, 2) : s);
        if (year > currentYear) {
            return true;
        } else if (year == currentYear && month > currentMonth) {
            return true;
        } else if (year == currentYear && month == currentMonth && day >= currentDay) {
            return true;
        } else {
            return false;
        }
    }
    public final boolean isAfterToday(String str) {
        String s;
        // Same parsing as isTodayOrLater; only the final day comparison differs, which excludes
        // today itself.
        int year = PeriodStringUtils.parseIntRange(str, 0, 4);
        s = str.substring(5, 7);
        int month = Integer.valueOf(s.substring(0, 1).equals("0") ? s.substring(1, 2) : s);
        s = str.substring(8, 10);
        int day = Integer.valueOf(s.substring(0, 1).equals("0") ? s.substring(1, 2) : s);
        if (year > currentYear) {
            return true;
        } else if (year == currentYear && month > currentMonth) {
            return true;
        } else if (year == currentYear && month == currentMonth && day > currentDay) {
            return true;
        } else {
            return false;
        }
    }
    public final boolean containsLongPeriod(String str) {
        // Reports whether 16 consecutive 'b' days occur anywhere; strings shorter than 16 skip the
        // loop and return false, and the scan does not stop at the first match.
        boolean found = false;
        for (int p = 0; p < str.length() - 15; ++p) {
            if (str.substring(p, p + 16).equals("bbbbbbbbbbbbbbbb")) {
                found = true;
            }
        }
        return found;
    }
    //保存到本地
    public final void saveRecord() {
        // Repeated fast taps are ignored.
        if (PeriodUtils.isFastClick()) {
            return;
        }
        // If the forecast date already lies before today, the screen closes without writing
        // anything.
        if (PeriodUtils.daysFromBaseDate(PreferenceStore.loadString("lastDayForever", "")) < PeriodUtils.daysFromBaseDate(currentYear + "-" + currentMonth + "-" + currentDay)) {
            finish();
            return;
        }

        int startDaysSince2019 = PeriodUtils.daysFromBaseDate(PeriodUtils.normalizeDate(currentYear + "-" + currentMonth + "-" + currentDay));
        // Today's mark is read before this method edits the string; later branches depend on the
        // value from before the edits.
        String fromDateIsPeriod = recordString.substring(todayIndex, todayIndex + 1);

        String selectedStartStr = recordString.substring(0, startDaysSince2019 + 1);
        // With no 'b' anywhere up to today there is no period to save from, so LastPeriodActivity
        // is opened with request 141 and nothing is written.
        if (!selectedStartStr.contains("b")) {
            Intent intent = new Intent(RecordPeriodActivity.this, LastPeriodActivity.class);
            startActivityForResult(intent, 141);
            return;
        }
        String anyDay = futureRecord;
        if (!anyDay.equals("")) {

            recordString = recordString.substring(0, todayIndex + 1) + anyDay;
            // Walking backward over the last 101 positions, a 'b' preceded by 15 'b's becomes 'a',
            // which trims any run there to 15 days. For a 20-day run starting at r, positions r+19
            // down to r+15 are cleared, and clearing stops at r+14 because r-1 is 'a'.
            for (int p = recordString.length() - 1; p >= recordString.length() - 1 - 100; --p) {
                if (recordString.substring(p, p + 1).equals("b") && recordString.substring(p - 15, p).equals("bbbbbbbbbbbbbbb")) {
                    if (p == recordString.length() - 1) {
                        recordString = recordString.substring(0, p) + "a";
                    } else {
                        recordString = recordString.substring(0, p) + "a" + recordString.substring(p + 1, recordString.length());
                    }
                }
            }
            // When today was a period day both at load and before this method's edits, runs in the
            // tail after today are trimmed the same way to lastPeriodLength days, with
            // periodPattern as the preceding run.
            if (fromDateIsPeriod.equals("b")) {
                if (todayIsPeriod) {
                    for (int p = recordString.length() - 1; p > recordString.length() - 1 - anyDay.length(); --p) {
                        if (recordString.substring(p, p + 1).equals("b") && recordString.substring(p - periodPattern.length(), p).equals(periodPattern)) {
                            if (p == recordString.length() - 1) {
                                recordString = recordString.substring(0, p) + "a";
                            } else {
                                recordString = recordString.substring(0, p) + "a" + recordString.substring(p + 1, recordString.length());
                            }
                        }
                    }
                }

            }

            computePeriodStarts(recordString);
        }
        // The newest period start is turned back into a date, and the next forecast is that date
        // plus the stored cycle length; for example, 2024-03-01 with cycle 28 gives 2024-03-29. If
        // the result is not after today, it becomes tomorrow.
        dateText = PeriodUtils.normalizeDate(PeriodUtils.addDays("2019-01-31", periodStarts.get(periodStartDays.size() - 1)));
        int cycleLength = PreferenceStore.loadInt("cycleLength", 0);
        PreferenceStore.saveString("lastDayForever", PeriodUtils.addDays(dateText, cycleLength));
        if (PeriodUtils.daysFromBaseDate(PeriodUtils.normalizeDate(currentYear + "-" + currentMonth + "-" + currentDay)) - PeriodUtils.daysFromBaseDate(PeriodUtils.normalizeDate(PreferenceStore.loadString("lastDayForever", ""))) >= 0) {
            PreferenceStore.saveString("lastDayForever", PeriodUtils.addDays(PeriodUtils.normalizeDate(currentYear + "-" + currentMonth + "-" + currentDay), 1));
        }
        Log.e("zzzx",PreferenceStore.loadString("lastDayForever", ""));

        // Every RecordInfo row is deleted and rebuilt below from recordString, so the string alone
        // decides the saved periods.
        LitePal.deleteAll(RecordInfo.class);
        // When the tail after today has no 'b' and the last cycleLength days up to today are all
        // 'a', a projected period starting tomorrow is appended. notChecked is cycleLength long
        // with periodLength leading 'b's; cycle 28 and period 5 give "bbbbb" plus 23 'a', and the
        // forecast becomes today plus 29 days.
        if (!anyDay.equals("") && !anyDay.contains("b")) {
            StringBuilder anyDayBuilder = new StringBuilder();
            String anyDayStr = recordString.substring(0, todayIndex + 1);
            int cycleLengthNow = PreferenceStore.loadInt("cycleLength", 0);
            for (int p = 0; p < cycleLengthNow; ++p) {
                anyDayBuilder.append("a");
            }
            String notChecked = PeriodStringUtils.startBuilder("b").append(anyDayBuilder.toString().substring(1, anyDayBuilder.toString().length())).toString();
            int periodLengthNow = PreferenceStore.loadInt("periodLength", 0);
            for (int p = 1; p < periodLengthNow; ++p) {
                notChecked = notChecked.substring(0, p) + "b" + notChecked.substring(p + 1, notChecked.length());
            }
            if (anyDayStr.substring(anyDayStr.length() - cycleLengthNow, anyDayStr.length()).equals(anyDayBuilder.toString())) {
                recordString = anyDayStr + notChecked;
                PreferenceStore.saveString("lastDayForever", PeriodUtils.addDays(PeriodUtils.normalizeDate(currentYear + "-" + currentMonth + "-" + currentDay), cycleLengthNow + 1));
                computePeriodStarts(recordString);
            }
        }
        // Starts are recomputed from the final string before rows are written.
        computePeriodStarts(recordString);
        for (int p = 0; p < periodStartDays.size(); ++p) {
            int cycle;
            int currentPeriodLength;
            // For every period except the last, cycle is the gap to the next start and length is
            // the difference of cumulative counts; starts 1 and 7 with counts 1 and 4 give cycle 6
            // and length 3.
            if (p < periodStartDays.size() - 1) {
                cycle = periodStarts.get(p + 1) - periodStarts.get(p);
                currentPeriodLength = periodStartDays.get(p + 1) - periodStartDays.get(p);
            } else {
                // The last period uses the stored cycle length. Its length is cut to the days up
                // to today, then raised to the stored period length when that is larger, unless
                // today was 'a' and the tail holds no 'b'.
                cycle = PreferenceStore.loadInt("cycleLength", 0);
                currentPeriodLength = totalPeriodDays - periodStartDays.get(p) + 1;
                dateText = PeriodUtils.normalizeDate(PeriodUtils.addDays("2019-01-31", periodStarts.get(periodStartDays.size() - 1)));
                int daysSinceStart = PeriodUtils.daysFromBaseDate(PeriodUtils.normalizeDate(currentYear + "-" + currentMonth + "-" + currentDay)) - PeriodUtils.daysFromBaseDate(dateText);
                if (daysSinceStart + 1 < currentPeriodLength) {
                    currentPeriodLength = daysSinceStart + 1;
                }
                int periodLengthNow = PreferenceStore.loadInt("periodLength", 0);
                if (periodLengthNow > currentPeriodLength) {
                    if (!fromDateIsPeriod.equals("a") || anyDay.contains("b")) {
                        currentPeriodLength = periodLengthNow;
                    }
                }
                if (fromDateIsPeriod.equals("b")) {

                }
            }
            dateText = PeriodUtils.normalizeDate(PeriodUtils.addDays("2019-01-31", periodStarts.get(p)));
            dateText = PeriodUtils.normalizeDate(dateText);
            RecordInfo record = new RecordInfo();
            record.setDate(dateText);
            // A zero length falls back to the stored period length, or 1 if none is stored.
            if (currentPeriodLength == 0) {
                currentPeriodLength = PreferenceStore.loadInt("periodLength", 1);
            }
            record.setPeriodLength(currentPeriodLength);
            record.setCycleLength(cycle);
            record.save();
        }
        // Days up to today that were 'b' in savedRecord but are 'a' now are collected as the dates
        // whose period mark was removed.
        currentRecord = recordString.substring(0, todayIndex + 1);
        for (int p = 0; p < currentRecord.length(); ++p) {
            if (savedRecord.substring(p, p + 1).equals("b")) {
                if (currentRecord.substring(p, p + 1).equals("a")) {
                    periodDateList.add(PeriodUtils.normalizeDate(PeriodUtils.addDays("2019-01-31", p)));
                }
            }
        }
        for(int n=0;n<periodDateList.size();n++){
            // For each such date, the first MoodInfo row has its menstruation field set to "aaaa".
            // If none of its other fields holds a 'b' and its notes are empty, every MoodInfo row
            // for that date is deleted.
            List<MoodInfo> moodInfos = LitePal.where("date = ?", periodDateList.get(n)).find(MoodInfo.class);
            if(moodInfos.size()>0){
                Log.e("zzwa",periodDateList.get(n));
                MoodInfo deleteMood;
                deleteMood = moodInfos.get(0);
                moodInfos.get(0).setMenstruation("aaaa");
                moodInfos.get(0).save();
                if(!deleteMood.getChest().contains("b")&&!deleteMood.getMoods().contains("b")&&!deleteMood.getSymptoms().contains("b")
                    &&!deleteMood.getHadSex().contains("b")&&!deleteMood.getLeucorrhea().contains("b")&&
                    !deleteMood.getOvulation().contains("b")&&!deleteMood.getPregnancy().contains("b")&&
                        !deleteMood.getFertility().contains("b")&&deleteMood.getNotes().equals("")){
                    LitePal.deleteAll(MoodInfo.class, "date = ?", periodDateList.get(n));
                }
            }
        }
        // Flags PeriodMajorActivity to refresh and returns 897 to the caller.
        PeriodMajorActivity.refresh = true;
        setResult(897);
        finish();
    }
    public void refreshCalendar(boolean isRefresh) {
        // The connector list always starts with a fixed 2017-01-02 entry before period days are
        // added.
        connectList.clear();
        DECConnect zeroConnect = new DECConnect();
        zeroConnect.setTime("2017-01-02");
        zeroConnect.setType(0);
        zeroConnect.setYmd(PeriodUtils.parseYmd("2017-01-02"));
        connectList.add(zeroConnect);
        backgroundList.clear();
        // Rebuilt from recordString on each call; with endsTomorrow set, this call may also shift
        // forecastEndDate by a day.
        computePeriodStarts(recordString);
        for (int p = 0; p < periodStartDays.size(); ++p) {
            int cycle;
            int currentPeriodLength;
            if (p < periodStartDays.size() - 1) {
                cycle = periodStarts.get(p + 1) - periodStarts.get(p);
                currentPeriodLength = periodStartDays.get(p + 1) - periodStartDays.get(p);
            } else {
                int forecastDay = PeriodUtils.daysFromBaseDate(forecastEndDate);
                int startDay = PeriodUtils.daysFromBaseDate(PeriodUtils.normalizeDate(PeriodUtils.addDays("2019-01-31", periodStarts.get(p))));
                // The last period's cycle runs from its start to the forecast end date.
                cycle = forecastDay - startDay;
                currentPeriodLength = totalPeriodDays - periodStartDays.get(p) + 1;
            }
            dateText = PeriodUtils.normalizeDate(PeriodUtils.addDays("2019-01-31", periodStarts.get(p)));
            dateText = PeriodUtils.normalizeDate(dateText);
            // Each period day up to and including today gets a background. Each day strictly
            // before today also gets a connector when the next day belongs to the same period, it
            // is not labelled 星期6, and it is not its month's last day. Days after today get
            // neither.
            for (int j = 0; j < currentPeriodLength; ++j) {
                if (!isAfterToday(PeriodUtils.addDays(dateText, j))) {
                    DECBackground decBackground = new DECBackground();
                    decBackground.setTime(PeriodUtils.addDays(dateText, j));
                    decBackground.setType(0);
                    decBackground.setYmd(PeriodUtils.parseYmd(PeriodUtils.addDays(dateText, j)));
                    backgroundList.add(decBackground);
                }
                if (!isTodayOrLater(PeriodUtils.addDays(dateText, j))) {
                    String dateNow = PeriodUtils.getWeekdayLabel(PeriodUtils.normalizeDate(PeriodUtils.addDays(dateText, j)));
                    String lastDayOfMonth = PeriodUtils.lastDayOfMonth(PeriodUtils.normalizeDate(PeriodUtils.addDays(dateText, j)));
                    if (j < currentPeriodLength - 1 && !dateNow.equals("星期6") && !PeriodUtils.addDays(dateText, j).substring(8, 10).equals(lastDayOfMonth)) {
                        DECConnect decConnect = new DECConnect();
                        decConnect.setTime(PeriodUtils.addDays(dateText, j));
                        decConnect.setType(0);
                        decConnect.setYmd(PeriodUtils.parseYmd(PeriodUtils.addDays(dateText, j)));
                        connectList.add(decConnect);
                    }
                }
            }
        }
        calendarView.setBg(backgroundList);
        calendarView.setConnect(connectList);
        // Only an explicit refresh redraws the adapter; the initial call passes false.
        if (isRefresh) {
            calendarView.refreshAdapter();
        }
    }
    public void extendRecords() {
        // While isOnOrAfter(today, "lastDayForever") holds, a row is saved at that forecast date
        // with the stored lengths, and the date moves forward by the stored cycle length. For
        // example, a forecast of 2024-03-01, cycle 28 and today 2024-04-10 add rows for 03-01 and
        // 03-29, leaving 04-26.
        String date = PeriodUtils.normalizeDate(currentYear + "-" + currentMonth + "-" + currentDay);
        while (true) {
            int due;
            String forever;
            RecordInfo record = LitePal.findLast(RecordInfo.class);
            // With no stored records at all, nothing is extended.
            if (record != null) {
                record.getDate();
                forever = PreferenceStore.loadString("lastDayForever", "");
                due = PeriodUtils.isOnOrAfter(date, PeriodUtils.normalizeDate(forever)) ? 1 : 0;
            } else {
                return;
            }
            if (due != 0) {
                RecordInfo newRecord = new RecordInfo();
                newRecord.setCycleLength(PreferenceStore.loadInt("cycleLength", 0));
                newRecord.setPeriodLength(PreferenceStore.loadInt("periodLength", 0));
                newRecord.setDate(PeriodUtils.normalizeDate(forever));
                newRecord.save();
                PreferenceStore.saveString("lastDayForever", PeriodUtils.normalizeDate(PeriodUtils.addDays(forever, PreferenceStore.loadInt("cycleLength", 0))));
            } else {
                break;
            }
        }
    }
    public final void computePeriodStarts(String recordStr) {
        // Applies only when the forecast ends tomorrow. If the argument is at its original length
        // and its final day is 'b', an 'a' is appended to the local copy and forecastEndDate moves
        // one day later. If that day is 'a' and the length differs, the last character is dropped
        // and the date moves back.
        if (endsTomorrow) {
            boolean equalsLength = recordStr.length() == recordLength;
            if (recordStr.substring(recordLength - 1, recordLength).equals("b")) {
                if (equalsLength) {
                    recordStr = recordStr + "a";
                    forecastEndDate = PeriodUtils.normalizeDate(PeriodUtils.addDays(forecastEndDate, 1));
                }
            } else if (!equalsLength) {
                recordStr = recordStr.substring(0, recordStr.length() - 1);
                forecastEndDate = PeriodUtils.normalizeDate(PeriodUtils.addDays(forecastEndDate, -1));
            }
        }
        periodStarts.clear();
        periodStartDays.clear();
        int periodLength = 0; //经期天数
        // Index 0 and the last index are never examined, so a 'b' there neither counts nor starts
        // a period. For example, "abbbaaabba" gives starts [1, 7], counts [1, 4] and a total of 5.
        for (int p = 1; p < recordStr.length() - 1; p++) { // 遍历每一天，得到每次经期的起始点
            if (recordStr.substring(p, p + 1).equals("b")) ++periodLength;
            else continue;
            if (recordStr.substring(p - 1, p).equals("a")) {
                periodStarts.add(p); //起始点的索引值
                periodStartDays.add(periodLength);//到此为止累计的经期天数
            }
        }
        totalPeriodDays = periodLength;
    }
}
