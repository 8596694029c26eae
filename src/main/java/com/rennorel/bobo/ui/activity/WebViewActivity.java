/*
 * Hosts one web page in a WebView created at runtime, under a native header. It keeps its own list
 * of visited URLs for back navigation and reacts to string-keyed event-bus messages. onRefresh
 * must run before persistSession, because persistSession configures and loads the webView that
 * onRefresh creates. PageClient and ChromeClient share the pageLoading and pageError flags, the
 * header views and the loading dialog to keep the title, failure panel and dialog in step with the
 * page. goBack and closeWebView choose between stepping back through urlHistory and finishing, and
 * cancelOrder picks the exit result.
 */
package com.rennorel.bobo.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.ActivityStack;
import com.rennorel.bobo.utils.ActivityStackUtils;
import com.rennorel.bobo.utils.CityEncoder;
import com.rennorel.bobo.utils.CrashHelper;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.IntentUtils;
import com.rennorel.bobo.utils.Logger;
import com.rennorel.bobo.utils.ToastUtils2;
import com.rennorel.bobo.utils.ImageCropUtils;
import com.rennorel.bobo.utils.WebActions;
import com.rennorel.bobo.utils.WebBridge;
import com.rennorel.bobo.widget.LoadingDialog;

import app.api.ApiConfig;
import app.callback2.EventListener;
import cn.pedant.SafeWebViewBridge.InjectedChromeClient;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.Stack;

public class WebViewActivity extends BaseActivity implements EventListener {

    /**
     * Shared by both file-chooser paths; onActivityResult uses it to route the picked file to
     * whichever upload callback is pending.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 11;
    /**
     * Set as the result when closing with cancelOrder. onActivityResult reloads the page when an
     * activity started under request code 10 returns this code.
     */
    private static final int RESULT_WEB_CLOSED = 12;
    /**
     * Placed verbatim into the max-age attribute of each cookie built in syncCookies.
     */
    private static final String MAX_AGE = "365*24*60*60";

    /**
     * Static and shared by all instances: every WebViewActivity pushes itself in onRefresh, and
     * removeActivity takes it out again.
     */
    private static Stack<WebViewActivity> activityStack = null;

    protected static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    @BindView(R.id.rl_web_head)
    RelativeLayout rlHead;

    @BindView(R.id.img_right)
    ImageView imgRight;

    @BindView(R.id.rl_right)
    RelativeLayout rlRight;

    @BindView(R.id.videoContainer)
    FrameLayout videoContainer;

    @BindView(R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.rl_webview_failure)
    RelativeLayout rlFailure;

    @BindView(R.id.ll_webview_activity)
    LinearLayout llContainer;

    /**
     * Created in code rather than inflated, inserted into llContainer, and set to null in
     * onDestroy after it is destroyed.
     */
    private WebView webView;

    /**
     * Callback from the latest showCustomView; onHideCustomView tells it the fullscreen view is
     * gone.
     */
    private WebChromeClient.CustomViewCallback fullscreenCallback;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;
    private FrameLayout fullscreenContainer;

    private String url = "";
    /**
     * Set by the "status_return_to_bobi" event. The next first-finish of a page clears it and runs
     * the tab-2 script once.
     */
    private boolean returnToBobo;
    /**
     * Makes closeWebView set RESULT_WEB_CLOSED for the caller instead of posting the return event;
     * closeWebView clears it after use.
     */
    private boolean cancelOrder;
    /**
     * True from onPageStarted until the first onPageFinished, so the finish work runs once per
     * load.
     */
    private boolean pageLoading;
    /**
     * Set by a load error. While it is true, the progress handler leaves the failure panel and
     * header alone; onPageStarted clears it.
     */
    private boolean pageError;
    private long pageStartTime;

    /**
     * At most one callback of each kind is pending. A new chooser request first answers the old
     * one with null, so the page is not left waiting.
     */
    private ValueCallback<Uri> uploadMessage;       // Before Android 5.0
    private ValueCallback<Uri[]> uploadMessageAboveL;   // Android 5.0+

    /**
     * The activity's own back list. It holds the first URL, then each URL that passes through
     * shouldOverrideUrlLoading, and addHistory skips an immediate repeat. goBack pops this list
     * rather than using the WebView's history.
     */
    private LinkedList<String> urlHistory;

    private ClipboardManager clipboard;
    private LoadingDialog loadingDialog;

    /**
     * Either "share" or the single item the page sent; handleMenuAction reads it when the right
     * header button is tapped.
     */
    private String menuAction = "";
    /**
     * URL of the last page whose load finished. It is null until the first finish, and it is what
     * "status_copy_link" copies.
     */
    private String currentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        ButterKnife.bind(this);

        // persistSession reads webView and rlHead, so the creation and binding done in onRefresh
        // must come first.
        onRefresh();
        persistSession();
    }

    public void onRefresh() {
        webView = new WebView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        // Index 2 puts the WebView after llContainer's first two children. The layout must already
        // hold at least two, because addView rejects an index beyond the child count.
        llContainer.addView(webView, 2);
        // Lets onEvent receive bus messages; onDestroy unregisters.
        EventBusUtils.register(this);
        setHeadHeight(rlHead);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Created lazily on the first instance and reused by later ones.
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.push(this);
        ActivityStack.getInstance().push(this);
    }

    @SuppressLint("JavascriptInterface")
    public void persistSession() {
        // Without extras, url keeps its empty default. Extras that lack a "url" key leave it null.
        Intent intent = getIntent();

        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                url = extras.getString("url");
            }
        }

        urlHistory = new LinkedList<>();

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //增加自定义User-Agent信息.
        settings.setUserAgentString(settings.getUserAgentString() + DeviceUtils.getDeviceInfo(this) + DeviceUtils.getUserAgentSuffix());

        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Plugin state is only set below JELLY_BEAN_MR2, the versions where the setting still
        // applies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);

        // Below API 17 this built-in object is exposed to page script, so removing it keeps pages
        // from reaching it.
        if (Build.VERSION.SDK_INT < 17) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        //同步Cookie.
        syncCookies(this, url);
        // Cookies are synced before the first loadUrl, so the initial request already carries
        // them.
        webView.setHorizontalScrollBarEnabled(false);

        // The bridge name and WebBridge class are handed to InjectedChromeClient for its script
        // bridge.
        ChromeClient chromeClient = new ChromeClient("bobo_android", WebBridge.class);
        webView.setWebChromeClient(chromeClient);

        webView.setWebViewClient(new PageClient());

        // The header is hidden when "&hidenavbar" appears anywhere in the URL. For example,
        // "p?id=1&hidenavbar" hides it, while "p?hidenavbar" does not, because the ampersand is
        // part of the match.
        if (shouldHideHead(url)) {
            if (rlHead.getVisibility() == View.VISIBLE) {
                rlHead.setVisibility(View.GONE);
            }
        } else {
            if (rlHead.getVisibility() == View.GONE) {
                rlHead.setVisibility(View.VISIBLE);
            }
        }

        webView.loadUrl(url);
        // This first entry is what goBack returns to last before closing.
        urlHistory.add(url);

        // Cancelling the dialog, for example with the back key while it shows, counts as one back
        // step through goBack.
        loadingDialog = createLoadingDialog(this, "加载中...", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                goBack();
            }
        });

        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.clearDimBehind();
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * 同步cookie信息.
     *
     * @param context Context.
     * @param url     要同步的Url.
     */
    public void syncCookies(Context context, String url) {
        // Nothing happens when no one is logged in, so the existing cookies stay as they are.
        if (isLoggedIn()) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Before Lollipop, CookieSyncManager must be created before CookieManager is used.
                CookieSyncManager.createInstance(context);
            }

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.acceptThirdPartyCookies(webView);
            }

            // All stored cookies are wiped first. If url is not on the API host, the store is left
            // empty after this call.
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();

            String authId = "";
            // The default city and an empty auth value apply unless a user profile exists; with a
            // profile, both values come from it.
            String city = App.getInstance().getDefaultCity();

            if (App.getInstance().getUserProfile() != null) {
                authId = App.getInstance().getUserProfile().getGender();
                city = App.getInstance().getUserProfile().getCity();
            }

            // Each cookie is one Set-Cookie style string, scoped to the API host domain with path
            // "/".
            String authCookie = String.format("IvZ_bobo_authid=%s;domain=%s;max-age=%s;path=%s", authId, ApiConfig.getHost(), MAX_AGE, "/");
            String cityCookie = String.format("IvZ_city=%s;domain=%s;max-age=%s;path=%s", CityEncoder.encode(city), ApiConfig.getHost(), MAX_AGE, "/");
            String macCookie = String.format("IvZ_macid=%s;domain=%s;max-age=%s;path=%s", DeviceUtils.getMacId(this), ApiConfig.getHost(), MAX_AGE, "/");

            // The cookies are written only for URLs on the API host or its subdomains, so they are
            // never attached to another site's URL.
            if (isApiHost(url)) {
                cookieManager.setCookie(url, authCookie);
                cookieManager.setCookie(url, cityCookie);
                cookieManager.setCookie(url, macCookie);
            }

            // Flushes the cookie changes to storage.
            CookieSyncManager.getInstance().sync();
        }
    }

    private boolean shouldHideHead(String url) {
        return !TextUtils.isEmpty(url) && url.contains("&hidenavbar");
    }

    /**
     * Compares case-insensitively and ignores a leading dot on the configured host. For example,
     * with ".a.b" configured, host "C.A.B" becomes "c.a.b" and ends with ".a.b", so it matches.
     * Host "xa.b" neither equals "a.b" nor ends with ".a.b", so it does not.
     */
    private boolean isApiHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String apiHost = ApiConfig.getHost();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(apiHost)) {
            return false;
        }
        host = host.toLowerCase();
        apiHost = apiHost.toLowerCase();
        if (apiHost.startsWith(".")) {
            apiHost = apiHost.substring(1);
        }
        return host.equals(apiHost) || host.endsWith("." + apiHost);
    }

    /**
     * Skips empty URLs and a URL equal to the current last entry, so the same URL passed twice in
     * a row is recorded once.
     */
    private void addHistory(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (urlHistory.size() <= 0 || (urlHistory.size() > 0 && !urlHistory.getLast().equals(url))) {
                urlHistory.add(url);
            }
        }
    }

    /**
     * One entry makes its value the action and shows the refresh icon. Any other count, including
     * zero, switches to "share". Either way the right button becomes visible and clickable until
     * hideMenu runs.
     */
    private void updateMenu(ArrayList<String> menu) {
        if (menu.size() == 1) {
            menuAction = menu.get(0);
            imgRight.setImageResource(R.mipmap.ic_web_menu_refresh);
        } else {
            menuAction = "share";
            imgRight.setImageResource(R.mipmap.ic_web_menu_share);
        }

        imgRight.setVisibility(View.VISIBLE);
        rlRight.setClickable(true);
    }

    /**
     * Called while a page loads, so the header button cannot act on a half-loaded page.
     */
    private void hideMenu() {
        if (imgRight.getVisibility() == View.VISIBLE) {
            imgRight.setVisibility(View.GONE);
        }

        if (rlRight.isClickable()) {
            rlRight.setClickable(false);
        }
    }

    @Override
    public void onEvent(Map<String, Object> map) {
        if (map != null) {
            // String.valueOf turns a missing status into "null", which falls to default.
            String status = String.valueOf(map.get("status"));

            switch (status) {
                case "status_web_menu":
                    Object obj = map.get("menu");
                    // The cast assumes the list holds strings, since updateMenu reads element 0 as
                    // a String.
                    if (obj instanceof ArrayList) {
                        updateMenu((ArrayList<String>) obj);
                    }
                    break;

                case "status_delete":
                    // Setting the flag before goBack means that, if this step closes the activity,
                    // the caller receives RESULT_WEB_CLOSED.
                    cancelOrder = true;
                    goBack();
                    break;

                case "status_load":
                    // A missing "url" entry becomes the text "null" and is loaded as such.
                    String data = String.valueOf(map.get("url"));
                    webView.loadUrl(data);
                    break;

                case "status_back":
                    goBack();
                    break;

                case "status_remove_cookie":
                    ActivityStackUtils.clearCookies(this);
                    webView.reload();
                    break;

                case "status_synchronize_cookie":
                    // Both cookie cases reload the URL from the intent, not the page now shown.
                    syncCookies(this, url);
                    webView.loadUrl(url);
                    break;

                case "status_login_complete":
                    syncCookies(this, url);
                    webView.loadUrl(url);
                    break;

                case "status_share_snapshot":
                    webView.loadUrl(WebActions.getSnapshotScript());
                    break;

                case "status_share_done":
                    webView.loadUrl(WebActions.shareDoneScript());
                    break;

                case "status_return_to_bobi":
                    // The reload's first finish in onPageFinished consumes the flag and runs the
                    // tab-2 script.
                    returnToBobo = true;
                    webView.reload();
                    break;

                case "status_refresh_web":
                    webView.reload();
                    break;

                case "status_report":
                    webView.loadUrl(WebActions.toReportScript());
                    break;

                case "status_cancel_order":
                    cancelOrder = true;
                    break;

                case "status_copy_link":
                    // Copies the last fully loaded URL, not a page still loading.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, currentUrl));
                    ToastUtils2.showShortToastCentered(getApplicationContext(), "复制成功");
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Rotates the screen, hides the WebView and shows the page's fullscreen view in
     * videoContainer; onHideCustomView undoes each step.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        toggleOrientation();

        webView.setVisibility(View.GONE);
        videoContainer.setVisibility(View.VISIBLE);
        videoContainer.addView(view);

        fullscreenCallback = callback;
    }

    /**
     * Flips from the current configuration, so entering and leaving fullscreen each flip once. For
     * example, portrait goes to landscape on show and back to portrait on hide.
     */
    private void toggleOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Progress 0 to 99 means still loading: the menu is hidden and the loading title shows until
     * onPageFinished sets the page title. At 100 nothing changes here.
     */
    private void onLoadProgress(WebView webView, int newProgress) {
        if (newProgress >= 0 && newProgress < 100) {
            hideMenu();
            txtTitle.setText("加载中...");
        }
    }

    @OnClick({R.id.rl_left, R.id.rl_right, R.id.txt_webview_failure})
    void onClick(View view) {
        switch (view.getId()) {
            // The failure text acts as a retry button.
            case R.id.txt_webview_failure:
                webView.reload();
                break;

            case R.id.rl_left:
                goBack();
                break;

            case R.id.rl_right:
                handleMenuAction(menuAction);
                break;
            default:
                break;
        }
    }

    /**
     * Only "share" and "refresh" act. Any other single value from updateMenu shows the refresh
     * icon but does nothing when tapped.
     */
    private void handleMenuAction(String action) {
        switch (action) {
            case "share":
                webView.loadUrl(WebActions.toShareScript());
                break;

            case "refresh":
                webView.reload();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it walks urlHistory instead of finishing the activity
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes the given instance from the static stack and finishes it; null is ignored.
     */
    public void removeActivity(WebViewActivity webViewActivity){
        if(webViewActivity!=null){
            activityStack.remove(webViewActivity);
            webViewActivity.finish();
        }
    }

    /**
     * Example: with history [a, b] and WebView back history present, b is dropped and a is loaded;
     * the next back drops a, the list is empty, and the activity closes. With no WebView back
     * history or an empty list, it closes at once.
     */
    private void goBack() {
        if (webView != null && webView.canGoBack() && urlHistory.size() > 0) {
            urlHistory.removeLast();

            if (urlHistory.size() > 0) {
                webView.loadUrl(urlHistory.getLast());
            } else {
                closeWebView();
            }
        } else {
            closeWebView();
        }
    }

    /**
     * Picks exactly one exit action. It opens MainActivity when DeviceUtils says so; otherwise it
     * returns RESULT_WEB_CLOSED if cancelOrder is set, clearing it; otherwise it posts the
     * return-from-web event. Then it leaves both activity stacks and finishes.
     */
    private void closeWebView() {
        if (DeviceUtils.shouldEnterMain(this)) {
            IntentUtils.startActivity(this, MainActivity.class);
        } else if (cancelOrder) {
            cancelOrder = false;
            setResult(RESULT_WEB_CLOSED);
        } else {
            EventBusUtils.postWithTag("status_ok", "com.rennorel.bobo.ACTION_RETURN_FROM_WEB");
        }
        ActivityStack.getInstance().remove(this);

       removeActivity(this);
    }

    private class PageClient extends WebViewClient {

        /**
         * A known hit type, such as a tapped link, makes this client load the URL itself, record
         * it and return true. UNKNOWN_TYPE, as with a navigation not started by a touch, lets the
         * WebView continue (false) and replaces the last history entry. For example, [a, b] where
         * b redirects to c becomes [a, c], so back skips b.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean rest = true;
            WebView.HitTestResult result = view.getHitTestResult();

            if (result != null) {
                int type = result.getType();

                if (type != WebView.HitTestResult.UNKNOWN_TYPE) {
                    view.loadUrl(url);
                    addHistory(url);
                    Logger.d(url);
                } else {
                    urlHistory.removeLast();
                    addHistory(url);
                    Logger.d(url);
                    rest = false;
                }
            } else {
                view.loadUrl(url);
                addHistory(url);
                Logger.d(url);
            }

            return rest;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Resets the per-load state: the start time for recordRate, a clear error flag, and
            // pageLoading so the finish work runs once.
            pageStartTime = System.currentTimeMillis();
            pageError = false;
            pageLoading = true;
            Logger.d(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // onPageFinished can fire more than once for one load; the guard limits the title,
            // scripts, dialog dismissal and currentUrl update to the first call.
            if (pageLoading) {
                recordRate(url, pageStartTime, System.currentTimeMillis());
                pageLoading = false;
                txtTitle.setText(view.getTitle());
                // The menu script runs after every finished load; returnToBobo adds the tab-2
                // script only once.
                view.loadUrl(WebActions.showTopRightMenuScript());

                if (returnToBobo) {
                    returnToBobo = false;
                    view.loadUrl(WebActions.showTab2Script());
                }

                loadingDialog.dismiss();
                currentUrl = url;
                Logger.d(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of sub-resources such as images or scripts are ignored; only a
            // main-document failure shows the failure panel.
            if (!request.isForMainFrame()) {
                return;
            }
            pageError = true;
            txtTitle.setText("加载失败");
            dismissLoadingDialog(loadingDialog);
            rlFailure.setVisibility(View.VISIBLE);

            // Halts the failed load so it does not continue behind the panel.
            view.stopLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On API 23 and later, the super call in the request-based callback also routes
            // main-frame errors here, so both run for one failure and leave the same state.
            super.onReceivedError(view, errorCode, description, failingUrl);
            pageError = true;
            txtTitle.setText("加载失败");
            dismissLoadingDialog(loadingDialog);
            rlFailure.setVisibility(View.VISIBLE);

            view.stopLoading();
        }
    }

    private class ChromeClient extends InjectedChromeClient {

        public ChromeClient(String bridgeName, Class<?> classz) {
            super(bridgeName, classz);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // In debug builds the script monitor is enabled on every progress update.
            if (App.getInstance().isDebug()) {
                CrashHelper.enableJavascriptMonitor(webView);
            }

            super.onProgressChanged(view, newProgress);
            Logger.d("newProgress=" + newProgress);

            // Skipped after a main-frame error, so the failure panel stays visible until the next
            // page start clears pageError.
            if (!pageError) {
                rlFailure.setVisibility(View.GONE);
                String currentUrl = view.getUrl();

                if (!TextUtils.isEmpty(currentUrl)) {
                    // The dialog shows for progress 0 to 99 and is dismissed in onPageFinished or
                    // on error.
                    if (newProgress >= 0 && newProgress < 100) {
                        loadingDialog.show();
                    }

                    // Header visibility follows the URL now loading, so going from a "&hidenavbar"
                    // page to a normal one brings the header back. The loading title is applied
                    // only while the header shows.
                    if (shouldHideHead(currentUrl)) {
                        rlHead.setVisibility(View.GONE);
                    } else {
                        rlHead.setVisibility(View.VISIBLE);
                        onLoadProgress(view, newProgress);
                    }
                }
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
            }

            uploadMessage = valueCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(TextUtils.isEmpty(acceptType) ? "image/*" : acceptType);
            startActivityForResult(Intent.createChooser(intent, "选择操作"), FILE_CHOOSER_REQUEST_CODE);
        }

        // For Android 5.0+
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
            }

            uploadMessageAboveL = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择操作"), FILE_CHOOSER_REQUEST_CODE);
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            showCustomView(view, callback);
            super.onShowCustomView(view, requestedOrientation, callback);
        }

        @Override
        public void onHideCustomView() {
            toggleOrientation();

            if (fullscreenCallback != null) {
                fullscreenCallback.onCustomViewHidden();
            }

            webView.setVisibility(View.VISIBLE);
            // Clearing the container lets the next showCustomView start empty.
            videoContainer.removeAllViews();
            videoContainer.setVisibility(View.GONE);
            super.onHideCustomView();
        }

    }

    private class JsBridge {

        @JavascriptInterface
        public void setFullscreen() {
            toggleOrientation();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returns early when no callback is pending. Otherwise, a cancelled pick, missing data, or
        // a URI that ImageCropUtils cannot turn into a path answers null. Success answers a file
        // URI of the resolved path. The callback is always cleared, so the next chooser starts
        // fresh.
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {

            // The SDK check matches the callback that was set: openFileChooser below Lollipop,
            // onShowFileChooser from Lollipop on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (null == uploadMessage) return;
                Uri uri = null;

                if (data != null && resultCode == RESULT_OK) {
                    uri = data.getData();
                }

                if (uri == null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                } else {
                    String filePath = ImageCropUtils.getRealPath(this, uri);

                    if (TextUtils.isEmpty(filePath)) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    } else {
                        File imageFile = new File(filePath);
                        Uri filePathUri = Uri.fromFile(imageFile);
                        uploadMessage.onReceiveValue(filePathUri);
                        uploadMessage = null;
                    }
                }
            } else {
                if (null == uploadMessageAboveL) return;
                Uri uri = null;

                if (data != null && resultCode == RESULT_OK) {
                    uri = data.getData();
                }

                if (uri == null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                } else {
                    String filePath = ImageCropUtils.getRealPath(this, uri);

                    if (TextUtils.isEmpty(filePath)) {
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    } else {
                        File imageFile = new File(filePath);
                        Uri filePathUri = Uri.fromFile(imageFile);
                        // The newer callback takes an array, here holding the single picked file.
                        Uri[] addUri = new Uri[]{filePathUri};
                        uploadMessageAboveL.onReceiveValue(addUri);
                        uploadMessageAboveL = null;
                    }
                }
            }

        } else if (requestCode == 10 && resultCode == RESULT_WEB_CLOSED) {
            webView.reload();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's page processing along with the activity; onResume restarts it.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onRefresh, so no events reach a destroyed activity.
        EventBusUtils.unregister(this);
        dismissLoadingDialog(loadingDialog);

        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();

            if (parent != null) {
                // The WebView is detached from its parent before destroy, then set to null so
                // later code finds no view.
                parent.removeView(webView);
            }

            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

}
