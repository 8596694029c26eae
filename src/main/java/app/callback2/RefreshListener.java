/*
 * Refresh callback: onRefresh receives a data map; CommentListener extends it.
 */
package app.callback2;

import java.util.Map;

/** 刷新回调 */
public interface RefreshListener extends BaseCallback {
	void onRefresh(Map<String, Object> data);
}
