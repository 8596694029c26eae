package app.callback2;

import java.util.Map;

/** 列表数据回调 */
public interface ListListener extends BaseCallback {
	/** 列表数据加载完成 */
	void onDataLoaded(Map<String, Object> data);
}
