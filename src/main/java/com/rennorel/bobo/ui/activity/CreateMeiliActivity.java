/*
 * A form screen: the user picks a date, drills through a category grid loaded with postRequest
 * down to a final product, adds up to three images and types doctor and hospital names before
 * saving. The grid level is driven by itemId and categoryStack; onItemClick pushes onto the stack
 * and navigateCategory pops it. The labels txtItems and txtItem1 to txtItem3 mark depth by whether
 * they are visible and selected. Saving encodes each picked image on a background thread, then
 * posts the form from the UI thread. The CodeListener methods close the loop: onCodeFailed refills
 * the grid, onCodeSent closes the screen and onFail makes Save usable again.
 */
package com.rennorel.bobo.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.bigkoo.pickerview.TimePickerView;
import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.AddThumbsGvAdapter;
import com.rennorel.bobo.adpter.CreateMeiliGvAdapter;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.DateTimeUtils;
import com.rennorel.bobo.utils.ToastUtils2;
import com.rennorel.bobo.utils.ViewClickListener;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.CameraPermissionHelper;
import com.rennorel.bobo.widget.CustomGridView;
import com.rennorel.bobo.widget.LoadingDialog;

import app.api.ApiConfig;
import app.callback2.CodeListener;

import viewer.ImageViewerLauncher;
import callback.MediaCallback;
import result.ResultData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own grid item listener, thumbnail cell listener and request callback, so all three
 * feed the shared fields below.
 */
public class CreateMeiliActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, ViewClickListener, CodeListener {
    @BindView(R.id.rl_common_head)
    RelativeLayout rlHead;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_save)
    TextView txtSave;
    @BindView(R.id.txt_preoperation_info_year)
    TextView txtYear;
    @BindView(R.id.txt_preoperation_info_day)
    TextView txtDay;
    @BindView(R.id.txt_preoperation_info_week)
    TextView txtWeek;
    @BindView(R.id.ll_create_meili_plastic_project)
    LinearLayout llProducts;
    @BindView(R.id.ll_preoperation_upload_photos)
    LinearLayout llPhotos;
    @BindView(R.id.txt_preoperation_info_product)
    TextView txtProduct;

    @BindView(R.id.edt_preoperation_info_surgery_doctor_info)
    EditText edtDoctor;
    @BindView(R.id.edt_preoperation_info_surgery_hospital_info)
    EditText edtHospital;
    @BindView(R.id.gv_preoperation_add_thumbs)
    CustomGridView gvAddThumbs;

    @BindView(R.id.txt_create_meili_plastic_items)
    TextView txtItems;
    @BindView(R.id.txt_create_meili_plastic_item1)
    TextView txtItem1;
    @BindView(R.id.txt_create_meili_plastic_item2)
    TextView txtItem2;
    @BindView(R.id.txt_create_meili_plastic_item3)
    TextView txtItem3;

    @BindView(R.id.gv_create_meili_plastic_item)
    CustomGridView gvItem;

    /**
     * Flag stored for every image added through the picker, so thumbFlags keeps one entry per
     * path.
     */
    private static final String DEFAULT_FLAG = "bobo";
    /**
     * Request code given to the image viewer; onActivityResult accepts only results carrying it.
     */
    private static final int REQUEST_PICK_IMAGES = 21;
    /**
     * Permission request code handed to the picker helper; a grant for it in
     * onRequestPermissionsResult reopens the picker.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 11;

    /**
     * Local paths of picked images, index-aligned with thumbFlags; every add, remove and replace
     * below changes both lists together.
     */
    private ArrayList<String> thumbPaths;
    private ArrayList<String> thumbFlags;
    /**
     * Encoded images in thumbPaths order, filled by the upload tasks and sent as photos[]. onFail
     * empties it, so a retry re-encodes instead of appending duplicates.
     */
    private ArrayList<String> uploadedPhotos;
    private AddThumbsGvAdapter thumbsAdapter;

    /**
     * Cap on picked images; pickImages asks only for the slots still free.
     */
    private static final int MAX_THUMBS = 3;
    /**
     * Counts finished upload tasks; when it reaches thumbPaths.size() the form is posted and the
     * counter goes back to 0 for the next save.
     */
    private int uploadCount;
    private LoadingDialog loadingDialog;

    /**
     * Sent as itemid when loading the category grid; "0" is the top level, which navigateCategory
     * restores when txtItems is tapped.
     */
    private String itemId = "0";
    /**
     * Parent ids pushed on each drill-down. A breadcrumb tap below the top pops entries down to
     * that label's depth and reloads that level.
     */
    private LinkedList<String> categoryStack;
    /**
     * Rows backing gvItem; each row is read for itemid, parent_item, lastitem and name.
     */
    private ArrayList<Map<String, Object>> itemList;
    private CreateMeiliGvAdapter itemAdapter;
    /**
     * False until onCodeFailed fills the grid for the current level. onItemClick ignores taps
     * while it is false, so a tap during a reload cannot index rows of the old level.
     */
    private boolean itemsReady;

    private TimePickerView timePicker;
    /**
     * Both must be non-empty before persistSession sends anything; selectedDate starts as today
     * through updateDate, and selectedProductId is set only when a final item is picked.
     */
    private String selectedDate = "";
    private String selectedProductId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_meili);
        ButterKnife.bind(this);
        onRefresh();
    }

    public void onRefresh() {
        setHeadHeight(rlHead);
        attachPageCallback(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        txtTitle.setText("创建美历");
        txtSave.setVisibility(View.VISIBLE);

        // 美历创建日期
        updateDate(new Date());

        thumbPaths = new ArrayList<String>();
        uploadedPhotos = new ArrayList<String>();
        thumbFlags = new ArrayList<String>();
        thumbsAdapter = new AddThumbsGvAdapter(this, thumbPaths,
                this, thumbFlags);
        gvAddThumbs.setAdapter(thumbsAdapter);

        categoryStack = new LinkedList<String>();

        itemList = new ArrayList<>();
        itemAdapter = new CreateMeiliGvAdapter(this, itemList);
        gvItem.setAdapter(itemAdapter);
        gvItem.setOnItemClickListener(this);
        // Marks the top level as current: navigateCategory treats a selected label as already
        // showing, and onCodeFailed uses this state to pick 4 columns instead of 2.
        txtItems.setSelected(true);
        // The first load uses the initial itemId "0", the top level.
        loadItems("/api.php?m=public&a=itemlist");

        initTimePicker();

        recordHit("302", "v", ApiConfig.buildUrl("/api.php?m=item&a=additem"));
    }

    /**
     * Splits the formatted date on "-" and needs at least three parts, or the indexing throws
     * ArrayIndexOutOfBoundsException; the first part fills txtYear and the other two are shown as
     * "second/third".
     */
    private void updateDate(Date date) {
        selectedDate = DateTimeUtils.formatDate(date);
        String[] d = selectedDate.split("-");
        txtYear.setText(d[0]);
        txtDay.setText(d[1] + "/" + d[2]);
        txtWeek.setText(DateTimeUtils.weekdayOf(date));
    }

    /**
     * Loads the level for the current itemId, so every caller sets or pops itemId first.
     */
    private void loadItems(String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("itemid", itemId);
        postRequest(url, map);
    }

    @OnClick({R.id.img_back, R.id.txt_save, R.id.txt_preoperation_info_product,
            R.id.txt_create_meili_plastic_items,
            R.id.txt_create_meili_plastic_item1, R.id.txt_create_meili_plastic_item2,
            R.id.txt_create_meili_plastic_item3, R.id.img_preoperation_product_fold,
            R.id.img_preoperation_info_modify_time})
    void onClick(View v) {
        switch (v.getId()) {
            // onBackPressed also reaches this branch, so the back key records the same hit before
            // finishing.
            case R.id.img_back:
                recordHit("302", "b", ApiConfig.buildUrl("/api.php?m=item&a=additem"));
                finish();
                break;

            case R.id.txt_save:
                persistSession();
                break;

            case R.id.img_preoperation_info_modify_time:
                timePicker.d();
                break;

            case R.id.txt_preoperation_info_product:
                // Passes the state before the tap so toggleProductList can flip it; the fold icon
                // below does the same.
                toggleProductList(txtProduct.isSelected());
                break;

            case R.id.txt_create_meili_plastic_items:
                // Going back to the top hides all deeper labels and clears the grid highlight, but
                // only when txtItems was not already current, because navigateCategory returns
                // false then.
                if (navigateCategory(txtItems, 0)) {
                    resetItemView(txtItem1);
                    resetItemView(txtItem2);
                    resetItemView(txtItem3);
                    itemAdapter.setSelectedPosition(-1);
                }
                break;

            case R.id.txt_create_meili_plastic_item1:
                // Each label below the top passes its own depth, and categoryStack is popped
                // down to that depth.
                if (navigateCategory(txtItem1, 1)) {
                    resetItemView(txtItem2);
                    resetItemView(txtItem3);
                    itemAdapter.setSelectedPosition(-1);
                }
                break;

            case R.id.txt_create_meili_plastic_item2:
                if (navigateCategory(txtItem2, 2)) {
                    resetItemView(txtItem3);
                    itemAdapter.setSelectedPosition(-1);
                }
                break;

            case R.id.txt_create_meili_plastic_item3:
                // The deepest label has nothing below it to hide, so only the highlight is
                // cleared.
                if (navigateCategory(txtItem3, 3)) {
                    itemAdapter.setSelectedPosition(-1);
                }
                break;

            case R.id.img_preoperation_product_fold:
                toggleProductList(txtProduct.isSelected());
                break;

            default:
                break;
        }
    }

    /**
     * A selected txtProduct means the product list is shown and the photo area hidden. Example:
     * from unselected, a tap selects it, shows llProducts and hides llPhotos; the next tap
     * reverses all three.
     */
    private void toggleProductList(boolean isSelected) {
        txtProduct.setSelected(!isSelected);
        if (isSelected) {
            llPhotos.setVisibility(View.VISIBLE);
            llProducts.setVisibility(View.GONE);
        } else {
            llPhotos.setVisibility(View.GONE);
            llProducts.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing and returns false when the label is already selected, because that label is the
     * current level. A deeper level pops categoryStack down to that many entries, and the last
     * popped id becomes itemId.
     */
    private boolean navigateCategory(TextView textView, int level) {
        boolean ret = false;
        if (!textView.isSelected()) {
            switch (level) {
                case 0:
                    // The top level has no parent to return to, so the stack is emptied and itemId
                    // goes back to "0".
                    itemId = "0";
                    categoryStack.clear();
                    break;
                default:
                    // Example: with categoryStack ["0","A","B"] and level 1, the loop pops "B" and
                    // then "A", leaving ["0"] with itemId "A". The reload then lists A's children,
                    // the level that was showing when txtItem1 was current.
                    while (categoryStack.size() > level) {
                        itemId = categoryStack.removeLast();
                    }
                    break;
            }
            loadItems("/api.php?m=public&a=itemlist");
            textView.setSelected(true);
            ret = true;
        }
        return ret;
    }

    /**
     * Hides a deeper label and clears its selection only when it is visible; updateItemLabel later
     * finds it GONE and shows it fresh with the new name.
     */
    private void resetItemView(TextView textView) {
        if (textView.getVisibility() == View.VISIBLE) {
            textView.setVisibility(View.GONE);
            textView.setSelected(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the back key through the img_back branch of onClick, so both ways out record the
        // hit before finish.
        imgBack.performClick();
    }

    /**
     * Requires a date and a final product. With images it encodes them first; without images it
     * posts at once. Both paths end in submitForm.
     */
    private void persistSession() {
        if (!TextUtils.isEmpty(selectedDate) &&
                !TextUtils.isEmpty(selectedProductId)) {
            // Save is disabled before any work and is re-enabled only when a request fails, so
            // repeated taps cannot post twice.
            txtSave.setEnabled(false);
            showLoading();
            // Without images, photos[] carries whatever uploadedPhotos holds, which is empty on a
            // first save.
            if (thumbPaths.size() > 0) {
                try {
                    uploadThumbs();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                submitForm();
            }
        } else {
            // 请完善信息
            ToastUtils2.showShortToast(this, "请完善信息");
        }
    }

    /**
     * Creates the dialog once and reuses it on later saves; onCodeSent and onFail dismiss it.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = createLoadingDialog(this, "保存中...", false, null);
        }
        loadingDialog.show();
    }

    /**
     * A single-thread pool runs the encode tasks one after another in submit order, so
     * uploadedPhotos ends up in thumbPaths order. Example with two images: the first task sets
     * uploadCount to 1; the second sets it to 2, which equals thumbPaths.size(), so it resets the
     * counter and posts submitForm.
     */
    private void uploadThumbs() throws ExecutionException, InterruptedException {
        ExecutorService exec = Executors.newFixedThreadPool(1);
        for (final String path : thumbPaths) {
            exec.submit(new Runnable() {
                @Override
                public void run() {
                    String imgPath = getCachedImagePath(path);
                    uploadedPhotos.add(encodeImageForUpload(imgPath));
                    uploadCount++;
                    if (uploadCount == thumbPaths.size()) {
                        uploadCount = 0;
                        // submitForm reads the EditText fields, so it is posted to the UI thread
                        // instead of running on the pool thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                submitForm();
                            }
                        });
                    }
                }
            });
        }
        // shutdown lets the queued tasks run to completion but accepts no new ones, so the pool's
        // thread ends after the last task.
        exec.shutdown();
    }

    /**
     * Sends the chosen final item id, the two typed names, the chosen date and the encoded images
     * under photos[] in one request.
     */
    private void submitForm() {
        String hospital = edtHospital.getText().toString();
        String doctor = edtDoctor.getText().toString();
        Map<String, Object> map = new HashMap<>();
        map.put("itemid", selectedProductId);
        map.put("hos_name", hospital);
        map.put("doc_name", doctor);
        map.put("optime", selectedDate);
        map.put("photos[]", uploadedPhotos);
        postRequest("/api.php?m=item&a=additem", map);
    }

    /**
     * Captures today's year, month and day once. The month is made 1-based here and turned back
     * with month - 1 for buildDate in the listener.
     */
    private void initTimePicker() {
        timePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        final int year, month, day;
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        timePicker.a(1940, year);
        timePicker.a(month);
        timePicker.b(day);
        Date date = new Date();
        timePicker.a(date);
        timePicker.a(false);
        timePicker.b(true);
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Rebuilds today from the captured values and keeps the pick only when date1
                // compares at or after it; a later pick leaves selectedDate and the labels
                // unchanged.
                Date date1 = DateTimeUtils.buildDate(year, month - 1, day);
                if (date1.compareTo(date) >= 0) {
                    updateDate(date);
                }
            }
        });
    }

    @Override
    public void onCodeSent(Map<String, Object> data) {
        dismissLoadingDialog(loadingDialog);
        EventBusUtils.postWithTag("status_ok", "com.rennorel.bobo.ACTION_ADD_MEILI");
        finish();
    }

    @Override
    public void onCodeFailed(Map<String, Object> data) {
        if (itemList.size() > 0) {
            itemList.clear();
        }
        List<Map<String, Object>> mapList = (List<Map<String, Object>>) data.get("data");
        if (mapList != null && !"null".equals(mapList)) {
            itemList.addAll(mapList);
        }
        if (txtItems.isSelected()) {
            gvItem.setNumColumns(4);
        } else {
            gvItem.setNumColumns(2);
        }
        itemAdapter.notifyDataSetChanged();
        itemsReady = true;
    }

    @Override
    public void onFail(String error) {
        ToastUtils2.showShortToastCentered(this, error);
        dismissLoadingDialog(loadingDialog);
        uploadedPhotos.clear();
        txtSave.setEnabled(true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        if (itemsReady) {
            Map<String, Object> map = itemList.get(position);
            itemId = String.valueOf(map.get("itemid"));
            String parentItem = String.valueOf(map.get("parent_item"));
            String lastItem = String.valueOf(map.get("lastitem"));
            if ("0".equals(lastItem)) {
                // 商品未选完
                itemsReady = false;
                itemAdapter.setSelectedPosition(-1);

                if (txtItems.isSelected()) {
                    txtItems.setSelected(false);
                }
                String name = String.valueOf(map.get("name"));
                // The calls run from shallow to deep so the label made current by one call stops
                // the next. At the top, txtItem1 appears with the name. With txtItem1 current, the
                // first call deselects it and the second shows txtItem2. In reverse order that
                // case would only deselect txtItem1.
                updateItemLabel(txtItems, txtItem1, name);
                updateItemLabel(txtItem1, txtItem2, name);
                updateItemLabel(txtItem2, txtItem3, name);

                // parent_item names the level being left, so navigateCategory can pop back to it.
                categoryStack.add(parentItem);
                loadItems("/api.php?m=public&a=itemlist");
            } else if ("1".equals(lastItem)) {
                // 商品已选完
                itemAdapter.setSelectedPosition(position);
                itemAdapter.notifyDataSetChanged();
                txtProduct.setText("-  " + map.get("name") + "  -");
                txtProduct.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                selectedProductId = itemId;
                // With txtProduct selected, this folds the product list back and shows the photo
                // area.
                toggleProductList(txtProduct.isSelected());
            }
        }
    }

    /**
     * Acts only when parent is visible and not current. A hidden child is shown, named and made
     * current; an already visible child is only deselected and keeps its old name.
     */
    private void updateItemLabel(TextView parent, TextView child, String name) {
        if (parent.getVisibility() == View.VISIBLE
                && !parent.isSelected()) {
            if (child.getVisibility() == View.GONE) {
                child.setVisibility(View.VISIBLE);
                child.setText(name);
                child.setSelected(true);
            } else if (child.getVisibility() == View.VISIBLE) {
                child.setSelected(false);
            }
        }
    }

    @Override
    public void onItemClick2(View view, int position, Object object) {
        switch (view.getId()) {
            case R.id.img_item_grid_common_add_thumbs:
                int count = thumbPaths.size();
                if (count < MAX_THUMBS && position == count) {
                    pickImages();
                } else {
                    ImageViewerLauncher.launch(this, thumbPaths, position, REQUEST_PICK_IMAGES);
                }
                break;

            case R.id.img_item_grid_common_add_thumbs_delete:
                // Removes at the same index from both lists, so each path stays paired with its
                // flag.
                thumbPaths.remove(position);
                thumbFlags.remove(position);
                thumbsAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    private void pickImages() {
        // Asks only for the free slots; with 1 image already picked, the picker may return up to
        // 2.
        CameraPermissionHelper.openCamera(App.getInstance(), this,
                MAX_THUMBS - thumbPaths.size(), new MediaCallback() {
                    @Override
                    protected void onEvent(Object o) throws Exception {
                        onMediaPicked((ResultData) o);
                    }

                    protected void onMediaPicked(ResultData result) throws Exception {
                        List<MediaBean> beans = result.getMediaList();
                        for (MediaBean bean : beans) {
                            String originalPath = bean.s();
                            // Entries without a path are skipped, and each kept path gets
                            // DEFAULT_FLAG at the same index.
                            if (!TextUtils.isEmpty(originalPath)) {
                                thumbPaths.add(originalPath);
                                thumbFlags.add(DEFAULT_FLAG);
                            }
                        }
                        thumbsAdapter.notifyDataSetChanged();
                    }
                }, REQUEST_PERMISSION_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_STORAGE:
                // A grant reopens the picker; a denial or an empty result does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImages();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGES && data != null) {
                ArrayList<String> srcPaths = data.getStringArrayListExtra(
                        "img_paths");
                ArrayList<String> flags = data.getStringArrayListExtra(
                        "img_flags");
                // Both lists are replaced by the viewer's extras instead of merged, so afterwards
                // they hold exactly what the viewer returned.
                thumbPaths.clear();
                thumbFlags.clear();
                thumbPaths.addAll(srcPaths);
                thumbFlags.addAll(flags);
                thumbsAdapter.notifyDataSetChanged();
            }
        }
    }
}
