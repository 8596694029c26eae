/*
 * Builds on RefreshListener, so implementers also handle onRefresh and onFail, plus comment,
 * reply, like and unlike maps.
 */
package app.callback2;

import java.util.Map;

/** 评论回调 */
public interface CommentListener extends RefreshListener {
	void onComment(Map<String, Object> result);
	void onReply(Map<String, Object> reply);
	void onLike(Map<String, Object> result);
	void onUnlike(Map<String, Object> result);
}
