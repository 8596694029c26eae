/*
 * Checks the event-bus wrapper. Posts reach a registered object only when both the tag and the
 * payload type match a subscriber method, and they stop once it unregisters. A sticky post still
 * reaches an object that registers sticky afterwards.
 */
package com.rennorel.bobo.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusUtilsTest {

    /**
     * Records each payload in arrival order, so a test compares the whole delivery history with
     * one list.
     */
    static class Screen {
        final List<Object> received = new ArrayList<>();

        @Subscriber(tag = "com.rennorel.bobo.ACTION_SWITCH_TO_TAB_FRAGMENT")
        public void onFragmentSeleted(int position) {
            received.add(position);
        }

        @Subscriber(tag = "com.rennorel.bobo.ACTION_GET_MOBILE")
        private void onGetMobileEvent(String mobile) {
            received.add(mobile);
        }
    }

    @Test
    public void taggedPostReachesOnlyTheRegisteredSubscriberOfThatTagAndType() {
        Screen screen = new Screen();
        EventBusUtils.register(screen);
        // Only this post should arrive: the next one has the right tag but a String for an int
        // method, and the one after it uses a tag that nothing subscribes to.
        EventBusUtils.postWithTag(0, "com.rennorel.bobo.ACTION_SWITCH_TO_TAB_FRAGMENT");
        EventBusUtils.postWithTag("status_ok", "com.rennorel.bobo.ACTION_SWITCH_TO_TAB_FRAGMENT");
        EventBusUtils.postWithTag("13800000000", "com.rennorel.bobo.ACTION_LOGIN");
        EventBusUtils.unregister(screen);
        // Sent after unregistering, so it must not appear.
        EventBusUtils.postWithTag(1, "com.rennorel.bobo.ACTION_SWITCH_TO_TAB_FRAGMENT");

        assertEquals(Collections.singletonList(0), screen.received);
    }

    @Test
    public void stickyPostReachesALaterStickyRegistration() {
        EventBusUtils.postStickyWithTag("13800000000", "com.rennorel.bobo.ACTION_GET_MOBILE");
        Screen screen = new Screen();
        EventBusUtils.registerSticky(screen);
        // Runs queued main-thread tasks first, in case the sticky delivery is posted there rather
        // than made inside registerSticky.
        shadowOf(Looper.getMainLooper()).idle();
        EventBusUtils.unregister(screen);

        assertEquals(Collections.singletonList("13800000000"), screen.received);
    }
}
