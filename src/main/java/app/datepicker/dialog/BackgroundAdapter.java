/*
 * Shows each drawable resource in backgrounds as one image row inflated from the item layout, and
 * reports a tap to the listener as the row's position. The adapter neither stores nor highlights a
 * selection; the receiver decides what a position means.
 */
package app.datepicker.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.memo.R;

/**
 * One image per background; tapping one reports its position.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.Holder> {
    public final int[] backgrounds;
    public final OnItemSelectedListener listener;

    public BackgroundAdapter(int[] backgrounds, OnItemSelectedListener listener) {
        this.backgrounds = backgrounds;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_background_memo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.image.setImageResource(backgrounds[position]);
        // The position is read when the click happens, not captured from the bind argument, so it
        // stays correct after rows move; it is -1 (NO_POSITION) if the holder has already been
        // removed.
        holder.itemView.setOnClickListener(v -> listener.onItemSelected(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return backgrounds.length;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_background);
        }
    }
}
