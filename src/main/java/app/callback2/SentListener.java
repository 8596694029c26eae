/*
 * Send callback that Category, Item and Section listeners extend; onSent receives a data map.
 */
package app.callback2;

import java.util.Map;

/** 发送回调 */
public interface SentListener extends BaseCallback {
	void onSent(Map<String, Object> data);
}
