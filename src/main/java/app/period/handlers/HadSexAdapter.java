/*
 * Shows a RecyclerView list of had-sex options, and a tap count for every row except the first.
 * Clicks keep at most one row marked. Row 0 is a plain toggle. Tapping any other row opens a
 * dialog whose plus and minus buttons edit selectedCount, and only Save copies that value into
 * count and marks the row. Rows, listeners and dialog buttons all share the adapter's public
 * fields, and each click ends with notifyDataSetChanged so onBindViewHolder redraws every row from
 * selections and count. The context must be a MoodActivity, because clicks cast it to call
 * hideKeyboard.
 */
package app.period.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.period_major.ui.MoodActivity;
import com.raldator.period_major.ui.R;

import java.util.List;

public class HadSexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Working value edited in the number dialog. It starts at 0, is set to 1 when a dialog opens
     * for the first time or for an unmarked row, and reaches count only on Save.
     */
    public int selectedCount;
    /**
     * Number shown on the marked row at position 1 or above; choosing row 0 resets it to 0.
     */
    public int count;
    public Context context;
    /**
     * One flag per row, changed in place; its size is the row count.
     */
    public List<Boolean> selections;
    /**
     * Dialog opened by the latest row tap; each tap replaces it, and Cancel and Save dismiss
     * whichever dialog is stored here.
     */
    public AlertDialog numberDialog;

    public HadSexAdapter(Context context, List<Boolean> selections, int count) {
        this.context = context;
        this.selections = selections;
        this.count = count;
    }

    /**
     * Sets every flag to false in place without notifying the RecyclerView, so callers follow it
     * with notifyDataSetChanged.
     */
    public void clearSelections() {
        for (int i = 0; i < selections.size(); i++) {
            selections.set(i, false);
        }
    }

    @Override
    public int getItemCount() {
        return selections.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every position above 2 gets the fourth icon and label, so a selections list longer than
        // four repeats that row.
        if (position == 0) {
            ((HadSexViewHolder) holder).icon.setImageResource(R.mipmap.icon_had_sex_no_sex);
            ((HadSexViewHolder) holder).label.setText("无");
        } else if (position == 1) {
            ((HadSexViewHolder) holder).icon.setImageResource(R.mipmap.icon_had_sex_condom);
            ((HadSexViewHolder) holder).label.setText("有防护");
        } else if (position == 2) {
            ((HadSexViewHolder) holder).icon.setImageResource(R.mipmap.icon_had_sex_unprotected);
            ((HadSexViewHolder) holder).label.setText("无防护");
        } else {
            ((HadSexViewHolder) holder).icon.setImageResource(R.mipmap.icon_had_sex_masturbation);
            ((HadSexViewHolder) holder).label.setText("自慰");
        }

        // A marked row 0 shows only a check mark, while other rows show a background and the saved
        // count. Both branches also hide these views when the row is unmarked, because
        // RecyclerView reuses holders that were bound to other positions.
        if (selections.get(position)) {
            if (position == 0) {
                ((HadSexViewHolder) holder).selectIcon.setVisibility(View.VISIBLE);
            } else {
                ((HadSexViewHolder) holder).recordBg.setVisibility(View.VISIBLE);
                ((HadSexViewHolder) holder).numberText.setVisibility(View.VISIBLE);
                ((HadSexViewHolder) holder).numberText.setText(count + "");
            }
        } else {
            if (position == 0) {
                ((HadSexViewHolder) holder).selectIcon.setVisibility(View.INVISIBLE);
            } else {
                ((HadSexViewHolder) holder).recordBg.setVisibility(View.INVISIBLE);
                ((HadSexViewHolder) holder).numberText.setVisibility(View.INVISIBLE);
            }
        }
        ((HadSexViewHolder) holder).itemLayout.setOnClickListener(new ItemClickListener(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed for layout params but not attached, because RecyclerView attaches
        // the row itself.
        return new HadSexViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mood_had_sex_pmr, viewGroup, false));
    }

    public class HadSexViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public ImageView icon;
        public TextView label;
        public ImageView recordBg;
        public TextView numberText;
        public ImageView selectIcon;

        public HadSexViewHolder(View v) {
            super(v);
            itemLayout = v.findViewById(R.id.ll_item_record);
            icon = v.findViewById(R.id.iv_item_record);
            label = v.findViewById(R.id.tv_item_record);
            recordBg = v.findViewById(R.id.iv_record_bg);
            numberText = v.findViewById(R.id.tv_record_number);
            selectIcon = v.findViewById(R.id.iv_record_select);
        }
    }

    public static class ItemClickListener implements View.OnClickListener {
        private final HadSexAdapter adapter;
        private final int position;

        public ItemClickListener(HadSexAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            TextView numberText;
            // Tapping a marked row 0 only clears its flag. Tapping an unmarked row 0 drops the
            // count and every other mark before marking itself.
            if (position == 0) {
                if (adapter.selections.get(0)) {
                    adapter.selections.set(0, false);
                } else {
                    adapter.count = 0;
                    adapter.clearSelections();
                    adapter.selections.set(0, true);
                }
            } else {
                // Re-opening a row that is already marked keeps whatever selectedCount the
                // previous dialog left, even after Cancel. Example: save 3 on row 1, reopen it,
                // press plus twice and cancel; count stays 3, but the next dialog on row 1 starts
                // at 5.
                if (adapter.selectedCount == 0) {
                    adapter.selectedCount = 1;
                } else {
                    if (!adapter.selections.get(position)) {
                        adapter.selectedCount = 1;
                    }
                }
                View view = LayoutInflater.from(adapter.context).inflate(R.layout.dialog_had_sex_select_number_pmr, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                ImageView subtract = view.findViewById(R.id.iv_select_subtract);
                ImageView add = view.findViewById(R.id.iv_select_add);
                numberText = view.findViewById(R.id.tv_had_sex_num);
                ConstraintLayout cancel = view.findViewById(R.id.cl_cancel);
                ConstraintLayout save = view.findViewById(R.id.cl_save);
                //设置默认值
                numberText.setText(adapter.selectedCount + "");
                // These buttons change only selectedCount and echo it into numberText; selections
                // and count stay as they are until Save.
                subtract.setOnClickListener(new SubtractClickListener(this, numberText));
                add.setOnClickListener(new AddClickListener(this, numberText));
                cancel.setOnClickListener(new CancelClickListener(this));
                save.setOnClickListener(new SaveClickListener(this));
                // The dialog is kept on the adapter so Cancel and Save can dismiss it. The rebind
                // that follows shows any change made to row 0.
                adapter.numberDialog = builder.setView(view).show();
            }
            ((MoodActivity) adapter.context).hideKeyboard();
            //刷新
            adapter.notifyDataSetChanged();
        }

        public static class SubtractClickListener implements View.OnClickListener {
            private final ItemClickListener item;
            private final TextView numberText;

            public SubtractClickListener(ItemClickListener item, TextView numberText) {
                this.item = item;
                this.numberText = numberText;
            }

            @Override
            public void onClick(View v) {
                // Stops at 1, so a saved row always carries at least one.
                if (item.adapter.selectedCount > 1) {
                    item.adapter.selectedCount -= 1;
                    numberText.setText(item.adapter.selectedCount + "");
                }
            }
        }

        public static class AddClickListener implements View.OnClickListener {
            private final ItemClickListener item;
            private final TextView numberText;

            public AddClickListener(ItemClickListener item, TextView numberText) {
                this.item = item;
                this.numberText = numberText;
            }

            @Override
            public void onClick(View v) {
                item.adapter.selectedCount += 1;
                numberText.setText(item.adapter.selectedCount + "");
            }
        }

        public static class CancelClickListener implements View.OnClickListener {
            private final ItemClickListener item;

            public CancelClickListener(ItemClickListener item) {
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                // Closes the dialog without touching selections or count, so the list keeps its
                // previous marks.
                item.adapter.numberDialog.dismiss();
            }
        }

        public static class SaveClickListener implements View.OnClickListener {
            private final ItemClickListener item;

            public SaveClickListener(ItemClickListener item) {
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                // Clearing first makes the choice exclusive: saving on row 2 unmarks row 0, row 1
                // and any other row. When selectedCount is 0, no row is marked after Save.
                item.adapter.clearSelections();
                if (item.adapter.selectedCount != 0) {
                    item.adapter.selections.set(item.position, true);
                    item.adapter.count = item.adapter.selectedCount;
                }
                item.adapter.numberDialog.dismiss();
                ((MoodActivity) item.adapter.context).hideKeyboard();
                // Rebinds all rows so the marked row shows the new count and the others hide their
                // badges.
                item.adapter.notifyDataSetChanged();
            }
        }
    }
}
