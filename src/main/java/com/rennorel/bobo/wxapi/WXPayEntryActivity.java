/*
 * Receives WeChat payment callbacks: onCreate and onNewIntent pass the incoming intent to the
 * WeChat API, which calls back into onResp; for a payment result it opens a success or failure web
 * page for the order number held in the App singleton, clears that number and closes.
 */
package com.rennorel.bobo.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.rennorel.bobo.App;
import com.rennorel.bobo.base.BaseActivity;

import app.api.ApiConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI mApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        mApi.handleIntent(getIntent(),this);

    }

    @Override
    public void onReq(BaseReq wxBaseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        //5：微信支付结果
        if(resp.getType()== 5){
            App app = App.getInstance();
            if(resp.errCode ==0){
                openWebView(ApiConfig.buildUrl("/w.php?m=pay&a=paysuccess&orderno="+app.getOrderNo()));
            }else{
                openWebView(ApiConfig.buildUrl("/w.php?m=pay&a=payfailed&orderno="+app.getOrderNo()));
            }
            // The stored order number is cleared after either outcome, so a later callback would
            // send an empty order number instead of reusing this one.
            app.setOrderNo("");
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newer intent, which handleIntent then dispatches
        // again.
        setIntent(intent);
        mApi.handleIntent(intent,this);
    }
}
