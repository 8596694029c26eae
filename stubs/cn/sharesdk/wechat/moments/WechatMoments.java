package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's WechatMoments platform: its name, and ShareParams through Platform. */
public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    private WechatMoments() {
        super(NAME);
    }
}
