/*
 * Shows one icon per entry in a list of drawable resource ids. Every row shares one click handler
 * rule: when hosted by PeriodMajorActivity, a tap asks its periodFragment to open the period
 * record screen. Taps closer than one second apart are dropped by a timestamp shared across all
 * rows.
 */
package app.period.handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.period_major.ui.PeriodMajorActivity;
import com.raldator.period_major.ui.R;

import java.util.List;

/**
 * Adapter for the period log icons.
 * A click on an item opens the period record screen of PeriodMajorActivity.
 */
public class PeriodLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each value is a drawable resource id passed straight to setImageResource.
     */
    public List<Integer> items;
    public Context context;
    /**
     * Shared by all rows, so a tap on one row also blocks a tap on any other within the window; it
     * starts at 0, so the first tap always passes.
     */
    public long lastClickTime;

    public PeriodLogAdapter(Context context, List<Integer> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PeriodLogViewHolder vh = (PeriodLogViewHolder) holder;
        vh.icon.setImageResource(items.get(position));

        vh.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when the adapter was built with any other context.
                if (context instanceof PeriodMajorActivity) {
                    long now = System.currentTimeMillis();
                    // Example: a tap at 5000 ms is accepted, one at 5600 ms returns (600 < 1000)
                    // without updating the stamp, and one at 6100 ms is accepted.
                    if (now - lastClickTime < 1000) return;
                    lastClickTime = System.currentTimeMillis();
                    ((PeriodMajorActivity) context).periodFragment.openRecordPeriod();
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself.
        return new PeriodLogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_period_log_pmr, parent, false));
    }

    public class PeriodLogViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public ImageView icon;

        public PeriodLogViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.iv_item_record);
            container = v.findViewById(R.id.ll_item_record);
        }
    }
}
