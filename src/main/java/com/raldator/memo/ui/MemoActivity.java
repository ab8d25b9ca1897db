/*
 * Shows memo records from a LitePal store named "noteDB" at version 3, newest selectTime first, in
 * a vertical RecyclerView fed by MemoAdapter, and swaps in a guide view when there are none. The
 * static startActivity helper selects that store before launching, so the LitePal queries in
 * loadNotes read from it. EventBus MessageEvents reach onMessageEvent on the main thread and are
 * passed to every registered MemoEventListener; the one added in initBaseView reloads the list
 * when an event's code is 4. setupRecyclerView must run before loadNotes, because loadNotes hands
 * its results to the adapter.
 */
package com.raldator.memo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.memo.AddNoteActivity;
import com.raldator.memo.R;
import com.raldator.memo.bean.Noterecordinfo;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import app.datepicker.dialog.MemoAdapter;
import app.datepicker.dialog.MemoUtils;
import app.datepicker.dialog.MessageEvent;
import com.blankj.utilcode.util.SizeUtils;
import com.smarx.notchlib.NotchScreenManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;
import org.litepal.LitePalDB;

public class MemoActivity extends BFYBaseActivity{
    /**
     * Starts empty so the adapter built in setupRecyclerView has a list before any query.
     * loadNotes replaces this reference, so the adapter learns of the new list only through
     * setMemos.
     */
    public List<Noterecordinfo> notes = new ArrayList<>();
    public MemoAdapter adapter;
    public TextView securityText;
    /**
     * Each MessageEvent goes to these in the order they were added; no code here removes one.
     */
    public ArrayList<MemoEventListener> listeners = new ArrayList<>();

    /**
     * Points LitePal at the "noteDB" schema, version 3, with Noterecordinfo as its only mapped
     * class. The launcher calls it on every launch, before the activity queries anything.
     */
    public static void initDatabase() {
        LitePalDB litePalDB = new LitePalDB("noteDB",3);
        litePalDB.addClassName(Noterecordinfo.class.getName());
        LitePal.use(litePalDB);
    }

    /**
     * The "security" string travels as an intent extra and is checked in initBaseView. A launch
     * that bypasses this helper skips initDatabase and leaves the extra null.
     */
    public static void startActivity(Context context,String security) {
        initDatabase();
        Intent intent = new Intent(context, MemoActivity.class);
        intent.putExtra("security",security);
        context.startActivity(intent);
    }

    @Override
    public void onPrepareCreate() {

    }

    /**
     * Shrinks the view to 92% on press and restores it on release, each over 50 ms.
     */
    public void addScaleTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.animate().scaleX(0.92f).scaleY(0.92f).setDuration(50).start();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                    }
                }
                // Returning false leaves the touch unconsumed, so the click listeners set in
                // initBaseView still fire.
                return false;
            }
        });
    }

    public final void loadNotes() {
        //sort the notes
        notes = LitePal.order("selectTime desc").find(Noterecordinfo.class);
        adapter.setMemos(notes);
        // With zero records the guide is shown and the list hidden. If a reload after deleting the
        // last note returns an empty list, the guide comes back.
        if (notes.size() == 0) {
            findViewById(R.id.ll_guide).setVisibility(View.VISIBLE);
            findViewById(R.id.cl_memo).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_guide).setVisibility(View.GONE);
            findViewById(R.id.cl_memo).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_memo;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // Keeps the display awake while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This order matters: loadNotes calls adapter.setMemos, and the adapter is null until
        // setupRecyclerView has run.
        setupRecyclerView();
        loadNotes();
        ImageView screenImage = findViewById(R.id.iv_screen);
        ImageView ivBack = findViewById(R.id.iv_back);
        ImageView ivAdd = findViewById(R.id.iv_add);
        TextView tvAddGuide = findViewById(R.id.tv_add_guide);
        addScaleTouch(tvAddGuide);
        addScaleTouch(ivAdd);
        addScaleTouch(ivBack);
        tvAddGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that MemoUtils.isFastClick flags is dropped, so repeated taps do not open
                // AddNoteActivity more than once.
                if (MemoUtils.isFastClick()) {
                    return;
                }
                startActivity(new Intent(MemoActivity.this, AddNoteActivity.class));
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemoActivity.this.finish();
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MemoActivity.this, AddNoteActivity.class));
            }
        });
        setStatusHeight(screenImage);

        securityText = findViewById(R.id.tvSecurity);
        // When SecurityVerify.securityPackageName returns false for this package name and the
        // "security" extra, the tvSecurity text is made visible.
        if (!SecurityVerify.securityPackageName(MemoActivity.this.getPackageName(), getIntent().getStringExtra("security"))) {
            securityText.setVisibility(View.VISIBLE);
        }

        setBarForWhite();

        registerListener(new MemoEventListener() {
            @Override
            public void onEvent(MessageEvent event) {
                // Only code 4 triggers a reload; this listener ignores every other code.
                if (event.code == 4) {
                    reloadNotes(MemoActivity.this);
                }
            }
        });

    }

    @Override
    public void initAnylayerShow() {

    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so listeners may change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        for (int i = 0; i < listeners.size(); i++) {//notify
            listeners.get(i).onEvent(event);
        }
    }

    public interface MemoEventListener {
        public void onEvent(MessageEvent memoEvent);
    }

    //set the screen margin
    public void setStatusHeight(View view) {
        // A stored height above 0 is reused; otherwise it is computed once through NotchScreenManager and saved
        // under "screenTopH" for later launches.
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = PreferenceUtil.getInt("screenTopH", 0);
            view.setLayoutParams(layoutParams);
        } else {
            NotchScreenManager.getInstance().setDisplayInNotch(this);
            NotchScreenManager.getInstance().getNotchInfo(this, screenInfo -> {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // The height comes from the bottom of the first reported rect, or falls back to
                // SizeUtils.dp2px(10f) when none is reported.
                if (screenInfo.hasNotch && screenInfo.notchRects.size() > 0) {
                    // Uses the bottom edge of the first notch rect, in pixels. For example, a rect
                    // whose bottom is 80 gives a height of 80, and 80 is stored.
                    layoutParams.height = screenInfo.notchRects.get(0).bottom;
                    PreferenceUtil.put("screenTopH", layoutParams.height);
                } else {
                    // dp2px scales by screen density, so at density 3 this stores and applies 30
                    // px.
                    PreferenceUtil.put("screenTopH", SizeUtils.dp2px(10f));
                    layoutParams.height = SizeUtils.dp2px(10f);
                }
                view.setLayoutParams(layoutParams);
            });
        }


    }

    /**
     * Static entry point that lets the anonymous listener reload a given activity instance.
     */
    public static void reloadNotes(MemoActivity activity) {
        activity.loadNotes();
    }

    public void registerListener(MemoEventListener listener) {
        // register(this) is guarded by isRegistered(this), so registering several listeners does not repeat
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        listeners.add(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // initBaseView registered this screen; a finished one must not stay on the bus.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the adapter around the current notes list; later lists reach it through loadNotes.
     */
    public final void setupRecyclerView() {
        LinearLayoutManager rvLinearLayoutManager = new LinearLayoutManager(this);
        rvLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView rvMemoList = findViewById(R.id.rc_remake_event);
        rvMemoList.setLayoutManager(rvLinearLayoutManager);
        adapter = new MemoAdapter(this, this.notes);
        rvMemoList.setAdapter(adapter);
    }
}
