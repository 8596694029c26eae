/*
 * Load-more callback: onLoadMore receives a data map; OrderListener builds on it.
 */
package app.callback2;

import java.util.Map;

/** 加载更多回调 */
public interface LoadMoreListener extends BaseCallback {
	void onLoadMore(Map<String, Object> data);
}
