package app.period.handlers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.period_major.bean.MoodInfo;
import com.raldator.period_major.bean.RecordInfo;
import com.raldator.period_major.ui.MoodActivity;
import com.raldator.period_major.ui.OvulationDataActivity;
import com.raldator.period_major.ui.R;
import com.raldator.period_major.view.BounceScrollView;
import com.raldator.period_major.view.MoveView;
import com.raldator.period_major.view.MyImageView;
import com.raldator.zh.bafenyilib.base.BFYBaseFragment;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Home page 0: a ring with one dot per day of the current cycle (period, fertile and ovulation
 * days from the newest RecordInfo), turned by drag or tap to a day whose date, status and day
 * count are shown with that day's logged moods and symptoms. Its buttons open the statistics, the
 * period record screen, the day log and the theme picker.
 */
public class PeriodRecordFragment extends BFYBaseFragment {
    /** Theme 1..8 shows icon_theme_select_2..9 and theme 9 (or 0) icon_theme_select_1. */
    public static final int[] THEME_ICONS = {R.mipmap.icon_theme_select_1, R.mipmap.icon_theme_select_2,
            R.mipmap.icon_theme_select_3, R.mipmap.icon_theme_select_4, R.mipmap.icon_theme_select_5,
            R.mipmap.icon_theme_select_6, R.mipmap.icon_theme_select_7, R.mipmap.icon_theme_select_8,
            R.mipmap.icon_theme_select_9};

    public MoveView dialView;
    public ViewGroup dialContainer;
    public MyImageView rotateDial;
    public BounceScrollView scrollView;
    public TextView cycleText, periodText, selectedDateText, statusText, dayCountText;
    public ImageView themeImage;
    public RecyclerView logList;
    public PeriodLogAdapter logAdapter;
    public List<Integer> logIcons = new ArrayList<>();
    public int year, month, day;
    /** Days on the ring. */
    public int cycleLength;
    public int todayOffset;
    public String cycleMarkers = "";
    public ArrayList<Integer> periodIndexes = new ArrayList<>();
    public ArrayList<Integer> highlightIndexes = new ArrayList<>();
    public ArrayList<Integer> ovulationDayIndexes = new ArrayList<>();
    public boolean rotationStarted;
    public double pendingRotation = -1;
    /** The day under the pointer, yyyy-MM-dd; futureRecord tells whether it is after today. */
    public String selectedDate = "";
    public boolean futureRecord;
    public boolean selectedPeriodDay;
    public boolean recordEnabled = true;
    public boolean dataReady = true;

    public static void setRecordEnabled(PeriodRecordFragment fragment, boolean enabled) {
        fragment.recordEnabled = enabled;
    }

    public static void setDataReady(PeriodRecordFragment fragment, boolean ready) {
        fragment.dataReady = ready;
    }

    @Override
    public int getBaseLayoutId() {
        return R.layout.fragment_period_record_pmr;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        View root = requireView();
        scrollView = root.findViewById(R.id.slv_mood);
        dialContainer = root.findViewById(R.id.cl_myView);
        rotateDial = root.findViewById(R.id.iv_select_rotate);
        selectedDateText = root.findViewById(R.id.tv_period_select_date);
        statusText = root.findViewById(R.id.tv_text_period);
        dayCountText = root.findViewById(R.id.tv_date_period);
        cycleText = root.findViewById(R.id.tv_cycle_length);
        periodText = root.findViewById(R.id.tv_period_length);
        themeImage = root.findViewById(R.id.iv_theme);
        logList = root.findViewById(R.id.rv_period_log);

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        View.OnClickListener statistics = new DataStatisticsOpenListener(this);
        cycleText.setOnClickListener(statistics);
        periodText.setOnClickListener(statistics);
        root.findViewById(R.id.bt_record_period).setOnClickListener(new HomeRecordPeriodClickListener(this));
        root.findViewById(R.id.bt_record_day).setOnClickListener(new FutureRecordClickListener(this));
        themeImage.setOnClickListener(new ThemeSelectClickListener(this));
        logAdapter = new PeriodLogAdapter(requireActivity(), logIcons);
        logList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        logList.setAdapter(logAdapter);
        applyTheme(PreferenceStore.loadInt("nowTheme", 9));

        // MoveView sends its drags to the activity's periodFragment, so it gets the activity.
        dialView = new MoveView(requireActivity());
        dialContainer.post(new FirstAngleRunnable(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        recordEnabled = true;
        dataReady = true;
    }

    /**
     * Rebuilds the ring's day marks from the newest record: 'b' period, 'c' fertile, 'd'
     * ovulation. The ring ends on the day before lastDayForever, which the ring also reads as
     * lastDayForever222.
     */
    public void updateDialState(boolean animate) {
        List<RecordInfo> records = LitePal.findAll(RecordInfo.class);
        if (records.isEmpty() || dialView == null) {
            return;
        }
        RecordInfo last = records.get(records.size() - 1);
        String lastDayForever = PreferenceStore.loadString("lastDayForever", "");
        PreferenceStore.saveString("lastDayForever222", lastDayForever);
        cycleMarkers = PeriodUtils.buildPattern(last.getPeriodLength(), last.getCycleLength());
        if (isAfterToday(PeriodUtils.normalizeDate(last.getDate()))) {
            cycleMarkers = "a" + cycleMarkers;
        }
        if (cycleMarkers.length() > 50) {
            cycleMarkers = cycleMarkers.substring(cycleMarkers.length() - 50);
        }
        cycleLength = cycleMarkers.length();
        int diff = PeriodUtils.daysFromBaseDate(PeriodUtils.normalizeDate(lastDayForever)) - PeriodUtils.daysFromBaseDate(todayDate()) - 1;
        todayOffset = cycleLength - diff - 1;
        periodIndexes.clear();
        highlightIndexes.clear();
        ovulationDayIndexes.clear();
        highlightIndexes.add(100);
        for (int i = 0; i < cycleLength; i++) {
            char marker = cycleMarkers.charAt(i);
            if (marker == 'd') {
                ovulationDayIndexes.add(i);
                highlightIndexes.add(i);
            } else if (marker == 'b') {
                periodIndexes.add(i);
            } else if (marker == 'c') {
                highlightIndexes.add(i);
            }
        }
        dialView.dayCount = cycleLength;
        dialView.todayIndex = todayOffset;
        dialView.highlightDays = ovulationDayIndexes;
        dialView.periodDays = periodIndexes;
        dialView.ovulationDays = highlightIndexes;
        showAverages(records);
        if (animate) {
            dialView.invalidate();
        }
    }

    /** The average cycle and period lengths of all records, in whole days. */
    public void showAverages(List<RecordInfo> records) {
        int cycles = 0, periods = 0;
        for (RecordInfo record : records) {
            cycles += record.getCycleLength();
            periods += record.getPeriodLength();
        }
        cycleText.setText(String.valueOf(Math.round(cycles / (float) records.size())));
        periodText.setText(String.valueOf(Math.round(periods / (float) records.size())));
    }

    public void setDialAngle(float angle, double offset) {
        onDialDragged(angle, offset);
    }

    /**
     * Turns the disc (to a pending rotation if one was set) and, a moment later, shows the day
     * that the angle points at: 270 degrees is the ring's first day.
     */
    public void onDialDragged(double currentAngle, double startAngle) {
        if (rotationStarted) {
            rotateDial.setRotate(pendingRotation == -1 ? currentAngle : pendingRotation);
            pendingRotation = -1;
        }
        rotationStarted = true;
        double angle = currentAngle - startAngle;
        if (angle < 270) {
            angle += 360;
        }
        final int dayIndex = (int) (0.5 + cycleLength * (angle - 270) / 360);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isAdded()) {
                showDayInfo(dayIndex);
            }
        }, 100);
    }

    /**
     * Shows the date of ring day dayIndex, its status and how many days of that status run up to
     * it, and the moods and symptoms logged for it.
     */
    public void showDayInfo(int dayIndex) {
        if (cycleMarkers.isEmpty()) {
            return;
        }
        if (dayIndex >= cycleLength) {
            dayIndex = 0;
        }
        selectedDate = PeriodUtils.addDays(PeriodUtils.normalizeDate(PreferenceStore.loadString("lastDayForever222", "")), dayIndex - cycleLength);
        selectedDateText.setText(PeriodUtils.formatDotDate(selectedDate));
        futureRecord = isAfterToday(selectedDate);
        char marker = cycleMarkers.charAt(dayIndex);
        selectedPeriodDay = marker == 'b';
        statusText.setText(marker == 'b' ? "经期" : marker == 'a' ? "安全期" : "排卵期");
        dayCountText.setText(String.valueOf(OvulationDataActivity.runLength(cycleMarkers, dayIndex)));
        refresh(selectedDate);
    }

    public void setPendingRotation(double rotation) {
        pendingRotation = rotation;
    }

    public void setDialRotation(double angle) {
        rotateDial.setRotate(angle);
    }

    /** Holds the page's scroll still while the ring is dragged. */
    public void lockScrollView() {
        scrollView.mIsLocked = true;
    }

    /** Opens the day log of the selected day. */
    public void recordPeriod() {
        Intent intent = new Intent(requireContext(), MoodActivity.class);
        intent.putExtra("englishDate", PeriodUtils.formatDotDate(selectedDate));
        intent.putExtra("selectDate", selectedDate);
        intent.putExtra("period", selectedPeriodDay ? "经期" : "aasf");
        startActivityForResult(intent, 187);
    }

    /** A tap on a logged icon opens that day's log. */
    public void openRecordPeriod() {
        recordPeriod();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 187 && resultCode == 157) {
            refresh(selectedDate);
        }
    }

    /** Reloads the logged icons when date (yyyy-MM-dd) is the selected day. */
    public void refresh(String date) {
        if (logAdapter == null || !date.equals(selectedDate)) {
            return;
        }
        logIcons.clear();
        List<MoodInfo> moodInfos = LitePal.where("date = ?", date).find(MoodInfo.class);
        if (!moodInfos.isEmpty()) {
            addIcons(moodInfos.get(0).getMoods(), true);
            addIcons(moodInfos.get(0).getSymptoms(), false);
        }
        logAdapter.notifyDataSetChanged();
    }

    public void addIcons(String flags, boolean moods) {
        for (int i = 0; flags != null && i < flags.length(); i++) {
            if (flags.charAt(i) == 'b') {
                logIcons.add(moods ? PeriodUtils.getMoodIcon(i) : PeriodUtils.getSymptomIcon(i));
            }
        }
    }

    /** After the cycle data changed: new marks on the ring. */
    public void updateRingLayout(boolean animate) {
        updateDialState(animate);
    }

    /** Shows ring day dayIndex. */
    public void refreshCalendarBackground(int dayIndex) {
        showDayInfo(dayIndex);
    }

    /** Turns the disc to angle, minus offset, and shows that day. */
    public void rotateRing(double angle, double offset) {
        if (dialView != null) {
            dialView.currentAngle = angle - offset;
            onDialDragged(angle, offset);
        }
    }

    public void updateRing() {
        if (dialView != null) {
            dialView.invalidate();
        }
    }

    /** The theme icon and the ring's themed marks; before the view exists nothing is drawn yet. */
    public void applyTheme(int theme) {
        if (themeImage != null) {
            themeImage.setImageResource(THEME_ICONS[theme >= 1 && theme <= 8 ? theme : 0]);
        }
        updateRing();
    }

    public String todayDate() {
        return PeriodUtils.normalizeDate(year + "-" + month + "-" + day);
    }

    public boolean isAfterToday(String date) {
        return !PeriodUtils.isOnOrAfter(todayDate(), date);
    }
}
