/*
 * Bind callback that delivers a result map through onBind and failures through onFail.
 */
package app.callback2;

import java.util.Map;

/** 绑定回调 */
public interface BindListener extends BaseCallback {
	void onBind(Map<String, Object> result);
}
