/*
 * Order callback that also inherits onLoadMore and onFail, and adds created, paid, shipped and
 * closed result maps.
 */
package app.callback2;

import java.util.Map;

/** 订单回调 */
public interface OrderListener extends LoadMoreListener {
	void onOrderCreated(Map<String, Object> result);
	void onOrderPaid(Map<String, Object> result);
	void onOrderShipped(Map<String, Object> result);
	void onOrderClosed(Map<String, Object> result);
}
