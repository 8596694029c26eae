package result;

import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

/** Stand-in for RxGalleryFinal's pick result: the chosen images. */
public class ResultData {

    private final List<MediaBean> mediaList;

    public ResultData(List<MediaBean> mediaList) {
        this.mediaList = mediaList;
    }

    public List<MediaBean> getMediaList() {
        return mediaList;
    }
}
