/*
 * Extends ListListener, adding onRefreshed alongside the inherited data-loaded and failure
 * callbacks.
 */
package app.callback2;

import java.util.Map;

/** 刷新完成回调 */
public interface RefreshedListener extends ListListener {
	void onRefreshed(Map<String, Object> data);
}
