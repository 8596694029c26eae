/*
 * Exercises the case list screen against a local ApiServer: opening a case, following an author
 * through the login flow, reporting twice, and reloading a list that started empty. Helpers taken
 * from ConsultDoctorActivityTest poll a condition (await), drain the main looper (idle), log in
 * and fetch the latest popup. Each test starts the server before building the activity. open()
 * blocks until the list has a second row, which can only happen once the server's case list has
 * answered.
 */
package com.rennorel.bobo.ui.activity;

import static com.rennorel.bobo.ui.activity.ConsultDoctorActivityTest.await;
import static com.rennorel.bobo.ui.activity.ConsultDoctorActivityTest.idle;
import static com.rennorel.bobo.ui.activity.ConsultDoctorActivityTest.login;
import static com.rennorel.bobo.ui.activity.ConsultDoctorActivityTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennorel.bobo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CaseActivityTest {

    /** Scrolls the row into view, as a person would, and returns it. */
    private static View row(CaseActivity screen, int position) {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.ptr_case)).getRefreshableView();
        list.setSelection(list.getHeaderViewsCount() + position);
        idle();
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    private static String concern(CaseActivity screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.txt_homepage_common_head_concern)).getText().toString();
    }

    private static CaseActivity open() throws InterruptedException {
        CaseActivity screen = Robolectric.buildActivity(CaseActivity.class).setup().get();
        // Waiting for row 1 rather than row 0 guarantees at least two bound cases, which the
        // follow test needs so it can compare rows 0 and 1.
        await(() -> row(screen, 1) != null);
        return screen;
    }

    @Test
    public void aCaseOpensItsPageAndFollowAsksALoggedOutUserToLogInThenFollowsTheAuthor() throws Exception {
        ApiServer server = ApiServer.startForApp();
        CaseActivity screen = open();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.ptr_case)).getRefreshableView();
        // performItemClick takes an adapter position, so the header count is added to hit the
        // first case.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        assertEquals(server.baseUrl() + "/w.php?a=case&id=1", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
        assertEquals("王医生", ((TextView) row(screen, 0).findViewById(R.id.txt_homepage_common_head_nickname)).getText().toString());
        row(screen, 0).findViewById(R.id.txt_homepage_common_head_concern).performClick();
        assertEquals(CommonLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // While logged out, the click must start the login screen without sending any follow
        // request.
        assertFalse(server.received.containsKey("/api.php?m=user&a=follow"));

        login("13800138000", "123456");
        row(screen, 0).findViewById(R.id.txt_homepage_common_head_concern).performClick();
        await(() -> "已关注".equals(concern(screen, 0)));
        // Row 1 must still show the follow label after row 0 has been followed.
        assertEquals("+关注", concern(screen, 1));
        assertEquals("2001", server.received.get("/api.php?m=user&a=follow").get("uid"));
    }

    @Test
    public void aReportIsConfirmedFirstAndRefusedTheSecondTime() throws Exception {
        ApiServer.startForApp();
        CaseActivity screen = open();
        // The same report is made twice. The server's first answer confirms it and its second
        // refuses it, and each answer surfaces as a toast after the prompt popup's yes button.
        for (String answer : new String[] {"举报成功", "您已举报过该内容"}) {
            row(screen, 0).findViewById(R.id.img_homepage_common_function_report).performClick();
            assertEquals("确认举报该内容？", ((TextView) popup().getContentView()
                    .findViewById(R.id.txt_popup_common_prompt_content)).getText().toString());
            popup().getContentView().findViewById(R.id.txt_popup_common_prompt_yes).performClick();
            await(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void aReloadOfAnEmptyListKeepsItsFirstPageWhenTheNextArrives() throws Exception {
        ApiServer server = ApiServer.startForApp();
        // The cases are copied aside and the server's list is emptied, so the first load returns
        // nothing. They are put back before the pull-down.
        JSONArray cases = (JSONArray) server.list("cases").clone();
        server.list("cases").clear();
        CaseActivity screen = Robolectric.buildActivity(CaseActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) screen.findViewById(R.id.ptr_case);
        ListView list = ptr.getRefreshableView();
        await(() -> server.received.containsKey("/api.php?a=caselist"));
        // About 200 ms of sleeps and looper drains lets the empty reply be applied before the list
        // is refilled, since await cannot tell that nothing more is coming.
        for (int i = 0; i < 10; i++) { Thread.sleep(20); idle(); }
        // Holding the server's monitor keeps this refill from interleaving with other code that
        // synchronizes on the same server.
        synchronized (server) { server.list("cases").addAll(cases); }
        screen.onPullDownToRefresh(ptr);
        // Two cases plus the header and footer views means the pull-down has loaded the full first
        // page.
        await(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 2);
        server.received.clear();
        // A pull-up after a full first page must leave exactly two case rows once its request has
        // gone out and the replies have settled: nothing duplicated and nothing dropped.
        screen.onPullUpToRefresh(ptr);
        await(() -> server.received.containsKey("/api.php?a=caselist"));
        for (int i = 0; i < 10; i++) { Thread.sleep(20); idle(); }
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount() + 2, list.getAdapter().getCount());
    }
}
