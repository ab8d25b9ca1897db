/*
 * Shows and edits one day's record of menstrual flow, moods, symptoms, had-sex, chest and
 * leucorrhea choices, ovulation, pregnancy and fertility test results, and notes, stored as a
 * MoodInfo row in LitePal keyed by a date string. initBaseView reads the date from the intent and
 * loads the existing row, or fills each category with all-false flags. It then hands the lists to
 * the grid adapters, marks the single-choice icons and installs click, scroll and touch handlers,
 * each given this activity. Each category is a List<Boolean> in a public field, stored as a string
 * of 'a' and 'b' characters through encodeFlags and parseFlags. saveMood gathers the lists, writes
 * the row, deletes it again when nothing is marked and the notes are empty, and closes the screen.
 */
package com.raldator.period_major.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.period_major.bean.MoodInfo;
import com.raldator.period_major.view.BounceScrollView2;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.period.handlers.ChestMoodAdapter;
import app.period.handlers.HadSexAdapter;
import app.period.handlers.LeucorrheaAdapter;
import app.period.handlers.MenstruationMediumToggleListener;
import app.period.handlers.MoodGridAdapter;
import app.period.handlers.FertilityHighToggleListener;
import app.period.handlers.MenstruationHeavyToggleListener;
import app.period.handlers.MoodOkClickListener;
import app.period.handlers.FertilityLowToggleListener;
import app.period.handlers.MoodSaveClickListener;
import app.period.handlers.MoodScrollListener;
import app.period.handlers.FertilityPeakToggleListener;
import app.period.handlers.MenstruationLightToggleListener;
import app.period.handlers.PregnancyPositiveToggleListener;
import app.period.handlers.MoodTouchListener;
import app.period.handlers.MenstruationDisasterToggleListener;
import app.period.handlers.OvulationNegativeToggleListener;
import app.period.handlers.PregnancyFaintLineToggleListener;
import app.period.handlers.PregnancyNegativeToggleListener;
import app.period.handlers.OvulationPositiveToggleListener;
import app.period.handlers.PeriodUtils;
import app.period.handlers.PreferenceStore;
import app.period.handlers.SymptomAdapter;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Fields are public and every handler installed in initBaseView is given this instance, so
 * renaming or retyping a field may affect those classes.
 */
public class MoodActivity extends BFYBaseActivity {

    @Override
    public int getBaseLayout() {
        return R.layout.activity_mood_pmr;
    }

    @Override
    public void onPrepareCreate() {

    }


    public ImageView bottomImage;

    public BounceScrollView2 moodScrollView;

    public TextView saveText;
    public ConstraintLayout doneLayout;


    public TextView dateText;

    public ConstraintLayout menstruationLayout;

    public EditText notesEdit;

    /**
     * Date key taken from the "selectDate" extra. Every LitePal lookup and delete here filters on
     * it, so it must be set before the first query.
     */
    public String selectedDate = "";

    public ImageView selectLight, selectMedium, selectHeavy, selectDisaster;

    public RecyclerView moodRecyclerView, symptomsRecyclerView, chestRecyclerView, hadSexRecyclerView, leucorrheaRecyclerView;

    public MoodGridAdapter moodAdapter;

    public SymptomAdapter symptomsAdapter;

    public HadSexAdapter hadSexAdapter;
    public ChestMoodAdapter chestAdapter;
    public LeucorrheaAdapter leucorrheaAdapter;

    /**
     * Zero for a new date. Otherwise it is loaded from the row, passed to HadSexAdapter and read
     * back from the adapter's count on save.
     */
    public int hadSexCount;

    /**
     * Written only through setScrolling; nothing in this class reads it.
     */
    public boolean scrolling;

    /**
     * One Boolean per option in each category. The lists start empty. initBaseView either fills
     * them with a fixed count of false values or replaces them with lists parsed from the stored
     * row, so their sizes follow the stored strings.
     */
    public List<Boolean> menstruationFlags = new ArrayList<>(), moodFlags = new ArrayList<>(),
            symptomFlags = new ArrayList<>(), hadSexFlags = new ArrayList<>(), chestFlags = new ArrayList<>(),
            leucorrheaFlags = new ArrayList<>(), ovulationFlags = new ArrayList<>(), pregnancyFlags = new ArrayList<>(),
            fertilityFlags = new ArrayList<>();

    public ImageView ovulationPositive, ovulationNegative, pregnancyTestPositive, pregnancyTestFaintLine,
            pregnancyTestNegative, fertilityTestLow, fertilityTestHigh, fertilityTestPeak;

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so this exit animation pairs with the enter transition set at
        // the start of initBaseView.
        overridePendingTransition(R.anim.view_stay_pmr, R.anim.bottom_out_pmr);
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {

        overridePendingTransition(R.anim.bottom_in_pmr, R.anim.view_stay_pmr);
        setSwipeBackEnable(false);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PeriodUtils.adjustTopHeight(this, findViewById(R.id.iv_screen));
        setBarForBlack();


        bottomImage = findViewById(R.id.iv_bottom);

        moodScrollView = findViewById(R.id.slv_mood);

        saveText = findViewById(R.id.tv_mood_save);
        doneLayout = findViewById(R.id.cl_mood_done);
        dateText = findViewById(R.id.tv_mood_date);

        menstruationLayout = findViewById(R.id.cl_mood_menstruation_flow);

        notesEdit = findViewById(R.id.et_mood_notes);
        selectLight = findViewById(R.id.iv_mood_select_light);
        selectMedium = findViewById(R.id.iv_mood_select_medium);
        selectHeavy = findViewById(R.id.iv_mood_select_heavy);
        selectDisaster = findViewById(R.id.iv_mood_select_disaster);

        moodRecyclerView = findViewById(R.id.mood_recyclerview);
        symptomsRecyclerView = findViewById(R.id.symptoms_recyclerview);
        chestRecyclerView = findViewById(R.id.chest_recyclerview);
        hadSexRecyclerView = findViewById(R.id.had_sex_recyclerview);
        leucorrheaRecyclerView = findViewById(R.id.leucorrhea_recyclerview);

        ovulationPositive = findViewById(R.id.iv_ovulation_positive);
        ovulationNegative = findViewById(R.id.iv_ovulation_negative);

        pregnancyTestPositive = findViewById(R.id.iv_pregnancy_test_positive);
        pregnancyTestFaintLine = findViewById(R.id.iv_pregnancy_test_faint_line);
        pregnancyTestNegative = findViewById(R.id.iv_pregnancy_test_negative);

        fertilityTestLow = findViewById(R.id.iv_fertility_test_low);
        fertilityTestHigh = findViewById(R.id.iv_fertility_test_high);
        fertilityTestPeak = findViewById(R.id.iv_fertility_test_peak);

        PeriodUtils.installPressScale(saveText);
        PeriodUtils.installAutoRestorePressScale(doneLayout);
        saveText.setOnClickListener(new MoodOkClickListener(this));
        doneLayout.setOnClickListener(new MoodSaveClickListener(this));

        PeriodUtils.expandToCoverScreen(this, bottomImage);
        // The theme index saved under "nowTheme", 0 when absent, picks the background image.
        bottomImage.setImageResource(PeriodUtils.getThemeIcon(PreferenceStore.loadInt("nowTheme", 0)));


        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);

        moodScrollView.mIsLocked = true;
        // The content measures its grids at full height; drags are left to the list, whose first
        // touch clears the lock.
        moodScrollView.contentView.setNestedScrollingEnabled(false);

        // Without an intent there is no date to edit, so the screen closes before any extra is
        // read.
        if (getIntent() == null) {
            finish();
            return;
        }

        // If not a menstrual period day, no menstrual flow is displayed
        if (!getIntent().getStringExtra("period").equals("经期")) {
            menstruationLayout.setVisibility(View.GONE);
        }

        dateText.setText(getIntent().getStringExtra("englishDate"));
        selectedDate = getIntent().getStringExtra("selectDate");

        // If there is no data for the date, the data is initialized. If there is data, the original data is queried and displayed to the interface
        List<MoodInfo> moodInfos = LitePal.where("date = ?", selectedDate).find(MoodInfo.class);
        MoodInfo moodInfo;
        // A new date gets fixed sizes here, for example 14 moods and 15 symptoms, and after the
        // first save these persist as 14- and 15-character strings. Changing a count here does not
        // resize rows already saved, because the else branch takes its lengths from the stored
        // strings.
        if (moodInfos.size() == 0) {
            for (int i = 0; i < 4; i++) {
                menstruationFlags.add(false);
            }

            for (int i = 0; i < 14; i++) {
                moodFlags.add(false);
            }

            for (int i = 0; i < 15; i++) {
                symptomFlags.add(false);
            }

            for (int i = 0; i < 4; i++) {
                hadSexFlags.add(false);
            }

            for (int i = 0; i < 8; i++) {
                chestFlags.add(false);
            }

            for (int i = 0; i < 7; i++) {
                leucorrheaFlags.add(false);
            }

            for (int i = 0; i < 2; i++) {
                ovulationFlags.add(false);
            }

            for (int i = 0; i < 3; i++) {
                pregnancyFlags.add(false);
            }

            for (int i = 0; i < 3; i++) {
                fertilityFlags.add(false);
            }

        } else {
            // Only the first row for the date is used. Each stored string becomes a list of its
            // own length; for example, menstruation "abaa" gives [false, true, false, false],
            // which later shows only the medium icon.
            moodInfo = moodInfos.get(0);
            menstruationFlags = parseFlags(moodInfo.getMenstruation());
            hadSexCount = moodInfo.getHadSexNumber();
            moodFlags = parseFlags(moodInfo.getMoods());
            symptomFlags = parseFlags(moodInfo.getSymptoms());
            hadSexFlags = parseFlags(moodInfo.getHadSex());
            chestFlags = parseFlags(moodInfo.getChest());
            leucorrheaFlags = parseFlags(moodInfo.getLeucorrhea());
            ovulationFlags = parseFlags(moodInfo.getOvulation());
            pregnancyFlags = parseFlags(moodInfo.getPregnancy());
            fertilityFlags = parseFlags(moodInfo.getFertility());

            notesEdit.setText(moodInfo.getNotes());
        }

        // Initialize the adapter
        moodAdapter = new MoodGridAdapter(this, moodFlags);
        moodRecyclerView.setAdapter(moodAdapter);

        symptomsAdapter = new SymptomAdapter(this, symptomFlags);
        symptomsRecyclerView.setAdapter(symptomsAdapter);

        // Only the had-sex list is given a layout manager here, a horizontal one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hadSexRecyclerView.setLayoutManager(layoutManager);

        // saveMood reads each adapter's own field back, so choices made inside an adapter reach
        // the row even if the adapter keeps a separate list.
        hadSexAdapter = new HadSexAdapter(this, hadSexFlags, hadSexCount);
        hadSexRecyclerView.setAdapter(hadSexAdapter);

        chestAdapter = new ChestMoodAdapter(this, chestFlags);
        chestRecyclerView.setAdapter(chestAdapter);

        leucorrheaAdapter = new LeucorrheaAdapter(this, leucorrheaFlags);
        leucorrheaRecyclerView.setAdapter(leucorrheaAdapter);

        // Set the display flag for menstrual flow
        for (int i = 0; i < menstruationFlags.size(); i++) {
            if (menstruationFlags.get(i)) {
                if (i == 0) {
                    selectLight.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    selectMedium.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    selectHeavy.setVisibility(View.VISIBLE);
                } else {
                    selectDisaster.setVisibility(View.VISIBLE);
                }
            }
        }

        // Set the ovulation hit flag
        for (int i = 0; i < ovulationFlags.size(); i++) {
            if (ovulationFlags.get(i)) {
                if (i == 0) {
                    ovulationPositive.setVisibility(View.VISIBLE);
                } else {
                    ovulationNegative.setVisibility(View.VISIBLE);
                }
            }
        }

        // Set the pregnancy test result sign
        for (int i = 0; i < pregnancyFlags.size(); i++) {
            if (pregnancyFlags.get(i)) {
                if (i == 0) {
                    pregnancyTestPositive.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    pregnancyTestFaintLine.setVisibility(View.VISIBLE);
                } else {
                    pregnancyTestNegative.setVisibility(View.VISIBLE);
                }
            }
        }

        // Set the fertility test result sign
        for (int i = 0; i < fertilityFlags.size(); i++) {
            if (fertilityFlags.get(i)) {
                if (i == 0) {
                    fertilityTestLow.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    fertilityTestHigh.setVisibility(View.VISIBLE);
                } else {
                    fertilityTestPeak.setVisibility(View.VISIBLE);
                }
            }
        }

        moodScrollView.setScrollViewListener(new MoodScrollListener(this));

        notesEdit.setOnTouchListener(new MoodTouchListener(this));

        // Set monthly flow selection
        findViewById(R.id.cl_menstruation_light).setOnClickListener(new MenstruationLightToggleListener(this));

        findViewById(R.id.cl_menstruation_medium).setOnClickListener(new MenstruationMediumToggleListener(this));

        findViewById(R.id.cl_menstruation_heavy).setOnClickListener(new MenstruationHeavyToggleListener(this));

        findViewById(R.id.cl_menstruation_disaster).setOnClickListener(new MenstruationDisasterToggleListener(this));

        // Set ovulation test selection
        findViewById(R.id.cl_mood_positive).setOnClickListener(new OvulationPositiveToggleListener(this));

        findViewById(R.id.cl_mood_negative).setOnClickListener(new OvulationNegativeToggleListener(this));

        // Set pregnancy test selection
        findViewById(R.id.cl_mood_pregnancy_positive).setOnClickListener(new PregnancyPositiveToggleListener(this));

        findViewById(R.id.cl_mood_pregnancy_faint_line).setOnClickListener(new PregnancyFaintLineToggleListener(this));

        findViewById(R.id.cl_mood_pregnancy_negative).setOnClickListener(new PregnancyNegativeToggleListener(this));

        // Set fertility test selection
        findViewById(R.id.cl_mood_low).setOnClickListener(new FertilityLowToggleListener(this));

        findViewById(R.id.cl_mood_high).setOnClickListener(new FertilityHighToggleListener(this));

        findViewById(R.id.cl_mood_peak).setOnClickListener(new FertilityPeakToggleListener(this));
    }

    @Override
    public void initAnylayerShow() {

    }

    /**
     * Runs the full saveMood path, including its fast-click guard, so a call may return without
     * saving or finishing.
     */
    public static void requestSave(MoodActivity activity) {
        activity.saveMood();
    }

    /**
     * Stores the flag on the given activity and returns the same value, so the call can sit inside
     * an expression.
     */
    public static boolean setScrolling(MoodActivity activity, boolean scrolling) {
        activity.scrolling = scrolling;
        return scrolling;
    }

    /**
     * Back closes without calling saveMood, so no edit is written and no result code is set here.
     */
    private void onBackClick(View view) {
        finish();
    }

    // Select menstrual flow
    public void selectMenstruation(int index) {
        // Makes flow single-choice. All four icons are hidden and every flag is cleared before
        // index is set; this method never makes the chosen icon visible. index must be below the
        // list size. A row stored with an empty menstruation string gives an empty list, and set
        // would then throw.
        selectLight.setVisibility(View.INVISIBLE);
        selectHeavy.setVisibility(View.INVISIBLE);
        selectDisaster.setVisibility(View.INVISIBLE);
        selectMedium.setVisibility(View.INVISIBLE);
        for (int i = 0; i < menstruationFlags.size(); i++) {
            menstruationFlags.set(i, false);
        }
        menstruationFlags.set(index, true);
    }

    /**
     * Reads every category, writes one row for selectedDate and finishes with result code 157. The
     * fast-click guard drops a quick repeat call before anything is read or written.
     */
    public final void saveMood() {
        if (PeriodUtils.isFastClick()) {
            return;
        }
        // The soft keyboard is hidden before the screen finishes below.
        hideKeyboard();

        // Get data
        moodFlags = moodAdapter.flags;
        symptomFlags = symptomsAdapter.selections;
        hadSexFlags = hadSexAdapter.selections;
        hadSexCount = hadSexAdapter.count;
        chestFlags = chestAdapter.flags;
        leucorrheaFlags = leucorrheaAdapter.selected;

        boolean noData = true;

        // The row is looked up again instead of being reused from initBaseView, so an existing row
        // for the date is updated rather than a second one inserted.
        List<MoodInfo> moodInfos = LitePal.where("date = ?", selectedDate).find(MoodInfo.class);
        MoodInfo moodInfo;
        if (moodInfos.size() == 0) {
            moodInfo = new MoodInfo();
        } else {
            moodInfo = moodInfos.get(0);
        }

        // The date column is written through normalizeDate, while the lookups and the delete below
        // compare against selectedDate as given.
        moodInfo.setDate(PeriodUtils.normalizeDate(selectedDate));
        moodInfo.setMenstruation(encodeFlags(menstruationFlags));
        moodInfo.setMoods(encodeFlags(moodFlags));
        moodInfo.setSymptoms(encodeFlags(symptomFlags));
        moodInfo.setHadSex(encodeFlags(hadSexFlags));
        moodInfo.setHadSexNumber(hadSexCount);
        moodInfo.setChest(encodeFlags(chestFlags));
        moodInfo.setLeucorrhea(encodeFlags(leucorrheaFlags));
        moodInfo.setOvulation(encodeFlags(ovulationFlags));
        moodInfo.setPregnancy(encodeFlags(pregnancyFlags));
        moodInfo.setFertility(encodeFlags(fertilityFlags));
        moodInfo.setNotes(notesEdit.getText().toString());
        // The row is saved even when it is empty. The check below then removes it, so an empty day
        // ends with no row for that date.
        moodInfo.save();

        // Any 'b' in any category means at least one option is marked. For example, moods "aab"
        // with all-'a' strings elsewhere keeps the row. Notes are checked only when no flag is
        // set, which gives the same outcome as testing both.
        if (encodeFlags(menstruationFlags).contains("b") ||
                encodeFlags(moodFlags).contains("b") ||
                encodeFlags(symptomFlags).contains("b") ||
                encodeFlags(hadSexFlags).contains("b") ||
                encodeFlags(chestFlags).contains("b") ||
                encodeFlags(leucorrheaFlags).contains("b") ||
                encodeFlags(ovulationFlags).contains("b") ||
                encodeFlags(pregnancyFlags).contains("b") ||
                encodeFlags(fertilityFlags).contains("b")) {
            noData = false;
        } else if (!notesEdit.getText().toString().equals("")) {
            noData = false;
        }

        // Nothing selected and no notes: remove the record for this date
        if (noData) {
            // Deletes every row matching the date, not only the one just saved.
            LitePal.deleteAll(MoodInfo.class, "date = ?", selectedDate);
        }

        // The caller receives result code 157 whether the row was kept or deleted.
        setResult(157);
        finish();
    }

    /**
     * Clears focus from the notes field and, when the input method is active, hides the soft
     * keyboard using that field's window token. The InputMethodManager is fetched on first use and
     * cached in the field below.
     */
    public void hideKeyboard() {
        if (notesEdit != null) {
            notesEdit.clearFocus();
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            if (inputMethodManager != null && notesEdit != null && inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(notesEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Null until the first hideKeyboard call fills it.
     */
    public InputMethodManager inputMethodManager;

    /**
     * Turns each character into one Boolean: 'b' is true and any other character is false. For
     * example, "ab" gives [false, true] and an empty string gives an empty list. The list length
     * always equals the string length.
     */
    public final List<Boolean> parseFlags(String sourceFlags) {
        List<Boolean> tempFlags = new ArrayList<>();
        for (int i = 0; i < sourceFlags.length(); i++) {
            if (sourceFlags.substring(i, i + 1).equals("b")) {
                tempFlags.add(true);
            } else {
                tempFlags.add(false);
            }
        }
        return tempFlags;
    }

    /**
     * Inverse of parseFlags for strings of 'a' and 'b': [true, false, false] becomes "baa". A
     * round trip keeps the length, and that length fixes each category's size after the first
     * save.
     */
    public final String encodeFlags(List<Boolean> flags) {
        StringBuilder encode = new StringBuilder();
        for (int i = 0; i < flags.size(); i++) {
            if (flags.get(i)) {
                encode.append("b");
            } else {
                encode.append("a");
            }
        }
        return encode.toString();
    }

    /**
     * Same single-choice rule as selectMenstruation over two options: both icons are hidden, both
     * flags cleared, and only the flag at index is set.
     */
    public void selectOvulation(int index) {
        ovulationPositive.setVisibility(View.INVISIBLE);
        ovulationNegative.setVisibility(View.INVISIBLE);
        for (int i = 0; i < ovulationFlags.size(); i++) {
            ovulationFlags.set(i, false);
        }
        ovulationFlags.set(index, true);
    }

    // Select a pregnancy test result
    public void selectPregnancy(int index) {
        // Three options: 0 positive, 1 faint line, 2 negative. This matches the order initBaseView
        // uses when it shows the icons. The method only hides icons.
        pregnancyTestNegative.setVisibility(View.INVISIBLE);
        pregnancyTestFaintLine.setVisibility(View.INVISIBLE);
        pregnancyTestPositive.setVisibility(View.INVISIBLE);
        for (int i = 0; i < pregnancyFlags.size(); i++) {
            pregnancyFlags.set(i, false);
        }
        pregnancyFlags.set(index, true);
    }

    // Select fertility test result
    public void selectFertility(int index) {
        // Three options in the order low, high, peak. Like the other select methods, it hides
        // every icon and leaves only the flag at index true.
        fertilityTestLow.setVisibility(View.INVISIBLE);
        fertilityTestHigh.setVisibility(View.INVISIBLE);
        fertilityTestPeak.setVisibility(View.INVISIBLE);
        for (int i = 0; i < fertilityFlags.size(); i++) {
            fertilityFlags.set(i, false);
        }
        fertilityFlags.set(index, true);
    }
}
