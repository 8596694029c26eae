/*
 * Timeout callback: onTimeout receives a data map, and onFail receives a reason.
 */
package app.callback2;

import java.util.Map;

/** 超时回调 */
public interface TimeoutListener extends BaseCallback {
	void onTimeout(Map<String, Object> data);
}
