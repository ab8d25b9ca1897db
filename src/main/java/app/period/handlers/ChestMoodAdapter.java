/*
 * Shows a grid of chest symptom rows whose highlight comes from a shared list of Boolean flags,
 * one flag per row. Binding picks the icon and label by position and shows the background when
 * that row's flag is set. Tapping a row edits the flags, hides the host screen's keyboard and
 * redraws every row. Row 0 is an exclusive choice: selecting it clears every other row, and
 * selecting any other row clears row 0.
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

public class ChestMoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public Context context;
  /**
   * Selection state indexed by row. The list is held by reference, so the owner sees every change
   * made by taps, and its size sets the row count.
   */
  public List<Boolean> flags;

  public ChestMoodAdapter(Context context, List<Boolean> flags) {
    this.context = context;
    this.flags = flags;
  }

  public int getItemCount() {
    return flags.size();
  }

  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
    // Positions 0 to 6 each have their own icon and label, and any position from 7 upward gets the
    // last icon, so a list of 8 flags maps one-to-one.
    if (position == 0) {
      ((ChestViewHolder) holder).icon.setImageResource(R.mipmap.icon_chest_fine);
      ((ChestViewHolder) holder).label.setText("一切正常");
    } else if (position == 1) {
      ((ChestViewHolder) holder).icon.setImageResource(R.mipmap.icon_chest_engorgement);
      ((ChestViewHolder) holder).label.setText("胸部肿胀");
    } else if (position == 2) {
      ((ChestViewHolder) holder).icon.setImageResource(R.mipmap.icon_chest_lump);
      ((ChestViewHolder) holder).label.setText("胸部硬块");
    } else if (position == 3) {
      ((ChestViewHolder) holder).icon.setImageResource(R.mipmap.icon_chest_dimple);
      ((ChestViewHolder) holder).label.setText("乳房凹陷");
    } else if (position == 4) {
      ((ChestViewHolder) holder).icon.setImageResource(R.mipmap.icon_chest_redness);
      ((ChestViewHolder) holder).label.setText("胸部发红");
    } else if (position == 5) {
      ((ChestViewHolder) holder).icon.setImageResource(R.mipmap.icon_chest_cracked);
      ((ChestViewHolder) holder).label.setText("乳头皲裂");
    } else if (position == 6) {
      ((ChestViewHolder) holder).icon.setImageResource(R.mipmap.icon_chest_pain);
      ((ChestViewHolder) holder).label.setText("疼痛");
    } else {
      ((ChestViewHolder) holder).icon.setImageResource(R.mipmap.icon_chest_discharge);
      ((ChestViewHolder) holder).label.setText("乳头溢液");
    }
    // INVISIBLE rather than GONE keeps the row's layout size the same whether or not it is
    // highlighted.
    if (flags.get(position)) {
      ((ChestViewHolder) holder).background.setVisibility(View.VISIBLE);
    } else {
      ((ChestViewHolder) holder).background.setVisibility(View.INVISIBLE);
    }
    ((ChestViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // Example: with flags [false, true, true, false, ...], a tap on row 0 clears them all and
        // then sets row 0, giving [true, false, false, ...]; a second tap on row 0 just clears it.
        if (position == 0) {
          if (ChestMoodAdapter.this.flags.get(0)) {
            ChestMoodAdapter.this.flags.set(0, false);
          } else {
            for (int i = 0; i < ChestMoodAdapter.this.flags.size(); i++)
              ChestMoodAdapter.this.flags.set(i, false);
            ChestMoodAdapter.this.flags.set(0, true);
          }
        } else if (ChestMoodAdapter.this.flags.get(position)) {
          ChestMoodAdapter.this.flags.set(position, false);
        } else {
          // Picking any other row drops row 0: tapping row 3 while row 0 is set leaves row 0 false
          // and row 3 true.
          ChestMoodAdapter.this.flags.set(0, false);
          ChestMoodAdapter.this.flags.set(position, true);
        }
        ((MoodActivity) ChestMoodAdapter.this.context).hideKeyboard();
        // A full refresh is needed because one tap can change several rows, not only the tapped
        // one.
        ChestMoodAdapter.this.notifyDataSetChanged();
      }
    });
  }

  @NonNull
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ChestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mood_chest_pmr, parent, false));
  }

  public class ChestViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;

    public ImageView icon;

    public TextView label;

    public ImageView background;

    public ChestViewHolder(View view) {
      super(view);
      this.container = view.findViewById(R.id.ll_item_record);
      this.icon = view.findViewById(R.id.iv_item_record);
      this.label = view.findViewById(R.id.tv_item_record);
      this.background = view.findViewById(R.id.iv_record_bg);
    }
  }
}
