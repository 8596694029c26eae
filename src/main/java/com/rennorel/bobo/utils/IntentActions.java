/*
 * Holds the action strings used to address screens and events across the app. Each is a fully
 * prefixed constant, so it can be passed as the action of an Intent, for example to
 * IntentUtils.startActivityByAction.
 */
package com.rennorel.bobo.utils;

/**
 * 定义所有 Action
 */
public class IntentActions {

    /**
     * Intent filters match actions by exact string equality, so each value must stay unique, and
     * any filter declaring one must repeat it character for character.
     */
    public static final String ACTION_LOGIN = "com.rennorel.bobo.ACTION_LOGIN"; //登录

    public static final String ACTION_ADD_MEILI ="com.rennorel.bobo.ACTION_ADD_MEILI"; //添加美丽

    public static final String ACTION_CONFIRM_PREOPERATION = "com.rennorel.bobo.ACTION_CONFIRM_PREOPERATION";

    public static final String ACTION_LOG_OUT = "com.rennorel.bobo.ACTION_LOG_OUT"; //退出登录

    public static final String ACTION_WRITE_MEILI= "com.rennorel.bobo.ACTION_WRITE_MEILI"; //写自己的美丽

    public static final String ACTION_MODIFY_MEILI ="com.rennorel.bobo.ACTION_MODIFY_MEILI"; //修改自己的美丽

    public static final String ACTION_SHARE_SNAPSHOT = "com.rennorel.bobo.ACTION_SHARE_SNAPSHOT"; //分享

    public static final String ACTION_CANCEL_DIALOG = "com.rennorel.bobo.ACTION_CANCEL_DIALOG"; //取消弹窗

    public static final String ACTION_CHANGE_PWD = "com.rennorel.bobo.ACTION_CHANGE_PWD"; //修改密码

    public static final String ACTION_BIND_PHONE = "com.rennorel.bobo.ACTION_BIND_PHONE"; //绑定手机号

    public static final String ACTION_CHOOSE_CITY="com.rennorel.bobo.ACTION_CHOOSE_CITY"; //选择地区

    public static final String ACTION_BIND_NEW_PHONE = "com.rennorel.bobo.ACTION_BIND_NEW_PHONE"; //绑定新手机

    public static final String ACTION_RETURN_FROM_WEB = "com.rennorel.bobo.ACTION_RETURN_FROM_WEB"; //从网页返回

    public static final String ACTION_CONSULT_DOCTOR_ADD_LABEL="com.rennorel.bobo.ACTION_CONSULT_DOCTOR_ADD_LABEL"; //标签添加

    public static final String ACTION_SWITCH_TO_TAB_FRAGMENT ="com.rennorel.bobo.ACTION_SWITCH_TO_TAB_FRAGMENT"; //切换到相关页面

    public static final String ACTION_GET_MOBILE = "com.rennorel.bobo.ACTION_GET_MOBILE"; //获取手机号

    public static final String ACTION_GET_COUPON_FEE = "com.rennorel.bobo.ACTION_GET_COUPON_FEE"; //获取优惠券

    public static final String ACTION_GET_START_SOURCE = "com.rennorel.bobo.ACTION_GET_START_SOURCE"; //获取starts_source 字段

    public static final String ACTION_NOTIFY_LOGIN_REFRESH="com.rennorel.bobo.ACTION_NOTIFY_LOGIN_REFRESH"; //获取到登录状态
}
