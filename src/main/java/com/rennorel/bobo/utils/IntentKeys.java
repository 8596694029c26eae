/*
 * Holds the string constants used as Intent extra keys and related status strings, so the
 * activities that put an extra and the ones that read it refer to the same text. There is no
 * behavior here; each constant's value is the literal key. Callers must use the constant rather
 * than retype the string, since the spellings differ in style.
 */
package com.rennorel.bobo.utils;

public class IntentKeys {
    public static final String SOURCE = "source";
    public static final String CHAT_TYPE = "chat_type";
    public static final String START_SOURCE = "start_source";
    public static final String PATH = "path";
    public static final String DURATION = "duration";
    public static final String URI = "uri";
    public static final String CHANGE_PHONE = "change_phone";
    public static final String WEB_BOBI = "web_bobi";
    public static final String THIRD_LOGIN = "third_login";
    /**
     * The share and product keys use camelCase values, unlike most keys here, which use
     * snake_case; the receiving side matches the value, not the constant name.
     */
    public static final String SHARE_TITLE = "shareTitle";
    public static final String SHARE_URL = "shareUrl";
    public static final String SHARE_IMG = "shareImg";
    public static final String SHARE_DESC = "shareDesc";
    public static final String PRODUCT_DOCTOR = "productDoctor";
    public static final String PRODUCT_PRICE = "productPrice";
    public static final String PRODUCT_ORDERS = "productOrders";
    public static final String MENU = "menu";
    public static final String ORDER_NO = "order_no";
    public static final String ORDER = "order";
    public static final String INDEX = "index";
    public static final String UIID = "uiid";
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String IMG = "img";
    public static final String TXT = "txt";
    public static final String DATE = "date";
    public static final String MOBILE = "mobile";
    /**
     * The value is "ishospital" without an underscore, so it does not follow the IS_HOSPITAL name.
     */
    public static final String IS_HOSPITAL = "ishospital";
    public static final String INCLUDE_SNAPSHOT = "include_snapshot";
    public static final String GROUP_POSITION = "group_position";
    public static final String CHILD_POSITION = "child_position";
    public static final String TAG = "tag";
    public static final String LABELS = "labels";
    public static final String TAB_POSITION = "tab_position";
    public static final String DATA = "data";
    public static final String FROM_WEB = "from_web"; //表示了页面是通过网页跳转的这个页面
    /**
     * STATUS is a key of its own. The STATUS_* strings that follow are distinct values, each
     * prefixed with "status_", and their role is fixed by the code that sends and reads them.
     */
    public static final String STATUS = "status";
    public static final String STATUS_OK = "status_ok";
    public static final String STATUS_DELETE = "status_delete";
    public static final String STATUS_LOAD = "status_load";
    public static final String STATUS_SHARE_DONE = "status_share_done";
    public static final String STATUS_WEB_MENU = "status_web_menu";
    public static final String STATUS_SHARE_SNAPSHOT = "status_share_snapshot";
    public static final String STATUS_BACK = "status_back";
    public static final String STATUS_REPORT = "status_report";
    public static final String STATUS_REMOVE_COOKIE = "status_remove_cookie";
    public static final String STATUS_SYNCHRONIZE_COOKIE = "status_synchronize_cookie";
    public static final String STATUS_LOGIN_COMPLETE = "status_login_complete";
    public static final String STATUS_RETURN_TO_BOBI = "status_return_to_bobi";
    public static final String STATUS_COPY_LINK = "status_copy_link";
    /**
     * The value is "need_sharedone", not "need_share_done", so a receiver reading the retyped name
     * would not find the extra.
     */
    public static final String NEED_SHARE_DONE = "need_sharedone";
    public static final String STATUS_REFRESH_WEB = "status_refresh_web";
    public static final String STATUS_CANCEL_ORDER = "status_cancel_order";
    public static final String DAY = "day";
}
