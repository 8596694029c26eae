/*
 * Drives the launch flow and MainActivity's tabs against the ApiServer and login provided by the
 * AppDriver rule. The launch tests build SplashActivity from the package's launch intent and
 * follow each started intent into the next screen. The tab tests open MainActivity with an "index"
 * extra and find content by gathering the text of every shown TextView. Clicks that open web pages
 * are checked through the "url" extra of the WebViewActivity intent they start. The shared await
 * polls with looper time, as the screens fill from server answers.
 */
package com.rennorel.bobo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.CookieManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennorel.bobo.App;
import com.rennorel.bobo.AppDriver;
import com.rennorel.bobo.R;
import com.rennorel.bobo.utils.PrefsManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartAndMainTest {

    /**
     * The rule supplies the server the tests read and change, and login() for tests that need user
     * 1001.
     */
    @Rule
    public final AppDriver driver = new AppDriver();
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = driver.server;
        app = RuntimeEnvironment.getApplication();
        // Storage is granted by default so the splash does not stop at a permission request; one
        // test denies it again.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Up to 500 rounds of a 20 ms sleep plus 50 ms of main-looper time, allowing more time than
     * the diary tests' 150 rounds.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.call());
    }

    private Activity splash() {
        // Besides building the splash, this proves the launcher entry points at SplashActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    private static Intent awaitNext(final Activity from) throws Exception {
        // Peeking leaves the intent in place, so the following get returns and consumes it.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private MainActivity main(int index) {
        Intent intent = new Intent(app, MainActivity.class).putExtra("index", index);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Walks the views depth first and adds the text of each shown TextView, including subclasses
     * such as buttons and edit fields; a view under a hidden parent is not shown, so its text is
     * skipped.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view.isShown() && view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<String>());
    }

    /** The full address the web screen the activity opened last shows. */
    private static String page(Activity activity) {
        // Consumes the next started intent and fails unless it targets WebViewActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    @Test
    public void firstLaunchGoesThroughTheGuideWhoseStartButtonOpensMainAndSavesTheFlag() throws Exception {
        Activity splash = splash();
        // With no saved launch flag, the splash goes to the guide, and it has already asked the
        // server for its image.
        Intent guide = awaitNext(splash);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(server.received.containsKey("/api.php?m=public&a=img"));

        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewPager pages = (ViewPager) activity.findViewById(R.id.vp_guide);
        // On the last guide page, the start button is only visible there; the loop looks through
        // the pager's kept pages for the visible one.
        pages.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View start = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            View button = pages.getChildAt(i).findViewById(R.id.btn_guide_start);
            if (button.getVisibility() == View.VISIBLE) start = button;
        }
        start.performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Starting from the guide clears the first-launch flag, so later launches skip the guide.
        assertFalse(PrefsManager.getInstance().getLaunchStatus());
    }

    @Test
    public void aLaterLaunchGoesFromTheSplashToMainAndSkipSkipsTheWait() throws Exception {
        // Marks the app as launched before, so the splash goes to MainActivity instead of the
        // guide.
        PrefsManager.getInstance().setLaunchStatus(false);
        Activity splash = splash();
        final TextView skip = (TextView) splash.findViewById(R.id.txt_start_skip);
        // The countdown shows once the fetched image has faded in.
        await(() -> skip.getVisibility() == View.VISIBLE);
        // The skip label is a countdown ending in 跳过 ("skip"); clicking it leaves at once, without
        // waiting for the countdown.
        assertTrue(skip.getText().toString().endsWith("跳过"));
        skip.performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aDeniedStoragePermissionStillLeavesTheSplash() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = splash();
        // The user denies it in the system dialog.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        // Even with storage denied, a first launch still moves on to the guide.
        assertEquals(new ComponentName(app, GuideActivity.class), awaitNext(splash).getComponent());
    }

    @Test
    public void aSplashImageRequestLostOnTheWayStillLeavesTheSplash() throws Exception {
        // A thrown exception in the route stands for the image request being cut off; the splash
        // must still leave.
        server.route("/api.php?m=public&a=img", (s, form) -> { throw new IllegalStateException("connection dropped"); });
        assertEquals(new ComponentName(app, GuideActivity.class), awaitNext(splash()).getComponent());
    }

    @Test
    public void selectTabAndTheIndexOfAnIntentSwitchTabs() throws Exception {
        // The controller is kept so newIntent can deliver a second intent to the same activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("index", 1)).setup();
        MainActivity activity = controller.get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs_main);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertNotNull(activity.findViewById(R.id.rpv_higou));
        // Each tab's answer arrives within the test, not at the next one's start.
        await(() -> texts(activity).contains("辣妈"));

        // Tab 0 is the mine tab, whose nickname becomes shown.
        activity.selectTab(0);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(activity.findViewById(R.id.txt_mine_nickname).isShown());

        // WebActions.openMainTab: the community tab, on its own first tab.
        Intent intent = new Intent(app, MainActivity.class).putExtra("index", 2).putExtra("tab_position", 0);
        // An index of 2 selects the community tab, and tab_position 0 selects that tab's own first
        // tab, hiding the shop's banner pager.
        controller.newIntent(intent);
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tabs_common)).getSelectedTabPosition());
        assertFalse(activity.findViewById(R.id.rpv_higou).isShown());
        await(() -> texts(activity).contains("术后第七天 消肿很快，记录一下恢复过程"));
    }

    @Test
    public void theShopTabShowsWhatTheMarketIndexReturned() throws Exception {
        final MainActivity activity = main(1);
        await(() -> texts(activity).contains("辣妈"));
        assertTrue(texts(activity).containsAll(Arrays.asList("嗨购", "少女", "双眼皮", "玻尿酸")));
        assertTrue(server.received.containsKey("/api.php?m=market&a=index"));

        GridView ages = (GridView) activity.findViewById(R.id.gv_higou_ages);
        // The first age group opens the product list for cid 1, and the first banner page opens an
        // act page with some id.
        ages.performItemClick(ages.getChildAt(0), 0, 0);
        assertEquals(server.baseUrl() + "/w.php?a=plist&cid=1", page(activity));
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.rpv_higou)).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(page(activity).startsWith(server.baseUrl() + "/w.php?a=act&id="));
    }

    @Test
    public void aSingleBannerShowsOnceInTheBannerPager() throws Exception {
        // Cuts the server's banner list to its first entry before the shop tab loads it.
        server.db.getJSONObject("market").put("acts", server.db.getJSONObject("market").getJSONArray("acts").subList(0, 1));
        final MainActivity activity = main(1);
        await(() -> texts(activity).contains("辣妈"));
        ViewPager banners = (ViewPager) activity.findViewById(R.id.vp_higou);
        // Runs pending layout so the banner pager has created its pages before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banners.getChildCount());
    }

    @Test
    public void theCommunityTabsShowTheSquareAndAskForLoginBeforeTheFollowList() throws Exception {
        final MainActivity activity = main(2);
        await(() -> texts(activity).contains("术后第七天 消肿很快，记录一下恢复过程"));
        assertTrue(texts(activity).contains("美丽日记"));
        ListView square = ((PullToRefreshListView) activity.findViewById(R.id.ptr_community_square)).getRefreshableView();
        // The first row after the headers is diary 501 and opens its web page.
        shadowOf(square).performItemClick(square.getHeaderViewsCount());
        assertEquals(server.baseUrl() + "/w.php?a=diary&id=501", page(activity));
        // The list's header row (id -1) opens nothing.
        shadowOf(square).performItemClick(square.getHeaderViewsCount() - 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((ViewGroup) activity.findViewById(R.id.rv_community_square)).getChildAt(0).findViewById(R.id.img_item_recycler_community_square).performClick();
        assertEquals(server.baseUrl() + "/w.php?a=topic&id=1", page(activity));

        TabLayout communityTabs = (TabLayout) activity.findViewById(R.id.tabs_common);
        // Logged out, the follow tab opens the login screen and the selection falls back to tab 0.
        communityTabs.getTabAt(1).select();
        assertEquals(CommonLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, communityTabs.getSelectedTabPosition());

        driver.login();
        // After logging in and following user 1002, the follow tab requests mysns for user 1001
        // and shows that user's diary.
        activity.followUser("1002");
        await(() -> server.list("follows").size() == 1);
        communityTabs.getTabAt(1).select();
        await(() -> activity.findViewById(R.id.ptr_community_concern) != null
                && texts(activity.findViewById(R.id.ptr_community_concern), new ArrayList<String>()).contains("美丽日记"));
        assertEquals("1001", server.received.get("/api.php?m=sns&a=mysns").get("userid"));
        ListView concern = ((PullToRefreshListView) activity.findViewById(R.id.ptr_community_concern)).getRefreshableView();
        shadowOf(concern).performItemClick(concern.getHeaderViewsCount() - 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((ViewGroup) activity.findViewById(R.id.rv_community_concern)).getChildAt(0).findViewById(R.id.rl_item_recycler_community_concern).performClick();
        assertEquals(server.baseUrl() + "/w.php?a=uindex&uid=1002", page(activity));
    }

    @Test
    public void theMineTabShowsTheUsersFiguresAndAnOrderCodeCheckShowsItsResult() throws Exception {
        driver.login();
        final MainActivity mine = main(0);
        final TextView nickname = (TextView) mine.findViewById(R.id.txt_mine_nickname);
        await(() -> "小啵".contentEquals(nickname.getText()));
        // The mine tab shows the follow count as "0  关注" with two spaces, and the balance as "余额
        // ¥88.50".
        assertEquals("0  关注", ((TextView) mine.findViewById(R.id.txt_mine_concern)).getText().toString());
        assertEquals("余额 ¥88.50", ((TextView) mine.findViewById(R.id.txt_mine_remain_money)).getText().toString());

        EditText code = (EditText) mine.findViewById(R.id.edt_mine_order_code);
        code.setText("88886666");
        // A valid order code shows a success popup naming the doctor.
        mine.findViewById(R.id.btn_mine_orde_check).performClick();
        await(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow success = shadowOf(app).getLatestPopupWindow();
        assertTrue(texts(success.getContentView(), new ArrayList<String>()).contains("医生：王医生"));
        success.dismiss();

        // The code was used: the same check now fails with the server's message.
        mine.findViewById(R.id.btn_mine_orde_check).performClick();
        // Waits for a popup other than the dismissed one, because the first popup stays the latest
        // until a new one opens.
        await(() -> shadowOf(app).getLatestPopupWindow() != success);
        assertTrue(texts(shadowOf(app).getLatestPopupWindow().getContentView(), new ArrayList<String>()).contains("订单验证码无效"));
        // The failed check leaves user 1001 logged in.
        assertEquals("1001", App.getInstance().getUserProfile().getUserId());

        mine.findViewById(R.id.rl_mine_bobi).performClick();
        String url = page(mine);
        assertEquals(server.baseUrl() + "/w.php?m=score&a=mybobi", url);
        // Opening the bobi page must set the IvZ_bobo_authid cookie to that user's authcode from
        // the server.
        WebViewActivityTest.open(url);
        String authcode = server.find("users", "userid", "1001").getString("authcode");
        assertTrue(CookieManager.getInstance().getCookie(url).contains("IvZ_bobo_authid=" + authcode));
    }

    @Test
    public void aFractionalNewScoreStillShowsTheMineTab() throws Exception {
        // A newscore of "1.5", not a whole number, must not keep the mine tab from filling in.
        server.find("users", "userid", "1001").put("newscore", "1.5");
        driver.login();
        final MainActivity mine = main(0);
        final TextView nickname = (TextView) mine.findViewById(R.id.txt_mine_nickname);
        await(() -> "小啵".contentEquals(nickname.getText()));
        assertEquals("余额 ¥88.50", ((TextView) mine.findViewById(R.id.txt_mine_remain_money)).getText().toString());
    }
}
