/*
 * Upload callback: onUpload receives a result map, and onFail receives a reason.
 */
package app.callback2;

import java.util.Map;

/** 上传回调 */
public interface UploadListener extends BaseCallback {
	void onUpload(Map<String, Object> result);
}
