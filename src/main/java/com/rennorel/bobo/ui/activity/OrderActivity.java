/*
 * Creates an order on the server from the JSON passed in the extra "order", shows the reply, and
 * then pays for it. The created order's number and amounts arrive in onOrderCreated, and
 * onCouponFee also runs whenever a coupon is picked. Two fields carry state between the callbacks.
 * orderNo gates cancelling, coupon choice and payment, and payFee decides how the pay button pays.
 * Replies reach this activity through the OrderListener methods, which attachPageCallback wires
 * up. Event-bus subscribers deliver coupon fees and a rebound phone number, so registration in
 * onCreate must be matched by the unregister in onDestroy.
 */
package com.rennorel.bobo.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.ImageLoader;
import com.rennorel.bobo.utils.IntentUtils;
import com.rennorel.bobo.utils.JsonMapUtils;
import com.rennorel.bobo.utils.ToastUtils2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.api.ApiConfig;
import app.callback2.OrderListener;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 确认订单：按网页传来的订单信息（extra "order"，JSON）下单，可选优惠券、换手机号，
 * 再用支付宝、微信或（无需另付时）啵啵钱包支付。离开未付的订单即取消它。
 */
public class OrderActivity extends BaseActivity implements OrderListener {

    RelativeLayout rlHead;
    ImageView imgBack;
    TextView txtTitle;
    TextView txtPayTime;
    TextView txtNo;
    ImageView imgProduct;
    TextView txtName;
    TextView txtSpecification;
    TextView txtDoctor;
    TextView txtPrice;
    TextView txtAmount;
    TextView txtPhone;
    TextView txtChangePhone;
    RelativeLayout rlCoupon;
    TextView txtCoupon;
    TextView txtBoBoWallet;
    TextView txtBalance;
    RadioGroup rgs;
    RadioButton rbAliPay;
    TextView txtActualPay;
    TextView txtPayAfter;
    Button btnPay;

    /**
     * Null until the order-created reply sets it. While it is null, back simply closes the screen,
     * and the coupon and pay taps are ignored.
     */
    private String orderNo;
    /**
     * Text of the amount still to pay, taken from the server's "payfee". It decides between the
     * wallet and a real payment channel when paying.
     */
    private String payFee = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);
        // Needed before any coupon or phone event arrives, or the two @Subscriber methods never
        // run.
        EventBusUtils.register(this);
        setHeadHeight(rlHead);
        // Routes the replies of this activity's requests to the OrderListener methods below.
        attachPageCallback(this);
        txtTitle.setText("确认订单");
        Map<String, Object> params = new HashMap<>();
        // If the extra is missing or does not parse and null comes back, the order is still
        // posted, just with no parameters.
        Map<String, Object> order = JsonMapUtils.parseJsonToMap(getIntent().getStringExtra("order"));
        if (order != null) {
            // Every value is sent as text. For example, a number 2 becomes "2", and a null value
            // becomes the string "null".
            for (Map.Entry<String, Object> e : order.entrySet()) params.put(e.getKey(), String.valueOf(e.getValue()));
        }
        postRequest("/api.php?m=market&a=order", params);
    }

    void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // With no order yet there is nothing to cancel. Otherwise the screen stays open
                // until the cancel reply reaches onLoadMore, which closes it.
                if (orderNo == null) {
                    finish();
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderno", orderNo);
                    postRequest("/api.php?m=market&a=paycancel", params);
                }
                break;
            case R.id.txt_order_change_phone:
                Bundle phone = new Bundle();
                phone.putString("mobile", txtPhone.getText().toString());
                IntentUtils.startActivity(this, RebindCellphoneActivity.class, phone);
                break;
            case R.id.rl_order_coupon:
                // The coupon list is keyed by order number, so taps before the order exists do
                // nothing.
                if (orderNo == null) break;
                Bundle coupon = new Bundle();
                coupon.putString("order_no", orderNo);
                IntentUtils.startActivity(this, CouponListActivity.class, coupon);
                break;
            case R.id.btn_order_pay:
                if (orderNo == null) break;
                // A fee of zero or less means coupons and wallet cover everything. For example,
                // payfee "0.00" gives "bobo", while "12.5" gives "alipay" when that button is
                // checked and "weixin" otherwise.
                String type = Double.parseDouble(payFee) <= 0 ? "bobo" : rbAliPay.isChecked() ? "alipay" : "weixin";
                Map<String, Object> params = new HashMap<>();
                params.put("orderno", orderNo);
                params.put("paytype", type);
                // The number currently shown is sent, so a number changed through onNewPhone is
                // the one used.
                params.put("mobile", txtPhone.getText().toString());
                // The pay type travels with the request, so the reply can be handled by the method
                // for that payment channel.
                postRequestWithType("/api.php?m=market&a=payorder", type, params);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the back image, so leaving an open order
        // also cancels it.
        imgBack.performClick();
    }

    @Override
    public void onOrderCreated(Map<String, Object> result) {
        Map data = (Map) result.get("data");
        orderNo = String.valueOf(data.get("orderno"));
        txtPayTime.setText(getString(R.string.order_remain_pay_time, data.get("expiretime")));
        txtNo.setText(getString(R.string.order_no, orderNo));
        ImageLoader.loadImageWithPlaceholder(this, ApiConfig.buildUrl(String.valueOf(data.get("thumb"))), R.mipmap.ic_collection_project_holder, imgProduct);
        txtName.setText(String.valueOf(data.get("pname")));
        txtSpecification.setText(String.valueOf(data.get("spname")));
        txtDoctor.setText(getString(R.string.concat_string_with_space, data.get("docname"), data.get("doclevel")));
        txtPrice.setText(getString(R.string.price, data.get("price")));
        txtAmount.setText(getString(R.string.order_amount, data.get("num")));
        txtPhone.setText(String.valueOf(data.get("mobile")));
        txtBalance.setText(getString(R.string.price, data.get("money")));
        txtPayAfter.setText(getString(R.string.order_pay_after, data.get("remainfee")));
        // The creation reply carries the same couponfee, bobofee and payfee keys as the coupon
        // event, so the first amounts are shown by the same code.
        onCouponFee(data);
    }

    /**
     * 选定优惠券后的费用（CouponListActivity 发出）
     */
    @Subscriber(tag = "com.rennorel.bobo.ACTION_GET_COUPON_FEE")
    public void onCouponFee(Map fees) {
        txtCoupon.setText(getString(R.string.order_deduction, fees.get("couponfee")));
        txtBoBoWallet.setText(getString(R.string.order_deduction, fees.get("bobofee")));
        // Kept as text and parsed only when pay is tapped.
        payFee = String.valueOf(fees.get("payfee"));
        txtActualPay.setText(getString(R.string.price, payFee));
    }

    @Subscriber(tag = "com.rennorel.bobo.ACTION_BIND_NEW_PHONE")
    public void onNewPhone(String phone) {
        // Comes from the rebind screen started by the change-phone tap.
        txtPhone.setText(phone);
    }

    /**
     * 支付宝：打开服务端给的支付页
     */
    @Override
    public void onOrderPaid(Map<String, Object> result) {
        if (paying(result)) {
            openWebView(ApiConfig.buildUrl(String.valueOf(((Map) result.get("data")).get("url"))));
            finish();
        }
    }

    /**
     * 微信：把预支付单交给微信，结果由 WXPayEntryActivity 按 App 记下的订单号展示
     */
    @Override
    public void onOrderShipped(Map<String, Object> result) {
        if (paying(result)) {
            Map data = (Map) result.get("data");
            PayReq req = new PayReq();
            req.appId = String.valueOf(data.get("appid"));
            req.partnerId = String.valueOf(data.get("partnerid"));
            req.prepayId = String.valueOf(data.get("prepayid"));
            req.nonceStr = String.valueOf(data.get("noncestr"));
            req.timeStamp = String.valueOf(data.get("timestamp"));
            req.packageValue = String.valueOf(data.get("package"));
            req.sign = String.valueOf(data.get("sign"));
            // This activity finishes right after handing off, so the order number is stored on App
            // for the WeChat result screen to read.
            App.getInstance().setOrderNo(orderNo);
            IWXAPI api = WXAPIFactory.createWXAPI(this, req.appId);
            // The app id comes from the server reply and is registered before the request is sent.
            api.registerApp(req.appId);
            api.sendReq(req);
            finish();
        }
    }

    /**
     * 优惠券与钱包已抵扣全部费用
     */
    @Override
    public void onOrderClosed(Map<String, Object> result) {
        if (paying(result)) {
            // With nothing left to pay there is no payment channel, so the success page is opened
            // directly for this order.
            openWebView(ApiConfig.buildUrl("/w.php?m=pay&a=paysuccess&orderno=" + orderNo));
            finish();
        }
    }

    /**
     * 取消订单的回复
     */
    @Override
    public void onLoadMore(Map<String, Object> result) {
        // Closes the screen whatever status the cancel reply has.
        finish();
    }

    /**
     * Returns true only when the reply's status reads as "0". Any other status shows the server's
     * "msg" as a toast and stops the payment step.
     */
    private boolean paying(Map<String, Object> result) {
        if ("0".equals(String.valueOf(result.get("status")))) return true;
        ToastUtils2.showShortToast(this, String.valueOf(result.get("msg")));
        return false;
    }

    @Override
    public void onFail(String reason) {
        ToastUtils2.showShortToast(this, reason);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
