package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's Wechat platform: its name, and ShareParams through Platform. */
public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    private Wechat() {
        super(NAME);
    }
}
