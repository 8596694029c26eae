/*
 * Share callback: onShare receives a result map, and onFail receives a reason.
 */
package app.callback2;

import java.util.Map;

/** 分享回调 */
public interface ShareListener extends BaseCallback {
	void onShare(Map<String, Object> result);
}
