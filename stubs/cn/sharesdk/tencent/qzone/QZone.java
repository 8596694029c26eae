package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's QZone platform: its name, and ShareParams through Platform. */
public class QZone extends Platform {

    public static final String NAME = "QZone";

    private QZone() {
        super(NAME);
    }
}
