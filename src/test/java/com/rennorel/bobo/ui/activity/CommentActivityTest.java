package com.rennorel.bobo.ui.activity;

import static com.rennorel.bobo.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennorel.bobo.AppDriver;
import com.rennorel.bobo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void listsTheCommentsOnMyPostsAndOpensTheCommentedPage() throws Exception {
        app.login();
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptr_comment)).getRefreshableView();
        await(() -> list.getChildCount() > 2);
        TextView content = (TextView) list.getChildAt(1).findViewById(R.id.txt_item_list_comment_content);
        assertEquals("恢复得真好", content.getText().toString());
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.server.baseUrl() + "/w.php?a=diary&id=701", next.getStringExtra("url"));
    }

    @Test
    public void withNoCommentsItSaysSoAndItsButtonGoesBack() throws Exception {
        app.server.list("comments").clear();
        app.login();
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.btn_no_data) != null);
        assertEquals("您现在还没有评论哦~", ((TextView) activity.findViewById(R.id.txt_no_data)).getText().toString());
        activity.findViewById(R.id.btn_no_data).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
