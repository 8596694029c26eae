/*
 * Sync callback: onSync receives a result map, onReset takes no arguments, plus onFail.
 */
package app.callback2;

import java.util.Map;

/** 同步回调 */
public interface SyncListener extends BaseCallback {
	void onSync(Map<String, Object> result);
	void onReset();
}
