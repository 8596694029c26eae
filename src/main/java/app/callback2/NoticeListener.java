/*
 * Notice callback: onNotice receives a data map, and onFail receives a reason.
 */
package app.callback2;

import java.util.Map;

/** 通知回调 */
public interface NoticeListener extends BaseCallback {
	void onNotice(Map<String, Object> data);
}
