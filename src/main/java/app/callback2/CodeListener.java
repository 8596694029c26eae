package app.callback2;

import java.util.Map;

/** 验证码回调 */
public interface CodeListener extends BaseCallback {
	/** 发送成功 */
	void onCodeSent(Map<String, Object> result);
	/** 发送失败 */
	void onCodeFailed(Map<String, Object> errorInfo);
}
