/*
 * Shows images from a media cursor in a grid of square cells and tracks which file paths are
 * selected. Each cell gets an image view from the shared GlideImageLoader, and Glide loads the
 * row's file path into it. A tap toggles that path in selectedPaths and then calls the listener.
 */
package app.jigsaw.ui;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.raldator.jigsawtwo.R;
import com.raldator.jigsawtwo.imagepicker.activity.PhotoPickerActivity;
import com.raldator.jigsawtwo.imagepicker.widget.SquareRelativeLayout;

import java.util.ArrayList;

public class PhotoGridAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {

    public int columns = 1;
    public final LayoutInflater inflater;
    public PhotoPickerActivity activity;

    public ArrayList<String> selectedPaths;
    public RequestOptions options;

    public OnPhotoSelectListener listener;

    public interface OnPhotoSelectListener {
        void onPhotoSelected(String path);
    }

    public PhotoGridAdapter(PhotoPickerActivity activity, Cursor cursor, int maxSelection, int columns) {
        super(activity, cursor);
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        int imageSize = DisplayUtil.screenSize.x / columns;
        selectedPaths = new ArrayList<>();
        // Center-crops every image, shows the same placeholder while loading and on error, and
        // caches the source data on disk.
        options = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_image_background).error(R.mipmap.icon_image_background).diskCacheStrategy(DiskCacheStrategy.DATA);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.picker_photo_item_j2, parent, false);
        // The shared loader creates the image view and the square cell receives it; binding later
        // loads into that cell's photoView.
        SquareRelativeLayout photoCell = root.findViewById(R.id.photo_cell);
        GlideImageLoader imageLoader = ImageLoaderProvider.getInstance().imageLoader;
        ImageView imageView = imageLoader.createImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        photoCell.setPhotoView(imageView);
        return new PhotoViewHolder(root);
    }

    /** Loads the row's photo into its cell; a tap toggles it in selectedPaths and tells the listener. */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the DATA
        // column.
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        SquareRelativeLayout cell = ((PhotoViewHolder) holder).photoCell;
        Glide.with(activity).load(path).apply(options).into(cell.photoView);
        cell.setOnClickListener(v -> {
            // remove returns true when the path was already selected, so a second tap deselects it
            // and duplicates never build up.
            if (!selectedPaths.remove(path)) {
                selectedPaths.add(path);
            }
            // The listener is called on both select and deselect and is used without a null check,
            // so it must be set before any tap.
            listener.onPhotoSelected(path);
        });
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        public SquareRelativeLayout photoCell;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoCell = itemView.findViewById(R.id.photo_cell);

        }
    }
}
