/*
 * Tag callback: onTag receives a data map, and onFail receives a reason.
 */
package app.callback2;

import java.util.Map;

/** 标签回调 */
public interface TagListener extends BaseCallback {
	void onTag(Map<String, Object> data);
}
