/*
 * Shows the mood screen's symptom grid and keeps each row's selected state in a shared Boolean
 * list, which allows at most three true entries. Each row gets a fixed icon and label by position.
 * A tap flips an entry in the list, hides the keyboard through the hosting MoodActivity and then
 * rebinds every row. Row 1 is handled apart from the others: its state lives in the list's last
 * entry rather than at index 1, and only a tap on its icon, allowed at most once per second,
 * changes it.
 */
package app.period.handlers;

import android.annotation.SuppressLint;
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
 * The context must be a MoodActivity, because both click handlers cast it to call hideKeyboard.
 */
public class SymptomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Holds one more entry than there are rows, and the extra last entry holds row 1's selection.
     * The list is the caller's own, so changes made here are visible to the caller.
     */
    public List<Boolean> selections;
    /**
     * Time of the last accepted tap on row 1's icon, in milliseconds; the starting value of zero
     * lets the first tap through.
     */
    public long lastClickTime = 0;

    public SymptomAdapter(Context context, List<Boolean> selections) {
        this.context = context;
        this.selections = selections;
    }

    @Override
    public int getItemCount() {
        // Leaves the last entry out of the grid: a list of 16 gives rows 0 to 14.
        return selections.size() - 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder type, so any holder can be rebound to any
        // position.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mood_symptoms_pmr, parent, false);
        return new SymptomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Each of rows 0 to 14 gets a fixed icon and label chosen by position alone.
        if (position == 0) {
            SymptomViewHolder viewHolder = (SymptomViewHolder) holder;
            viewHolder.icon.setImageResource(R.mipmap.icon_symptoms_im_ok);
            viewHolder.label.setText("一切正常");
        } else if (position == 1) {
            SymptomViewHolder viewHolder = (SymptomViewHolder) holder;
            viewHolder.icon.setImageResource(R.mipmap.icon_symptoms_dysmenorrhea);
            viewHolder.label.setText("痛经");
        } else if (position == 2) {
            SymptomViewHolder viewHolder = (SymptomViewHolder) holder;
            viewHolder.icon.setImageResource(R.mipmap.icon_symptoms_dyspepsia);
            viewHolder.label.setText("消化不良");
        } else if (position == 3) {
            SymptomViewHolder viewHolder = (SymptomViewHolder) holder;
            viewHolder.icon.setImageResource(R.mipmap.icon_symptoms_sleeplessness);
            viewHolder.label.setText("失眠");
        } else if (position == 4) {
            SymptomViewHolder viewHolder = (SymptomViewHolder) holder;
            viewHolder.icon.setImageResource(R.mipmap.icon_symptoms_mastodynia);
            viewHolder.label.setText("胸痛");
        } else if (position == 5) {
            SymptomViewHolder viewHolder = (SymptomViewHolder) holder;
            viewHolder.icon.setImageResource(R.mipmap.icon_symptoms_fatigued);
            viewHolder.label.setText("疲倦");
        } else if (position == 6) {
            SymptomViewHolder viewHolder = (SymptomViewHolder) holder;
            viewHolder.icon.setImageResource(R.mipmap.icon_symptoms_myalgia);
            viewHolder.label.setText("肌肉酸痛");
        } else if (position == 7) {
            SymptomViewHolder viewHolder = (SymptomViewHolder) holder;
            viewHolder.icon.setImageResource(R.mipmap.icon_symptoms_acne);
            viewHolder.label.setText("痤疮");
        } else if (position == 8) {
            SymptomViewHolder viewHolder = (SymptomViewHolder) holder;
            viewHolder.icon.setImageResource(R.mipmap.icon_symptoms_headache);
            viewHolder.label.setText("头痛");
        } else if (position == 9) {
            SymptomViewHolder viewHolder = (SymptomViewHolder) holder;
            viewHolder.icon.setImageResource(R.mipmap.icon_symptoms_constipated);
            viewHolder.label.setText("便秘");
        } else if (position == 10) {
            SymptomViewHolder viewHolder = (SymptomViewHolder) holder;
            viewHolder.icon.setImageResource(R.mipmap.icon_symptoms_nausea);
            viewHolder.label.setText("恶心");
        } else if (position == 11) {
            SymptomViewHolder viewHolder = (SymptomViewHolder) holder;
            viewHolder.icon.setImageResource(R.mipmap.icon_symptoms_diarrhea);
            viewHolder.label.setText("腹泻");
        } else if (position == 12) {
            SymptomViewHolder viewHolder = (SymptomViewHolder) holder;
            viewHolder.icon.setImageResource(R.mipmap.icon_symptoms_backache);
            viewHolder.label.setText("背痛");
        } else if (position == 13) {
            SymptomViewHolder viewHolder = (SymptomViewHolder) holder;
            viewHolder.icon.setImageResource(R.mipmap.icon_symptoms_pms);
            viewHolder.label.setText("经前期综合症");
        } else if (position == 14) {
            SymptomViewHolder viewHolder = (SymptomViewHolder) holder;
            viewHolder.icon.setImageResource(R.mipmap.icon_symptoms_dysmenorrhea);
            viewHolder.label.setText("痛经");
        }

        // Every row except row 1 takes its tick from its own entry; the next block sets row 1's
        // tick from the last entry instead.
        if (selections.get(position) && position != 1) {
            ((SymptomViewHolder) holder).selectedMark.setVisibility(View.VISIBLE);
        } else {
            ((SymptomViewHolder) holder).selectedMark.setVisibility(View.INVISIBLE);
        }
        if (position == 1) {
            if(selections.get(selections.size() - 1)){
                ((SymptomViewHolder) holder).selectedMark.setVisibility(View.VISIBLE);
            }else {
                ((SymptomViewHolder) holder).selectedMark.setVisibility(View.INVISIBLE);
            }
        }

        // 设置点击事件
        ((SymptomViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on row 1's container are ignored, so that row changes only through its icon
                // handler below.
                if(position != 1){
                    // Clearing a selection is always allowed; setting one first counts the true
                    // entries across the whole list, including the last entry.
                    if (selections.get(position)) {
                        selections.set(position, false);
                    } else {
                        int count = 0;
                        for (int i = 0; i < selections.size(); i++) {
                            if (selections.get(i)) {
                                count++;
                            }
                        }
                        // With three entries already true, for example rows 0 and 3 plus row 1's
                        // last entry, the tap leaves the row unselected and calls showToast
                        // instead.
                        if (count < 3) {
                            selections.set(position, true);
                        } else {
                            // 显示已达上限提示
                            PeriodUtils.showToast(context,"最多选择3种");
                        }
                    }
                    ((MoodActivity) context).hideKeyboard();
                    // Rebinds every row so the ticks match the list. This also replaces the
                    // handlers, which capture position at bind time; the @SuppressLint on the
                    // position parameter covers that capture.
                    notifyDataSetChanged();
                }
            }
        });

        // Only row 1 gets an icon handler; it applies the same three-entry limit but reads and
        // writes the last entry.
        if(position == 1){
            // 设置点击事件
            ((SymptomViewHolder) holder).icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 防快速点击
                    long currentTime = System.currentTimeMillis();
                    // Taps less than 1000 ms after the last accepted one return before any state
                    // changes, and they leave lastClickTime as it was.
                    if (currentTime - lastClickTime < 1000) {
                        return; // 距离上次点击小于1秒，不处理点击事件
                    }
                    // The time is recorded only after the throttle check passes.
                    lastClickTime = System.currentTimeMillis();
                    if (selections.get(selections.size() - 1)) {
                        selections.set(selections.size() - 1, false);
                    } else {
                        int count = 0;
                        for (int i = 0; i < selections.size(); i++) {
                            if (selections.get(i)) {
                                count++;
                            }
                        }
                        if (count < 3) {
                            selections.set(selections.size() - 1, true);
                        } else {
                            // 显示已达上限提示
                            PeriodUtils.showToast(context,"最多选择3种");
                        }
                    }
                    ((MoodActivity) context).hideKeyboard();
                    notifyDataSetChanged();
                }
            });
        } else {
            // A recycled holder may still carry row 1's icon handler; other rows' icons pass taps
            // to the row.
            ((SymptomViewHolder) holder).icon.setOnClickListener(null);
            ((SymptomViewHolder) holder).icon.setClickable(false);
        }
    }

    /**
     * Holds the four views of one symptom cell: the tap target, the icon, the label and the tick
     * shown for a selected row.
     */
    public class SymptomViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public ImageView icon;
        public TextView label;
        public ImageView selectedMark;

        public SymptomViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each id must exist in the item layout inflated in onCreateViewHolder; otherwise
            // findViewById returns null and binding fails.
            container = itemView.findViewById(R.id.ll_item_record);
            icon = itemView.findViewById(R.id.iv_item_record);
            label = itemView.findViewById(R.id.tv_item_record);
            selectedMark = itemView.findViewById(R.id.iv_record_bg);
        }
    }
}
