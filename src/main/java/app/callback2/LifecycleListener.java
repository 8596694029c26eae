/*
 * Lifecycle callback with start, stop and onPause2 data maps plus the inherited onFail.
 */
package app.callback2;

import java.util.Map;

/** 生命周期回调 */
public interface LifecycleListener extends BaseCallback {
	void onStart(Map<String, Object> data);
	void onStop(Map<String, Object> data);
	void onPause2(Map<String, Object> data);
}
