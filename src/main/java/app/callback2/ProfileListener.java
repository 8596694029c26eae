/*
 * Parent of the Accept, Reject, Tap and Update listeners; it adds profile-updated and
 * profile-failed maps.
 */
package app.callback2;

import java.util.Map;

/** 个人资料回调 */
public interface ProfileListener extends BaseCallback {
	void onProfileUpdated(Map<String, Object> profile);
	void onProfileFailed(Map<String, Object> errorInfo);
}
