/*
 * Delete callback: onDelete receives a result map, and onFail receives a reason.
 */
package app.callback2;

import java.util.Map;

/** 删除回调 */
public interface DeleteListener extends BaseCallback {
	void onDelete(Map<String, Object> result);
}
