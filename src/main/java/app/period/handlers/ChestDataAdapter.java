/*
 * Fills a RecyclerView with one row per entry of dayCounts: the matching DataInfo icon and text, a
 * "count/totalDays" label, and a bar whose width scales with the count. Each holder measures its
 * bar container after layout, stores that width in the adapter's maxBarWidth and rebinds all rows.
 * Until then bars are 0 wide. pinkTheme picks the bar drawable.
 */
package app.period.handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.period_major.bean.DataInfo;
import com.raldator.period_major.ui.R;

import java.util.ArrayList;

/**
 * 乳房数据列表数据源
 */
public class ChestDataAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * One count per row. Its size is the item count, and dataItems is read at the same index, so
     * it must be at least as long.
     */
    public ArrayList<Integer> dayCounts;
    public int totalDays;
    /**
     * Width in pixels of a full bar. It stays 0 until a holder's layout listener sets it.
     */
    public int maxBarWidth;
    public ArrayList<DataInfo> dataItems = new ArrayList<DataInfo>();
    public boolean pinkTheme;

    /**
     * Scratch values that every bind rewrites, so they hold only the last bound row's divisor and
     * count.
     */
    public int divisorDays;

    public int divisorCount;

    public ChestDataAdapter(Context context, ArrayList<Integer> dayCounts, int totalDays, ArrayList<DataInfo> dataItems, boolean pinkTheme) {
        this.context = context;
        this.dayCounts = dayCounts;
        this.totalDays = totalDays;
        this.dataItems = dataItems;
        this.pinkTheme = pinkTheme;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fragment_data_pmr, viewGroup, false);
        return new ChestDataViewHolder(view);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return dayCounts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ChestDataViewHolder chestDataViewHolder = (ChestDataViewHolder) viewHolder;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) chestDataViewHolder.barImage.getLayoutParams();
        chestDataViewHolder.dataImage.setImageResource(dataItems.get(i).getImage());
        chestDataViewHolder.dataTitle.setText(dataItems.get(i).getText());
        chestDataViewHolder.dataValue.setText(String.valueOf(dayCounts.get(i)) + "/" + totalDays);
        divisorDays = totalDays;
        divisorCount = dayCounts.get(i);
        // Past 20 days the divisor and count are padded, by 3 and 2. If the raised divisor passes
        // 300 (totalDays from 298 up), they are padded by 15 and 10 instead. Zero counts are never
        // padded and keep a zero bar.
        if (divisorDays > 20 && dayCounts.get(i) != 0) {
            divisorDays = totalDays + 3;
            divisorCount = dayCounts.get(i) + 2;
        }
        if (divisorDays > 300 && dayCounts.get(i) != 0) {
            divisorDays = totalDays + 15;
            divisorCount = dayCounts.get(i) + 10;
        }
        // The long division runs first. With maxBarWidth 600, totalDays 30 and a count of 5, the
        // padded 33 and 7 give 600/33 = 18, then 18 * 7 = 126.
        lp.width = (int) ((long)maxBarWidth/divisorDays * divisorCount);
        chestDataViewHolder.barImage.setLayoutParams(lp);
        if (pinkTheme) {
            chestDataViewHolder.barImage.setImageResource(R.drawable.btn_pink_5_pmr);
        } else {
            chestDataViewHolder.barImage.setImageResource(R.drawable.btn_purple_5_pmr);
        }
    }


    public class ChestDataViewHolder extends RecyclerView.ViewHolder {
        public TextView dataTitle, dataValue;
        public ImageView dataImage, barImage;
        public LinearLayout barLength;

        public ChestDataViewHolder(@NonNull View itemView) {
            super(itemView);
            barImage = itemView.findViewById(R.id.iv_test);
            barLength = itemView.findViewById(R.id.ll_chest_length);
            dataImage = itemView.findViewById(R.id.iv_data);
            dataTitle = itemView.findViewById(R.id.tv_data);
            dataValue = itemView.findViewById(R.id.tv_chest_data);
            // Each holder removes its listener on its first layout pass, so later width changes
            // leave maxBarWidth as it is. Every new holder adds its own listener and rebinds all
            // rows once.
            barLength.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    barLength.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    outerAdapter().maxBarWidth = barLength.getWidth();
                    notifyDataSetChanged();
                }
            });
        }

        final ChestDataAdapter outerAdapter() {
            return ChestDataAdapter.this;
        }
    }
}
