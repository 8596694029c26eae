/*
 * Extends SentListener, so implementers handle onSent, onFail and a section map.
 */
package app.callback2;

import java.util.Map;

/** 分区回调 */
public interface SectionListener extends SentListener {
	void onSection(Map<String, Object> section);
}
