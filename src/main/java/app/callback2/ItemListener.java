/*
 * Extends SentListener, so implementers handle onSent, onFail and an item map.
 */
package app.callback2;

import java.util.Map;

/** 条目回调 */
public interface ItemListener extends SentListener {
	void onItem(Map<String, Object> item);
}
