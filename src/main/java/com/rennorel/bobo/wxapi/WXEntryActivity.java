/*
 * Handles requests that WeChat sends to this app through the ShareSDK handler activity: a data
 * request brings up the app's launch screen, and a show-message request carrying app-extension
 * content briefly shows its extra info.
 */
package com.rennorel.bobo.wxapi;

import android.content.Intent;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
    @Override
    //收到微信向本应用的数据请求
    public void onGetMessageFromWXReq(WXMediaMessage message) {
        if (message != null) {
            //启动从微信分享界面进入后的应用主界面
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    @Override
    //微信请求本应用展示消息，以Toast显示附带的扩展信息
    public void onShowMessageFromWXReq(WXMediaMessage message) {
        if (message != null && message.mediaObject != null && (message.mediaObject instanceof WXAppExtendObject)) {
            Toast.makeText(this, ((WXAppExtendObject) message.mediaObject).extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
