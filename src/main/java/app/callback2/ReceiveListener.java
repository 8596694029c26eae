/*
 * Receive callback: onReceive receives a data map, and onFail receives a reason.
 */
package app.callback2;

import java.util.Map;

/** 接收回调 */
public interface ReceiveListener extends BaseCallback {
	void onReceive(Map<String, Object> data);
}
