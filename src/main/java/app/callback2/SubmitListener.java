/*
 * Submit callback: onSubmit receives a result map, onCancel2 takes no arguments, plus onFail.
 */
package app.callback2;

import java.util.Map;

/** 提交回调 */
public interface SubmitListener extends BaseCallback {
	void onSubmit(Map<String, Object> result);
	void onCancel2();
}
