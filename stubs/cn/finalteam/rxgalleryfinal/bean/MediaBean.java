package cn.finalteam.rxgalleryfinal.bean;

/** Stand-in for RxGalleryFinal's MediaBean: one image from the media store. */
public class MediaBean {

    private final String path;

    public MediaBean(String path) {
        this.path = path;
    }

    /** The image file's path. */
    public String s() {
        return path;
    }
}
