/*
 * Favorite callback: onFavorite receives a result map, and onFail receives a reason.
 */
package app.callback2;

import java.util.Map;

/** 收藏回调 */
public interface FavoriteListener extends BaseCallback {
	void onFavorite(Map<String, Object> result);
}
