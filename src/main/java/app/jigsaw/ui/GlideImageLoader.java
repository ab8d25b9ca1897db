package app.jigsaw.ui;

import android.content.Context;
import android.widget.ImageView;

/** Makes the views that the picker's photos are loaded into with Glide. */
public class GlideImageLoader {

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
