/*
 * Decides which server the app's URLs point at and turns relative paths into full URLs for that
 * server. The base URL and host are mutable static state: they are set once when the class loads,
 * from a system property or else the production base, and useDevServer can replace them. buildUrl,
 * toAbsoluteUrl and toRelativeUrl all read that same current base, so a switch changes every URL
 * built afterwards but not URLs already built. The path constants are relative fragments meant to
 * be appended to that base.
 */
package app.api;

import android.text.TextUtils;

public class ApiConfig {
    // Server
    public static void useDevServer(boolean useDev)
    {
        // Only true changes anything: false keeps whatever base and host are already in effect,
        // including one set by the property, so this method cannot switch back to production. Base
        // and host are assigned together so that getHost keeps naming the server that getBaseUrl
        // points at.
        if (useDev)
        {
            currentBaseUrl = devBaseUrl;
            currentHost = devHost;
        }
    }

    public static String buildUrl(String aPath)
    {
        // This is plain concatenation with no separator. The bases have no trailing slash, so
        // aPath must begin with "/" as the path constants do; for example, loginPath gives the
        // current base followed by "/api.php?m=user&a=login". A null aPath gives the base followed
        // by the text "null".
        return currentBaseUrl + aPath;
    }

    public static String getHost()
    {
        return currentHost;
    }

    public static String getBaseUrl()
    {
        return currentBaseUrl;
    }

    public static String toAbsoluteUrl(String url)
    {
        // Null or empty input comes back unchanged. Any other string that contains "http"
        // anywhere, not only at the start, is treated as already absolute. So websiteUrl passes
        // through, while "/agreement.html" becomes the current base plus that path.
        if (!TextUtils.isEmpty(url) && !url.contains("http"))
        {
            return buildUrl(url);
        }

        return url;
    }

    public static String toRelativeUrl(String url)
    {
        // This reverses buildUrl only for the base in effect now: toRelativeUrl(buildUrl(p))
        // returns p. A URL built against the other server, or built before useDevServer changed
        // the base, does not match the prefix and comes back whole.
        if (!TextUtils.isEmpty(url) && url.startsWith(currentBaseUrl))
        {
            return url.substring(currentBaseUrl.length());
        }

        return url;
    }

    private static final String prodBaseUrl = "https://m.shop.example";
    private static final String devBaseUrl = "http://dev.studio.example";
    private static final String prodHost = "m.shop.example";
    private static final String devHost = "dev.studio.example";
    // The setting bobo.api.base (a system property read at start) points the app at another server.
    private static String currentBaseUrl = System.getProperty("bobo.api.base", prodBaseUrl);
    /**
     * The host is parsed out of currentBaseUrl, so this field must stay below it, because static
     * fields initialise in textual order. If the property holds a value that is not a valid URI,
     * URI.create throws and the class fails to initialise. A value with no host part leaves this
     * field null.
     */
    private static String currentHost = java.net.URI.create(currentBaseUrl).getHost();

    public static final int versionCode = 20170314;

    // API Path
    public static final String loginPath = "/api.php?m=user&a=login";
    /**
     * Most fragments already carry a query string, so any further parameter must be joined with
     * "&" rather than "?". The .html fragments carry no query string.
     */
    public static final String codeCheckPath = "/api.php?m=public&a=codecheck";
    public static final String agreementPath = "/agreement.html";
    public static final String bindUserPath = "/api.php?m=user&a=bind";
    public static final String verifyCodePath = "/api.php?m=public&a=verifycode";
    public static final String addUserPath = "/api.php?m=user&a=add";
    public static final String grantPath = "/api.php?m=user&a=grant";
    public static final String msgAlertPath = "/api.php?m=public&a=msgalert";

    public static final String indexPath = "/api.php?a=index";
    public static final String upTipPath = "/api.php?a=uptip";
    public static final String itemListPath = "/api.php?m=public&a=itemlist";
    public static final String areaPath = "/api.php?m=public&a=area";
    public static final String msgSharePath = "/api.php?m=public&a=msgshare";
    public static final String imgPath = "/api.php?m=public&a=img";

    public static final String hitsLogsPath = "/api.php?m=hits&a=logs";
    public static final String ratesPath = "/api.php?m=hits&a=rates";

    public static final String topicListPath = "/api.php?a=topiclist";
    public static final String commentsPath = "/api.php?a=comments";
    public static final String consultsPath = "/api.php?m=sns&a=consults";
    public static final String caseListPath = "/api.php?a=caselist";
    public static final String searchPath = "/w.php?a=search&hidenavbar";
    public static final String meiliPath = "/Public/wap/meili.html";

    public static final String followPath = "/api.php?m=user&a=follow";
    /**
     * This path, myFansPath, uIndexPath, the two pay result paths and itemDetailWapPath all end in
     * "=", which leaves the last query value open; an id or order number has to be appended after
     * the "=" to complete the URL.
     */
    public static final String favUserPath = "/w.php?g=Wap&m=Cloud&a=favuser&uid=";
    public static final String myFansPath = "/w.php?g=Wap&m=Cloud&a=myfans&uid=";
    public static final String userPath = "/api.php?m=user&a=user";
    public static final String changePwdPath = "/api.php?m=user&a=changepwd";
    public static final String settingPath = "/api.php?m=user&a=setting";
    public static final String msgPath = "/api.php?m=user&a=getmsg";
    public static final String myBobiPath = "/w.php?m=score&a=mybobi";
    public static final String myOrderPath = "/w.php?a=myorder";
    public static final String feedbackPath = "/w.php?a=feedback";
    public static final String readChatPath = "/api.php?m=user&a=readchats";

    public static final String uIndexPath = "/w.php?a=uindex&uid=";

    public static final String addDiaryPath = "/api.php?m=sns&a=adddiary";
    public static final String editDiaryPath = "/api.php?m=sns&a=editdiary";
    public static final String editDiarysPath = "/api.php?m=sns&a=editdiarys";
    public static final String addConsultPath = "/api.php?m=sns&a=addconsult";
    public static final String snsIndexPath = "/api.php?m=sns&a=snsindex";
    public static final String addPreopPath = "/api.php?m=sns&a=addpreop";

    public static final String marketIndexPath = "/api.php?m=market&a=index";

    public static final String productsPath = "/api.php?m=market&a=products";
    public static final String itemDetailPath = "/api.php?m=item&a=detail";
    public static final String myItemsPath = "/api.php?m=item&a=myitems";

    public static final String orderPath = "/api.php?m=market&a=order";
    public static final String payOrderPath = "/api.php?m=market&a=payorder";

    public static final String payCancelPath = "/api.php?m=market&a=paycancel";

    public static final String paySuccessPath = "/w.php?m=pay&a=paysuccess&orderno=";
    public static final String payFailedPath = "/w.php?m=pay&a=payfailed&orderno=";

    public static final String addItemPath = "/api.php?m=item&a=additem";
    public static final String deleteItemPath = "/api.php?m=item&a=del";
    public static final String imgSetPath = "/api.php?m=public&a=imgset";

    public static final String marketVerCodePath = "/api.php?m=Market&a=vercode";

    public static final String getCouponPath = "/api.php?m=market&a=getcoupon";
    public static final String lockCouponPath = "/api.php?m=market&a=lockcoupon";
    public static final String couponRulesPath = "/Public/wap/p/coupon-rules.html";

    public static final String itemDetailWapPath = "/w.php?m=item&a=itemdetail&uiid=";

    /**
     * Unlike the paths, this is already absolute and ends in a slash, so passing it to buildUrl
     * would join two URLs together; toAbsoluteUrl returns it unchanged because it contains "http".
     */
    public static final String websiteUrl = "http://www.shop.example/";

    public static final String favArticlesPath = "/api.php?m=fav&a=articles";

    // Empty placeholder paths
    public static final String emptyPathAfterImg = "";
    public static final String emptyPathAfterImg2 = "";
    public static final String emptyPathAfterImg3 = "";
    public static final String emptyPathAfterImg4 = "";
    public static final String emptyPathAfterItemDetailWap = "";
    public static final String emptyPathAfterItemDetailWap2 = "";
    public static final String emptyPathAfterMyOrder = "";
    public static final String emptyPathAfterMyOrder2 = "";
    public static final String emptyPathAfterMyOrder3 = "";
    public static final String emptyPathAfterMyOrder4 = "";
    public static final String emptyPathAfterUIndex = "";
    public static final String emptyPathAfterImgSet = "";
    public static final String emptyPathAfterCaseList = "";
    public static final String emptyPathAfterSnsIndex = "";
    public static final String emptyPathAfterSnsIndex2 = "";
    public static final String emptyPathAfterBindUser = "";
    public static final String emptyPathAfterUpTip = "";
    public static final String emptyPathAfterMeili = "";
    public static final String emptyPathAfterMyBobi = "";
    public static final String emptyPathAfterFavArticles = "";
    public static final String emptyPathAfterFavArticles2 = "";
    public static final String emptyPathAfterMsgShare = "";
    public static final String emptyPathAfterMarketVerCode = "";
    public static final String emptyPathAfterMarketVerCode2 = "";
    public static final String emptyPathAfterMarketVerCode3 = "";
    public static final String emptyPathAfterMarketVerCode4 = "";
    public static final String emptyPathAfterMarketVerCode5 = "";
}
