/*
 * Checks the product list screen against a freshly started ApiServer. The first page loads, and a
 * row opens its product page. The sort, doctor-level and project popups each reorder or narrow the
 * list, and a later filter keeps the choices made earlier in the request. The wait, idle and popup
 * helpers come from ConsultDoctorActivityTest, and titles() reads the list through its adapter, so
 * rows that are not laid out still count.
 */
package com.rennorel.bobo.ui.activity;

import static com.rennorel.bobo.ui.activity.ConsultDoctorActivityTest.await;
import static com.rennorel.bobo.ui.activity.ConsultDoctorActivityTest.clickChild;
import static com.rennorel.bobo.ui.activity.ConsultDoctorActivityTest.idle;
import static com.rennorel.bobo.ui.activity.ConsultDoctorActivityTest.popup;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennorel.bobo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

    private static final String PRODUCTS = "/api.php?m=market&a=products";

    /**
     * Each row's view is built from the adapter rather than read from laid-out children; positions
     * whose item is null are skipped.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == null) continue;
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_item_list_higou_title)).getText().toString());
        }
        return titles;
    }

    /** Opens the tab's popup and picks its row. */
    private static void choose(ProductListActivity screen, int tab, int position) {
        screen.findViewById(tab).performClick();
        // Idling lets the popup show before its content view is read, and the second idle lets the
        // pick take effect before the caller waits on the list.
        idle();
        ListView options = (ListView) popup().getContentView();
        // The laid-out child at the position is passed in, so the position must be a row the popup
        // has already laid out.
        options.performItemClick(options.getChildAt(position), position, position);
        idle();
    }

    @Test
    public void productsOpenTheirPagesAndAreSortedFilteredAndPagedWithoutRepeatingTheFilters() throws Exception {
        ApiServer server = ApiServer.startForApp();
        ProductListActivity screen = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) screen.findViewById(R.id.ptr_meimi_higou);
        ListView list = ptr.getRefreshableView();
        await(() -> titles(list).equals(Arrays.asList("韩式全切双眼皮", "硅胶隆鼻", "皮秒激光祛斑", "玻尿酸丰唇", "光子嫩肤", "术后修复面膜")));
        // Clicking the first item after the headers opens product 1's page, at a URL on the
        // server's base address.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        assertEquals(server.baseUrl() + "/w.php?a=product&id=1", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));

        // Sort option 2 shows 价格最高 and sends order=2, which moves 硅胶隆鼻 ahead of 韩式全切双眼皮.
        choose(screen, R.id.rl_product_list_sort, 2);
        await(() -> titles(list).equals(Arrays.asList("硅胶隆鼻", "韩式全切双眼皮", "皮秒激光祛斑", "玻尿酸丰唇", "光子嫩肤", "术后修复面膜")));
        assertEquals("2", server.received.get(PRODUCTS).get("order"));
        assertEquals("价格最高", ((TextView) screen.findViewById(R.id.txt_meimi_higou_sort)).getText().toString());

        // The doctor filter sends doclevel=1 and the request still carries order=2, so adding a
        // filter keeps the chosen sort.
        choose(screen, R.id.rl_product_list_doctor, 1);
        await(() -> titles(list).equals(Arrays.asList("韩式全切双眼皮", "玻尿酸丰唇", "术后修复面膜")));
        assertEquals("1", server.received.get(PRODUCTS).get("doclevel"));
        assertEquals("2", server.received.get(PRODUCTS).get("order"));

        // A one-element array lets the anonymous observer count change notifications. The titles
        // stay the same after the next page, so waiting on this count, not on the titles, is what
        // shows the page answered.
        int[] answers = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() { answers[0]++; }
        });
        screen.onPullUpToRefresh(ptr);
        await(() -> answers[0] > 0);
        assertEquals("2", server.received.get(PRODUCTS).get("page"));
        assertEquals(Arrays.asList("韩式全切双眼皮", "玻尿酸丰唇", "术后修复面膜"), titles(list));
        // After paging, the doctor popup must still hold four options, so loading a page adds no
        // repeated filter options; the second click closes it again.
        screen.findViewById(R.id.rl_product_list_doctor).performClick();
        idle();
        assertEquals(4, ((ListView) popup().getContentView()).getAdapter().getCount());
        screen.findViewById(R.id.rl_product_list_doctor).performClick();
        idle();

        screen.findViewById(R.id.rl_product_list_project).performClick();
        idle();
        // Picking child 1 of group 1 in the project popup sends itemid=12, shows 隆鼻 on the tab and
        // leaves the list empty.
        clickChild((ExpandableListView) popup().getContentView().findViewById(R.id.elv_add_label_right), 1, 1);
        await(() -> titles(list).isEmpty());
        assertEquals("12", server.received.get(PRODUCTS).get("itemid"));
        assertEquals("隆鼻", ((TextView) screen.findViewById(R.id.txt_meimi_higou_project)).getText().toString());
    }
}
