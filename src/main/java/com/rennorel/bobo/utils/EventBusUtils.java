/*
 * Thin static pass-throughs to the default org.simple.eventbus EventBus, so subscribing and
 * posting go through one place. An object registered here stays held by the bus until unregister
 * is called. The tagged variants pass a tag along with the event.
 */
package com.rennorel.bobo.utils;

import org.simple.eventbus.EventBus;

public class EventBusUtils {

    public static void register(Object object) {
        EventBus.getDefault().register(object);
    }

    public static void registerSticky(Object object) {
        EventBus.getDefault().registerSticky(object);
    }

    /**
     * Pairs with register so the bus stops holding the subscriber.
     */
    public static void unregister(Object object) {
        EventBus.getDefault().unregister(object);
    }

    public static void post(Object object) {
        EventBus.getDefault().post(object);
    }

    public static void postWithTag(Object object,String tag) {
        EventBus.getDefault().post(object,tag);
    }

    public static void postStickyWithTag(Object object,String tag) {
        EventBus.getDefault().postSticky(object,tag);
    }

}
