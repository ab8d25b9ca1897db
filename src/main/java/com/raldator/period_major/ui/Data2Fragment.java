/*
 * Splits two parallel lists, imageIds and dataInfos, into three fixed slices and shows each slice
 * in its own vertical RecyclerView through a ChestDataAdapter. Indices 0–3 go to recyclerView1,
 * 4–8 to recyclerView2 and 9–13 to recyclerView3, so both lists need at least 14 entries and
 * anything past index 13 is not shown. onCreateView looks the three views up. Without lazyLoad,
 * onViewCreated fills and attaches them at once; with lazyLoad, setUserVisibleHint does the same
 * work two seconds after each visible hint. The slice lists are fields reused across fills, so
 * each fill clears them first.
 */
package com.raldator.period_major.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.period_major.bean.DataInfo;

import app.period.handlers.ChestDataAdapter;

import java.util.ArrayList;

public class Data2Fragment extends Fragment {
    public Context context;
    public RecyclerView recyclerView1, recyclerView2, recyclerView3;
    public ArrayList<Integer> imageIds = new ArrayList<>();
    public ArrayList<Integer> middleImageIds = new ArrayList<>(), lastImageIds = new ArrayList<>(), topImageIds = new ArrayList<>();
    public int layoutType;
    public boolean lazyLoad;

    public ArrayList<DataInfo> dataInfos = new ArrayList<>(), topDataInfos = new ArrayList<>(), middleDataInfos = new ArrayList<>(), lastDataInfos = new ArrayList<>();

    /**
     * Keeps the passed lists by reference, so changes the caller makes to them show up in the next
     * fill. Both lists are read index by index in parallel, so entry i of imageIds pairs with
     * entry i of dataInfos.
     */
    public Data2Fragment(Context context, ArrayList<Integer> imageIds, int layoutType, boolean lazyLoad, ArrayList<DataInfo> dataInfos) {
        this.context = context;
        this.imageIds = imageIds;
        this.layoutType = layoutType;
        this.lazyLoad = lazyLoad;
        this.dataInfos = dataInfos;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("DataFragment是否可见", "as");
        // All three RecyclerViews come from the same inflated layout, so a non-null recyclerView1
        // means the other two are set as well; the delayed refill relies on this.
        View view = inflater.inflate(R.layout.fragment_data2_pmr, container, false);
        recyclerView3 = view.findViewById(R.id.rl_data_3);
        recyclerView1 = view.findViewById(R.id.rl_data_1);
        recyclerView2 = view.findViewById(R.id.rl_data_2);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared on every view creation, so a recreated view refills from empty instead of
        // appending a second copy of the 14 entries. In lazy mode the slices stay empty here until
        // a visible hint.
        topImageIds.clear();
        topDataInfos.clear();
        middleImageIds.clear();
        middleDataInfos.clear();
        lastImageIds.clear();
        lastDataInfos.clear();
        if (!lazyLoad) {
            // Example: with 14 entries, top gets indices 0–3 (4 rows), middle gets 4–8 (5 rows)
            // and last gets 9–13 (5 rows). With fewer than 14 entries, get throws
            // IndexOutOfBoundsException.
            for (int i = 0; i < 4; i++) {
                this.topImageIds.add(imageIds.get(i));
                this.topDataInfos.add(dataInfos.get(i));
            }
            for (int j = 4; j < 9; j++) {
                middleImageIds.add(imageIds.get(j));
                middleDataInfos.add(dataInfos.get(j));
            }
            for (int j = 9; j < 14; j++) {
                lastImageIds.add(imageIds.get(j));
                lastDataInfos.add(dataInfos.get(j));
            }
            // Only the top list keeps the default layout manager, so it is the only one of the
            // three that scrolls vertically on its own.
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
            layoutManager1.setOrientation(RecyclerView.VERTICAL);
            recyclerView1.setLayoutManager(layoutManager1);

            ChestDataAdapter adapter1 = new ChestDataAdapter(context, topImageIds, layoutType, topDataInfos, true);
            recyclerView1.setAdapter(adapter1);

            // Returning false stops this list from scrolling vertically, so it does not take
            // vertical drags; layoutManager3 below does the same for the last list.
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            layoutManager2.setOrientation(RecyclerView.VERTICAL);
            recyclerView2.setLayoutManager(layoutManager2);

            ChestDataAdapter adapter2 = new ChestDataAdapter(context, middleImageIds, layoutType, middleDataInfos, true);
            recyclerView2.setAdapter(adapter2);

            LinearLayoutManager layoutManager3 = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            layoutManager3.setOrientation(RecyclerView.VERTICAL);
            recyclerView3.setLayoutManager(layoutManager3);

            ChestDataAdapter adapter3 = new ChestDataAdapter(context, lastImageIds, layoutType, lastDataInfos, true);
            recyclerView3.setAdapter(adapter3);
        }
    }

    /**
     * True when lazyLoad is false. In lazy-load mode it is true only after a visible hint.
     */
    public boolean visible = false;

    /** Runs the delayed refill; a newer visible hint drops a refill still waiting. */
    public Handler refillHandler = new Handler();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("DataFragment是否可见", isVisibleToUser + "");
        // Recomputed on each hint, so in lazy mode a hidden hint sets it back to false.
        visible = !lazyLoad;
        // in lazy-load mode the lists are only filled once the page becomes visible
        if (lazyLoad) {
            if (isVisibleToUser) {
                visible = true;

                // Emptied right away so the delayed refill appends exactly one copy of each slice,
                // not a copy on top of an earlier fill.
                topImageIds.clear();
                topDataInfos.clear();
                middleImageIds.clear();
                middleDataInfos.clear();
                lastImageIds.clear();
                lastDataInfos.clear();


                // refillHandler posts to the main thread's Looper, so the refill runs there two
                // seconds later. A refill still waiting from an earlier hint is dropped, so one
                // clear is followed by one refill.
                refillHandler.removeCallbacksAndMessages(null);
                refillHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // recyclerView1 is null until onCreateView runs. If the refill fires
                        // before then, it does nothing and the slices stay empty until a later
                        // visible hint.
                        if (recyclerView1 == null) return;


                        for (int i = 0; i < 4; i++) {
                            topImageIds.add(imageIds.get(i));
                            topDataInfos.add(dataInfos.get(i));
                        }
                        for (int j = 4; j < 9; j++) {
                            middleImageIds.add(imageIds.get(j));
                            middleDataInfos.add(dataInfos.get(j));
                        }
                        for (int j = 9; j < 14; j++) {
                            lastImageIds.add(imageIds.get(j));
                            lastDataInfos.add(dataInfos.get(j));
                        }
                        // Fresh layout managers and adapters are attached on every refill,
                        // replacing whatever an earlier fill or onViewCreated set on the same
                        // views.
                        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
                        layoutManager1.setOrientation(RecyclerView.VERTICAL);
                        recyclerView1.setLayoutManager(layoutManager1);

                        ChestDataAdapter adapter1 = new ChestDataAdapter(context, topImageIds, layoutType, topDataInfos, true);
                        recyclerView1.setAdapter(adapter1);

                        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        };
                        layoutManager2.setOrientation(RecyclerView.VERTICAL);
                        recyclerView2.setLayoutManager(layoutManager2);

                        ChestDataAdapter adapter2 = new ChestDataAdapter(context, middleImageIds, layoutType, middleDataInfos, true);
                        recyclerView2.setAdapter(adapter2);

                        LinearLayoutManager layoutManager3 = new LinearLayoutManager(context) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        };
                        layoutManager3.setOrientation(RecyclerView.VERTICAL);
                        recyclerView3.setLayoutManager(layoutManager3);

                        ChestDataAdapter adapter3 = new ChestDataAdapter(context, lastImageIds, layoutType, lastDataInfos, true);
                        recyclerView3.setAdapter(adapter3);
                    }
                }, 2000);


            }
        }
    }
}
