/*
 * Lists past periods as rows, each with a bar, a "days/length" label and a date. A bar's width is
 * the shared maxBarWidth, set by holders after layout, times the row's day count over its padded
 * length.
 */
package app.period.handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.period_major.ui.R;

import java.util.ArrayList;

/**
 * 历史周期属性列表设置者
 */
public class PastPeriodAdapter extends RecyclerView.Adapter {
    /**
     * Parallel to periodDays and periodLabels and read at the same index.
     */
    public ArrayList<String> dateLabels = new ArrayList<>();
    public int maxBarWidth;
    /**
     * Scratch values that each bind rewrites with the row's padded length and count.
     */
    public int totalDays = 0;
    public int periodCount = 0;
    public Context context;
    /**
     * One entry per row. Its size is the item count, so periodLabels and dateLabels must be at
     * least as long.
     */
    public ArrayList<Integer> periodDays;
    public ArrayList<Integer> periodLabels;

    public PastPeriodAdapter(Context context, ArrayList<Integer> periodDays, ArrayList<Integer> periodLabels, ArrayList<String> dateLabels) {
        this.context = context;
        this.periodDays = periodDays;
        this.periodLabels = periodLabels;
        this.dateLabels = dateLabels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_more_past_period_pmr, viewGroup, false);
        return new PastPeriodViewHolder(view);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return periodDays.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        PastPeriodViewHolder pastPeriodViewHolder = (PastPeriodViewHolder) viewHolder;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pastPeriodViewHolder.barImage.getLayoutParams();
        // Held as a long so the product below is computed in 64 bits.
        long t = maxBarWidth;
        totalDays = periodLabels.get(i);
        periodCount = periodDays.get(i);
        // Lengths above 30 are padded step by step, and each test sees the raised value. A length
        // of 120 with 10 days becomes 121 and 11, then 122 and 12, then 125 and 15.
        if (totalDays > 30) {
            totalDays = totalDays + 1;
            periodCount = periodCount + 1;
            // A length of 50 is raised to 51 by the first step, so it also passes this test.
            if (totalDays > 50) {
                totalDays = totalDays + 1;
                periodCount = periodCount + 1;
            }

            if (totalDays > 100) {
                totalDays = totalDays + 3;
                periodCount = periodCount + 3;
            }
        }

        // Multiplied before the division: 300 px times 15 over 125 days gives 36.
        // Before layout maxBarWidth is 0, so bars are 0 wide.
        lp.width = (int) (t * periodCount / totalDays);
        pastPeriodViewHolder.barImage.setLayoutParams(lp);
        // The label shows the raw values, not the padded ones.
        pastPeriodViewHolder.countText.setText(periodDays.get(i) + "/" + periodLabels.get(i));
        pastPeriodViewHolder.dateText.setText(dateLabels.get(i));
    }

    public class PastPeriodViewHolder extends RecyclerView.ViewHolder {
        public ImageView barImage;
        public LinearLayout barLayout;
        public TextView countText, dateText;

        public PastPeriodViewHolder(@NonNull View itemView) {
            super(itemView);
            // barImage's layout params are cast to LinearLayout.LayoutParams at bind time, so the
            // bar must sit in a LinearLayout.
            barImage = itemView.findViewById(R.id.iv_test);
            barLayout = itemView.findViewById(R.id.ll_chest_length);
            dateText = itemView.findViewById(R.id.tv_date);
            countText = itemView.findViewById(R.id.tv_chest_data_1);
            // post runs after layout, so the row width is known. A holder that finds a new width
            // sets the shared maxBarWidth and rebinds every row; rebinding more than five rows
            // makes new holders, so an unchanged width must not rebind again.
            barLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (maxBarWidth == barLayout.getWidth()) return;
                    maxBarWidth = barLayout.getWidth();
                    notifyDataSetChanged();
                }
            });
        }
    }

}
