/*
 * Standalone event callback with no onFail; onEvent receives each event map.
 */
package app.callback2;

import java.util.Map;

/** 事件回调 */
public interface EventListener {
	void onEvent(Map<String, Object> event);
}
