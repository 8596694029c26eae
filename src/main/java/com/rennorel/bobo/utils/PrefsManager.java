/*
 * Stores user session and chat bookkeeping in one private SharedPreferences file through a
 * singleton, which must be set up with init(Context) before getInstance() is used. Simple values
 * go straight into typed keys, some suffixed with a doctor id or chat username. UserProfile and
 * the EaseUser map are turned into Java-serialized, URL-encoded strings by serialize and restored
 * by deserialize. Every setter calls commit(), so writes reach disk before returning.
 */
package com.rennorel.bobo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.easeui.domain.EaseUser;

import app.model.UserProfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

public class PrefsManager {

    private static final String PREFS_NAME = "saveInfo";

    private static final String KEY_USER = "shared_key_user";
    private static final String KEY_EASE_USER_MAP = "shared_key_ease_user_map";
    private static final String KEY_CONSULT_DOCTOR = "shared_key_consult_doctor";//是否已经在医生咨询
    private static final String KEY_LAUNCH_STATUS = "shared_key_launch_status";
    private static final String KEY_VERSION_CODE = "shared_key_version_code";
    private static final String KEY_AVATAR_FLAG = "shared_key_avatar_flag";

    private static final String KEY_SENSITIVE_WORDS = "shared_key_sensitive_words";

    /**
     * These prefixes are completed with a username, giving one timestamp key and one message-id
     * key per chat user.
     */
    private static final String KEY_EASEMOB_TIMESTAMP_PREFIX = "shared_key_easemob_timestamp_";
    private static final String KEY_EASEMOB_MSG_ID_PREFIX = "shared_key_easemob_msg_id_";

    private static PrefsManager instance;
    /**
     * preferences and editor are static but assigned in the constructor, so they are valid only
     * once init has created the instance. All setters share this one editor.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    private PrefsManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Only the first call creates the instance; later calls, even with another Context, keep the
     * original preferences.
     */
    public synchronized static void init(Context context) {
        if (instance == null) {
            instance = new PrefsManager(context);
        }
    }

    public synchronized static PrefsManager getInstance() {
        if (instance == null) {
            // Calling getInstance before init fails fast with this exception instead of returning
            // null.
            throw new RuntimeException("please init first!");
        }
        return instance;
    }

    public void setConsultDoctor(String id, boolean consultDoctor) {
        // The id is appended to the key, so id "17" is stored under "shared_key_consult_doctor17".
        editor.putBoolean(KEY_CONSULT_DOCTOR + id, consultDoctor);
        editor.commit();
    }
    public boolean isConsultDoctor(String id) {
        // An id with no stored entry reads as true.
        return preferences.getBoolean(KEY_CONSULT_DOCTOR + id, true);
    }

    public void setLaunchStatus(boolean launchStatus) {
        editor.putBoolean(KEY_LAUNCH_STATUS, launchStatus);
        editor.commit();
    }

    public boolean getLaunchStatus() {
        return preferences.getBoolean(KEY_LAUNCH_STATUS, true);
    }

    public void setVersionCode(int versionCode) {
        editor.putInt(KEY_VERSION_CODE, versionCode);
        editor.commit();
    }

    public int getVersionCode() {
        // Returns 1 until a version code has been saved.
        return preferences.getInt(KEY_VERSION_CODE, 1);
    }

    public void setAvatarFlag(String avatarFlag) {
        editor.putString(KEY_AVATAR_FLAG, avatarFlag);
        editor.commit();
    }

    public String getAvatarFlag() {
        return preferences.getString(KEY_AVATAR_FLAG, null);
    }

    public void setSensitiveWords(String sensitiveWords) {
        editor.putString(KEY_SENSITIVE_WORDS, sensitiveWords);
        editor.commit();
    }

    public String getSensitiveWords() {
        return preferences.getString(KEY_SENSITIVE_WORDS, null);
    }

    public void setUser(UserProfile user) {
        editor.putString(KEY_USER, serialize(user));
        editor.commit();
    }

    public UserProfile getUser() {
        String user = preferences.getString(KEY_USER, null);
        // An empty string here covers both a missing key and a failed serialize, which stored "";
        // in either case null is returned.
        if (!TextUtils.isEmpty(user)){
            return (UserProfile) deserialize(user);
        }
        return null;
    }

    public void setEaseUserMap(Map<String,EaseUser> easeUserMap) {
        editor.putString(KEY_EASE_USER_MAP, serialize(easeUserMap));
        editor.commit();
    }

    public Map<String, EaseUser> getEaseUserMap() {
        String easeUserMap = preferences.getString(KEY_EASE_USER_MAP, null);
        if (!TextUtils.isEmpty(easeUserMap)) {
            // The cast is unchecked for the generic types; only setEaseUserMap writes this key
            // here.
            return (Map<String, EaseUser>) deserialize(easeUserMap);
        }
        return null;
    }

    public void setEasemobTimestamp(String username, long timestamp) {
        editor.putLong(KEY_EASEMOB_TIMESTAMP_PREFIX + username, timestamp);
        editor.commit();
    }

    public long getEasemobTimestamp(String username) {
        // Defaults to 0 when nothing has been saved for the username.
        return preferences.getLong(KEY_EASEMOB_TIMESTAMP_PREFIX + username, 0);
    }

    public void setEasemobMsgId(String username, String msgId) {
        editor.putString(KEY_EASEMOB_MSG_ID_PREFIX + username, msgId);
        editor.commit();
    }

    public String getEasemobMsgId(String username) {
        return preferences.getString(KEY_EASEMOB_MSG_ID_PREFIX + username, null);
    }

    private String serialize(Object object) {
        ObjectOutputStream objectOutputStream = null;
        ByteArrayOutputStream arrayOutputStream = null;
        String serStr = "";
        try {
            arrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(arrayOutputStream);
            objectOutputStream.writeObject(object);
            // ISO-8859-1 maps each byte to exactly one char, so the binary stream survives as a
            // String and converts back byte for byte.
            serStr = arrayOutputStream.toString("ISO-8859-1");
            // URL-encoding then limits the stored text to printable ASCII, which keeps control and
            // high characters out of the preferences XML.
            serStr = URLEncoder.encode(serStr, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (arrayOutputStream != null) {
                    arrayOutputStream.close();
                }
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return serStr;
    }

    private Object deserialize(String str) {

        Object obj = null;
        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            // Reverses serialize in the opposite order: URL-decode, convert back to bytes as
            // ISO-8859-1, then readObject. Any failure yields null.
            str = URLDecoder.decode(str, "UTF-8");
            byteArrayInputStream = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            obj = objectInputStream.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (byteArrayInputStream != null) {
                    byteArrayInputStream.close();
                }
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }


    /**
     * Removes only the user profile and the EaseUser map; consult flags, version code, avatar
     * flag, sensitive words and chat keys remain.
     */
    public void clearUserData() {
        editor.remove(KEY_USER);
        editor.remove(KEY_EASE_USER_MAP);
        editor.commit();
    }
}
