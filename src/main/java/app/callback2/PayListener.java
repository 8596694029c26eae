/*
 * Payment callback with separate success and failure maps, plus the inherited onFail reason.
 */
package app.callback2;

import java.util.Map;

/** 支付回调 */
public interface PayListener extends BaseCallback {
	void onPaySuccess(Map<String, Object> result);
	void onPayFailed(Map<String, Object> errorInfo);
}
