/*
 * Search callback: onSearch receives a result map, onClear takes nothing, and onFail receives a
 * reason.
 */
package app.callback2;

import java.util.Map;

/** 搜索回调 */
public interface SearchListener extends BaseCallback {
	void onSearch(Map<String, Object> result);
	void onClear();
}
