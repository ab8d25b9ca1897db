package app.jigsaw.ui;

/** Holds the one image loader that the picker uses. */
public final class ImageLoaderProvider {
    private static final ImageLoaderProvider INSTANCE = new ImageLoaderProvider();

    public final GlideImageLoader imageLoader = new GlideImageLoader();

    private ImageLoaderProvider() {
    }

    public static ImageLoaderProvider getInstance() {
        return INSTANCE;
    }
}
