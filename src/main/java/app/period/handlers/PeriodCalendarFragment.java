/*
 * Shows a scrolling month calendar that paints period and cycle-window backgrounds, with
 * connecting bars, from stored RecordInfo rows plus a projection from saved cycle settings, and
 * marks each day that has a MoodInfo row. A draggable bottom panel shows the selected day's
 * record. initBaseView positions the calendar and wires the scroll-to-today icon. The first time
 * the fragment becomes visible, a one-second delayed task sets isReady, inflates the panel, builds
 * the backgrounds, binds the picker and attaches the click listeners; nearly every other method
 * does nothing until isReady is true and the fragment is added. A tapped date flows through
 * onDateSelected into the panel; openMoodActivity launches MoodActivity for it, and
 * onActivityResult re-reads that date's record.
 */
package app.period.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.period_major.bean.DECBackground;
import com.raldator.period_major.bean.DECConnect;
import com.raldator.period_major.bean.MoodInfo;
import com.raldator.period_major.bean.RecordInfo;
import com.raldator.period_major.decutils.DayPickerView;
import com.raldator.period_major.dragView.DragView;
import com.raldator.period_major.ui.MoodActivity;
import com.raldator.period_major.ui.PeriodMajorActivity;
import com.raldator.period_major.ui.R;
import com.raldator.zh.bafenyilib.base.BFYBaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

/**
 * Its views come from two places: the fragment layout (calendar, drag view, record button) and the
 * activity (scroll-today and settings icons). The panel widgets are looked up only after the
 * delayed setup in setUserVisibleHint, so they stay null until then.
 */
public class PeriodCalendarFragment extends BFYBaseFragment {
    /**
     * Content view that the delayed setup inflates into dragView; every panel widget below is
     * looked up from it, and showDayDetails searches it again on each call.
     */
    public View bottomView;

    public Button bottomRecordButton;


    /**
     * Prompt area shown in the panel when the selected day has no MoodInfo row; bottomRecordLayout
     * is the area shown when it has one, and the two are toggled as a pair.
     */
    public ConstraintLayout noRecordLayout;
    public LinearLayout bottomNotesLayout;
    public ConstraintLayout bottomLayout5;
    public ConstraintLayout bottomLayout4, bottomLayout3, bottomLayout2, bottomLayout1;
    public ConstraintLayout bottomSubLayout4;
    public ConstraintLayout bottomSubLayout6;
    public ConstraintLayout bottomRecordLayout;


    /**
     * Horizontal lists in the panel; showDayDetails gives them a new layout manager and adapter on
     * every call that finds flags for them.
     */
    public RecyclerView chestRecycler;
    public RecyclerView leucorrheaRecycler;


    public ChestAdapter chestAdapter;
    public LeucorrheaPanelAdapter leucorrheaAdapter;

    /**
     * False after each onResume; the first date tap after that calls dragView.expand(true) once
     * and sets it, and later taps skip that call.
     */
    public boolean hasShownPanel;
    /**
     * Scratch flags that showDayDetails rewrites on every call; its final step reads them to
     * decide whether a row-2 cell is moved into the free slot of row 1.
     */
    public boolean hasMenstruation, hasMood;
    public boolean hasSexRecord, hasSymptomRecord;

    public View rootView;

    public DragView dragView;
    /**
     * Picker settings built in initBaseView and handed to calendarView.bindParams in the delayed
     * setup; selectedIndex doubles as the base year in the scroll-to-today arithmetic.
     */
    public DayPickerView.PickerParams calendarConfig;
    public DayPickerView calendarView;

    public ImageView scrollTodayIcon;
    public ImageView goSettingIcon;

    /**
     * Today's date captured once in initBaseView, with the month 1-based; isAfterToday,
     * isTodayOrAfter and the month distance in buildCalendarBackgrounds all compare against these
     * three values.
     */
    public int currentYear;
    public int currentMonth;
    public int currentDay;

    public int screenWidth;
    public int screenHeight;

    /**
     * Panel height derived from the screen height in the delayed setup; the panel content is
     * placed at screenHeight minus this value.
     */
    public int dragPanelHeight;

    /**
     * Last tapped day in yyyy-MM-dd form with zero padding, set by onDateSelected;
     * openMoodActivity and onActivityResult read it, so it must be set before either runs.
     */
    public String selectedDate = "";


    /**
     * Set by onResume and cleared by openMoodActivity just before it launches, so one MoodActivity
     * launch is allowed per resume.
     */
    public boolean needsRefresh;

    /**
     * Gate for almost every method here; becomes true only when the one-second delayed setup runs,
     * so taps and refreshes before that point are dropped.
     */
    public boolean isReady;

    /**
     * Time of the last accepted date tap; onDateSelected uses it with the stored dot date to drop
     * a repeat tap on the same day within 1000 ms.
     */
    public long lastClickTime;
    /**
     * Set on the first visible hint and never cleared, so the delayed setup is scheduled at most
     * once per fragment instance.
     */
    public boolean dataLoadStarted;

    /**
     * Both lists are cleared and rebuilt by each buildCalendarBackgrounds call, then handed to the
     * picker through setBg and setConnect.
     */
    public List<DECBackground> backgroundList = new ArrayList<>();
    public List<DECConnect> connectList = new ArrayList<>();

    /**
     * Normalized dates of the recorded period days that are not after today; openMoodActivity
     * checks selectedDate against it to choose the period extra.
     */
    public List<String> periodDates = new ArrayList<>();

    /**
     * Working cursor for buildCalendarBackgrounds: it ends at the last RecordInfo date, is then
     * reset from the saved preference, and advances one cycle per projection pass.
     */
    public String lastPeriodDate;
    /**
     * Filled from preferences by buildCalendarBackgrounds; the record loop uses same-named locals,
     * so only the projection phase changes these fields.
     */
    public int cycleLength;
    public int periodLength;
    public Button periodRecordButton;
    /**
     * Starts at -1, so updateScrollIcons shows the scroll-to-today icon until a position is set;
     * the scroll-to-today click sets it to todayPosition.
     */
    public int scrollPosition = -1;
    /**
     * Position of the current month minus two, fixed in initBaseView; updateScrollIcons counts any
     * scrollPosition within one of it as already at today.
     */
    public int todayPosition;

    /**
     * Assigns the flag and returns the same value, so a caller can set it inside an expression or
     * condition.
     */
    public static boolean setReady(PeriodCalendarFragment fragment, boolean ready) {
        fragment.isReady = ready;
        return ready;
    }

    /**
     * Same pattern as setReady, for the flag that openMoodActivity consumes.
     */
    public static boolean setNeedsRefresh(PeriodCalendarFragment fragment, boolean needsRefresh) {
        fragment.needsRefresh = needsRefresh;
        return needsRefresh;
    }

    @Override
    public int getBaseLayoutId() {
        return R.layout.fragment_dec_pmr;
    }

    /**
     * Reads screen size and today's date, sizes and positions the month list, and wires the
     * scroll-to-today icon. It runs before the delayed setup, so it touches only views from
     * rootView and the activity.
     */
    @Override
    public void initBaseView(Bundle savedInstanceState) {
        periodRecordButton = rootView.findViewById(R.id.bt_record_period);
        calendarView = rootView.findViewById(R.id.dpv_calendar);
        dragView = rootView.findViewById(R.id.mDragView);
        // Screen size in pixels; the delayed setup derives the drag panel's minimum height and
        // width and its full height from these two values.
        WindowManager wm = (WindowManager) requireContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        Calendar calendar = Calendar.getInstance();
        // MONTH is zero-based, hence the + 1. These values stay fixed for the fragment's lifetime,
        // and they are what isAfterToday and isTodayOrAfter treat as today.
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        DayPickerView.PickerParams pickerParams = new DayPickerView.PickerParams();
        calendarConfig = pickerParams;
        // Number of months the list extends past the current month, added to the count below.
        int initialMonths = 24;
        pickerParams.selectedIndex = 2017;
        pickerParams.offset = 6;
        // Let m = year*12 + month - 2017*12, with month 1-based. The count is m - offset + 24, so
        // with m = 30 there are 48 months, ending 24 months after the current one.
        pickerParams.count = calendar.get(Calendar.YEAR) * 12 + (calendar.get(Calendar.MONTH) + 1) - 2017 * 12 - pickerParams.offset + initialMonths;
        // With m = 30 this gives 22, while the initial scroll below targets 23; updateScrollIcons
        // accepts either value as today.
        todayPosition = calendar.get(Calendar.YEAR) * 12 + (calendar.get(Calendar.MONTH) + 1) - 2017 * 12 - pickerParams.offset - 2;
        pickerParams.title = "";
        pickerParams.year = 2;
        pickerParams.month = 100;
        calendarView.scrollToPosition(calendar.get(Calendar.YEAR) * 12 + (calendar.get(Calendar.MONTH) + 1) - 2017 * 12 - pickerParams.offset - 1);
        // The listener receives this fragment so that scrolling can update the fragment's own
        // state.
        calendarView.addOnScrollListener(new CalendarScrollListener(this));
        Log.e("afsaf", "44");


        // Both icons belong to the activity layout, so the host context must be a
        // PeriodMajorActivity; any other host makes this cast throw ClassCastException.
        scrollTodayIcon = ((PeriodMajorActivity) requireContext()).findViewById(R.id.iv_scroll_today);
        goSettingIcon = ((PeriodMajorActivity) requireContext()).findViewById(R.id.iv_home_go_setting);
        PeriodUtils.installPressScale(scrollTodayIcon);
        scrollTodayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click is ignored until the delayed setup has set isReady, and also after the
                // fragment is detached.
                if (isAdded()) {
                    if (isReady) {

                        scrollTodayIcon.setVisibility(View.INVISIBLE);
                        goSettingIcon.setVisibility(View.VISIBLE);
                        // Assigning todayPosition makes updateScrollIcons treat the list as
                        // showing today. The scroll target uses the same formula as the initial
                        // scroll, with selectedIndex standing in for 2017.
                        scrollPosition = todayPosition;
                        calendarView.scrollToPosition(currentYear * 12 + currentMonth - calendarConfig.selectedIndex * 12 - calendarConfig.offset - 1);

                    }
                }
            }
        });


    }

    /**
     * Reloads the selected day's MoodInfo after MoodActivity returns. Only result code 157 is
     * handled; request codes 187 and 188 react differently when no row exists. Both branches then
     * make the activity's periodFragment refresh that date.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isAdded()) {
            return;
        }

        // With code 187 the panel is either filled from the row or collapsed, which also brings
        // back the calendar's period record button.
        if (requestCode == 187 && resultCode == 157) {
            List<MoodInfo> moodInfos = LitePal.where("date = ?", PeriodUtils.normalizeDate(selectedDate)).find(MoodInfo.class);
            if (moodInfos.size() > 0) {
                showDayDetails(moodInfos);
            } else {
                collapseDragView();
            }
            ((PeriodMajorActivity) requireContext()).periodFragment.refresh(PeriodUtils.normalizeDate(selectedDate));
        }
        // With code 188 the panel switches from the empty prompt to the record layout and allows
        // dragging, but only if a row now exists; otherwise the panel stays as it was.
        if (requestCode == 188 && resultCode == 157) {
            List<MoodInfo> moodInfos = LitePal.where("date = ?", PeriodUtils.normalizeDate(selectedDate)).find(MoodInfo.class);
            if (moodInfos.size() > 0) {
                noRecordLayout.setVisibility(View.INVISIBLE);
                addMoodSmallImage.setVisibility(View.VISIBLE);
                bottomRecordLayout.setVisibility(View.VISIBLE);
                showDayDetails(moodInfos);
                dragView.setAllowScroll(true);
            }
            ((PeriodMajorActivity) requireContext()).periodFragment.refresh(PeriodUtils.normalizeDate(selectedDate));
        }

    }

    /**
     * Runs on every return to the fragment, including before the delayed setup; the date marks are
     * rebuilt either way, but the redraw inside refreshCalendar waits for isReady.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Allows the next openMoodActivity call to launch again.
        needsRefresh = true;
        List<MoodInfo> moodInfos = LitePal.findAll(MoodInfo.class);
        // The marked dates are rebuilt from every stored MoodInfo and the months redrawn, so a
        // day logged meanwhile gains its mark and deleted records lose theirs.
        calendarView.resetDates();
        for (int i = 0; i < moodInfos.size(); i++) {
            calendarView.addDate(moodInfos.get(i).getDate());
        }
        refreshCalendar();
        // Makes the next date tap call expand(true) once more.
        hasShownPanel = false;

    }

    /**
     * Shows the scroll-to-today icon only when the list is more than one position from today. For
     * example, with todayPosition 22, scroll positions 21, 22 and 23 show the settings icon
     * instead.
     */
    public void updateScrollIcons() {

        if (isAdded() && isReady) {
            if (todayPosition == scrollPosition || todayPosition == scrollPosition + 1 || todayPosition == scrollPosition - 1) {
                scrollTodayIcon.setVisibility(View.INVISIBLE);
                goSettingIcon.setVisibility(View.VISIBLE);
            } else {
                scrollTodayIcon.setVisibility(View.VISIBLE);
                goSettingIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Redraws the month list; skipped before the delayed setup, because the picker is not bound
     * until then.
     */
    public void refreshCalendar() {
        if (isAdded() && isReady) {
            calendarView.refreshAdapter();
        }
    }

    /**
     * Undoes the hiding that onDateSelected applies to the record button; the null check covers
     * calls made before the view lookup.
     */
    public void showRecordButton() {
        if (isAdded() && isReady && periodRecordButton != null) {
            periodRecordButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entry points to MoodActivity in the panel; the small one is shown only while a record
     * exists, and the large one belongs to the empty-day state.
     */
    public ImageView addMoodImage, addMoodSmallImage;

    public TextView moodNotesText;
    public TextView bottomDateText;

    /**
     * rootView is assigned before super.onViewCreated runs, so that any code reached from there,
     * including initBaseView, can find views through it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Starts the lazy data setup the first time the fragment becomes visible, shows a loading
     * toast, and schedules the rest one second later on the current thread's looper.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // dataLoadStarted keeps later visibility changes from scheduling a second setup.
            if (!dataLoadStarted) {
                dataLoadStarted = true;
                Toast.makeText(requireContext(), "数据加载中...", Toast.LENGTH_LONG).show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // isReady is set first, because buildCalendarBackgrounds at the end of
                        // this block returns early unless it is true.
                        isReady = true;
                        if (isAdded()) {
                            Log.e("asfsaf", "initData");
                            dragView.setMinHeight((int) (screenHeight * 0.3));
                            dragView.setMinWidth(screenWidth);
                            // The panel's full height is twice its 30% minimum height, less 150 px
                            // when that minimum exceeds 550 px. A 2000 px screen gives 600, so the
                            // panel is 1050; a 1600 px screen gives 480, so the panel is 960.
                            if ((int) (screenHeight * 0.3) > 550) {
                                dragPanelHeight = (int) (screenHeight * 0.3) * 2 - 150;
                            } else {
                                dragPanelHeight = (int) (screenHeight * 0.3) * 2;
                            }
                            // Panel content is inflated into the drag view, using screenHeight -
                            // dragPanelHeight and the screen dimensions; every panel field below
                            // depends on this view.
                            bottomView = dragView.inflateContentView(R.layout.my_self_view_pmr, 0, screenHeight - dragPanelHeight, screenWidth, screenHeight, false, true);
                            noRecordLayout = bottomView.findViewById(R.id.cl_no_record);
                            bottomRecordLayout = bottomView.findViewById(R.id.cl_bottom_record);
                            addMoodImage = bottomView.findViewById(R.id.iv_period_add_mood);
                            addMoodSmallImage = bottomView.findViewById(R.id.iv_period_add_mood_small);
                            bottomDateText = bottomView.findViewById(R.id.tv_bottom_date);

                            moodNotesText = bottomView.findViewById(R.id.tv_mood_notes_1);
                            bottomNotesLayout = bottomView.findViewById(R.id.cl_bottom_6);


                            bottomLayout5 = bottomView.findViewById(R.id.cl_bottom_5);
                            bottomLayout4 = bottomView.findViewById(R.id.cl_bottom_4);
                            bottomLayout3 = bottomView.findViewById(R.id.cl_bottom_3);
                            bottomLayout2 = bottomView.findViewById(R.id.cl_bottom_2);
                            bottomLayout1 = bottomView.findViewById(R.id.cl_bottom_1);


                            chestRecycler = bottomView.findViewById(R.id.rv_bottom_chest);
                            leucorrheaRecycler = bottomView.findViewById(R.id.rv_bottom_leucorrhea);
                            bottomRecordButton = bottomView.findViewById(R.id.bt_bottom_record);
                            // Fills backgroundList and connectList and passes them to the picker
                            // before bindParams hands it the config and the date callback.
                            buildCalendarBackgrounds();
                            // ForwardingResultCallback is given this fragment; it is how taps on
                            // dates are expected to reach onDateSelected.
                            calendarView.bindParams(calendarConfig, new ForwardingResultCallback(PeriodCalendarFragment.this));
                            PeriodUtils.installAutoRestorePressScale(periodRecordButton);
                            PeriodUtils.installAutoRestorePressScale(addMoodSmallImage);
                            PeriodUtils.installAutoRestorePressScale(addMoodImage);
                            PeriodUtils.installAutoRestorePressScale(noRecordLayout);

                            // Both record buttons, the two add-mood images and the empty-prompt
                            // area get listeners that hold this fragment, so they can call its
                            // static helpers.
                            periodRecordButton.setOnClickListener(new CalendarRecordPeriodClickListener(PeriodCalendarFragment.this));
                            bottomRecordButton.setOnClickListener(new PanelRecordPeriodClickListener(PeriodCalendarFragment.this));
                            addMoodSmallImage.setOnClickListener(new AddMoodSmallClickListener(PeriodCalendarFragment.this));
                            addMoodImage.setOnClickListener(new AddMoodClickListener(PeriodCalendarFragment.this));
                            noRecordLayout.setOnClickListener(new NoRecordClickListener(PeriodCalendarFragment.this));

                            // Tapping the calendar outside a date goes through this listener,
                            // which is also given the fragment.
                            calendarView.setOnClickListener(new CollapsePanelClickListener(PeriodCalendarFragment.this));
                        }
                    }
                }, 1000);
            }
        }
    }


    /**
     * Launches MoodActivity for selectedDate, passing the dot-formatted date, the normalized date
     * and a period flag. The request code chooses which onActivityResult branch runs afterwards.
     * needsRefresh limits launches to one per resume.
     */
    public static void openMoodActivity(PeriodCalendarFragment frag, int requestCode) {
        if (frag.isAdded() && frag.isReady) {
            if (frag.needsRefresh) {
                // Cleared before the launch, so quick repeated taps cannot start a second
                // MoodActivity before onResume sets the flag again.
                frag.needsRefresh = false;
                String date = PeriodUtils.normalizeDate(frag.selectedDate);
                boolean hasPeriodToday = false;
                // Linear scan that compares selectedDate with each stored period day; a match
                // selects the first of the two fixed strings sent in the period extra.
                for (int i = 0; i < frag.periodDates.size(); i++) {
                    if (frag.periodDates.get(i).equals(frag.selectedDate)) {
                        hasPeriodToday = true;
                        break;
                    }
                }
                Intent intent = new Intent(frag.requireContext(), MoodActivity.class);
                intent.putExtra("englishDate", PeriodUtils.formatDotDate(frag.selectedDate));
                intent.putExtra("selectDate", date);
                intent.putExtra("period", hasPeriodToday ? "经期" : "aasf");
                frag.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Handles a tapped day. It builds padded dot and dash forms of the date, drops repeat taps,
     * highlights the day, then either fills and shows the panel for today or earlier, or hides the
     * panel for a future day.
     */
    public static void onDateSelected(PeriodCalendarFragment frag, MonthListAdapter.CalendarDay result) {
        if (frag.isAdded() && frag.isReady) {

            // The +1900 and +1 turn a years-since-1900, zero-based-month date into a four-digit
            // year and a 1-based month; padding gives each part two digits, so month 3 becomes
            // "03".
            String year = String.valueOf(result.getDate().getYear() + 1900);
            String month = String.valueOf(result.getDate().getMonth() + 1);
            if (month.length() == 1) {
                month = "0" + month;
            }
            String day = String.valueOf(result.getDate().getDate());
            if (day.length() == 1) {
                day = "0" + day;
            }
            String dotDate = year + "." + month + "." + day;
            // A repeat tap is dropped only when it comes within 1000 ms of the previous one and
            // names the same day as the stored dot date; a different day is always handled.
            if ((System.currentTimeMillis() - frag.lastClickTime < 1000) && dotDate.equals(PreferenceStore.loadString("aswww1", ""))) {
                return;
            }
            frag.lastClickTime = System.currentTimeMillis();
            // The accepted day is stored as the comparison value for the next tap's repeat check.
            PreferenceStore.saveString("aswww1", dotDate);
            frag.calendarView.setClickBg(dotDate);
            // Padding makes the form exactly yyyy-MM-dd, which isAfterToday needs, since it reads
            // the month at characters 5-6 and the day at 8-9.
            frag.selectedDate = year + "-" + month + "-" + day;
            frag.calendarView.refreshAdapter();
            // Today counts as not after today, so today and earlier days open the panel and only
            // later days hide it.
            if (!frag.isAfterToday(frag.selectedDate)) {
                // The first tap since onResume calls expand(true) once; every tap then calls
                // expand(false).
                if (!frag.hasShownPanel) {
                    frag.dragView.expand(true);
                    frag.hasShownPanel = true;
                }
                frag.dragView.expand(false);
                frag.dragView.setVisibility(View.VISIBLE);
                frag.bottomDateText.setText(PeriodUtils.formatDotDate(dotDate));


                // The calendar's record button is hidden while the panel is open; collapseDragView
                // and showRecordButton make it visible again.
                frag.periodRecordButton.setVisibility(View.INVISIBLE);
                List<MoodInfo> moodInfos = LitePal.where("date = ?", year + "-" + month + "-" + day).find(MoodInfo.class);
                // With no row for the day, dragging is turned off and only the empty prompt shows;
                // a row shows the full record and allows dragging.
                if (moodInfos != null && moodInfos.size() > 0) {
                    frag.showDayDetails(moodInfos);
                    frag.dragView.setAllowScroll(true);
                } else {
                    frag.dragView.setAllowScroll(false);
                    frag.noRecordLayout.setVisibility(View.VISIBLE);
                    frag.addMoodSmallImage.setVisibility(View.INVISIBLE);
                    frag.bottomRecordLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                // Future days get no panel at all, so no record can be opened for them from here.
                frag.dragView.hide();
            }
        }
    }

    /**
     * Collapses the panel and brings back the record button that onDateSelected hid; it does
     * nothing before the delayed setup.
     */
    public void collapseDragView() {
        if (isAdded() && isReady) {
            if (dragView != null) {
                dragView.collapse();
                periodRecordButton.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Compares a yyyy-MM-dd string, as year, then month, then day, with the date fixed in
     * initBaseView. The day test is >=, so today gives true here but false in isAfterToday.
     * Example: with today as day 5 of the current month, day 05 gives true here and false there.
     */
    public final boolean isTodayOrAfter(String time) {
        // Parsing relies on fixed positions, so the input needs a four-digit year and two-digit
        // month and day at characters 0-3, 5-6 and 8-9.
        int year = PeriodStringUtils.parseIntRange(time, 0, 4);
        String m = time.substring(5, 7);
        int month = Integer.valueOf(m.substring(0, 1).equals("0") ? m.substring(1, 2) : m);
        String d = time.substring(8, 10);
        int day = Integer.valueOf(d.substring(0, 1).equals("0") ? d.substring(1, 2) : d);
        if (year > currentYear) {
            return true;
        } else if (year == currentYear) {
            if (month > currentMonth) {
                return true;
            } else if (month == currentMonth) {
                if (day >= currentDay) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Builds the calendar decoration in two phases: first each stored RecordInfo cycle, then up to
     * 24 cycles projected from the saved cycle length, period length and last start date. Each day
     * gets a typed DECBackground, and most pairs of neighbouring days in a run get a DECConnect
     * bar.
     */
    public void buildCalendarBackgrounds() {

        if (!isAdded() || !isReady) {
            return;
        }

        Log.e("asfsaf", "decPush1");
        // All three lists are rebuilt from scratch, so repeated calls do not duplicate entries.
        connectList.clear();
        backgroundList.clear();
        periodDates.clear();
        List<String> periodDays = new ArrayList<>();
        // First phase: each stored cycle starts at its record's date and uses that record's own
        // lengths.
        List<RecordInfo> recordInfos = LitePal.findAll(RecordInfo.class);
        for (int j = 0; j < recordInfos.size(); j++) {
            // These locals shadow the fields, so this phase leaves the fields unchanged.
            int cycleLength = recordInfos.get(j).getCycleLength();
            int periodLength = recordInfos.get(j).getPeriodLength();
            lastPeriodDate = recordInfos.get(j).getDate();
            lastPeriodDate = PeriodUtils.normalizeDate(lastPeriodDate);
            // Period days that are after today get type 3 and are not counted in periodDates;
            // today and earlier days get type 0 and are added to periodDates.
            for (int k = 0; k < periodLength; k++) {
                DECBackground history = new DECBackground();
                history.setTime(PeriodUtils.addDays(lastPeriodDate, k));
                history.setYmd(PeriodUtils.parseYmd(PeriodUtils.addDays(lastPeriodDate, k)));
                if (isAfterToday(PeriodUtils.addDays(lastPeriodDate, k))) {
                    history.setType(3);
                } else {
                    history.setType(0);
                    periodDates.add(PeriodUtils.normalizeDate(PeriodUtils.addDays(lastPeriodDate, k)));
                }
                backgroundList.add(history);
                String weekday = PeriodUtils.getWeekdayLabel(PeriodUtils.normalizeDate(PeriodUtils.addDays(lastPeriodDate, k)));
                String monthEnd = PeriodUtils.lastDayOfMonth(PeriodUtils.addDays(lastPeriodDate, k));

                //如果是最后一个，或者星期6则不需要连线
                if (k >= periodLength - 1 || weekday.equals("星期6") || PeriodUtils.addDays(lastPeriodDate, k).substring(8, 10).equals(monthEnd)) {
                    // The background for this day has already been added, so skipping here leaves
                    // out only the bar. Bars also stop on the last day of a month, checked by
                    // comparing the day digits with lastDayOfMonth.
                    continue;
                }
                // A bar is attached to a day and links it to the next day in the run.
                DECConnect c = new DECConnect();

                c.setTime(PeriodUtils.addDays(lastPeriodDate, k));
                c.setYmd(PeriodUtils.parseYmd(PeriodUtils.addDays(lastPeriodDate, k)));
                // Bars from today onward get type 1 and earlier bars get type 0; this differs from
                // the background split, which places today among the past days.
                if (isTodayOrAfter(PeriodUtils.addDays(lastPeriodDate, k))) {
                    c.setType(1);
                } else {
                    c.setType(0);
                }

                connectList.add(c);
            }

            // gap is the room left in the cycle after the period and a 9-day tail. With cycle 28
            // and period 5, gap is 14, so the 10-day branch below is used. With cycle 20 and
            // period 5, gap is 6, so a 6-day window is used. With gap 0 or less, no window and no
            // single mark are added.
            int gap = cycleLength - periodLength - 9;
            if (gap > 0) {
                if (gap < 10) {
                    // Short case: the window starts the day after the period and covers gap days.
                    // With cycle 20 and period 5 it covers offsets 5-10, so its last day is at
                    // cycleLength - 10.
                    String ovulationStart = PeriodUtils.normalizeDate(PeriodUtils.addDays(lastPeriodDate, periodLength));
                    for (int i = 0; i < gap; i++) {
                        DECBackground history = new DECBackground();
                        history.setTime(PeriodUtils.addDays(ovulationStart, i));
                        history.setYmd(PeriodUtils.parseYmd(PeriodUtils.addDays(ovulationStart, i)));
                        // Both tests are needed, since they disagree only for today: today's
                        // background counts as past (type 1), while its bar counts as current
                        // (type 3).
                        boolean isAfterToday = isAfterToday(PeriodUtils.addDays(ovulationStart, i));
                        boolean isTodayOrAfter = isTodayOrAfter(PeriodUtils.addDays(ovulationStart, i));

                        if (isAfterToday) {
                            history.setType(4);
                        } else {
                            history.setType(1);
                        }
                        String weekday = PeriodUtils.getWeekdayLabel(PeriodUtils.normalizeDate(PeriodUtils.addDays(ovulationStart, i)));
                        String monthEnd = PeriodUtils.lastDayOfMonth(PeriodUtils.addDays(ovulationStart, i));

                        //如果是最后一个则不需要连线
                        if (i >= gap - 1 || weekday.equals("星期6") || PeriodUtils.addDays(ovulationStart, i).substring(8, 10).equals(monthEnd)) {
                            backgroundList.add(history);
                            continue;
                        }
                        DECConnect c = new DECConnect();


                        c.setTime(PeriodUtils.addDays(ovulationStart, i));
                        c.setYmd(PeriodUtils.parseYmd(PeriodUtils.addDays(ovulationStart, i)));
                        // Bars get type 3 from today onward and type 2 before today.
                        if (isTodayOrAfter) {
                            c.setType(3);
                        } else {
                            c.setType(2);
                        }

                        connectList.add(c);

                        backgroundList.add(history);
                    }
                } else {
                    // Long case: a fixed 10-day window at offsets cycleLength - 19 through
                    // cycleLength - 10. With cycle 28 that is offsets 9-18, so it also ends 10
                    // days before the next start.
                    String s = PeriodUtils.addDays(lastPeriodDate, cycleLength - 19);
                    for (int i = 0; i < 10; i++) {
                        s = PeriodUtils.normalizeDate(s);
                        DECBackground history = new DECBackground();
                        history.setTime(PeriodUtils.addDays(s, i));
                        history.setYmd(PeriodUtils.parseYmd(PeriodUtils.addDays(s, i)));
                        boolean isAfterToday = isAfterToday(PeriodUtils.addDays(s, i));
                        boolean isTodayOrAfter = isTodayOrAfter(PeriodUtils.addDays(s, i));
                        if (isAfterToday) {
                            history.setType(4);
                        } else {
                            history.setType(1);
                        }
                        String weekday = PeriodUtils.getWeekdayLabel(PeriodUtils.normalizeDate(PeriodUtils.addDays(s, i)));
                        String monthEnd = PeriodUtils.lastDayOfMonth(PeriodUtils.addDays(s, i));

                        //如果是最后一个则不需要连线
                        if (i >= 9 || weekday.equals("星期6") || PeriodUtils.addDays(s, i).substring(8, 10).equals(monthEnd)) {
                            backgroundList.add(history);
                            continue;
                        }
                        DECConnect c = new DECConnect();

                        c.setTime(PeriodUtils.addDays(s, i));
                        c.setYmd(PeriodUtils.parseYmd(PeriodUtils.addDays(s, i)));
                        if (isTodayOrAfter) {
                            c.setType(3);
                        } else {
                            c.setType(2);
                        }
                        connectList.add(c);

                        backgroundList.add(history);
                    }
                }
                // One extra type-2 day per cycle, at offset cycleLength - 14 when gap exceeds 4
                // and at cycleLength - 9 - gap otherwise. With cycle 28 it lands at offset 14;
                // with cycle 17 and period 5, gap is 3 and it lands at offset 5, the window's
                // first day.
                if (gap > 4) {
                    DECBackground history = new DECBackground();
                    // In both the short and long cases with gap above 4, offset cycleLength - 14
                    // falls inside the window. For example, cycle 20 with period 5 puts it at
                    // offset 6, within the window at offsets 5-10.
                    String d = PeriodUtils.addDays(lastPeriodDate, cycleLength - 9 - 5);
                    history.setTime(d);
                    history.setType(2);
                    history.setYmd(PeriodUtils.parseYmd(d));

                    backgroundList.add(history);
                } else {
                    DECBackground history = new DECBackground();
                    // When gap is 1 to 4, this offset equals periodLength, the window's first day,
                    // because periodLength = cycleLength - 9 - gap.
                    String d = PeriodUtils.addDays(lastPeriodDate, cycleLength - 9 - gap);
                    history.setTime(d);
                    history.setType(2);
                    history.setYmd(PeriodUtils.parseYmd(d));
                    backgroundList.add(history);
                }
            }
        }

        // Second phase: the cycle settings come from preferences, with 0 when a key is missing; a
        // period length of 0 adds no period days, and gap then decides whether any window is
        // drawn.
        cycleLength = PreferenceStore.loadInt("cycleLength", 0);
        periodLength = PreferenceStore.loadInt("periodLength", 0);

        // Projection starts from the saved last period start, overwriting the value left by the
        // record loop.
        lastPeriodDate = PreferenceStore.loadString("lastDayForever", "");

        // Each pass draws one projected cycle and then moves the start forward by cycleLength. The
        // loop ends after 24 passes or once the next start is more than 24 months past the current
        // month. A 28-day cycle spans 672 days over 24 passes, so the pass limit usually ends the
        // loop first.
        for (int i = 0; i < 24; i++) {
            lastPeriodDate = PeriodUtils.normalizeDate(lastPeriodDate);
            for (int j = 0; j < periodLength; j++) {
                DECBackground history = new DECBackground();
                history.setTime(PeriodUtils.addDays(lastPeriodDate, j));
                // Projected period days always get type 3, whether they fall before or after
                // today.
                history.setType(3);
                history.setYmd(PeriodUtils.parseYmd(PeriodUtils.addDays(lastPeriodDate, j)));
                String weekday = PeriodUtils.getWeekdayLabel(PeriodUtils.normalizeDate(PeriodUtils.addDays(lastPeriodDate, j)));
                String monthEnd = PeriodUtils.lastDayOfMonth(PeriodUtils.addDays(lastPeriodDate, j));
                if (j >= periodLength - 1 || weekday.equals("星期6") || PeriodUtils.addDays(lastPeriodDate, j).substring(8, 10).equals(monthEnd)) {
                    backgroundList.add(history);
                    continue;
                }
                DECConnect c = new DECConnect();

                c.setTime(PeriodUtils.addDays(lastPeriodDate, j));
                // Projected period bars are always type 1, unlike the recorded ones, which split
                // at today.
                c.setType(1);
                c.setYmd(PeriodUtils.parseYmd(PeriodUtils.addDays(lastPeriodDate, j)));

                connectList.add(c);
                backgroundList.add(history);
            }
            // The window and single-mark rules match the record phase exactly, using the
            // preference lengths.
            int gap = cycleLength - periodLength - 9;
            if (gap > 0) {
                if (gap < 10) {
                    String s = PeriodUtils.normalizeDate(PeriodUtils.addDays(lastPeriodDate, periodLength));
                    for (int j = 0; j < gap; j++) {
                        DECBackground history = new DECBackground();
                        history.setTime(PeriodUtils.addDays(s, j));
                        history.setYmd(PeriodUtils.parseYmd(PeriodUtils.addDays(s, j)));
                        boolean isAfterToday = isAfterToday(PeriodUtils.addDays(s, j));
                        boolean isTodayOrAfter = isTodayOrAfter(PeriodUtils.addDays(s, j));

                        if (isAfterToday) {
                            history.setType(4);
                        } else {
                            history.setType(1);
                        }
                        String weekday = PeriodUtils.getWeekdayLabel(PeriodUtils.normalizeDate(PeriodUtils.addDays(s, j)));
                        String monthEnd = PeriodUtils.lastDayOfMonth(PeriodUtils.addDays(s, j));

                        //如果是最后一个则不需要连线
                        if (j >= gap - 1 || weekday.equals("星期6") || PeriodUtils.addDays(s, j).substring(8, 10).equals(monthEnd)) {
                            backgroundList.add(history);
                            continue;
                        }
                        DECConnect c = new DECConnect();


                        c.setTime(PeriodUtils.addDays(s, j));
                        c.setYmd(PeriodUtils.parseYmd(PeriodUtils.addDays(s, j)));
                        if (isTodayOrAfter) {
                            c.setType(3);
                        } else {
                            c.setType(2);
                        }
                        connectList.add(c);

                        backgroundList.add(history);
                    }
                } else {
                    String lastDay = PeriodUtils.addDays(lastPeriodDate, cycleLength - 19);
                    for (int j = 0; j < 10; j++) {
                        lastDay = PeriodUtils.normalizeDate(lastDay);
                        DECBackground history = new DECBackground();
                        history.setTime(PeriodUtils.addDays(lastDay, j));
                        history.setYmd(PeriodUtils.parseYmd(PeriodUtils.addDays(lastDay, j)));
                        boolean isAfterToday = isAfterToday(PeriodUtils.addDays(lastDay, j));
                        boolean isTodayOrAfter = isTodayOrAfter(PeriodUtils.addDays(lastDay, j));

                        if (isAfterToday) {
                            history.setType(4);
                        } else {
                            history.setType(1);
                        }
                        String weekday = PeriodUtils.getWeekdayLabel(PeriodUtils.normalizeDate(PeriodUtils.addDays(lastDay, j)));
                        String monthEnd = PeriodUtils.lastDayOfMonth(PeriodUtils.addDays(lastDay, j));

                        //如果是最后一个则不需要连线
                        if (j >= 9 || weekday.equals("星期6") || PeriodUtils.addDays(lastDay, j).substring(8, 10).equals(monthEnd)) {
                            backgroundList.add(history);
                            continue;
                        }
                        DECConnect c = new DECConnect();


                        c.setTime(PeriodUtils.addDays(lastDay, j));
                        c.setYmd(PeriodUtils.parseYmd(PeriodUtils.addDays(lastDay, j)));
                        if (isTodayOrAfter) {
                            c.setType(3);
                        } else {
                            c.setType(2);
                        }
                        connectList.add(c);

                        backgroundList.add(history);

                    }
                }
                if (gap > 4) {
                    DECBackground history = new DECBackground();
                    String n = PeriodUtils.addDays(lastPeriodDate, cycleLength - 9 - 5);
                    history.setTime(n);
                    history.setType(2);
                    history.setYmd(PeriodUtils.parseYmd(n));
                    backgroundList.add(history);

                } else {
                    DECBackground history = new DECBackground();
                    String n = PeriodUtils.addDays(lastPeriodDate, cycleLength - 9 - gap);
                    history.setTime(n);
                    history.setType(2);
                    history.setYmd(PeriodUtils.parseYmd(n));
                    backgroundList.add(history);
                }
            }


            // The cursor advances only after this cycle is drawn, so the first projected cycle
            // starts at the saved date itself.
            lastPeriodDate = PeriodUtils.addDays(lastPeriodDate, cycleLength);
            lastPeriodDate = PeriodUtils.normalizeDate(lastPeriodDate);
            // months between the next predicted period and the current month
            int monthsAhead = PeriodStringUtils.parseIntRange(lastPeriodDate, 0, 4) * 12 + (lastPeriodDate.substring(5, 6).equals("0") ?
                    PeriodStringUtils.parseIntRange(lastPeriodDate, 6, 7) : PeriodStringUtils.parseIntRange(lastPeriodDate, 5, 7)) - currentYear * 12 - currentMonth;
            // The distance is checked after the advance. For example, a next start 25 months after
            // the current month stops the loop before that cycle is drawn.
            if (monthsAhead > 24) break;

        }
        // The picker receives the same list objects that later calls clear and refill.
        calendarView.setBg(backgroundList);
        calendarView.setConnect(connectList);
    }

    /**
     * Fills the panel from the first MoodInfo only. Each field is a string of per-option flags,
     * where a "b" at index i marks option i as selected. Row 1 shows flow and moods, row 2 shows
     * intimacy and symptoms, and section 5 shows the three test results. A final step moves a
     * row-2 cell into the free half of row 1.
     */
    public void showDayDetails(List<MoodInfo> moodInfos) {
        noRecordLayout.setVisibility(View.INVISIBLE);
        addMoodSmallImage.setVisibility(View.VISIBLE);
        bottomRecordLayout.setVisibility(View.VISIBLE);
        ConstraintLayout subLayout1 = bottomView.findViewById(R.id.cl_bottom_2_1_bg);
        ConstraintLayout subLayout2 = bottomView.findViewById(R.id.cl_bottom_2_2_bg);
        ConstraintLayout subLayout3 = bottomView.findViewById(R.id.cl_bottom_1_1_bg);
        ConstraintLayout subLayout4 = bottomView.findViewById(R.id.cl_bottom_1_2_bg);
        // The four cell backgrounds start hidden on every call; each one is turned on below only
        // when its cell is shown, so state from the previous day cannot remain.
        subLayout1.setVisibility(View.INVISIBLE);
        subLayout2.setVisibility(View.INVISIBLE);
        subLayout3.setVisibility(View.INVISIBLE);
        subLayout4.setVisibility(View.INVISIBLE);
        // Notes that are not empty are shown in their own section; otherwise the section is GONE
        // and takes no space.
        String notes = moodInfos.get(0).getNotes();
        if (!notes.equals("")) {
            bottomNotesLayout.setVisibility(View.VISIBLE);
            moodNotesText.setText(notes);
        } else {
            bottomNotesLayout.setVisibility(View.GONE);
        }


        String ovulation = moodInfos.get(0).getOvulation();
        String pregnancy = moodInfos.get(0).getPregnancy();
        String fertility = moodInfos.get(0).getFertility();
        // Ovulation has two flags and the other two tests have three; the section is shown if any
        // of the eight flags is "b", and each sub-row appears only for its own test.
        boolean hasOvulationRecord = ovulation.substring(0, 1).equals("b") || ovulation.substring(1, 2).equals("b");
        boolean hasPregnancyRecord = (pregnancy.substring(0, 1).equals("b") || pregnancy.substring(1, 2).equals("b") || pregnancy.substring(2, 3).equals("b"));
        boolean hasFertilityRecord = (fertility.substring(0, 1).equals("b") || fertility.substring(1, 2).equals("b") || fertility.substring(2, 3).equals("b"));
        if (hasOvulationRecord || hasPregnancyRecord || hasFertilityRecord) {
            bottomLayout5.setVisibility(View.VISIBLE);

            ConstraintLayout layout1 = bottomView.findViewById(R.id.cl_mood_low);
            ConstraintLayout layout2 = bottomView.findViewById(R.id.cl_mood_high);
            ConstraintLayout layout3 = bottomView.findViewById(R.id.cl_mood_peak);

            if (hasOvulationRecord) {
                layout1.setVisibility(View.VISIBLE);
                ImageView imageView = bottomView.findViewById(R.id.iv_bottom_ovulation_positive);
                TextView textView = bottomView.findViewById(R.id.tv_bottom_ovulation_positive);
                // A "b" at index 0 picks the first result; any other flagged index picks the
                // second.
                if (ovulation.substring(0, 1).equals("b")) {
                    imageView.setImageResource(R.mipmap.icon_ovulation_positive);
                    textView.setText("排卵");
                } else {
                    imageView.setImageResource(R.mipmap.icon_ovulation_negative);
                    textView.setText("未排卵");
                }
            } else {
                layout1.setVisibility(View.GONE);
            }
            if (hasPregnancyRecord) {
                layout2.setVisibility(View.VISIBLE);
                ImageView imageView = bottomView.findViewById(R.id.iv_bottom_pregnancy_test);
                TextView textView = bottomView.findViewById(R.id.tv_bottom_pregnancy_test);
                // Pregnancy checks index 0, then index 1; the third result is used when only index
                // 2 is flagged. Fertility below follows the same order.
                if (pregnancy.substring(0, 1).equals("b")) {
                    imageView.setImageResource(R.mipmap.icon_pregnancy_test_positive);
                    textView.setText("阳性");
                } else if (pregnancy.substring(1, 2).equals("b")) {
                    imageView.setImageResource(R.mipmap.icon_pregnancy_test_faint_line);
                    textView.setText("弱阳性");
                } else {
                    imageView.setImageResource(R.mipmap.icon_pregnancy_test_negative);
                    textView.setText("阴性");
                }
            } else {
                layout2.setVisibility(View.GONE);
            }
            if (hasFertilityRecord) {
                layout3.setVisibility(View.VISIBLE);
                ImageView imageView = bottomView.findViewById(R.id.iv_bottom_fertility);
                TextView textView = bottomView.findViewById(R.id.tv_bottom_fertility);
                if (fertility.substring(0, 1).equals("b")) {
                    imageView.setImageResource(R.mipmap.icon_fertility_test_low);
                    textView.setText("低");
                } else if (fertility.substring(1, 2).equals("b")) {
                    imageView.setImageResource(R.mipmap.icon_fertility_test_high);
                    textView.setText("高");
                } else {
                    imageView.setImageResource(R.mipmap.icon_fertility_test_peak);
                    textView.setText("峰值");
                }
            } else {
                layout3.setVisibility(View.GONE);
            }
        } else {
            bottomLayout5.setVisibility(View.GONE);
        }

        String menstruation = moodInfos.get(0).getMenstruation();
        String moods = moodInfos.get(0).getMoods();
        // Row 1 is GONE only when neither the flow string nor the mood string contains a "b".
        if (menstruation.contains("b") || moods.contains("b")) {
            bottomLayout1.setVisibility(View.VISIBLE);

            ConstraintLayout bottomSubLayout1 = bottomView.findViewById(R.id.cl_bottom_1_1);
            ConstraintLayout bottomSubLayout2 = bottomView.findViewById(R.id.cl_bottom_1_2);

            if (menstruation.contains("b")) {
                hasMenstruation = true;
                subLayout3.setVisibility(View.VISIBLE);
                bottomSubLayout1.setVisibility(View.VISIBLE);

                ImageView imageView = bottomView.findViewById(R.id.iv_bottom_menstruation_flow);
                TextView textView = bottomView.findViewById(R.id.tv_bottom_menstruation_flow_1);
                //少、中、多、极多
                for (int j = 0; j < 4; j++) {
                    // Every flagged index among the four overwrites the icon and text, so if
                    // several are flagged the highest one is shown.
                    if (menstruation.substring(j, j + 1).equals("b")) {
                        if (j == 0) {
                            imageView.setImageResource(R.mipmap.icon_mood_ligth);
                            textView.setText("少");
                        } else if (j == 1) {
                            imageView.setImageResource(R.mipmap.icon_mood_medium);
                            textView.setText("中等");
                        } else if (j == 2) {
                            imageView.setImageResource(R.mipmap.icon_mood_heavy);
                            textView.setText("多");
                        } else {
                            imageView.setImageResource(R.mipmap.icon_mood_disaster);
                            textView.setText("超多");
                        }
                    }
                }

            } else {
                hasMenstruation = false;
                bottomSubLayout1.setVisibility(View.GONE);
            }

            if (moods.contains("b")) {
                hasMood = true;
                // Moods take the first cell background when there is no flow cell, and the second
                // when there is.
                if (!hasMenstruation) {
                    subLayout3.setVisibility(View.VISIBLE);
                } else {
                    subLayout4.setVisibility(View.VISIBLE);
                }
                bottomSubLayout2.setVisibility(View.VISIBLE);
                ImageView imageView1 = bottomView.findViewById(R.id.iv_bottom_moods);
                ImageView imageView2 = bottomView.findViewById(R.id.iv_bottom_moods_2);
                ImageView imageView3 = bottomView.findViewById(R.id.iv_bottom_moods_3);
                TextView textView1 = bottomView.findViewById(R.id.tv_bottom_moods_5);
                TextView textView2 = bottomView.findViewById(R.id.tv_bottom_moods_6);
                TextView textView3 = bottomView.findViewById(R.id.tv_bottom_moods_7);
                // Collects the first three flagged mood indices. Any further flag overwrites
                // rank3, so flags at 1, 3, 4 and 6 give count 4 and show indices 1, 3 and 6.
                int count = 0;
                int rank1 = -1, rank2 = -1, rank3 = -1;
                for (int i = 0; i < moods.length(); i++) {
                    if (moods.substring(i, i + 1).equals("b")) {
                        count++;
                        if (rank1 == -1) {
                            rank1 = i;
                        } else if (rank2 == -1) {
                            rank2 = i;
                        } else {
                            rank3 = i;
                        }
                    }
                }
                if (count == 1) {
                    imageView1.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.INVISIBLE);
                    imageView3.setVisibility(View.INVISIBLE);
                    textView1.setVisibility(View.VISIBLE);
                    textView2.setVisibility(View.INVISIBLE);
                    textView3.setVisibility(View.INVISIBLE);
                    imageView1.setImageResource(PeriodUtils.getMoodIcon(rank1));
                    textView1.setText(PeriodUtils.getMoodName(rank1));

                } else if (count == 2) {
                    imageView1.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.VISIBLE);
                    imageView3.setVisibility(View.INVISIBLE);
                    textView1.setVisibility(View.VISIBLE);
                    textView2.setVisibility(View.VISIBLE);
                    textView3.setVisibility(View.INVISIBLE);
                    imageView1.setImageResource(PeriodUtils.getMoodIcon(rank1));
                    textView1.setText(PeriodUtils.getMoodName(rank1));
                    imageView2.setImageResource(PeriodUtils.getMoodIcon(rank2));
                    textView2.setText(PeriodUtils.getMoodName(rank2));
                } else {
                    // Reached when three or more flags are set; the count is at least 1 here,
                    // because moods contains a "b".
                    imageView1.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.VISIBLE);
                    imageView3.setVisibility(View.VISIBLE);
                    textView1.setVisibility(View.VISIBLE);
                    textView2.setVisibility(View.VISIBLE);
                    textView3.setVisibility(View.VISIBLE);
                    imageView1.setImageResource(PeriodUtils.getMoodIcon(rank1));
                    textView1.setText(PeriodUtils.getMoodName(rank1));
                    imageView2.setImageResource(PeriodUtils.getMoodIcon(rank2));
                    textView2.setText(PeriodUtils.getMoodName(rank2));
                    imageView3.setImageResource(PeriodUtils.getMoodIcon(rank3));
                    textView3.setText(PeriodUtils.getMoodName(rank3));
                }
            } else {
                hasMood = false;
                bottomSubLayout2.setVisibility(View.INVISIBLE);
            }
        } else {
            hasMenstruation = hasMood = false;
            bottomLayout1.setVisibility(View.GONE);
        }

        // Row 2 is built in the same way, from the intimacy flags with their count and from the
        // symptom flags.
        String hadSex = moodInfos.get(0).getHadSex();
        int hadSexNumber = moodInfos.get(0).getHadSexNumber();
        String symptoms = moodInfos.get(0).getSymptoms();
        ConstraintLayout bottomSubLayout5 = bottomView.findViewById(R.id.cl_bottom_2_1);
        ConstraintLayout symptomSubLayout = bottomView.findViewById(R.id.cl_bottom_2_2);
        if (hadSex.contains("b") || symptoms.contains("b")) {
            // Set true when either string has a flag, then set back to false just below if hadSex
            // has none, so in the end it means hadSex has a flag.
            hasSexRecord = true;
            bottomLayout2.setVisibility(View.VISIBLE);
            if (hadSex.contains("b")) {
                subLayout1.setVisibility(View.VISIBLE);
                bottomSubLayout5.setVisibility(View.VISIBLE);
                ImageView imageView1 = bottomView.findViewById(R.id.iv_bottom_had_sex);
                ImageView imageView2 = bottomView.findViewById(R.id.iv_record_bg);
                TextView textView1 = bottomView.findViewById(R.id.tv_bottom_had_sex_num);
                TextView textView2 = bottomView.findViewById(R.id.tv_bottom_had_sex_1);
                //有无
                if (hadSex.substring(0, 1).equals("b")) {
                    // A "b" at index 0 selects the no-activity display and hides the count and its
                    // badge; otherwise the count is shown, with the kind taken from the first of
                    // indices 1 and 2 that is flagged, or the third kind.
                    imageView2.setVisibility(View.INVISIBLE);
                    textView1.setVisibility(View.INVISIBLE);
                    imageView1.setImageResource(R.mipmap.icon_had_sex_no_sex);
                    textView2.setText("无");
                } else {
                    imageView2.setVisibility(View.VISIBLE);
                    textView1.setVisibility(View.VISIBLE);
                    textView1.setText(String.valueOf(hadSexNumber));
                    if (hadSex.substring(1, 2).equals("b")) {
                        imageView1.setImageResource(R.mipmap.icon_had_sex_condom);
                        textView2.setText("有防护");
                    } else if (hadSex.substring(2, 3).equals("b")) {
                        imageView1.setImageResource(R.mipmap.icon_had_sex_unprotected);
                        textView2.setText("无防护");
                    } else {
                        imageView1.setImageResource(R.mipmap.icon_had_sex_masturbation);
                        textView2.setText("自慰");
                    }
                }
            } else {
                // The symptom cell then takes the first row-2 background instead of the second.
                hasSexRecord = false;
                bottomSubLayout5.setVisibility(View.GONE);

            }

            if (symptoms.contains("b")) {
                hasSymptomRecord = true;
                // Symptom ranking below follows the same rule as moods, showing up to three
                // flagged indices with later flags replacing the third.
                if (!hasSexRecord) {
                    subLayout1.setVisibility(View.VISIBLE);
                } else {
                    subLayout2.setVisibility(View.VISIBLE);
                }
                symptomSubLayout.setVisibility(View.VISIBLE);
                ImageView imageView1 = bottomView.findViewById(R.id.iv_bottom_symptoms);
                ImageView imageView2 = bottomView.findViewById(R.id.iv_bottom_symptoms_2);
                ImageView imageView3 = bottomView.findViewById(R.id.iv_bottom_symptoms_3);
                TextView textView1 = bottomView.findViewById(R.id.tv_bottom_symptoms_5);
                TextView textView2 = bottomView.findViewById(R.id.tv_bottom_symptoms_6);
                TextView textView3 = bottomView.findViewById(R.id.tv_bottom_symptoms_7);
                int count = 0;
                int rank1 = -1, rank2 = -1, rank3 = -1;
                for (int i = 0; i < symptoms.length(); i++) {
                    if (symptoms.substring(i, i + 1).equals("b")) {
                        count++;
                        if (rank1 == -1) {
                            rank1 = i;
                        } else if (rank2 == -1) {
                            rank2 = i;
                        } else {
                            rank3 = i;
                        }
                    }
                }

                if (count == 1) {
                    imageView1.setVisibility(View.VISIBLE);
                    textView1.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.INVISIBLE);
                    textView2.setVisibility(View.INVISIBLE);
                    imageView3.setVisibility(View.INVISIBLE);
                    textView3.setVisibility(View.INVISIBLE);

                    imageView1.setImageResource(PeriodUtils.getSymptomIcon(rank1));
                    textView1.setText(PeriodUtils.getSymptomName(rank1));
                } else if (count == 2) {

                    imageView1.setVisibility(View.VISIBLE);
                    textView1.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.VISIBLE);
                    textView2.setVisibility(View.VISIBLE);
                    imageView3.setVisibility(View.INVISIBLE);
                    textView3.setVisibility(View.INVISIBLE);
                    imageView1.setImageResource(PeriodUtils.getSymptomIcon(rank1));
                    textView1.setText(PeriodUtils.getSymptomName(rank1));
                    imageView2.setImageResource(PeriodUtils.getSymptomIcon(rank2));
                    textView2.setText(PeriodUtils.getSymptomName(rank2));
                } else {
                    imageView1.setVisibility(View.VISIBLE);
                    textView1.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.VISIBLE);
                    textView2.setVisibility(View.VISIBLE);
                    imageView3.setVisibility(View.VISIBLE);
                    textView3.setVisibility(View.VISIBLE);
                    imageView1.setImageResource(PeriodUtils.getSymptomIcon(rank1));
                    textView1.setText(PeriodUtils.getSymptomName(rank1));
                    imageView2.setImageResource(PeriodUtils.getSymptomIcon(rank2));
                    textView2.setText(PeriodUtils.getSymptomName(rank2));
                    imageView3.setImageResource(PeriodUtils.getSymptomIcon(rank3));
                    textView3.setText(PeriodUtils.getSymptomName(rank3));
                }
            } else {
                hasSymptomRecord = false;
                symptomSubLayout.setVisibility(View.INVISIBLE);
            }

        } else {
            hasSexRecord = hasSymptomRecord = false;
            bottomLayout2.setVisibility(View.GONE);
        }


        //处理子布局
        bottomSubLayout4 = bottomView.findViewById(R.id.cl_bottom_1_4);
        // Cells cl_bottom_1_4 and cl_bottom_1_6 are row-1 copies of the intimacy and symptom
        // cells; they start hidden on every call.
        bottomSubLayout6 = bottomView.findViewById(R.id.cl_bottom_1_6);
        bottomSubLayout4.setVisibility(View.INVISIBLE);
        bottomSubLayout6.setVisibility(View.INVISIBLE);
        // True when exactly one of flow and moods is present, which leaves a free second slot in
        // row 1.
        if ((hasMenstruation || hasMood) && (!hasMenstruation || !hasMood)) {
            // Symptoms take the free slot. If there is no intimacy record, the whole of row 2 is
            // removed; otherwise only its symptom cell and that cell's background are hidden.
            if (hasSymptomRecord) {
                bottomSubLayout6.setVisibility(View.VISIBLE);
                subLayout4.setVisibility(View.VISIBLE);
                if (!hasSexRecord) {
                    bottomLayout2.setVisibility(View.GONE);
                    subLayout1.setVisibility(View.INVISIBLE);
                } else {
                    subLayout2.setVisibility(View.INVISIBLE);
                    symptomSubLayout.setVisibility(View.INVISIBLE);
                }

                ImageView imageView1 = bottomView.findViewById(R.id.iv_bottom_moods_22);
                TextView textView1 = bottomView.findViewById(R.id.tv_bottom_moods_5_2);
                ImageView imageView2 = bottomView.findViewById(R.id.iv_bottom_moods_2_2);
                TextView textView2 = bottomView.findViewById(R.id.tv_bottom_moods_6_2);
                ImageView imageView3 = bottomView.findViewById(R.id.iv_bottom_moods_3_2);
                TextView textView3 = bottomView.findViewById(R.id.tv_bottom_moods_7_2);
                int count = 0;
                int rank1 = -1, rank2 = -1, rank3 = -1;
                // The visibility choice runs inside this loop, once per character, so the state
                // that remains comes from the last character, which sees the final count and
                // ranks.
                for (int i = 0; i < symptoms.length(); i++) {
                    if (symptoms.substring(i, i + 1).equals("b")) {
                        count++;
                        if (rank1 == -1) {
                            rank1 = i;
                        } else if (rank2 == -1) {
                            rank2 = i;
                        } else {
                            rank3 = i;
                        }
                    }

                    if (count == 1) {
                        imageView1.setVisibility(View.VISIBLE);
                        textView1.setVisibility(View.VISIBLE);
                        imageView2.setVisibility(View.INVISIBLE);
                        textView2.setVisibility(View.INVISIBLE);
                        imageView3.setVisibility(View.INVISIBLE);
                        textView3.setVisibility(View.INVISIBLE);

                        imageView1.setImageResource(PeriodUtils.getSymptomIcon(rank1));
                        textView1.setText(PeriodUtils.getSymptomName(rank1));
                    } else if (count == 2) {

                        imageView1.setVisibility(View.VISIBLE);
                        textView1.setVisibility(View.VISIBLE);
                        imageView2.setVisibility(View.VISIBLE);
                        textView2.setVisibility(View.VISIBLE);
                        imageView3.setVisibility(View.INVISIBLE);
                        textView3.setVisibility(View.INVISIBLE);
                        imageView1.setImageResource(PeriodUtils.getSymptomIcon(rank1));
                        textView1.setText(PeriodUtils.getSymptomName(rank1));
                        imageView2.setImageResource(PeriodUtils.getSymptomIcon(rank2));
                        textView2.setText(PeriodUtils.getSymptomName(rank2));
                    } else {
                        imageView1.setVisibility(View.VISIBLE);
                        textView1.setVisibility(View.VISIBLE);
                        imageView2.setVisibility(View.VISIBLE);
                        textView2.setVisibility(View.VISIBLE);
                        imageView3.setVisibility(View.VISIBLE);
                        textView3.setVisibility(View.VISIBLE);
                        imageView1.setImageResource(PeriodUtils.getSymptomIcon(rank1));
                        textView1.setText(PeriodUtils.getSymptomName(rank1));
                        imageView2.setImageResource(PeriodUtils.getSymptomIcon(rank2));
                        textView2.setText(PeriodUtils.getSymptomName(rank2));
                        imageView3.setImageResource(PeriodUtils.getSymptomIcon(rank3));
                        textView3.setText(PeriodUtils.getSymptomName(rank3));
                    }
                }
            } else {
                // With no symptoms, an intimacy record moves into the free slot and row 2 is
                // removed; the copy's icons are filled from hadSex with the same rules as the
                // row-2 cell.
                if (hasSexRecord) {
                    bottomSubLayout4.setVisibility(View.VISIBLE);
                    subLayout4.setVisibility(View.VISIBLE);
                    bottomLayout2.setVisibility(View.GONE);
                }
                ImageView imageView1 = bottomView.findViewById(R.id.iv_bottom_had_sex_22);
                ImageView imageView2 = bottomView.findViewById(R.id.iv_record_bg_22);
                TextView textView1 = bottomView.findViewById(R.id.tv_bottom_had_sex_num_22);
                TextView textView2 = bottomView.findViewById(R.id.tv_bottom_had_sex_1_22);
                //有无
                if (hadSex.substring(0, 1).equals("b")) {
                    imageView2.setVisibility(View.INVISIBLE);
                    textView1.setVisibility(View.INVISIBLE);
                    imageView1.setImageResource(R.mipmap.icon_had_sex_no_sex);
                    textView2.setText("无");
                } else {
                    imageView2.setVisibility(View.VISIBLE);
                    textView1.setVisibility(View.VISIBLE);
                    textView1.setText(String.valueOf(hadSexNumber));
                    if (hadSex.substring(1, 2).equals("b")) {
                        imageView1.setImageResource(R.mipmap.icon_had_sex_condom);
                        textView2.setText("有防护");
                    } else if (hadSex.substring(2, 3).equals("b")) {
                        imageView1.setImageResource(R.mipmap.icon_had_sex_unprotected);
                        textView2.setText("无防护");
                    } else {
                        imageView1.setImageResource(R.mipmap.icon_had_sex_masturbation);
                        textView2.setText("自慰");
                    }
                }
            }
        }

        String chest = moodInfos.get(0).getChest();
        // Every flagged index is passed, in ascending order, to a new horizontal adapter; the
        // section is GONE when there are none. Leucorrhea below follows the same pattern.
        if (chest.contains("b")) {
            bottomLayout3.setVisibility(View.VISIBLE);
            List<Integer> ranks = new ArrayList<>();
            for (int i = 0; i < chest.length(); i++) {
                if (chest.substring(i, i + 1).equals("b")) {
                    ranks.add(i);
                }
            }
            // A new layout manager and adapter are created on each call instead of reusing the
            // previous ones.
            LinearLayoutManager manager = new LinearLayoutManager(requireContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            chestRecycler.setLayoutManager(manager);
            chestAdapter = new ChestAdapter(requireContext(), ranks);
            chestRecycler.setAdapter(chestAdapter);
        } else {
            bottomLayout3.setVisibility(View.GONE);
        }

        String leucorrhea = moodInfos.get(0).getLeucorrhea();
        if (leucorrhea.contains("b")) {
            bottomLayout4.setVisibility(View.VISIBLE);
            List<Integer> ranks = new ArrayList<>();
            for (int i = 0; i < leucorrhea.length(); i++) {
                if (leucorrhea.substring(i, i + 1).equals("b")) {
                    ranks.add(i);
                }
            }
            LinearLayoutManager manager = new LinearLayoutManager(requireContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            leucorrheaRecycler.setLayoutManager(manager);
            leucorrheaAdapter = new LeucorrheaPanelAdapter(requireContext(), ranks);
            leucorrheaRecycler.setAdapter(leucorrheaAdapter);
        } else {
            bottomLayout4.setVisibility(View.GONE);
        }


    }

    /**
     * Strict version of isTodayOrAfter, with the same fixed-position parsing: it is true only for
     * days after the date fixed in initBaseView. onDateSelected uses it to hide the panel, and
     * buildCalendarBackgrounds uses it to pick background types.
     */
    public final boolean isAfterToday(String time) {
        int year = PeriodStringUtils.parseIntRange(time, 0, 4);
        String m = time.substring(5, 7);
        int month = Integer.valueOf(m.substring(0, 1).equals("0") ? m.substring(1, 2) : m);
        String d = time.substring(8, 10);
        int day = Integer.valueOf(d.substring(0, 1).equals("0") ? d.substring(1, 2) : d);
        if (year > currentYear) {
            return true;
        } else if (year == currentYear) {
            if (month > currentMonth) {
                return true;
            } else if (month == currentMonth) {
                if (day > currentDay) {
                    return true;
                }
            }
        }

        return false;
    }
}
