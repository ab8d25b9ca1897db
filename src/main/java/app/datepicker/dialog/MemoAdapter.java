/*
 * Binds note records to timeline rows. Each row shows the record's text and time, a connector line
 * above and below, and one of three states; the state comes from comparing the record's selectTime
 * with the adapter's startTime and then checking its click flag. A tap is ignored if it comes
 * within 500 ms of the last accepted tap. Otherwise it marks a due record as done, calls save() on
 * it and opens NoteDetailActivity with the record. setMemos swaps the list, refreshes startTime
 * and redraws every row.
 */
package app.datepicker.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.memo.NoteDetailActivity;
import com.raldator.memo.R;
import com.raldator.memo.bean.Noterecordinfo;

import java.util.List;

public class MemoAdapter extends RecyclerView.Adapter {

    public List<Noterecordinfo> memos;
    public Context context;
    /**
     * Reference instant for the upcoming-versus-due test; it is set at construction and again in
     * setMemos, so rows do not change state merely because time passes.
     */
    public long startTime = System.currentTimeMillis();
    /**
     * Static, so the 500 ms tap guard is shared by every adapter instance.
     */
    public static long lastClickTime;

    public MemoAdapter(Context context, List<Noterecordinfo> memos) {
        this.context = context;
        this.memos = memos;
    }

    @Override
    public int getItemCount() {
        return memos.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MemoViewHolder viewHolder = (MemoViewHolder) holder;

        // The first row hides its upper connector and the last hides its lower one; a single-row
        // list hides both.
        if (position == 0) {
            viewHolder.topLine.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.topLine.setVisibility(View.VISIBLE);
        }
        if (position == memos.size() - 1) {
            viewHolder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }

        viewHolder.title.setText(memos.get(position).getRemake());
        // Longer times drop their first five characters, so a 16-character value shows characters
        // 5 to 15; values of five characters or fewer appear whole.
        if (memos.get(position).getTime().length() > 5) {
            viewHolder.time.setText(memos.get(position).getTime().substring(5));
        } else {
            viewHolder.time.setText(memos.get(position).getTime());
        }

        long selectTime = memos.get(position).getSelectTime();
        String[] times = MemoUtils.formatTimeDiff(memos.get(position).getTime(), System.currentTimeMillis());

        // A selectTime after startTime counts as upcoming; otherwise the click flag picks the
        // not-done or the done look.
        if (selectTime > startTime) {
            viewHolder.time.setTextColor(0xFF2E9EEF);
            viewHolder.stateIcon.setImageResource(R.mipmap.icon_note_state_1_memo);
            viewHolder.tagIcon.setImageResource(R.mipmap.icon_note_tag_1_memo);
            viewHolder.statusText.setText(times[0] + times[1] + "  开始");
        } else {
            viewHolder.time.setTextColor(0xFFF38181);
            if (memos.get(position).isClick() == false) {
                viewHolder.stateIcon.setImageResource(R.mipmap.icon_note_state_2_memo);
                viewHolder.tagIcon.setImageResource(R.mipmap.icon_note_tag_2_memo);
                viewHolder.statusText.setText(times[0] + times[1] + "  未完成");
            } else {
                viewHolder.time.setTextColor(0xFFA2A5AB);
                viewHolder.statusText.setText(times[0] + times[1] + "  完成");
                viewHolder.stateIcon.setImageResource(R.mipmap.icon_note_state_3_memo);
                viewHolder.tagIcon.setImageResource(R.mipmap.icon_note_tag_3_memo);
            }
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within 500 ms of the last accepted one is dropped before anything changes.
                if (checkFastClick(MemoAdapter.this)) {
                    return;
                }

                // Only due records are marked done and saved; upcoming ones just open the detail
                // screen.
                if (selectTime <= startTime) {
                    memos.get(position).setClick(true);
                    viewHolder.statusText.setText(times[0] + times[1] + "  完成");
                    viewHolder.stateIcon.setImageResource(R.mipmap.icon_note_state_3_memo);
                    viewHolder.tagIcon.setImageResource(R.mipmap.icon_note_tag_3_memo);
                    viewHolder.time.setTextColor(0xFFA2A5AB);
                    memos.get(position).save();
                }
                Intent intent = new Intent(context, NoteDetailActivity.class);
                // putExtra needs the record to be Serializable or Parcelable.
                intent.putExtra("memoResult", memos.get(position));
                context.startActivity(intent);
            }
        });
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_remake_event_memo, parent, false);
        return new MemoViewHolder(view);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position; onCreateViewHolder ignores the type.
        return position;
    }

    public class MemoViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView time;
        public View topLine;
        public View bottomLine;
        public ImageView stateIcon;
        public TextView statusText;
        public ImageView tagIcon;


        public MemoViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_title);
            time = itemView.findViewById(R.id.tv_time);
            topLine = itemView.findViewById(R.id.v_top);
            bottomLine = itemView.findViewById(R.id.v_bottom);
            stateIcon = itemView.findViewById(R.id.iv_state);
            statusText = itemView.findViewById(R.id.tv_get_time);
            tagIcon = itemView.findViewById(R.id.iv_tag);

        }
    }

    /**
     * Replaces the list and resets startTime to now, so records whose selectTime has passed since
     * the last load turn from upcoming to due.
     */
    public void setMemos(List<Noterecordinfo> memos) {
        startTime = System.currentTimeMillis();
        this.memos = memos;
        notifyDataSetChanged();
    }

    /**
     * 防重点击
     *
     * @param adapter
     * @return 是否是连续点击
     */
    public static boolean checkFastClick(MemoAdapter adapter) {
        return adapter.isFastClick();
    }


    /**
     * 判断是否是连续点击，如果是，就不合法
     */
    public final boolean isFastClick() {
        // Math.abs also rejects taps when the clock moved back by under 500 ms. A rejected tap
        // leaves lastClickTime alone: after an accepted tap at 1000 and a rejected one at 1300, a
        // tap at 1600 passes because 600 is at least 500.
        long time = System.currentTimeMillis();
        if (Math.abs(time - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
