/*
 * Download callback: onDownload receives a result map, and onFail receives a reason.
 */
package app.callback2;

import java.util.Map;

/** 下载回调 */
public interface DownloadListener extends BaseCallback {
	void onDownload(Map<String, Object> result);
}
