/*
 * Shows a list of integer option codes as RecyclerView rows, each an icon and a text label. The
 * row count is the list size. Every row inflates the same record item layout, and binding picks a
 * list element by row position, then turns that code into a mipmap icon and a fixed label through
 * getIconRes and getLabel. The list is read live at each bind, so edits to it appear only when
 * rows are bound again.
 */
package app.period.handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.period_major.ui.R;

import java.util.List;

/**
 * Option codes 0 to 6 map to an icon and a label; any other code gets the last option.
 */
public class LeucorrheaPanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list itself rather than a copy, so changes made through either reference
     * are the same list.
     */
    public List<Integer> leucorrheaIds;
    public LeucorrheaPanelAdapter(Context context, List<Integer> leucorrheaIds){
        this.leucorrheaIds = leucorrheaIds;
    }

    @Override
    public int getItemCount() {
        return leucorrheaIds.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself. The parent is
        // still passed so the item layout's own layout params apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_mood_chest_pmr, parent, false);
        return new LeucorrheaViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Row order differs from list order. Row 0 shows element 0, row 1 the last element, rows 2
        // to 6 elements 1 to 5, and later rows element 6. Each read stays in range for any list
        // size, and an empty list gives no rows.
        if(position == 0){
            // Every holder comes from onCreateViewHolder, so this cast holds in each branch.
            LeucorrheaViewHolder viewHolder = (LeucorrheaViewHolder) holder;
            viewHolder.icon.setImageResource(getIconRes(leucorrheaIds.get(0)));
            viewHolder.label.setText(getLabel(leucorrheaIds.get(0)));
        }else if(position == 1){
                LeucorrheaViewHolder viewHolder = (LeucorrheaViewHolder) holder;
                // With codes [0,1,2,3,4,5,6], row 1 reads the last element, code 6, which is past
                // 5 and so gets the final icon and label.
                viewHolder.icon.setImageResource(getIconRes(leucorrheaIds.get(leucorrheaIds.size()-1)));
                viewHolder.label.setText(getLabel(leucorrheaIds.get(leucorrheaIds.size()-1)));
                // Row 1 drops any animation left on a recycled icon view.
                viewHolder.icon.clearAnimation();
        }else if(position == 2){
            LeucorrheaViewHolder viewHolder = (LeucorrheaViewHolder) holder;
            viewHolder.icon.setImageResource(getIconRes(leucorrheaIds.get(1)));
            viewHolder.label.setText(getLabel(leucorrheaIds.get(1)));
        }else if(position == 3){
            LeucorrheaViewHolder viewHolder = (LeucorrheaViewHolder) holder;
            viewHolder.icon.setImageResource(getIconRes(leucorrheaIds.get(2)));
            viewHolder.label.setText(getLabel(leucorrheaIds.get(2)));
        }else if(position == 4){
            LeucorrheaViewHolder viewHolder = (LeucorrheaViewHolder) holder;
            viewHolder.icon.setImageResource(getIconRes(leucorrheaIds.get(3)));
            viewHolder.label.setText(getLabel(leucorrheaIds.get(3)));
        }else if(position == 5){
            LeucorrheaViewHolder viewHolder = (LeucorrheaViewHolder) holder;
            viewHolder.icon.setImageResource(getIconRes(leucorrheaIds.get(4)));
            viewHolder.label.setText(getLabel(leucorrheaIds.get(4)));
        }else if(position == 6){
            LeucorrheaViewHolder viewHolder = (LeucorrheaViewHolder) holder;
            viewHolder.icon.setImageResource(getIconRes(leucorrheaIds.get(5)));
            viewHolder.label.setText(getLabel(leucorrheaIds.get(5)));
        }else {
            // With a list of 9 codes, rows 7 and 8 both read element 6. Element 8 shows only in
            // row 1, and element 7 is never shown.
            LeucorrheaViewHolder viewHolder = (LeucorrheaViewHolder) holder;
            viewHolder.icon.setImageResource(getIconRes(leucorrheaIds.get(6)));
            viewHolder.label.setText(getLabel(leucorrheaIds.get(6)));
        }
    }

    public class LeucorrheaViewHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView label;
        public LeucorrheaViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder and reused on each rebind.
            icon = itemView.findViewById(R.id.iv_item_record);
            label = itemView.findViewById(R.id.tv_item_record);
        }
    }

    /**
     * A null Integer from the list fails on unboxing into index.
     */
    public Integer getIconRes(int index){
        // Codes are tried in order from 0 to 5. A code of 9 or -1 matches none of them and falls
        // through to the hemorrhage icon.
        return index == 0 ? R.mipmap.icon_leucorrhea_dry :
                index == 1 ? R.mipmap.icon_leucorrhea_sticky :
                        index == 2 ? R.mipmap.icon_leucorrhea_albumen :
                                index == 3 ? R.mipmap.icon_leucorrhea_watery :
                                        index == 4 ? R.mipmap.icon_leucorrhea_tofukasu :
                                                index == 5 ? R.mipmap.icon_leucorrhea_creamy :
                                                        R.mipmap.icon_leucorrhea_hemorrhage;
    }

    /**
     * Codes outside 0 to 5 all get the final label, matching getIconRes.
     */
    public String getLabel(int index){
        return index == 0 ? "干燥" :
                index == 1 ? "粘性" :
                        index == 2 ? "蛋清样" :
                                index == 3 ? "水样" :
                                        index == 4 ? "豆腐渣状" :
                                                index == 5 ? "奶油状" :
                                                        "带血";
    }

}
