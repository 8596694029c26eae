/*
 * Vote callback: onVote receives a data map, and onFail receives a reason.
 */
package app.callback2;

import java.util.Map;

/** 投票回调 */
public interface VoteListener extends BaseCallback {
	void onVote(Map<String, Object> data);
}
