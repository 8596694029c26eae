/*
 * Banner callback: onBanner receives a data map, and onFail receives a reason string.
 */
package app.callback2;

import java.util.Map;

/** 横幅回调 */
public interface BannerListener extends BaseCallback {
	void onBanner(Map<String, Object> data);
}
