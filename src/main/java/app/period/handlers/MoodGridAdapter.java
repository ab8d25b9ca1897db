/*
 * Shows a mood grid backed by a shared list of Boolean flags and lets at most three flags be set
 * at once. The grid has one row fewer than the list, because row 1's selection lives in the last
 * flag rather than in flags[1]. Taps on any other row toggle that row's flag through the whole-row
 * container. Row 1 is toggled only through its icon, with a one-second guard against repeat taps.
 * Each handled tap, whether it changes a flag or is refused, then hides the host screen's keyboard
 * and redraws the grid.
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

public class MoodGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public Context context;

  /**
   * Held by reference, so the owner reads the result directly. With N flags the grid shows N - 1
   * rows, and the last flag belongs to row 1.
   */
  public List<Boolean> flags;

  /**
   * Time in milliseconds of the last accepted tap on row 1's icon. The adapter keeps one value for
   * all rows, and only that icon uses it.
   */
  public long lastClickTime = 0L;

  public MoodGridAdapter(Context context, List<Boolean> flags) {
    this.context = context;
    this.flags = flags;
  }

  public int getItemCount() {
    // Example: 14 flags give rows 0 to 12, each with its own icon below, and index 13 holds row
    // 1's state.
    return this.flags.size() - 1;
  }

  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
    // Positions 0 to 12 have their own icon and label; any later position reuses row 1's icon and
    // label.
    if (position == 0) {
      ((MoodViewHolder) holder).icon.setImageResource(R.mipmap.icon_moods_im_ok);
      ((MoodViewHolder) holder).label.setText("一切正常");
    } else if (position == 1) {
      ((MoodViewHolder) holder).icon.setImageResource(R.mipmap.icon_moods_disappointed);
      ((MoodViewHolder) holder).label.setText("失落");
    } else if (position == 2) {
      ((MoodViewHolder) holder).icon.setImageResource(R.mipmap.icon_moods_happy);
      ((MoodViewHolder) holder).label.setText("开心");
    } else if (position == 3) {
      ((MoodViewHolder) holder).icon.setImageResource(R.mipmap.icon_moods_in_love);
      ((MoodViewHolder) holder).label.setText("热恋中");
    } else if (position == 4) {
      ((MoodViewHolder) holder).icon.setImageResource(R.mipmap.icon_moods_angry);
      ((MoodViewHolder) holder).label.setText("生气");
    } else if (position == 5) {
      ((MoodViewHolder) holder).icon.setImageResource(R.mipmap.icon_moods_emotional);
      ((MoodViewHolder) holder).label.setText("情绪化");
    } else if (position == 6) {
      ((MoodViewHolder) holder).icon.setImageResource(R.mipmap.icon_moods_worried);
      ((MoodViewHolder) holder).label.setText("忧虑");
    } else if (position == 7) {
      ((MoodViewHolder) holder).icon.setImageResource(R.mipmap.icon_moods_forgetful);
      ((MoodViewHolder) holder).label.setText("健忘");
    } else if (position == 8) {
      ((MoodViewHolder) holder).icon.setImageResource(R.mipmap.icon_moods_sad);
      ((MoodViewHolder) holder).label.setText("伤心");
    } else if (position == 9) {
      ((MoodViewHolder) holder).icon.setImageResource(R.mipmap.icon_moods_ill);
      ((MoodViewHolder) holder).label.setText("生病");
    } else if (position == 10) {
      ((MoodViewHolder) holder).icon.setImageResource(R.mipmap.icon_moods_industrious);
      ((MoodViewHolder) holder).label.setText("勤奋");
    } else if (position == 11) {
      ((MoodViewHolder) holder).icon.setImageResource(R.mipmap.icon_moods_excitement);
      ((MoodViewHolder) holder).label.setText("激动");
    } else if (position == 12) {
      ((MoodViewHolder) holder).icon.setImageResource(R.mipmap.icon_moods_anxious);
      ((MoodViewHolder) holder).label.setText("焦虑");
    } else {
      ((MoodViewHolder) holder).icon.setImageResource(R.mipmap.icon_moods_disappointed);
      ((MoodViewHolder) holder).label.setText("失落");
    }
    // flags[1] is never shown; row 1's highlight is set just below from the last flag instead.
    if (flags.get(position) && position != 1) {
      ((MoodViewHolder) holder).background.setVisibility(View.VISIBLE);
    } else {
      ((MoodViewHolder) holder).background.setVisibility(View.INVISIBLE);
    }
    if (position == 1) {
      if (flags.get(flags.size() - 1)) {
        ((MoodViewHolder) holder).background.setVisibility(View.VISIBLE);
      } else {
        ((MoodViewHolder) holder).background.setVisibility(View.INVISIBLE);
      }
    }
    // 点击事件
    ((MoodViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // The whole-row tap ignores row 1, whose toggle sits on its icon instead.
        if (position != 1) {
          if (MoodGridAdapter.this.flags.get(position)) {
            MoodGridAdapter.this.flags.set(position, false);
          } else {
            // The count covers every flag, including flags[1] and the last one, so the cap of
            // three spans the whole list. Example: with three flags set, a tap on a fourth row
            // only shows the toast, while clearing a set flag is never capped.
            int count = 0;
            for (int i = 0; i < MoodGridAdapter.this.flags.size(); i++) {
              if (MoodGridAdapter.this.flags.get(i))
                count++;
            }
            if (count < 3) {
              MoodGridAdapter.this.flags.set(position, true);
            } else {
              PeriodUtils.showToast(MoodGridAdapter.this.context, "最多选择3种");
            }
          }
          ((MoodActivity) MoodGridAdapter.this.context).hideKeyboard();
          MoodGridAdapter.this.notifyDataSetChanged();
        }
      }
    });
    if (position == 1) {
      // 点击勾选
      ((MoodViewHolder) holder).icon.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          // 创建一个条件，只有当当前时间减去上一次点击时间大于一秒时才执行点击事件。
          long currentTime = System.currentTimeMillis();
          // Taps less than 1000 ms after the last accepted tap are dropped without updating
          // lastClickTime, so the window is measured from the last accepted tap.
          if (currentTime - MoodGridAdapter.this.lastClickTime < 1000L) {
            return;
          }
          MoodGridAdapter.this.lastClickTime = currentTime;
          // This applies the same toggle and the same cap of three as the other rows, but to the
          // last flag.
          if (MoodGridAdapter.this.flags.get(flags.size() - 1)) {
            MoodGridAdapter.this.flags.set(flags.size() - 1, false);
          } else {
            int count = 0;
            for (int i = 0; i < MoodGridAdapter.this.flags.size(); i++) {
              if (MoodGridAdapter.this.flags.get(i))
                count++;
            }
            if (count < 3) {
              MoodGridAdapter.this.flags.set(flags.size() - 1, true);
            } else {
              PeriodUtils.showToast(context, "最多选择3种");
            }
          }
          ((MoodActivity) MoodGridAdapter.this.context).hideKeyboard();
          MoodGridAdapter.this.notifyDataSetChanged();
        }
      });
    } else {
      // A recycled holder may still carry row 1's icon handler; other rows' icons pass taps to
      // the row.
      ((MoodViewHolder) holder).icon.setOnClickListener(null);
      ((MoodViewHolder) holder).icon.setClickable(false);
    }
  }

  @NonNull
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new MoodViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mood_moods_pmr, parent, false));
  }

  public class MoodViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;

    public ImageView icon;

    public TextView label;

    public ImageView background;

    public MoodViewHolder(View view) {
      super(view);
      this.container = view.findViewById(R.id.ll_item_record);
      this.icon = view.findViewById(R.id.iv_item_record);
      this.label = view.findViewById(R.id.tv_item_record);
      this.background = view.findViewById(R.id.iv_record_bg);
    }
  }
}
