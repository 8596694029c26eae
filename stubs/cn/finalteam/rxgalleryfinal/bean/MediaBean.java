/*
 * Keeps and parcels only the path; the real bean also carries the id, dimensions, dates and
 * thumbnails.
 */
package cn.finalteam.rxgalleryfinal.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for RxGalleryFinal's MediaBean: one image from the media store. */
public class MediaBean implements Parcelable {

    private String path;

    public MediaBean(String path) {
        this.path = path;
    }

    /** The image file's path. */
    public String s() {
        return path;
    }

    /** Replaces the path, e.g. with an edited copy of the image. */
    public void i(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<MediaBean> CREATOR = new Creator<MediaBean>() {
        @Override
        public MediaBean createFromParcel(Parcel in) {
            return new MediaBean(in.readString());
        }

        @Override
        public MediaBean[] newArray(int size) {
            return new MediaBean[size];
        }
    };
}
