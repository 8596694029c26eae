/*
 * Full-screen web container that chains instances of itself on a static stack and steers
 * navigation by markers embedded in URLs. onCreate requires a url extra, pushes the screen onto
 * the stack, builds the header and WebView, wires a JavaScript bridge plus progress and error
 * handling, then loads the url. handleUrl decides per link whether to dial, hand off to another
 * app, open a child screen or finish screens. Children report back through result codes: 100 with
 * a url makes the parent load that url, while 99 from a plain back press changes nothing.
 */
package com.rennorel.bobo.duiba;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.widget.LoadingDialog;

import java.util.List;
import java.util.Stack;

/**
 * 积分商城容器界面
 */
public class DuibaCreditActivity extends BaseActivity {
    /**
     * Static flag read in onResume: when set, the next resumed screen whose url contains the home
     * path reloads its page and clears the flag.
     */
    public static boolean needRefresh = false;
    public static final String SDK_VERSION = "1.0.8";
    public static final String HOME_PATH = "/chome/index";
    /**
     * Static and shared by all screens; the bridge methods and the login branch of handleUrl act
     * only when it is non-null.
     */
    public static DuibaCreditActivity.WebCallback callback;
    protected WebView webView;
    protected String url;
    protected ImageView backButton;
    protected TextView titleView;
    protected LinearLayout webContainer;
    /**
     * Set on the root screen by a dbbackrootrefresh link, so that its next onResume reloads the
     * url from its original intent.
     */
    protected Boolean needReload = false;
    RelativeLayout failureLayout;
    /**
     * True from a main-frame load error until the next page starts; while true, progress updates
     * leave the failure layout and the title alone.
     */
    private boolean loadFailed;

    /**
     * Built from the first WebView's default agent plus a suffix, then reused by every later
     * screen while the class stays loaded.
     */
    private static String userAgent;
    /**
     * Every live screen in creation order, with the root at index 0; entries leave through
     * removeAndFinish and finishActivitiesAboveRoot.
     */
    private static Stack<DuibaCreditActivity> activityStack;
    /**
     * Request code used for child screens and result code returned by a dbbackrefresh link;
     * onActivityResult matches on 100.
     */
    private int resultCode = 100;
    private LoadingDialog loadingDialog;

    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
        url = getIntent().getStringExtra("url");
        // A missing url extra stops creation with an exception before anything is pushed onto the
        // stack.
        if (url == null) {
            throw new RuntimeException("url can't be blank");
        } else {
            if (activityStack == null) {
                activityStack = new Stack();
            }

            // Pushed first, so the root stays at index 0 and children follow in launch order.
            activityStack.push(this);
            this.setContentView(R.layout.activity_duiba_credit);
            // Must run before the listener and bridge setup below, because it looks up backButton
            // and creates webView; both are null until then.
            this.persistSession();
            // The header back button does the same as the hardware back key: it finishes with
            // result 99.
            this.backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    DuibaCreditActivity.this.onRefresh();
                }
            });
            // Exposed to page scripts under the name given as the second argument; each method
            // posts to the WebView so that its UI work runs on the main thread rather than on the
            // bridge thread.
            this.webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void login() {
                    if (DuibaCreditActivity.callback != null) {
                        DuibaCreditActivity.this.webView.post(new Runnable() {
                            public void run() {
                            }
                        });
                    }
                }

                @JavascriptInterface
                public void copyCode(final String code) {
                    // Shows a dialog with the code passed in from the page, but only when a
                    // callback is registered.
                    if (DuibaCreditActivity.callback != null) {
                        DuibaCreditActivity.this.webView.post(new Runnable() {
                            public void run() {
                                new AlertDialog.Builder(DuibaCreditActivity.this).setTitle("复制券码").setMessage("已复制，券码为：" + code).setPositiveButton("是", null).setNegativeButton("否", null).show();
                            }
                        });
                    }

                }

                @JavascriptInterface
                public void localRefresh(String url) {
                    if (DuibaCreditActivity.callback != null) {
                        DuibaCreditActivity.this.webView.post(new Runnable() {
                            public void run() {
                            }
                        });
                    }

                }
            }, "duiba_app");
            if (userAgent == null) {
                userAgent = this.webView.getSettings().getUserAgentString() + " Duiba/" + "1.0.8";
            }

            this.webView.getSettings().setUserAgentString(userAgent);
            // Cancelling the loading dialog, which only the back key can do because outside
            // touches are disabled below, leaves the screen the same way as the back button.
            loadingDialog = createLoadingDialog(this, "加载中...", true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    DuibaCreditActivity.this.onRefresh();
                }
            });
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.clearDimBehind();
            this.webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, final int progress) {
                    super.onProgressChanged(view, progress);
                    // Skipped after a load failure, so late progress events neither hide the
                    // failure layout nor overwrite the error title.
                    if (!loadFailed) {
                        failureLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(view.getUrl())) {
                            // For example, progress 40 shows the dialog and sets the loading
                            // title, while 100 or 0 dismisses it and shows the page title.
                            if (progress > 0 && progress < 100) {
                                loadingDialog.show();
                            } else {
                                loadingDialog.dismiss();
                            }
                            updateTitle(view, progress);
                        }
                    }
                }
            });
            this.webView.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return DuibaCreditActivity.this.handleUrl(view, url);
                }

                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Clearing the flag here lets progress handling resume for the next
                    // navigation, including a retry after a failure.
                    loadFailed = false;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Errors for images, scripts and other subresources are ignored; only a
                    // main-frame failure shows the failure layout.
                    if (!request.isForMainFrame()) {
                        return;
                    }
                    loadFailed = true;
                    titleView.setText("加载失败");
                    failureLayout.setVisibility(View.VISIBLE);
                    view.stopLoading();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    loadFailed = true;
                    titleView.setText("加载失败");
                    failureLayout.setVisibility(View.VISIBLE);
                    view.stopLoading();
                }
            });
            this.webView.loadUrl(url);
        }
    }

    /**
     * Shows the loading text while progress is strictly between 0 and 100, and otherwise the
     * document title from the WebView.
     */
    private void updateTitle(WebView view, int progress) {
        if (progress > 0 && progress < 100) {
            titleView.setText("加载中...");
        } else {
            titleView.setText(view.getTitle());
        }
    }

    protected void onRefresh() {
        // Result 99 is not 100, so the parent's onActivityResult ignores it and keeps its current
        // page.
        setResult(99, new Intent());
        removeAndFinish(this);
    }



    protected void persistSession() {
        this.webContainer = (LinearLayout) this.findViewById(R.id.ll_duiba_credit);
        RelativeLayout webheadview = (RelativeLayout) this.findViewById(R.id.rl_web_head);
        this.titleView = (TextView) this.findViewById(R.id.txt_title);
        this.backButton = (ImageView) this.findViewById(R.id.img_back);
        failureLayout = (RelativeLayout) this.findViewById(R.id.rl_webview_failure);
        setHeadHeight(webheadview);
        // The WebView must be created here before the next line adds it to the container.
        this.initWebView();
        this.webContainer.addView(this.webView);
    }

    protected void initWebView() {
        this.webView = new WebView(this);
        this.webView.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));
        WebSettings s = this.webView.getSettings();
        if (Build.VERSION.SDK_INT >= 19) {
            // enable remote debugging only for debuggable builds
            if (0 != (this.getApplicationInfo().flags & 2)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        s.setJavaScriptEnabled(true);
        s.setLoadsImagesAutomatically(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setSaveFormData(true);
        s.setSavePassword(false);
        s.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        s.setSupportZoom(true);
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT > 8) {
            s.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }
        s.setSupportMultipleWindows(true);
        this.webView.setLongClickable(true);
        this.webView.setScrollbarFadingEnabled(true);
        this.webView.setScrollBarStyle(0);
        this.webView.setDrawingCacheEnabled(true);
        s.setAppCacheEnabled(true);
        s.setDatabaseEnabled(true);
        s.setDomStorageEnabled(true);
    }

    /**
     * Returns true when the link is handled here, so the WebView does not load it itself; it
     * returns false only for a non-web scheme that no installed activity can open. Branch order
     * matters: the exact start url, then tel:, other schemes, the login path and finally the URL
     * markers.
     */
    protected boolean handleUrl(WebView view, String url) {
        boolean overrided = false;

        Uri mUri = Uri.parse(url);
        // The start url is reloaded in this same WebView instead of going through the marker
        // checks below.
        if (this.url.equals(url)) {
            view.loadUrl(url);
            overrided = true;
        } else if (url.startsWith("tel:")) {
            this.startActivity(new Intent("android.intent.action.DIAL", mUri));
            overrided = true;
        } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
            PackageManager packageManager = this.getPackageManager();
            Intent mIntent = new Intent("android.intent.action.VIEW");
            mIntent.setData(mUri);
            mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            mIntent.setComponent(null);
            if (Build.VERSION.SDK_INT >= 15) {
                mIntent.setSelector(null);
            }
            List<ResolveInfo> activities = packageManager.queryIntentActivities(mIntent, 65536);
            // If nothing resolves, overrided stays false and the WebView tries the url itself.
            if (activities.size() > 0) {
                this.startActivity(mIntent);
                overrided = true;
            }
        } else if ("/client/dblogin".equals(mUri.getPath())) {
            if (callback != null) {
                this.webView.post(new Runnable() {
                    public void run() {
                        DuibaCreditActivity.callback.onPageLoad(DuibaCreditActivity.this.webView, DuibaCreditActivity.this.webView.getUrl());
                    }
                });
            }
            overrided = true;
        } else {
            // Markers are tested from most to least specific: dbbackrootrefresh must come before
            // dbbackroot, and every longer back marker before dbback, because each of them
            // contains dbback.
            if (url.contains("dbnewopen")) {
                // Opens a new screen of this class on top of the stack with the marker replaced by
                // none, and waits for its result under code 100.
                Intent newIntent = new Intent();
                newIntent.setClass(this, this.getClass());
                newIntent.putExtra("url", url.replace("dbnewopen", "none"));
                startActivityForResult(newIntent, this.resultCode);
            } else if (url.contains("dbbackrefresh")) {
                // Hands the url, with the marker replaced, to the parent under code 100; the
                // parent's onActivityResult then loads it.
                String menuurl = url.replace("dbbackrefresh", "none");
                Intent backIntent = new Intent();
                backIntent.putExtra("url", menuurl);
                setResult(this.resultCode, backIntent);
                removeAndFinish(this);
            } else if (url.contains("dbbackrootrefresh")) {
                url.replace("dbbackrootrefresh", "none");
                // With only this screen on the stack there is no root to return to, so it simply
                // finishes.
                if (activityStack.size() == 1) {
                    removeAndFinish(this);
                } else {
                    // Marks the root to reload its original url on its next onResume, then closes
                    // every screen above it.
                    DuibaCreditActivity root = activityStack.get(0);
                    root.needReload = true;
                    this.finishActivitiesAboveRoot();
                }
            } else if (url.contains("dbbackroot")) {
                url.replace("dbbackroot", "none");
                if (activityStack.size() == 1) {
                    removeAndFinish(this);
                } else {
                    this.finishActivitiesAboveRoot();
                }
            } else if (url.contains("dbback")) {
                url.replace("dbback", "none");
                removeAndFinish(this);
            } else {
                // Package downloads go to a VIEW intent instead of the WebView; a url qualifies if
                // it ends in .apk or has .apk? just before its query.
                if (url.endsWith(".apk") || url.contains(".apk?")) {
                    this.startActivity(new Intent("android.intent.action.VIEW", mUri));
                    return true;
                }
                // Any other web link loads in place in the current screen.
                view.loadUrl(url);
            }
            overrided = true;
        }

        return overrided;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 100 with a url extra loads a page, and a child closed by back returns 99 and
        // is ignored. Clearing needReload keeps the onResume that follows from replacing this url
        // with the intent's url.
        if (resultCode == 100 && data.getStringExtra("url") != null) {
            this.url = data.getStringExtra("url");
            this.webView.loadUrl(this.url);
            this.needReload = false;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume actions are exclusive and checked in priority order: a pending root reload, then
        // a home-page refresh, then a call to the page's onDBNewOpenBack hook if the page defines
        // one.
        if (this.needReload.booleanValue()) {
            this.url = this.getIntent().getStringExtra("url");
            this.webView.loadUrl(this.url);
            this.needReload = false;
        } else if (needRefresh && this.url.indexOf("/chome/index") > 0) {
            this.webView.reload();
            needRefresh = false;
        } else if (Build.VERSION.SDK_INT >= 19) {
            this.webView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", new ValueCallback<String>() {
                public void onReceiveValue(String value) {
                    this.onResult(value);
                }

                public void onResult(String str) {
                }
            });
        } else {
            this.webView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back never steps through the WebView history; it always finishes this screen with
            // result 99.
            this.onRefresh();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    public void finishActivitiesAboveRoot() {
        int count = activityStack.size();

        // With a stack of 3, for example, count is 3 and the loop pops and finishes 2 screens,
        // leaving the root at index 0.
        for (int i = 0; i < count - 1; ++i) {
            DuibaCreditActivity top = activityStack.pop();
            top.finish();
        }

    }

    public void removeAndFinish(Activity act) {
        if (act != null) {
            // The screen leaves the stack before finish, so size checks made by other screens see
            // the new count at once.
            activityStack.remove(act);
            act.finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog so that it is not left attached to the window of a
        // destroyed activity.
        loadingDialog.dismiss();
    }

    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: density 1.5 and 3dp give 4.5
        // + 0.5 = 5.0, so 5 px.
        return (int) (context.getResources().getDisplayMetrics().density * dpValue + 0.5F);
    }

    /**
     * Methods the hosting app implements; in this class only onPageLoad is called, from the login
     * branch of handleUrl.
     */
    public interface WebCallback {
        void onPageLoad(WebView webView, String url);

        void onCustomAction(WebView webView, String url, String source, String sourceUrl, String type);

        void onNewWindow(WebView webView, String url);

        void onBackAction(WebView webView, String url);
    }


}
