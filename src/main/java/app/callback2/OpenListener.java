/*
 * Open callback: onOpen receives a data map, and onFail receives a reason.
 */
package app.callback2;

import java.util.Map;

/** 打开回调 */
public interface OpenListener extends BaseCallback {
	void onOpen(Map<String, Object> data);
}
