/*
 * Shows a list of images, where each item is a drawable resource id bound directly into the row's
 * image view.
 */
package app.period.handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.period_major.ui.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public List<Integer> items = new ArrayList<>();

  public ThemeImageAdapter(Context context, List<Integer> items) {
    // The given list is stored by reference, so changes to it appear after the adapter is
    // notified.
    this.items = items;
  }

  public int getItemCount() {
    // Shows one row per resource id; an empty list shows no rows.
    return this.items.size();
  }

  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    ((ThemeImageViewHolder) holder).icon.setImageResource(this.items.get(position));
  }

  @NonNull
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ThemeImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_guide_theme_mpr, parent, false));
  }

  public class ThemeImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;

    public ThemeImageViewHolder(View containerView) {
      super(containerView);
      // Each row layout must contain the view this lookup finds, or icon stays null and binding
      // throws.
      this.icon = containerView.findViewById(R.id.iv_item_pro);
    }
  }
}
