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

/**
 * Splits the parallel imageIds and dataInfos lists into a top list (the first four entries) and a
 * bottom list (the rest), each shown in its own RecyclerView. When lazyLoad is false the lists are
 * filled as the view is created; when it is true they are filled once the page becomes visible.
 */
public class DataFragment extends Fragment {
    public Context context;
    public RecyclerView recyclerView1, recyclerView2;
    public ArrayList<Integer> imageIds = new ArrayList<>();
    public ArrayList<Integer> bottomImageIds = new ArrayList<>(), topImageIds = new ArrayList<>();
    public int layoutType;
    public boolean lazyLoad;

    public ArrayList<DataInfo> dataInfos = new ArrayList<>(), topDataInfos = new ArrayList<>(), bottomDataInfos = new ArrayList<>();

    /**
     * imageIds and dataInfos are read at the same indexes, so they must line up entry for entry.
     * Both need at least four entries, and dataInfos must be at least as long as imageIds, or the
     * split throws IndexOutOfBoundsException. Both lists are kept by reference.
     */
    public DataFragment(Context context, ArrayList<Integer> imageIds, int layoutType, boolean lazyLoad, ArrayList<DataInfo> dataInfos) {
        this.context = context;
        this.imageIds = imageIds;
        this.layoutType = layoutType;
        this.lazyLoad = lazyLoad;
        this.dataInfos = dataInfos;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_data_pmr, container, false);
        recyclerView1 = view.findViewById(R.id.rl_data_1);
        recyclerView2 = view.findViewById(R.id.rl_data_2);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Empties the section lists before refilling them, so a second view creation on the same
        // instance does not append the entries twice.
        topImageIds.clear();
        topDataInfos.clear();
        bottomImageIds.clear();
        bottomDataInfos.clear();


        if (!lazyLoad) {
            // With 10 ids, the top list gets indexes 0 to 3 and the bottom list gets 4 to 9.
            for (int i = 0; i < 4; i++) {
                topImageIds.add(imageIds.get(i));
                topDataInfos.add(dataInfos.get(i));
            }
            for (int j = 4; j < imageIds.size(); j++) {
                bottomImageIds.add(imageIds.get(j));
                bottomDataInfos.add(dataInfos.get(j));
            }

            LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
            layoutManager1.setOrientation(RecyclerView.VERTICAL);
            recyclerView1.setLayoutManager(layoutManager1);

            ChestDataAdapter adapter1 = new ChestDataAdapter(context, topImageIds, layoutType, topDataInfos, false);
            recyclerView1.setAdapter(adapter1);

            // The bottom list's layout manager reports that it cannot scroll vertically, so this
            // list does not consume vertical drags.
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            layoutManager2.setOrientation(RecyclerView.VERTICAL);
            recyclerView2.setLayoutManager(layoutManager2);

            ChestDataAdapter adapter2 = new ChestDataAdapter(context, bottomImageIds, layoutType, bottomDataInfos, false);
            recyclerView2.setAdapter(adapter2);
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
        visible = !lazyLoad;
        // in lazy-load mode the lists are only filled once the page becomes visible
        if (lazyLoad) {
            if (isVisibleToUser) {
                visible = true;

                // The lists are cleared straight away, but they are refilled only when the delayed
                // runnable runs.
                topImageIds.clear();
                topDataInfos.clear();
                bottomImageIds.clear();
                bottomDataInfos.clear();


                // refillHandler is bound to the main thread's Looper, so the refill runs there
                // 1000 ms later. By then recyclerView1 and recyclerView2 must have been set by
                // onCreateView. A refill still waiting from an earlier hint is dropped, so one
                // clear is followed by one refill.
                refillHandler.removeCallbacksAndMessages(null);
                refillHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < 4; i++) {
                            topImageIds.add(imageIds.get(i));
                            topDataInfos.add(dataInfos.get(i));
                        }
                        for (int j = 4; j < imageIds.size(); j++) {
                            bottomImageIds.add(imageIds.get(j));
                            bottomDataInfos.add(dataInfos.get(j));
                        }

                        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
                        layoutManager1.setOrientation(RecyclerView.VERTICAL);
                        recyclerView1.setLayoutManager(layoutManager1);

                        ChestDataAdapter adapter1 = new ChestDataAdapter(context, topImageIds, layoutType, topDataInfos, false);
                        recyclerView1.setAdapter(adapter1);

                        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        };
                        layoutManager2.setOrientation(RecyclerView.VERTICAL);
                        recyclerView2.setLayoutManager(layoutManager2);

                        ChestDataAdapter adapter2 = new ChestDataAdapter(context, bottomImageIds, layoutType, bottomDataInfos, false);
                        recyclerView2.setAdapter(adapter2);
                    }
                }, 1000);


            }
        }
    }

}
