/*
 * Shows the large background images in a snapping list and returns the chosen index to the caller.
 * The list starts at the "currentPosition" extra, or at 0 without one. A choice made through the
 * adapter's onItemSelected or through the confirm button, which reads the centred item, ends the
 * screen via finishWithPosition with RESULT_OK and a "position" extra. The back button finishes
 * with no result set. adjustTopSpace sizes the top spacer from a cached notch height.
 */
package com.raldator.memo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.raldator.period_major.view.ScaleLayoutManager;

import app.datepicker.dialog.BackgroundAdapter;
import app.datepicker.dialog.MemoUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.smarx.notchlib.NotchScreenManager;

@SuppressLint("NonConstantResourceId")
public class NoteBackgroundActivity extends BFYBaseActivity implements BackgroundAdapter.OnItemSelectedListener {
    /**
     * Points at MemoUtils.iconLargeRes, so every index returned from this screen addresses that
     * array.
     */
    public int[] backgrounds;
    public ImageView screenImage;
    public ScaleLayoutManager layoutManager;
    public int initialPosition;
    public RecyclerView recyclerView;



    @Override
    public int getBaseLayout() {
        return R.layout.activity_note_background_memo;
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rvContent);
        screenImage = findViewById(R.id.iv_screen);
        adjustTopSpace(screenImage);
        if (getIntent() != null) {
            initialPosition = getIntent().getIntExtra("currentPosition", 0);
        }
        backgrounds = MemoUtils.iconLargeRes;

        BackgroundAdapter adapter = new BackgroundAdapter(backgrounds, this);
        recyclerView.setAdapter(adapter);
        layoutManager = new ScaleLayoutManager(this, SizeUtils.dp2px(0.0f));
        layoutManager.setItemSpace(-80);
        layoutManager.setMinScale(0.9f);
        layoutManager.setStartFromEnd(false);
        layoutManager.setStartAlpha(1.0f);
        layoutManager.setEndAlpha(1.0f);
        recyclerView.setLayoutManager(layoutManager);

        ImageView backView = findViewById(R.id.ivPageBack);
        ImageView sureView = findViewById(R.id.ivSure);
        MemoUtils.addPressEffect(backView);
        MemoUtils.addPressEffect(sureView);

        // PagerSnapHelper settles each fling on a single item, so a confirmed choice is the item
        // the list has stopped on.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        // Runs after the adapter and layout manager are set, because the scroll is carried out by
        // the layout manager.
        recyclerView.scrollToPosition(initialPosition);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithPosition(layoutManager.getCenterPosition());
            }
        });
    }

    @Override
    public void onItemSelected(int position) {
        // A selection reported by the adapter returns at once, in the same way as pressing
        // confirm.
        finishWithPosition(position);
    }

    @Override
    public void initAnylayerShow() {
    }

    public void adjustTopSpace(View view) {
        // A cached height above 0 is reused; 0, the default when nothing is stored, starts a new
        // measurement.
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = PreferenceUtil.getInt("screenTopH", 0);
            view.setLayoutParams(layoutParams);
        } else {
            NotchScreenManager.getInstance().setDisplayInNotch(this);
            // The height is applied inside the notch-info callback, once that information is
            // delivered.
            NotchScreenManager.getInstance().getNotchInfo(this, (screenInfo) -> {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (screenInfo.hasNotch && screenInfo.notchRects.size() > 0) {
                    // Uses the bottom edge of the first notch rectangle and caches it under
                    // "screenTopH", the same key NoteDetailActivity reads.
                    layoutParams.height = screenInfo.notchRects.get(0).bottom;
                    PreferenceUtil.put("screenTopH", layoutParams.height);
                } else {
                    // Without a notch, 10dp is both cached and applied, so later screens skip the
                    // query.
                    PreferenceUtil.put("screenTopH", SizeUtils.dp2px(10.0f));
                    layoutParams.height = SizeUtils.dp2px(10.f);
                }
                view.setLayoutParams(layoutParams);
            });
        }
    }

    public final void finishWithPosition(int position) {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        // RESULT_OK with the "position" extra is what AddNoteActivity.onActivityResult checks
        // before it reads the index.
        setResult(RESULT_OK, intent);
        finish();
    }


}
