/*
 * Lists the coupons available for the order named by the order_no extra, in a pull-to-refresh list
 * whose header shows an overdue count and a rules link. onCreate binds the views, reads the order
 * number, and then persistSession builds the list and sends the first getcoupon request. onRespond
 * replaces the list contents and plays a sound only after a pull refresh. Tapping an item posts a
 * lockcoupon request. A status "0" answer to onTrack posts the fee figures on the event bus and
 * closes the screen.
 */
package com.rennorel.bobo.ui.activity;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.CouponListPtrLvAdapter;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.ViewClickListener;
import com.rennorel.bobo.utils.SoundPlayer;
import com.rennorel.bobo.utils.ToastUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.api.ApiConfig;
import app.callback2.RespondListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponListActivity extends BaseActivity implements View.OnClickListener, ViewClickListener, PullToRefreshBase.OnRefreshListener<ListView>, RespondListener {

  @BindView(R.id.rl_common_head)
  RelativeLayout rlHead;
  @BindView(R.id.txt_title)
  TextView txtTitle;

  @BindView(R.id.ptr_coupon_list)
  PullToRefreshListView ptrLv;
  @BindView(R.id.img_back)
  ImageView imgBack;

  private ArrayList<Map<String, Object>> coupons;
  private HeadHolder headHolder;
  private CouponListPtrLvAdapter adapter;

  /**
   * This is true only between a pull gesture and the next response or failure, so the initial load
   * plays no sound.
   */
  private boolean refreshing;
  private SoundPool soundPool;
  private HashMap<Integer, Integer> soundIds;

  private String orderNo = "";

  @Override
  protected void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);
    setContentView(R.layout.activity_coupon_list);
    ButterKnife.bind(this);
    readOrderNo();
    persistSession();
  }

  private void readOrderNo() {
    Intent intent = getIntent();
    if (intent != null) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        // getString returns null when the key is missing, which replaces the "" default.
        orderNo = bundle.getString("order_no");
      }
    }
  }

  private void persistSession() {
    attachPageCallback(this);
    setHeadHeight(rlHead);
    txtTitle.setText("优惠券");
    coupons = new ArrayList<>();
    ptrLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    headHolder = new HeadHolder();
    ((ListView) ptrLv.getRefreshableView()).addHeaderView(headHolder.headView);
    // The adapter shares the coupons list, so clearing or filling it and then calling
    // notifyDataSetChanged updates the rows.
    adapter = new CouponListPtrLvAdapter(this, coupons, this);
    ptrLv.setAdapter(adapter);
    ptrLv.setOnRefreshListener(this);
    imgBack.setOnClickListener(this);
    loadCoupons();
    initSound();
  }

  private void loadCoupons() {
    Map<String, Object> params = new HashMap<>();
    params.put("orderno", orderNo);
    postRequest("/api.php?m=market&a=getcoupon", params);
  }

  private void initSound() {
    soundPool = SoundPlayer.createSoundPool(1);
    soundIds = new HashMap<>();
    // Key 1 is the only sound, and onRespond plays it.
    soundIds.put(1, SoundPlayer.loadPullSound(soundPool, this));
  }


  @Override
  public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    refreshing = true;
    loadCoupons();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_back:
        finish();
        break;
      // Clicks on this view arrive here because HeadHolder registers the activity as its listener.
      case R.id.txt_coupon_list_instruction:
        openWebView(ApiConfig.buildUrl("/Public/wap/p/coupon-rules.html"));
        break;
    }
  }

  @Override
  public void onItemClick2(View clickChild, int position, Object data) {
    // The item's data is sent as the coupon id through String.valueOf.
    lockCoupon(String.valueOf(data));
  }

  private void lockCoupon(String id) {
    Map<String, Object> params = new HashMap<>();
    params.put("orderno", orderNo);
    params.put("id", id);
    postRequest("/api.php?m=market&a=lockcoupon", params);
  }

  @Override
  public void onRespond(Map<String, Object> data) {
    // The list is cleared before data is checked, so a reply without a data map leaves the backing
    // list empty.
    if (coupons.size() > 0) coupons.clear();
    Map couponData = (Map) data.get("data");
    if (couponData != null && !"null".equals(couponData)) {
      String overdue = String.valueOf(couponData.get("overdues"));
      headHolder.txtOverdue.setText(String.format(getString(R.string.coupon_list_overdue), overdue));
      // The coupons entry must be a List; if it is null, addAll throws.
      coupons.addAll((List) couponData.get("coupons"));
      adapter.notifyDataSetChanged();
    }

    // Both the success and failure paths end the pull-to-refresh animation.
    finishRefreshLater(ptrLv);
    if (refreshing) {
      refreshing = false;
      SoundPlayer.playDelayed(soundPool, soundIds.get(1));
    }


  }

  @Override
  public void onFail(String cause) {
    finishRefreshLater(ptrLv);
    refreshing = false;
    ToastUtils2.showShortToast(this, cause);
  }


  @Override
  public void onTrack(Map<String, Object> data) {
    // status is compared as text, so both 0 and "0" match.
    if ("0".equals(String.valueOf(data.get("status")))) {
      Map couponData = (Map) data.get("data");
      if (couponData == null || "null".equals(couponData)) return;
      HashMap sendData = new HashMap<>();

      String couponFee = String.valueOf(couponData.get("couponfee"));
      String boboFee = String.valueOf(couponData.get("bobofee"));
      String realFee = String.valueOf(couponData.get("payfee"));

      sendData.put("couponfee", couponFee);
      sendData.put("bobofee", boboFee);
      sendData.put("payfee", realFee);

      // Missing fees are posted as the text "null".
      EventBusUtils.postWithTag(sendData, "com.rennorel.bobo.ACTION_GET_COUPON_FEE");
      finish();
    } else {
      ToastUtils2.showShortToast(this, String.valueOf(data.get("msg")));
    }

  }

  class HeadHolder {
    /**
     * The field initializer runs before the constructor body, so headView exists when bind runs.
     */
    private View headView = getLayoutInflater().inflate(R.layout.widget_coupon_list_head_layout, null);
    @BindView(R.id.txt_coupon_list_overdue)
    TextView txtOverdue;
    @BindView(R.id.txt_coupon_list_instruction)
    TextView txtInstruction;

    public HeadHolder() {
      ButterKnife.bind(this, headView);
      // Clicks on the rules link go to the activity's onClick.
      txtInstruction.setOnClickListener(CouponListActivity.this);
    }
  }
}
