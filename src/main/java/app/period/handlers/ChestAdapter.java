/*
 * RecyclerView adapter that shows chest-status entries, each an icon and a Chinese label picked
 * from an integer id. Ids 0 to 6 have their own icon and label, and any other id falls back to the
 * discharge entry. The item count is the id list's size. Binding reorders the list: the last id is
 * shown in the second slot, and the rest shift down by one. Every item uses the same layout and
 * view holder.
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
 * 胸部状态列表的适配器
 */
public class ChestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds status ids rather than resource ids; getIconRes and getChestLabel map each one.
     */
    public List<Integer> iconIds;

    public ChestAdapter(Context context, List<Integer> ids) {
        iconIds = ids;
    }

    public Integer getIconRes(int id){
        // A chained conditional: ids 0 to 6 each pick their own mipmap, and every other value,
        // including negatives, gets the discharge icon.
        return id==0? R.mipmap.icon_chest_fine
                :id==1? R.mipmap.icon_chest_engorgement
                :id==2? R.mipmap.icon_chest_lump
                :id==3? R.mipmap.icon_chest_dimple
                :id==4? R.mipmap.icon_chest_redness
                :id==5? R.mipmap.icon_chest_cracked
                :id==6? R.mipmap.icon_chest_pain
                :R.mipmap.icon_chest_discharge;
    }

    @Override
    public int getItemCount() {
        return iconIds.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // 绑定UI
        if (position == 0) {
            // Position 0 shows the first id and position 1 the last. Positions 2 to 7 show index
            // position minus 1, and every position from 8 up reads index 7. Example with eight
            // ids: the display order is indexes 0, 7, 1, 2, 3, 4, 5, 6.
            ChestViewHolder holder = (ChestViewHolder) viewHolder;
            holder.icon.setImageResource(getIconRes(iconIds.get(0)));
            holder.label.setText(getChestLabel(iconIds.get(0)));
        } else if (position == 1) {
            ChestViewHolder holder = (ChestViewHolder) viewHolder;
            holder.icon.setImageResource(getIconRes(iconIds.get(iconIds.size() - 1)));
            holder.label.setText(getChestLabel(iconIds.get(iconIds.size() - 1)));
            // Only this slot stops any animation running on its icon.
            holder.icon.clearAnimation();
        } else if (position == 2){
            ChestViewHolder holder = (ChestViewHolder) viewHolder;
            holder.icon.setImageResource(getIconRes(iconIds.get(1)));
            holder.label.setText(getChestLabel(iconIds.get(1)));
        }else if (position == 3){
            ChestViewHolder holder = (ChestViewHolder) viewHolder;
            holder.icon.setImageResource(getIconRes(iconIds.get(2)));
            holder.label.setText(getChestLabel(iconIds.get(2)));
        }else if (position == 4){
            ChestViewHolder holder = (ChestViewHolder) viewHolder;
            holder.icon.setImageResource(getIconRes(iconIds.get(3)));
            holder.label.setText(getChestLabel(iconIds.get(3)));
        }else if (position == 5){
            ChestViewHolder holder = (ChestViewHolder) viewHolder;
            holder.icon.setImageResource(getIconRes(iconIds.get(4)));
            holder.label.setText(getChestLabel(iconIds.get(4)));
        }else if (position == 6){
            ChestViewHolder holder = (ChestViewHolder) viewHolder;
            holder.icon.setImageResource(getIconRes(iconIds.get(5)));
            holder.label.setText(getChestLabel(iconIds.get(5)));
        }else if (position == 7){
            ChestViewHolder holder = (ChestViewHolder) viewHolder;
            holder.icon.setImageResource(getIconRes(iconIds.get(6)));
            holder.label.setText(getChestLabel(iconIds.get(6)));
        }else {
            ChestViewHolder holder = (ChestViewHolder) viewHolder;
            holder.icon.setImageResource(getIconRes(iconIds.get(7)));
            holder.label.setText(getChestLabel(iconIds.get(7)));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new ChestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_mood_chest_pmr,parent,false));
    }

    public class ChestViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView label;

        public ChestViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both views are looked up once per holder and reused on every bind.
            icon = itemView.findViewById(R.id.iv_item_record);
            label = itemView.findViewById(R.id.tv_item_record);
        }
    }

    public String getChestLabel(int id) {
        // Uses the same id scheme as getIconRes, with the same fallback for unlisted ids, so icon
        // and label stay matched.
        return id==0? "一切正常"
                :id==1? "胸部肿胀"
                :id==2? "胸部硬块"
                :id==3? "乳房凹陷"
                :id==4? "胸部发红"
                :id==5? "乳头皲裂"
                :id==6? "疼痛"
                :"乳头溢液";
    }

}
