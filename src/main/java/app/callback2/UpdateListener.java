/*
 * Adds onUpdate with a result map to ProfileListener's profile and failure methods.
 */
package app.callback2;

import java.util.Map;

/** 更新回调 */
public interface UpdateListener extends ProfileListener {
	void onUpdate(Map<String, Object> result);
}
