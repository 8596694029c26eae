/*
 * Shared constant values used across the app. They include type tags for doctor, price, order,
 * share, report, refresh and copy-link actions, page counts, source and status codes, share
 * channels, payment methods, push-message extra keys and User-Agent header parts. Nothing here is
 * computed, so changing a value changes every place that compares against it.
 */
package com.rennorel.bobo.utils;

public class Constants {

    public static final String DOCTOR_TYPE = "doctor",PRICE_TYPE = "price";
    public static final String ORDERS_TYPE = "orders";
    /**
     * 默认加载页数
     */
    public static final int PAGE_THREE = 3;
    /**
     * PAGE_THREE and PAGE_EIGHT are page counts; PAGE_SIZE below is a separate item count per
     * page.
     */
    public static final int PAGE_EIGHT = 8;
    public static final String SHARE_TYPE = "share";
    public static final String REPORT_TYPE = "report";
    public static final String REFRESH_TYPE = "refresh";
    public static final String COPY_LINK_TYPE = "copylink";
    public static final int PAGE_SIZE = 10;

    public static final String SOURCE_ONE = "1";
    public static final String SOURCE_TWO = "2";

    public static final String SHARE_WECHAT = "wechat";
    public static final String SHARE_QQ = "QQ";
    public static final String SHARE_WEIBO = "WeiBo";
    public static final String SHARE_MOBILE = "mobile";

    /**
     * Status and source codes are strings, not ints, so matching them needs equals rather than ==.
     */
    public static final String STATUS_ONE = "1";
    public static final String STATUS_TWO = "2";
    public static final String STATUS_THREE = "3";
    public static final String STATUS_SIX = "6";
    public static final String STATUS_SEVEN = "7";

    /**
     * Starts with "&", so it can only be appended to a URL that already has a query part.
     */
    public static final String HIDE_NAVBAR_PARAM = "&hidenavbar";

    //支付宝
    public static final String PAY_ALIPAY = "alipay";
    //微信支付
    public static final String PAY_WEIXIN = "weixin";

    //推送相关
    //app 名称
    public static final String APP_NAME_BOBO = "bobo";
    //platform 平台
    public static final String PLATFORM_ANDROID = "android";

    public static final String USER_AGENT_HEADER = "User-Agent";
    public static final String HEADER_PREFIX = "BoboAppV";

    //自定义通知参数
    public static final String MSG_TYPE_KEY        = "msg_type";// 推送类型key
    /**
     * These are custom push-notification extra keys: MSG_TYPE_KEY carries the message kind, and
     * these two name the product and news kinds.
     */
    public static final String MSG_TYPE_PRODUCT_KEY= "msg_type_product";// 普通商品推送key
    public static final String MSG_TYPE_NEWS_KEY   = "msg_type_news"; // 社区新闻推送key

    // 跳转App内商品time本地通知
    public static final String IS_PRODUCT_KEY = "is_product"; // 是否是app内跳转商品详情的key
    public static final String URL_KEY    = "url"; // 跳转链接key
    public static final String IMG_URL_KEY    = "imgUrl";  // 推送图片链key
    public static final String TITLE_KEY     = "title";// 推送标题key
    public static final String CONTENT_KEY      = "content"; // 推送内容key
}
