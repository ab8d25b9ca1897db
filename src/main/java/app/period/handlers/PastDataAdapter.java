/*
 * Lists past cycles as one row per start date, with the ovulation and end dates at the same index
 * shown in three text views.
 */
package app.period.handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.period_major.ui.R;

import java.util.ArrayList;

/**
 * 周期历史列表数据源
 */
public class PastDataAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Parallel lists indexed by row. The constructor replaces these initial empty lists with the
     * lists it is given, held as they are.
     */
    public ArrayList<String> startDates = new ArrayList<String>();
    public ArrayList<String> ovulationDates = new ArrayList<String>();
    public ArrayList<String> overDates = new ArrayList<String>();

    public PastDataAdapter(Context context, ArrayList<String> startDates, ArrayList<String> ovulationDates, ArrayList<String> overDates) {
        this.context = context;
        this.startDates = startDates;
        this.ovulationDates = ovulationDates;
        this.overDates = overDates;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_more_past_ovulation_pmr, viewGroup, false);
        return new PastDataViewHolder(view);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions, so an id names a slot in the list rather than a particular cycle.
        return i;
    }

    @Override
    public int getItemCount() {
        // The count comes from startDates alone. ovulationDates and overDates are read at the same
        // index and must hold at least as many entries.
        return startDates.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates PastDataViewHolder.
        PastDataViewHolder pastDataViewHolder = (PastDataViewHolder) viewHolder;
        // The three dates are shown exactly as stored, with no formatting.
        pastDataViewHolder.startText.setText(startDates.get(i));
        pastDataViewHolder.ovulationText.setText(ovulationDates.get(i));
        pastDataViewHolder.overText.setText(overDates.get(i));
    }

    public class PastDataViewHolder extends RecyclerView.ViewHolder {
        public TextView startText, ovulationText, overText;

        /**
         * Looks up the three text views once per holder, so binding only sets text.
         */
        public PastDataViewHolder(@NonNull View itemView) {
            super(itemView);
            startText = itemView.findViewById(R.id.tv_start_1);
            overText = itemView.findViewById(R.id.tv_over_1);
            ovulationText = itemView.findViewById(R.id.tv_ovulation_1);
        }
    }

}
