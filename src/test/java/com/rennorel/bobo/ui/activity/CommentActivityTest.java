/*
 * Tests the my-comments screen: its list, its empty state, and retrying a page that failed. A
 * logged-in user loads comments from the AppDriver server. A click opens the commented page in
 * WebViewActivity, and an empty list shows a message whose button finishes the screen with
 * RESULT_OK. The last test wraps the page callback to observe failures and checks that a refused
 * page is asked for again, not skipped.
 */
package com.rennorel.bobo.ui.activity;

import static com.rennorel.bobo.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennorel.bobo.AppDriver;
import com.rennorel.bobo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.callback2.VoteListener;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    /**
     * Key under which the server records the last form posted to the comment list.
     */
    private static final String COMMENTS = "/api.php?a=comments";

    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void listsTheCommentsOnMyPostsAndOpensTheCommentedPage() throws Exception {
        app.login();
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptr_comment)).getRefreshableView();
        await(() -> list.getChildCount() > 2);
        // Child 1 and item position 1 refer to the same row, the one whose content is checked and
        // then clicked.
        TextView content = (TextView) list.getChildAt(1).findViewById(R.id.txt_item_list_comment_content);
        assertEquals("恢复得真好", content.getText().toString());
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.server.baseUrl() + "/w.php?a=diary&id=701", next.getStringExtra("url"));
    }

    @Test
    public void withNoCommentsItSaysSoAndItsButtonGoesBack() throws Exception {
        // The comments are cleared before logging in, so the very first load is empty.
        app.server.list("comments").clear();
        app.login();
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class).setup().get();
        // The no-data views exist only after the empty reply is handled, so their presence is the
        // wait condition.
        await(() -> activity.findViewById(R.id.btn_no_data) != null);
        assertEquals("您现在还没有评论哦~", ((TextView) activity.findViewById(R.id.txt_no_data)).getText().toString());
        activity.findViewById(R.id.btn_no_data).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedPageIsAskedForAgainByTheNextPullUp() throws Exception {
        app.login();
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.ptr_comment);
        await(() -> ptr.getRefreshableView().getChildCount() > 2);
        // A one-element array lets the anonymous listener record the failure reason.
        String[] refused = {null};
        // Both callbacks are forwarded to the activity so its own handling is unchanged. The
        // wrapper only notes the reason.
        activity.attachPageCallback(new VoteListener() {
            public void onVote(Map<String, Object> data) { activity.onVote(data); }
            public void onFail(String reason) { refused[0] = reason; activity.onFail(reason); }
        });

        // Without its user the server refuses page 2 with a non-zero status.
        JSONObject user = app.server.find("users", "userid", "1001");
        // The user is put back right after the failure, so the retry below succeeds.
        app.server.list("users").remove(user);
        activity.onPullUpToRefresh(ptr);
        await(() -> refused[0] != null);
        ApiServer.Form failed = app.server.received.get(COMMENTS);
        // Page 1 is already loaded, so the failed pull-up asked for page 2.
        assertEquals("2", failed.get("page"));
        app.server.list("users").add(user);

        activity.onPullUpToRefresh(ptr);
        // Forms are compared by identity: a different object means a new request arrived.
        await(() -> app.server.received.get(COMMENTS) != failed);
        // Still page 2: the failed request did not advance the page counter.
        assertEquals("2", app.server.received.get(COMMENTS).get("page"));
    }
}
