/*
 * Shows one image for each entry of themeIds. When an image is tapped, the adapter passes that
 * row's position to PeriodMajorSettingActivity.startThemeSelectFor along with the activity held by
 * the callback.
 */
package app.period.handlers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.period_major.ui.PeriodMajorSettingActivity;
import com.raldator.period_major.ui.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor stores the caller's list here, so the rows and images follow that list.
     */
    public List<Integer> themeIds = new ArrayList<>();
    public ThemeClickCallback callback;

    /**
     * context is neither stored nor used.
     */
    public ThemeAdapter(Context context, List<Integer> themeIds, ThemeClickCallback callback){
        this.themeIds = themeIds;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return themeIds.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_theme_pmr, parent, false);
        return new ThemeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
        // Each entry must be an image resource id, because it goes straight to setImageResource.
        viewHolder.icon.setImageResource(themeIds.get(position));
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback must be a SettingThemeCallback, or this cast throws
                // ClassCastException on tap; position is the one captured at bind time.
                PeriodMajorSettingActivity.startThemeSelectFor(((SettingThemeCallback) callback).activity, position);
            }
        });
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public ThemeViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_item_pro3);
        }
    }

    /**
     * Declares no methods; the adapter uses it only as the type of its callback field.
     */
    public interface ThemeClickCallback {
    }
}
