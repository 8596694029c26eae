/*
 * Builds and fires Intents that open screens from an Activity, any other Context or a support
 * Fragment, either by target class or by action string, optionally for a result. Every short
 * overload fills in defaults (a null bundle, no transition) and delegates to the longest overload
 * of its family. That overload copies the bundle into extras, adds FLAG_ACTIVITY_NEW_TASK when the
 * caller is not an Activity, starts the screen and then optionally swaps in fade animations.
 */
package com.rennorel.bobo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class IntentUtils {

    /**
     * 统计Activity来源
     * @param activity
     * @param cls
     * @param source 来源
     */
    public static void startActivityWithSource(Activity activity, Class<?> cls, String source) {
        // The source travels under the extra key start_source, so the opened screen must read that
        // exact key.
        Bundle bundle = new Bundle();
        bundle.putString("start_source", source);
        startActivity(activity, cls, bundle);
    }

    /**
     * 统计Activity来源
     * @param fragment
     * @param cls
     * @param source 来源
     */
    public static void startActivityWithSource(Fragment fragment, Class<?> cls, String source) {
        // Same key as the Activity variant, but the start goes through the fragment.
        Bundle bundle = new Bundle();
        bundle.putString("start_source", source);
        startActivity(fragment, cls, bundle);
    }

    /**
     * 在Activity或者Service中启动Activity(不带参数）
     * @param context 如果没有Activity Context参数,那么需要设置intent的flag FLAG_ACTIVITY_NEW_TASK
     * @param cls
     */
    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, false);
    }

    /**
     * 在Activity或者Service中启动Activity(不带参数）
     * @param context 如果没有Activity Context参数,那么需要设置intent的flag FLAG_ACTIVITY_NEW_TASK
     * @param cls
     * @param overridePendingTransition 是否覆盖系统的TransitionAnimation
     */
    public static void startActivity(Context context, Class<?> cls, boolean overridePendingTransition) {
        startActivity(context, cls, null, overridePendingTransition);
    }

    /**
     * 在Activity或者Service中启动Activity(带参数)
     * @param context 如果没有Activity Context参数,那么需要设置intent的flag FLAG_ACTIVITY_NEW_TASK
     * @param cls
     * @param bundle
     */
    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle, false);
    }

    /**
     * 在Activity或者Service中启动Activity(带参数)
     * @param context 如果没有Activity Context参数,那么需要设置intent的flag FLAG_ACTIVITY_NEW_TASK
     * @param cls
     * @param bundle
     * @param overridePendingTransition 是否覆盖系统的TransitionAnimation
     */
    public static void startActivity(Context context, Class<?> cls, Bundle bundle, boolean overridePendingTransition) {
        // An explicit Intent naming the target class, so no action resolution is involved.
        Intent intent = new Intent(context, cls);
        if(bundle != null){
            intent.putExtras(bundle);
        }

        boolean isActivityParam = context instanceof Activity;
        if(!isActivityParam){
            // Starting an Activity from a non-Activity context, such as a Service or the
            // application context, needs a new task; an Activity caller keeps the new screen in
            // its current task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The fade override must follow startActivity and exists only on Activity, so for other
        // contexts the flag is silently ignored.
        if(isActivityParam && overridePendingTransition){
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * 在Activity或者Service中启动Activity(不带参数,使用Action)
     * @param context 如果没有Activity Context参数,那么需要设置intent的flag FLAG_ACTIVITY_NEW_TASK
     * @param action
     */
    public static void startActivityByAction(Context context, String action) {
        startActivityByAction(context, action, false);
    }

    /**
     * 在Activity或者Service中启动Activity(不带参数,使用Action)
     * @param context 如果没有Activity Context参数,那么需要设置intent的flag FLAG_ACTIVITY_NEW_TASK
     * @param action
     * @param overridePendingTransition 是否覆盖系统的TransitionAnimation
     */
    public static void startActivityByAction(Context context, String action, boolean overridePendingTransition) {
        startActivityByAction(context, action, null, overridePendingTransition);
    }

    /**
     * 在Activity或者Service中启动Activity(带参数，使用Action）
     * @param context 如果没有Activity Context参数,那么需要设置intent的flag FLAG_ACTIVITY_NEW_TASK
     * @param action
     * @param bundle
     */
    public static void startActivityByAction(Context context, String action, Bundle bundle) {
        startActivityByAction(context, action, bundle, false);
    }

    /**
     * 在Activity或者Service中启动Activity(带参数，使用Action)
     * @param context 如果没有Activity Context参数,那么需要设置intent的flag FLAG_ACTIVITY_NEW_TASK
     * @param action
     * @param bundle
     * @param overridePendingTransition 是否覆盖系统的TransitionAnimation
     */
    public static void startActivityByAction(Context context, String action, Bundle bundle, boolean overridePendingTransition) {
        // An implicit Intent resolved by action alone; if no activity matches the action,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setAction(action);
        if(bundle != null){
            intent.putExtras(bundle);
        }

        boolean isActivityParam = (context instanceof Activity);
        if(!isActivityParam){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Same rule as the class-based variant: fades apply only to an Activity caller.
        if(isActivityParam && overridePendingTransition){
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * 从Activity中启动Activity（不带参数）
     * @param activity
     * @param cls
     * @param requestCode
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        startActivityForResult(activity, cls, null, requestCode);
    }

    /**
     * 从Activity中启动Activity（带参数）
     * @param activity
     * @param cls
     * @param bundle
     * @param requestCode
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(activity, cls, bundle, requestCode, false);
    }

    /**
     * 从Activity中启动Activity（带参数)
     * @param activity
     * @param cls
     * @param bundle
     * @param requestCode
     * @param overridePendingTransition 是否覆盖系统的TransitionAnimation
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode, boolean overridePendingTransition) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        // The requestCode is handed back to this activity's onActivityResult; the fade override,
        // if requested, again comes after the start call.
        activity.startActivityForResult(intent, requestCode);
        if(overridePendingTransition){
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * 从Fragment中启动Activity（不带参数）
     * @param fragment
     * @param cls
     */
    public static void startActivity(Fragment fragment, Class<?> cls) {
        startActivity(fragment, cls, (Bundle)null);
    }

    /**
     * 从Fragment中启动Activity（带参数)
     * @param fragment
     * @param cls
     * @param bundle
     */
    public static void startActivity(Fragment fragment, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        // The host activity serves only as the package context for the explicit target, so this
        // must be called while the fragment is attached and getActivity() is non-null.
        intent.setClass(fragment.getActivity(), cls);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        fragment.startActivity(intent);
    }

    /**
     * 从Fragment中启动Activity（不带参数）
     * @param fragment
     * @param cls
     * @param requestCode
     */
    public static void startActivityForResult(Fragment fragment, Class<?> cls, int requestCode) {
        startActivityForResult(fragment, cls, null, requestCode);
    }

    /**
     * 从Fragment中启动Activity（带参数)
     *
     *
     *
     * @param fragment
     * @param cls
     * @param bundle
     * @param requestCode
     */
    public static void startActivityForResult(Fragment fragment, Class<?> cls, Bundle bundle,int requestCode) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), cls);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        // Going through the fragment routes the result to the fragment's own onActivityResult with
        // this requestCode.
        fragment.startActivityForResult(intent,requestCode);
    }
}
