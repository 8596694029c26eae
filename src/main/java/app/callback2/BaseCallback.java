/*
 * Root callback whose single onFail method reports a failure as a reason string.
 */
package app.callback2;

/** 基础回调 */
public interface BaseCallback {
	void onFail(String reason);
}
