package imageloader;

/** Stand-in for RxGalleryFinal's choice of image loader; the picker loads with Glide. */
public enum ImageLoaderType {
    GLIDE
}
