/*
 * Adds tap and hold data maps to ProfileListener's profile and failure methods.
 */
package app.callback2;

import java.util.Map;

/** 点击回调 */
public interface TapListener extends ProfileListener {
	void onTap(Map<String, Object> data);
	void onHold(Map<String, Object> data);
}
