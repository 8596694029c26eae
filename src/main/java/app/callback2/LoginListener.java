package app.callback2;

import java.util.Map;

/** 登录回调 */
public interface LoginListener extends BaseCallback {
	/** 登录成功 */
	void onLoginSuccess(Map<String, Object> userInfo);

	/** 登录失败 */
	void onLoginFailed(Map<String, Object> errorInfo);
}
