/*
 * Query callback: onQuery receives a data map, and onFail receives a reason.
 */
package app.callback2;

import java.util.Map;

/** 查询回调 */
public interface QueryListener extends BaseCallback {
	void onQuery(Map<String, Object> data);
}
