package cn.sharesdk.framework;

/** Stand-in for ShareSDK's PlatformDb: the account signed in on one platform. */
public class PlatformDb {

    private final String platformName;
    /**
     * These fields are kept only in memory, so a sign-in is lost when the process ends; ShareSDK's
     * PlatformDb stores it on the device.
     */
    String userId;
    String userName;
    String userIcon;
    String userGender;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }
}
