/*
 * Binds a list of selectable discharge types, one row per entry in a shared Boolean list. Each
 * row's icon and label come from its position, and its highlight image is shown or hidden from
 * that position's flag. A tap flips the flag in place, hides the MoodActivity keyboard and rebinds
 * every row. The caller holding the same list therefore reads the selections without any callback.
 */
package app.period.handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.period_major.ui.MoodActivity;
import com.raldator.period_major.ui.R;

import java.util.List;

/**
 * Adapter for the leucorrhea selection list.
 * Positions map to the types 干燥、粘性、蛋清样、水样、豆腐渣状、奶油状, all further ones to 带血.
 */
public class LeucorrheaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cast to MoodActivity inside the click handler, so a context of any other type would throw a
     * ClassCastException on the first tap.
     */
    public Context context;
    /**
     * Owned by the caller and changed in place; its size sets the row count, so a list of 9 shows
     * three rows with the last type.
     */
    public List<Boolean> selected;

    public LeucorrheaAdapter(Context context, List<Boolean> selected) {
        this.context = context;
        this.selected = selected;
    }

    @Override
    public int getItemCount() { return selected.size(); }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Set icon and label per position
        if (position == 0) {
            LeucorrheaViewHolder vh = (LeucorrheaViewHolder) holder;
            vh.icon.setImageResource(R.mipmap.icon_leucorrhea_dry);
            vh.label.setText("干燥");
        } else if (position == 1) {
            LeucorrheaViewHolder vh = (LeucorrheaViewHolder) holder;
            vh.icon.setImageResource(R.mipmap.icon_leucorrhea_sticky);
            vh.label.setText("粘性");
        } else if (position == 2) {
            LeucorrheaViewHolder vh = (LeucorrheaViewHolder) holder;
            vh.icon.setImageResource(R.mipmap.icon_leucorrhea_albumen);
            vh.label.setText("蛋清样");
        } else if (position == 3) {
            LeucorrheaViewHolder vh = (LeucorrheaViewHolder) holder;
            vh.icon.setImageResource(R.mipmap.icon_leucorrhea_watery);
            vh.label.setText("水样");
        } else if (position == 4) {
            LeucorrheaViewHolder vh = (LeucorrheaViewHolder) holder;
            vh.icon.setImageResource(R.mipmap.icon_leucorrhea_tofukasu);
            vh.label.setText("豆腐渣状");
        } else if (position == 5) {
            LeucorrheaViewHolder vh = (LeucorrheaViewHolder) holder;
            vh.icon.setImageResource(R.mipmap.icon_leucorrhea_creamy);
            vh.label.setText("奶油状");
        } else {
            LeucorrheaViewHolder vh = (LeucorrheaViewHolder) holder;
            vh.icon.setImageResource(R.mipmap.icon_leucorrhea_hemorrhage);
            vh.label.setText("带血");
        }

        // INVISIBLE rather than GONE keeps the highlight's layout space, so rows do not change
        // size when toggled.
        if (selected.get(position)) {
            ((LeucorrheaViewHolder) holder).background.setVisibility(View.VISIBLE);
        } else {
            ((LeucorrheaViewHolder) holder).background.setVisibility(View.INVISIBLE);
        }

        ((LeucorrheaViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound; the full rebind below sets a
                // fresh listener, so the captured index stays correct.
                if (selected.get(position)) {
                    selected.set(position, false);
                } else {
                    selected.set(position, true);
                }
                ((MoodActivity) context).hideKeyboard();
                // Rebinding every row is what redraws the highlight for the flag just flipped;
                // without it the list would change but the screen would not.
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params are resolved.
        return new LeucorrheaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mood_leucorrhea_pmr, parent, false));
    }

    /**
     * Looks up the four child views once per holder so binding does not search the view tree
     * again.
     */
    public class LeucorrheaViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public ImageView icon;
        public TextView label;
        public ImageView background;

        public LeucorrheaViewHolder(View v) {
            super(v);
            container = v.findViewById(R.id.ll_item_record);
            icon = v.findViewById(R.id.iv_item_record);
            label = v.findViewById(R.id.tv_item_record);
            background = v.findViewById(R.id.iv_record_bg);
        }
    }
}
