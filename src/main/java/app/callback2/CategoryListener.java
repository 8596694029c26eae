/*
 * Extends SentListener, so implementers handle onSent, onFail and a category map.
 */
package app.callback2;

import java.util.Map;

/** 分类回调 */
public interface CategoryListener extends SentListener {
	void onCategory(Map<String, Object> category);
}
