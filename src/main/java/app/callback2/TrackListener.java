/*
 * Track callback that RespondListener extends; onTrack receives a data map.
 */
package app.callback2;

import java.util.Map;

/** 追踪回调 */
public interface TrackListener extends BaseCallback {
	void onTrack(Map<String, Object> data);
}
