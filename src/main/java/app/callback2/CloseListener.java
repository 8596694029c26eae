/*
 * Close callback: onClose takes a data map, alongside the inherited onFail.
 */
package app.callback2;

import java.util.Map;

/** 关闭回调 */
public interface CloseListener extends BaseCallback {
	void onClose(Map<String, Object> data);
}
