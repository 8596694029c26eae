/*
 * Adds onReject with a data map to ProfileListener's profile and failure methods.
 */
package app.callback2;

import java.util.Map;

/** 拒绝邀请回调 */
public interface RejectListener extends ProfileListener {
	void onReject(Map<String, Object> data);
}
