/*
 * Check callback: onCheck receives a result map, and failures arrive through onFail.
 */
package app.callback2;

import java.util.Map;

/** 检查回调 */
public interface CheckListener extends BaseCallback {
	void onCheck(Map<String, Object> result);
}
