/*
 * Selection callback for select and deselect maps, a no-argument onExit, and onFail.
 */
package app.callback2;

import java.util.Map;

/** 选择回调 */
public interface SelectListener extends BaseCallback {
	void onSelect(Map<String, Object> data);
	void onDeselect(Map<String, Object> data);
	void onExit();
}
