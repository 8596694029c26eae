/*
 * Adds onAccept with a data map to ProfileListener's profile and failure methods.
 */
package app.callback2;

import java.util.Map;

/** 接受邀请回调 */
public interface AcceptListener extends ProfileListener {
	void onAccept(Map<String, Object> data);
}
