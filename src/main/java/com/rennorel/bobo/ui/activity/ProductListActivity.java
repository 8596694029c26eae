/*
 * Shows a paged list of products fetched from a market endpoint. Three tab headers open dropdown
 * popups that filter the list by item, doctor level and sort order. Every request goes through
 * loadProducts, which sends the current filters and the next page number. Results arrive in
 * onQuery, the QueryListener passed to attachPageCallback, which appends products and refreshes
 * the filter lists from the same response. Choosing a filter or pulling down calls resetAndLoad,
 * so that the next response replaces the list instead of extending it. A tab's selected state
 * stands for its open popup: clicks, touches and dismissals keep the tab state, the shade, the
 * arrow icons and the line image in step.
 */
package com.rennorel.bobo.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.MeimiHigouPopupLvAdapter;
import com.rennorel.bobo.adpter.MeimiHigouPtrLvAdapter;
import com.rennorel.bobo.adpter.ProductListProjectRightElvAdapter;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.ColorUtils;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.SoundPlayer;
import com.rennorel.bobo.widget.ProductListPopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.api.ApiConfig;
import app.callback2.QueryListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as the listener for the product list, the popup lists, the expandable item
 * list, pull-to-refresh and network replies, so shared handlers must tell their sources apart.
 */
public class ProductListActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, QueryListener {

    /**
     * These values are stored as list tags, and onItemClick switches on them. The doctor and sort
     * popups receive TYPE_DOCTOR and TYPE_SORT at construction, and onItemClick expects their
     * lists to carry those tags.
     */
    private static final int TYPE_PRODUCT = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_DOCTOR = 2;

    private static final int TYPE_SORT = 3;

    @BindView(R.id.rl_common_head)
    RelativeLayout rlHead;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.ptr_meimi_higou)
    PullToRefreshListView ptrLv;
    @BindView(R.id.rl_product_list_project)
    RelativeLayout rlProject;
    @BindView(R.id.txt_meimi_higou_project)
    TextView txtProject;
    @BindView(R.id.rl_product_list_doctor)
    RelativeLayout rlDoctor;
    @BindView(R.id.txt_meimi_higou_doctor)
    TextView txtDoctor;
    @BindView(R.id.txt_meimi_higou_sort)
    TextView txtSort;
    @BindView(R.id.rl_product_list_sort)
    RelativeLayout rlSort;
    @BindView(R.id.line_meimi_higou_down)
    ImageView imgLine;
    @BindView(R.id.view_meimi_higou_shade)
    View viewShade;
    private PopupWindow projectPopup;
    private ProductListPopupWindow doctorPopup;
    private ProductListPopupWindow sortPopup;
    private ExpandableListView rightList;

    /**
     * The backing list of productAdapter. It grows with each page and is emptied only by the first
     * response after resetAndLoad.
     */
    private ArrayList<Map<String, Object>> products;

    /**
     * Item groups, each holding a "subitems" list. The left and right adapters share this one
     * list, so both need notifying when it is replaced.
     */
    private ArrayList<Map<String, Object>> items;
    /**
     * A LinkedList so that onQuery can put the catch-all entry at the front with addFirst.
     */
    private LinkedList<Map<String, Object>> doctorLevels;
    private ArrayList<Map<String, Object>> sorts;

    private SoundPool soundPool;
    /**
     * Maps key 1 to the sound id returned when the pull sound was loaded into soundPool.
     */
    private HashMap<Integer, Integer> soundMap;

    /**
     * Set by resetAndLoad. Cleared by the first response after it, which drops the old data.
     */
    private boolean refreshing;
    /**
     * Pages that have arrived; a request asks for the next one. After resetAndLoad it is 0, so that
     * request sends page "1", and once that page arrives the next pull-up sends "2".
     */
    private int page;
    /**
     * The three filters are sent with every request. They stay empty strings until the user picks
     * something, and each choice calls resetAndLoad.
     */
    private String itemId = "";
    private String doctorLevel = "";
    private String sortOrder = "";

    /**
     * The group of the last child the user clicked. showProjectPopup uses it to choose the line
     * arrow image.
     */
    private int selectedGroup;
    /**
     * screenHeight and listHeight together define the touch zone that dispatchTouchEvent watches.
     */
    private int screenHeight;
    private int listHeight;

    private MeimiHigouPopupLvAdapter leftAdapter;
    private ProductListProjectRightElvAdapter rightAdapter;
    private MeimiHigouPtrLvAdapter productAdapter;
    /**
     * Set only by pull-down, so the sound plays after a pull refresh but not after a filter
     * change.
     */
    private boolean soundPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        // Binding must come before initView, which reads the bound fields.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        attachPageCallback(this);
        setHeadHeight(rlHead);
        txtTitle.setText(getString(R.string.product_list_title));

        products = new ArrayList<>();
        items = new ArrayList<>();
        doctorLevels = new LinkedList<>();
        sorts = new ArrayList<>();
        // BOTH enables pulling in both directions: pulling down reloads page 1 and pulling up
        // fetches the next page.
        ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
        productAdapter = new MeimiHigouPtrLvAdapter(this, products);
        ptrLv.setAdapter(productAdapter);
        ((ListView) ptrLv.getRefreshableView()).setTag(TYPE_PRODUCT);
        ptrLv.setOnRefreshListener(this);
        ptrLv.setOnItemClickListener(this);

        initSound();

        // The first load runs with page 0 and refreshing false, so it requests page "1" and clears
        // nothing.
        loadProducts();

        initPopups();
        screenHeight = DeviceUtils.getScreenHeight(this);
        // The list's height is known only after layout. The listener removes itself, so listHeight
        // is recorded once.
        ptrLv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ColorUtils.removeLayoutListener(ptrLv, this);
                listHeight = ptrLv.getHeight();
            }
        });
        recordHit("201", "v", ApiConfig.buildUrl("/api.php?m=market&a=products"));
    }

    private void initSound() {
        soundPool = SoundPlayer.createSoundPool(1);
        soundMap = new HashMap<>();
        soundMap.put(1, SoundPlayer.loadPullSound(soundPool, this));
    }

    private void initPopups() {
        initProjectPopup();
        initDoctorPopup();
        initSortPopup();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        soundPending = true;
        resetAndLoad();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up keeps page and the filters unchanged. It asks for page + 1 and appends to what
        // is already shown.
        loadProducts();
    }

    private void resetAndLoad() {
        refreshing = true;
        // Zeroed so loadProducts requests page 1.
        page = 0;
        loadProducts();
    }

    /**
     * Every request carries all three filters and the page after the last one received. For
     * example, with two pages already loaded, page is 2 and "3" is sent.
     */
    private void loadProducts() {
        Map<String, Object> params = new HashMap<>();
        params.put("itemid", itemId);
        params.put("doclevel", doctorLevel);
        params.put("order", sortOrder);
        params.put("page", String.valueOf(page + 1));
        postRequest("/api.php?m=market&a=products", params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag identifies which list was clicked. Product rows index products by id rather than
        // position, so the adapter's item id must equal an index into products.
        switch ((int) parent.getTag()) {
            case TYPE_PRODUCT:
                openWebView((String) products.get((int) id).get("url"));
                break;
            case TYPE_ITEM:
                // A left-list click only scrolls the right list to that group. It sets no filter.
                scrollToGroup(position);
                break;
            case TYPE_DOCTOR:
                applyDoctor(position);
                // Deselecting the tab keeps its state matched with the popup that applyDoctor
                // dismissed.
                rlDoctor.setSelected(false);
                break;
            case TYPE_SORT:
                applySortOrder(position);
                rlSort.setSelected(false);
                break;
        }
    }

    /**
     * The chosen sort id becomes the order parameter and the reload starts before dismissing.
     * Dismissing then triggers the listener that restores the arrow and shade.
     */
    private void applySortOrder(int position) {
        sortOrder = String.valueOf(sorts.get(position).get("id"));
        txtSort.setText(String.valueOf(sorts.get(position).get("name")));
        sortPopup.setSelectedPosition(position);
        resetAndLoad();
        sortPopup.dismiss();
    }

    /**
     * Position 0 is the catch-all entry that onQuery adds, whose empty id restores the starting
     * doclevel value.
     */
    private void applyDoctor(int position) {
        doctorLevel = String.valueOf(doctorLevels.get(position).get("id"));
        txtDoctor.setText(String.valueOf(doctorLevels.get(position).get("name")));
        doctorPopup.setSelectedPosition(position);
        resetAndLoad();
        doctorPopup.dismiss();
    }

    private void scrollToGroup(int position) {
        rightList.setSelectedGroup(position);
    }

    @Override
    public void onQuery(Map<String, Object> map) {
        // Only the first response after resetAndLoad clears the lists. Later pages see refreshing
        // false and append.
        if (refreshing) {
            refreshing = false;
            if (products.size() > 0 || items.size() > 0 || doctorLevels.size() > 0 || sorts.size() > 0) {
                products.clear();
                items.clear();
                doctorLevels.clear();
                sorts.clear();
            }
        }
        // Counted on every reply, even one without data, so the next request moves on a page. A
        // failure never reaches this, so after onFail the same page is asked for again.
        page++;
        Map data = (Map) map.get("data");
        // Both a real null and the string "null" count as absent. The same rule is applied to each
        // key below.
        if (data != null && !"null".equals(data)) {
            if (data.get("products") != null && !"null".equals(data.get("products"))) {
                products.addAll((List<? extends Map<String, Object>>) data.get("products"));
            }
            // Filter lists are replaced only when a reply carries a non-empty list. Later pages
            // that omit them leave the current choices in place.
            if (data.get("items") != null && !"null".equals(data.get("items")) && ((List<Map<String, Object>>) data.get("items")).size() > 0) {
                items.clear();
                items.addAll((List<Map<String, Object>>) data.get("items"));
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
                int count = items.size();
                // Every group is expanded so the right list shows all subitems. onGroupClick
                // consumes group clicks, so the user cannot collapse them.
                for (int i = 0; i < count; i++) {
                    rightList.expandGroup(i);
                }
            }
            if (data.get("doclevels") != null && !"null".equals(data.get("doclevels")) && ((List<Map<String, Object>>) data.get("doclevels")).size() > 0) {
                doctorLevels.clear();
                doctorLevels.addAll((List<Map<String, Object>>) data.get("doclevels"));
                // A catch-all entry is placed first with an empty id, matching doctorLevel's
                // starting value. Choosing it therefore removes the doctor filter.
                Map<String, Object> map1 = new HashMap<>();
                map1.put("id", "");
                map1.put("name", "所有医师");
                doctorLevels.addFirst(map1);
                doctorPopup.setItems(doctorLevels);
            }
            if (data.get("orders") != null && !"null".equals(data.get("orders")) && ((List<Map<String, Object>>) data.get("orders")).size() > 0) {
                sorts.clear();
                sorts.addAll((List<Map<String, Object>>) data.get("orders"));
                sortPopup.setItems(sorts);
            }
            productAdapter.notifyDataSetChanged();
        }
        // Called on success and failure alike, so the pull indicator always stops.
        finishRefreshLater(ptrLv);
        if (soundPending) {
            soundPending = false;
            SoundPlayer.playDelayed(soundPool, soundMap.get(1));
        }
    }

    @Override
    public void onFail(String msg) {
        // A failure leaves page unchanged, and leaves refreshing set after a reset. The next
        // successful reply then still clears the old data before adding the new.
        finishRefreshLater(ptrLv);
    }

    @OnClick({R.id.rl_product_list_project, R.id.rl_product_list_doctor, R.id.rl_product_list_sort, R.id.img_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_product_list_project:
                // The other two tabs are cleared and the clicked one is toggled. The popup opens
                // only if that toggle selected the tab, so a second click on the same tab opens
                // nothing.
                toggleTab(rlDoctor, rlSort, rlProject);
                if (rlProject.isSelected()) {
                    showProjectPopup(imgLine);
                }
                break;
            case R.id.rl_product_list_doctor:
                toggleTab(rlProject, rlSort, rlDoctor);
                if (rlDoctor.isSelected()) {
                    openPopup(imgLine, doctorPopup, R.mipmap.ic_product_list_doctor_arrow, txtDoctor);
                }
                break;
            case R.id.rl_product_list_sort:
                toggleTab(rlProject, rlDoctor, rlSort);
                if (rlSort.isSelected()) {
                    openPopup(imgLine, sortPopup, R.mipmap.ic_product_list_sort_arrow, txtSort);
                }
                break;
            case R.id.img_back:
                // The back arrow, and onBackPressed through it, records a "b" hit before
                // finishing.
                recordHit("201", "b", ApiConfig.buildUrl("/api.php?m=market&a=products"));
                finish();
                break;
        }
    }

    /**
     * At most one tab stays selected: the other two are forced off before the clicked one flips.
     */
    private void toggleTab(RelativeLayout layout1, RelativeLayout layout2, RelativeLayout clickedLayout) {
        clearTab(layout1);
        clearTab(layout2);
        clickedLayout.setSelected(!clickedLayout.isSelected());
    }

    private void clearTab(RelativeLayout layout) {
        if (layout.isSelected()) {
            layout.setSelected(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Routing back through the image click makes the system back key record the same hit and
        // finish the same way.
        imgBack.performClick();
    }

    private void initProjectPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.widget_listview_linkage_layout, null);
        // Created not focusable. The background drawable is set so that setOutsideTouchable can
        // dismiss the popup on taps outside it.
        projectPopup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        projectPopup.setBackgroundDrawable(new BitmapDrawable());
        projectPopup.setOutsideTouchable(true);
        //初始化左右侧控件
        ListView leftList = (ListView) popupView.findViewById(R.id.lv_add_label_left);
        rightList = (ExpandableListView) popupView.findViewById(R.id.elv_add_label_right);

        leftAdapter = new MeimiHigouPopupLvAdapter(this, items, R.layout.item_list_add_label_left_layout);
        leftList.setAdapter(leftAdapter);
        rightAdapter = new ProductListProjectRightElvAdapter(this, items);
        rightList.setAdapter(rightAdapter);
        // Only the left list is tagged. The right list reports through onChildClick and
        // onGroupClick instead of onItemClick.
        leftList.setTag(TYPE_ITEM);

        leftList.setOnItemClickListener(this);
        rightList.setOnGroupClickListener(this);
        rightList.setOnChildClickListener(this);
        rightList.setOnScrollListener(this);

        projectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetArrow(txtProject, R.mipmap.ic_product_list_down_arrow);
            }
        });
    }

    private void initDoctorPopup() {
        doctorPopup = new ProductListPopupWindow(this, TYPE_DOCTOR, this);
        doctorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetArrow(txtDoctor, R.mipmap.ic_product_list_down_arrow);
            }
        });
    }

    private void initSortPopup() {
        sortPopup = new ProductListPopupWindow(this, TYPE_SORT, this);
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetArrow(txtSort, R.mipmap.ic_product_list_down_arrow);
            }
        });
    }

    /**
     * Undoes what opening a popup did: hides the shade, puts back the down arrow and restores the
     * plain line image.
     */
    private void resetArrow(TextView textView, int resId) {
        setShade(View.GONE, 1);
        setDrawableRight(textView, resId);
        imgLine.setImageResource(R.mipmap.ic_product_list_line);
    }

    private void showProjectPopup(View iv) {
        projectPopup.showAsDropDown(iv);
        setLineArrow(selectedGroup);
        setShade(View.VISIBLE, 0.5f);
        setDrawableRight(txtProject, R.mipmap.ic_product_list_up_arrow);
    }

    private void setLineArrow(int groupPosition) {
        // Group 0 gets the white arrow and every other group the gray one.
        if (groupPosition == 0) {
            imgLine.setImageResource(R.mipmap.ic_product_list_project_white_arrow);
        } else {
            imgLine.setImageResource(R.mipmap.ic_product_list_project_gray_arrow);
        }
    }

    private void setDrawableRight(TextView textView, int resId) {
        // Sets only the right-hand drawable and clears any drawable on the other sides.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    /**
     * Shows the popup under the anchor, swaps the line image for the popup's own arrow, dims the
     * content behind it and points the tab's arrow up.
     */
    private void openPopup(View anchorView, ProductListPopupWindow popupWindow, int resId, TextView textView) {
        popupWindow.showAsDropDown(anchorView);
        imgLine.setImageResource(resId);
        setShade(View.VISIBLE, 0.5f);
        setDrawableRight(textView, R.mipmap.ic_product_list_up_arrow);
    }

    private void setShade(int visibility, float alpha) {
        viewShade.setVisibility(visibility);
        viewShade.setAlpha(alpha);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes group clicks, so the groups expanded in onQuery stay open.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        selectedGroup = groupPosition;
        // A child whose name view is already selected is the current filter. Clicking it skips the
        // reload but still closes the popup.
        if (!((TextView) v.findViewById(R.id.txt_item_list_name)).isSelected()) {
            rightAdapter.setSelection(groupPosition, childPosition);
            rightList.setSelectedGroup(groupPosition);
            // The child's map comes from the group's "subitems" list. Its "itemid" becomes the
            // item filter for the reload.
            Map child = (Map) (((List<Map<String, Object>>) items.get(groupPosition).get("subitems"))).get(childPosition);
            txtProject.setText(String.valueOf(child.get("name")));
            itemId = String.valueOf(child.get("itemid"));
            resetAndLoad();
        }
        projectPopup.dismiss();
        // The tab is deselected here because onItemClick never runs for child clicks.
        clearTab(rlProject);
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The group of the first visible row highlights the left list. For example, if flat row 5
        // is a child of group 1, left entry 1 is marked.
        int groupCount = ExpandableListView.getPackedPositionGroup(((ExpandableListView) view).getExpandableListPosition(firstVisibleItem));
        leftAdapter.setSelectedPosition(groupCount);
        // The line arrow follows the scroll only while the popup is on screen.
        if (projectPopup.isShowing()) {
            setLineArrow(groupCount);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pool created in initSound.
        soundPool.release();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumed land here and close the tab state. The popups dismiss on
        // outside taps themselves.
        clearTab(rlProject);
        clearTab(rlDoctor);
        clearTab(rlSort);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        // height is where the list area begins. For example, a screen height of 1920 and a list
        // height of 1500 give a zone of y greater than 420 and up to 1920.
        int height = screenHeight - listHeight;
        // While a tab popup is open, swallow presses that land in the list area; the press closes
        // the popup, so its tab is deselected too
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                && ((rlProject.isSelected() || rlDoctor.isSelected() || rlSort.isSelected()) && y > height && y <= screenHeight)) {
            clearTab(rlProject);
            clearTab(rlDoctor);
            clearTab(rlSort);
            // Returning false without calling super keeps this press from reaching the list, so
            // the tap that closes a popup does not also open a product.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

}
