/*
 * Drives the order screen end to end under Robolectric against the API server that the AppDriver
 * rule provides. It checks prices, coupon choice, which payment type is sent, cancelling on
 * leaving, and a refused product. Each test goes through order(), which logs in, starts
 * OrderActivity with a JSON order extra and waits for the order number, so every assertion runs
 * after the server has placed the order. Payment and cancelling are each checked twice: by the
 * parameters the server recorded for the request, and by what the screen or the server holds
 * afterwards.
 */
package com.rennorel.bobo.ui.activity;

import static com.rennorel.bobo.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennorel.bobo.App;
import com.rennorel.bobo.AppDriver;
import com.rennorel.bobo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    /**
     * The rule gives each test its own driver; app.server is the server whose recorded requests
     * and stored rows the assertions read.
     */
    @Rule
    public final AppDriver app = new AppDriver();

    /**
     * Path of the pay request; both payment tests read orderno and paytype from what the server
     * recorded under it.
     */
    private static final String PAY = "/api.php?m=market&a=payorder";

    /** The order screen as the page's order call opens it, once its order is placed. */
    private OrderActivity order(String pid) throws Exception {
        // Logging in comes before the screen starts, so the order and the wallet lines belong to a
        // signed-in account.
        app.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
        // The extra is the JSON the screen reads its order from: a product id and a quantity of
        // one.
        intent.putExtra("order", "{\"pid\":\"" + pid + "\",\"num\":1}");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        // The label 订单号： is four characters, so a length above four means a number has followed
        // it; without this wait the price fields could still be empty.
        await(() -> text(activity, R.id.txt_order_no).length() > 4);
        return activity;
    }

    /**
     * Reads a view's current text; it throws ClassCastException if the id names a view that is not
     * a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aChosenCouponLowersWhatIsLeftToPayAndWechatGetsThePayment() throws Exception {
        OrderActivity activity = order("301");
        // Product 301 costs ¥200 and the wallet takes ¥88.5 of it, so ¥200 − ¥88.5 leaves ¥111.5
        // to pay.
        assertEquals("¥200", text(activity, R.id.txt_order_price));
        assertEquals("-¥88.5", text(activity, R.id.txt_order_bobo_wallet));
        assertEquals("¥111.5", text(activity, R.id.txt_order_actual_pay));

        activity.findViewById(R.id.rl_order_coupon).performClick();
        // Under Robolectric the click only records an intent, so the coupon list is built from
        // that intent by hand.
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.ptr_coupon_list)).getRefreshableView();
        await(() -> list.getChildCount() > 3);
        assertEquals("您有1张优惠券已过期", text(coupons, R.id.txt_coupon_list_overdue));
        // Pressing the status button on the third laid-out child picks that coupon; the server
        // must then receive a lock request for coupon 801, and the list screen finishes.
        list.getChildAt(2).findViewById(R.id.btn_item_list_coupon_list_status).performClick();
        await(coupons::isFinishing);
        assertEquals("801", app.server.received.get("/api.php?m=market&a=lockcoupon").get("id"));
        // The ¥50 coupon comes off what is left: ¥111.5 − ¥50 = ¥61.5.
        assertEquals("-¥50", text(activity, R.id.txt_order_coupon_money));
        assertEquals("¥61.5", text(activity, R.id.txt_order_actual_pay));

        // Because a sum is still left to pay, the order goes to WeChat with paytype weixin, and
        // the order number the app keeps must match the one on screen.
        activity.findViewById(R.id.btn_order_pay).performClick();
        await(activity::isFinishing);
        String orderNo = app.server.received.get(PAY).get("orderno");
        assertEquals("weixin", app.server.received.get(PAY).get("paytype"));
        assertEquals("订单号：" + orderNo, text(activity, R.id.txt_order_no));
        assertEquals(orderNo, App.getInstance().getOrderNo());
    }

    @Test
    public void aWalletThatCoversTheOrderPaysItAndOpensTheSuccessPage() throws Exception {
        // For product 303 the wallet covers the whole price, so nothing is left to pay.
        OrderActivity activity = order("303");
        assertEquals("¥0", text(activity, R.id.txt_order_actual_pay));
        activity.findViewById(R.id.btn_order_pay).performClick();
        await(activity::isFinishing);
        String orderNo = app.server.received.get(PAY).get("orderno");
        // A fully covered order is paid from the wallet with paytype bobo, leaving user 1001 with
        // 58.5, and the success page opens in the web view with the order number in its URL.
        assertEquals("bobo", app.server.received.get(PAY).get("paytype"));
        assertEquals("58.5", app.server.find("users", "userid", "1001").getString("money"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(app.server.baseUrl() + "/w.php?m=pay&a=paysuccess&orderno=" + orderNo, page.getStringExtra("url"));
    }

    @Test
    public void aListedProductIsOrderedAndLeavingCancelsTheUnpaidOrderAndARefusedOrderIsToasted() throws Exception {
        // Leaving before paying must send paycancel for the same order number the screen shows,
        // and the server then stores status 2 for that order.
        OrderActivity activity = order("1");
        assertEquals("韩式全切双眼皮", text(activity, R.id.txt_order_product_name));
        assertEquals("¥6800", text(activity, R.id.txt_order_price));
        activity.onBackPressed();
        await(activity::isFinishing);
        String orderNo = app.server.received.get("/api.php?m=market&a=paycancel").get("orderno");
        assertEquals("订单号：" + orderNo, text(activity, R.id.txt_order_no));
        assertEquals("2", app.server.find("orders", "orderno", orderNo).getString("status"));

        // A product id the server does not know, sent with no quantity, is refused; the server's
        // message is shown as a toast instead of an order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("order", "{\"pid\":\"999\"}");
        Robolectric.buildActivity(OrderActivity.class, intent).setup();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }
}
