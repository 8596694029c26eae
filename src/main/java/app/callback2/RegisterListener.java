/*
 * Registration callback with separate success and failure maps plus the inherited onFail.
 */
package app.callback2;

import java.util.Map;

/** 注册回调 */
public interface RegisterListener extends BaseCallback {
	void onRegistered(Map<String, Object> userInfo);
	void onRegisterFailed(Map<String, Object> errorInfo);
}
