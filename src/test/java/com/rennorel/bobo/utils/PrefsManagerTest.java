/*
 * Checks that the preference store writes the chat contact map keyed by user id and reads each
 * contact's nickname and avatar back. It also checks that clearing the user data loses the map.
 */
package com.rennorel.bobo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hyphenate.easeui.domain.EaseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrefsManagerTest {

    @Test
    public void chatUserCacheSurvivesUntilTheUserDataIsCleared() {
        // Initialised with the test application before getInstance is called.
        PrefsManager.init(RuntimeEnvironment.getApplication());
        PrefsManager prefs = PrefsManager.getInstance();
        EaseUser doctor = new EaseUser("1001");
        doctor.setNick("王医生");
        doctor.setAvatar("http://localhost/a.png");
        Map<String, EaseUser> users = new HashMap<>();
        users.put("1001", doctor);

        prefs.setEaseUserMap(users);
        EaseUser read = prefs.getEaseUserMap().get("1001");
        assertEquals("王医生", read.getNick());
        assertEquals("http://localhost/a.png", read.getAvatar());

        // Clearing leaves no map at all: the read gives null, not an empty map.
        prefs.clearUserData();
        assertNull(prefs.getEaseUserMap());
    }
}
