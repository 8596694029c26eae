/*
 * Tests the favourites screen: three tabs, each a pull-to-refresh list inside a page container,
 * whose rows slide left to reveal a delete button. shownList finds the list in whichever page is
 * visible, row maps data positions past headers to attached children, text reads a text view that
 * may be absent, and swipeOpen feeds a synthetic drag. The AppDriver rule provides the server and
 * the login, and await polls until a condition holds.
 */
package com.rennorel.bobo.ui.activity;

import static com.rennorel.bobo.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
public class CollectionActivityTest {

    @Rule
    public final AppDriver app = new AppDriver();

    private static ListView shownList(CollectionActivity activity) {
        ViewGroup pages = (ViewGroup) activity.findViewById(R.id.fl_collection_container);
        // Only the visible page's list counts, because the hidden tabs' pages stay in the
        // container.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                return ((PullToRefreshListView) pages.getChildAt(i).findViewById(R.id.ptr_collection)).getRefreshableView();
            }
        }
        // Null when no child of the container is visible.
        return null;
    }

    private static View row(ListView list, int position) {
        // getChildAt counts only attached children, so this mapping holds only while the list has
        // not scrolled.
        return list.getChildAt(position + list.getHeaderViewsCount());
    }

    /** The text the row shows in view id, or null while the row isn't one with it. */
    private static String text(View row, int id) {
        // Gives null for a missing row and also for a row whose layout lacks the id, so await can
        // poll straight through removals and tab switches.
        TextView view = row == null ? null : (TextView) row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** A finger drags the row left past half its delete button, holds still, and lets go. */
    private static void swipeOpen(View row) {
        // Every event shares down time t. The finger goes down at x=300 and moves left in 20 px
        // steps to x=200, at times t+20 through t+100 ms. The final move at t+900 has no
        // displacement, so the release follows a 100 px drag with no speed: more than half of the
        // 80 px the open row scrolls by.
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 20, 0));
        for (int x = 280; x >= 200; x -= 20) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, 20, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, 200, 20, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 200, 20, 0));
    }

    @Test
    public void listsEachKindOfFavouriteAndASlidOpenRowDeletesIts() throws Exception {
        app.login();
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView list = shownList(activity);
        await(() -> text(row(list, 1), R.id.txt_item_list_collection_project_name) != null);
        assertEquals("玻尿酸丰唇", text(row(list, 0), R.id.txt_item_list_collection_project_name));

        // With row 0's menu open, a tap on row 1 only closes the menu.
        swipeOpen(row(list, 0));
        // An open row is scrolled left by the delete button's width, 80 px here.
        assertEquals(80, row(list, 0).getScrollX());
        row(list, 1).findViewById(R.id.rl_project_global).performClick();
        // The close may animate, so the test waits for scrollX to return to 0. The tap must not
        // have started any activity.
        await(() -> row(list, 0).getScrollX() == 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        swipeOpen(row(list, 0));
        row(list, 0).findViewById(R.id.txt_delete).performClick();
        // Row 1 reading null means only one project row is left after the deletion.
        await(() -> text(row(list, 1), R.id.txt_item_list_collection_project_name) == null);
        // The delete request names the favourite by fid, and the server has dropped it. The former
        // row 1 has moved up to row 0.
        assertEquals("1", app.server.received.get("/api.php?m=fav&a=delfav").get("fid"));
        assertNull(app.server.find("favs", "fid", "1"));
        assertEquals("光子嫩肤", text(row(list, 0), R.id.txt_item_list_collection_project_name));

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs_collection);
        // Tab 1 holds info favourites and tab 2 discovery favourites, each in its own page, so the
        // shown list is looked up again after each switch.
        tabs.getTabAt(1).select();
        await(() -> text(row(shownList(activity), 0), R.id.txt_item_list_collection_info_title) != null);
        assertEquals("术后护理十问", text(row(shownList(activity), 0), R.id.txt_item_list_collection_info_title));
        tabs.getTabAt(2).select();
        await(() -> text(row(shownList(activity), 1), R.id.txt_item_list_collection_discovery_nickname) != null);
        assertEquals("美丽日记", text(row(shownList(activity), 0), R.id.txt_item_list_collection_discovery_nickname));
    }

    @Test
    public void aMenuClosedBeforeTheDeleteReplyStillLosesTheRow() throws Exception {
        app.login();
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView list = shownList(activity);
        await(() -> text(row(list, 1), R.id.txt_item_list_collection_project_name) != null);
        swipeOpen(row(list, 0));
        row(list, 0).findViewById(R.id.txt_delete).performClick();
        // Before the reply arrives, a tap on the next row closes the menu.
        row(list, 1).findViewById(R.id.rl_project_global).performClick();
        // Closing the menu while the delete request is still out must not cancel the removal: the
        // row goes once the server has deleted the favourite.
        await(() -> app.server.find("favs", "fid", "1") == null && text(row(list, 1), R.id.txt_item_list_collection_project_name) == null);
        assertEquals("光子嫩肤", text(row(list, 0), R.id.txt_item_list_collection_project_name));
    }
}
