/*
 * Extends TrackListener, so implementers handle onTrack, onFail and onRespond data maps.
 */
package app.callback2;

import java.util.Map;

/** 响应回调 */
public interface RespondListener extends TrackListener {
	void onRespond(Map<String, Object> data);
}
