/*
 * Runs the screen where a user records a pre-operation entry: up to three photos, one item picked
 * from a tree of items, and hospital and doctor details, which are then posted to the server.
 * Views are bound and the root item list and the order detail are requested at start. Network
 * results return through the LifecycleListener callbacks: a detail map fills the form, an item
 * list refills the picker grid, and a status map ends or reopens the submit. On save, each photo
 * path is turned into an upload value on a one-thread executor, and the post is sent back on the
 * UI thread. imagePaths and imageFlags are parallel lists that are always changed together, and
 * itemStack keeps the breadcrumb trail of the item picker.
 */
package com.rennorel.bobo.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.AddThumbsGvAdapter;
import com.rennorel.bobo.adpter.CreateMeiliGvAdapter;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.CameraPermissionHelper;
import com.rennorel.bobo.utils.ColorUtils;
import com.rennorel.bobo.utils.DateTimeUtils;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.ImageLoader;
import com.rennorel.bobo.utils.IntentUtils;
import com.rennorel.bobo.utils.ViewClickListener;
import com.rennorel.bobo.widget.CustomGridView;
import com.rennorel.bobo.widget.LoadingDialog;

import app.api.ApiConfig;

import app.callback2.LifecycleListener;

import viewer.ImageViewerLauncher;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.SimpleTarget;

import callback.MediaCallback;

import result.ResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The grid item click drives the item picker, ViewClickListener delivers taps on the thumbnail
 * grid through onItemClick2, and the four LifecycleListener methods receive the network results.
 */
public class PreoperationActivity extends BaseActivity implements AdapterView.OnItemClickListener, ViewClickListener, LifecycleListener {
    @BindView(R.id.rl_common_head)
    RelativeLayout rlHead;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_save)
    TextView txtSave;
    @BindView(R.id.img_preoperation_info_modify_time)
    ImageView imgTime;
    @BindView(R.id.txt_preoperation_info_year)
    TextView txtYear;
    @BindView(R.id.txt_preoperation_info_day)
    TextView txtDay;
    @BindView(R.id.txt_preoperation_info_week)
    TextView txtWeek;
    @BindView(R.id.txt_preoperation_info_product)
    TextView txtProduct;
    @BindView(R.id.ll_preoperation_upload_photos)
    LinearLayout llPhotos;
    @BindView(R.id.gv_preoperation_add_thumbs)
    CustomGridView gvAddThumbs;
    @BindView(R.id.ll_create_meili_plastic_project)
    LinearLayout llProducts;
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
    @BindView(R.id.rl_preoperation_info_surgery_hospital)
    RelativeLayout rlHospital;
    @BindView(R.id.img_preoperation_info_surgery_hospital)
    ImageView imgHospitalDelete;
    @BindView(R.id.edt_preoperation_info_surgery_hospital_info)
    EditText edtHospital;
    @BindView(R.id.txt_preoperation_info_surgery_hospital_info)
    TextView txtHospital;
    @BindView(R.id.rl_preoperation_info_surgery_doctor)
    RelativeLayout rlDoctor;
    @BindView(R.id.img_preoperation_info_surgery_doctor)
    ImageView imgDoctorDelete;
    @BindView(R.id.edt_preoperation_info_surgery_doctor_info)
    EditText edtDoctor;
    @BindView(R.id.txt_preoperation_info_surgery_doctor_info)
    TextView txtDoctor;
    private static final int REQUEST_CODE_PERMISSION = 11; //选图 权限
    private static final int REQUEST_CODE_PICK_IMAGES = 21; //选图
    /**
     * Holds both full server URLs, added from the detail's preops, and local file paths from the
     * picker; imageFlags stays index-aligned because every add, remove and replace below touches
     * both lists.
     */
    private ArrayList<String> imagePaths; //图片地址集合
    private ArrayList<String> imageFlags; //区分图片来源的标记
    /**
     * Built by prepareThumbs as a copy of imagePaths in which server URLs are replaced by
     * downloaded file paths, so the viewer gets one file per thumbnail.
     */
    private ArrayList<String> localPaths; //需要显示过大图的图片
    private AddThumbsGvAdapter thumbsAdapter;
    /**
     * pickImages asks the picker for MAX_THUMBS minus the current count; for example, with one
     * photo already added the picker is limited to two more.
     */
    private static final int MAX_THUMBS = 3; //限制图片的最多张数
    private static final String IMAGE_FLAG_DEFAULT = "bobo";
    /**
     * Filled during upload and sent as "photos[]"; it is cleared after a failed submit so that a
     * retry does not add the same photos twice.
     */
    private ArrayList<String> photoUrls;
    /**
     * Counts finished upload tasks; when it reaches imagePaths.size() it is reset to 0 and the
     * post is sent.
     */
    private int uploadedCount;
    /**
     * Number of localPaths entries that are ready; launchWhenReady opens the viewer only when it
     * equals imagePaths.size().
     */
    private int readyCount;
    private ArrayList<Map<String, Object>> itemList;
    private CreateMeiliGvAdapter itemsAdapter;
    /**
     * Id whose children the next item-list request asks for; "0" stands for the root level, which
     * selectItem restores for level 0.
     */
    private String itemId = "0";
    /**
     * The leaf item that was picked, or the itemid from the detail; this is the value sent as
     * "itemid".
     */
    private String selectedItemId = "";
    /**
     * Set to false after a tap on an item that has children, and true again in onPause2, so taps
     * on the old list are ignored while the next level loads.
     */
    private boolean canSelectItem; //点物品时点的频率
    /**
     * Stores the parent_item of each item the user drilled into; selectItem pops it back down to
     * the tapped breadcrumb level.
     */
    private LinkedList<String> itemStack;
    private String orderId = "";
    /**
     * "1" once the row's delete icon is tapped; sent as hide_h and hide_d.
     */
    private String hideHospital = "0";
    private String hideDoctor = "0";
    /**
     * Read from the "from_web" extra; onStop uses it to choose what happens after a successful
     * save.
     */
    private boolean fromWeb;
    /**
     * The cancel listener of this dialog closes the screen; submitDialog is not cancellable and
     * covers the image downloads before the viewer opens.
     */
    private LoadingDialog loadingDialog;
    private LoadingDialog submitDialog;
    private static final int MSG_UPDATE_PHOTOS = 1;
    /**
     * Created while the activity is constructed, so it runs on the main thread; it receives the
     * "all downloads done" signal from prepareThumbs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_PHOTOS:
                    // The thumbnail position that prepareThumbs boxed into the message.
                    int position = (Integer) msg.obj;
                    launchWhenReady(PreoperationActivity.this, position);
                    break;
                default:
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_meili);
        // Must come before initViews, which reads the bound fields.
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    /**
     * The list fields are handed to the adapters here and are later changed in place, each change
     * followed by notifyDataSetChanged.
     */
    public void initViews() {
        setHeadHeight(rlHead);
        attachPageCallback(this);
        txtTitle.setText("");
        txtSave.setVisibility(View.VISIBLE);
        imgTime.setImageResource(R.mipmap.icon_surgery_time);
        Drawable rightDrawable = ColorUtils.getDrawable(this, R.mipmap.icon_preoperation_modify);
        txtProduct.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        // Starts in read-only mode, with text views and delete icons shown; fillFromData switches
        // to edit fields only when the order is "0".
        setInfoVisible(false);
        imagePaths = new ArrayList<>();
        photoUrls = new ArrayList<>();
        localPaths = new ArrayList<>();
        imageFlags = new ArrayList<>();
        thumbsAdapter = new AddThumbsGvAdapter(this, imagePaths, this, imageFlags);
        gvAddThumbs.setAdapter(thumbsAdapter);
        itemStack = new LinkedList<>();
        itemList = new ArrayList<>();
        itemsAdapter = new CreateMeiliGvAdapter(this, itemList);
        gvItem.setAdapter(itemsAdapter);
        gvItem.setOnItemClickListener(this);
        // Marks the root breadcrumb as the current level; onPause2 reads this state to choose four
        // columns.
        txtItems.setSelected(true);
        // itemId is still "0" here, so this asks for the root items.
        requestItems("/api.php?m=public&a=itemlist");
        // 不遮挡EditText
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        recordHit("303", "", ApiConfig.buildUrl(""));
    }

    /**
     * true shows the two EditTexts and hides the text views; false does the reverse.
     */
    private void setInfoVisible(boolean isMod) {
        if (isMod) {
            setInputVisibility(View.VISIBLE);
            setTextVisibility(View.GONE);
        } else {
            setInputVisibility(View.GONE);
            setTextVisibility(View.VISIBLE);
        }
    }

    private void setInputVisibility(int visibility) {
        edtDoctor.setVisibility(visibility);
        edtHospital.setVisibility(visibility);
    }

    private void setTextVisibility(int visibility) {
        txtDoctor.setVisibility(visibility);
        txtHospital.setVisibility(visibility);
        // The delete icons share the text views' visibility, so a row can only be removed in
        // read-only mode.
        imgDoctorDelete.setVisibility(visibility);
        imgHospitalDelete.setVisibility(visibility);
    }

    /**
     * The detail is requested only when the intent carries extras, but both dialogs are created
     * either way and the loading dialog is shown at once.
     */
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                orderId = bundle.getString("");
                fromWeb = bundle.getBoolean("from_web");
                requestDetail();
            }
        }

        initLoadingDialog();
        initSubmitDialog();
    }

    private void initLoadingDialog() {
        loadingDialog = createLoadingDialog(this, "", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the first load also closes the screen.
                loadingDialog.dismiss();
                finish();
            }
        });
        loadingDialog.show();
    }

    private void initSubmitDialog() {
        submitDialog = createLoadingDialog(this, "", false, null);
    }

    //预操作信息
    private void requestDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("", orderId);
        postRequest("", map);
    }

    /**
     * @param path 项目列表接口路径
     */
    private void requestItems(String path) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("itemid", itemId);
        postRequest(path, map);
    }

    @OnClick({R.id.img_back, R.id.txt_save, R.id.txt_preoperation_info_product, R.id.txt_create_meili_plastic_items, R.id.txt_create_meili_plastic_item1, R.id.txt_create_meili_plastic_item2, R.id.txt_create_meili_plastic_item3, R.id.img_preoperation_product_fold, R.id.img_preoperation_info_surgery_doctor, R.id.img_preoperation_info_surgery_hospital})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // onBackPressed also ends up here, so the hit is recorded for both ways of
                // leaving.
                recordHit("303", "", ApiConfig.buildUrl(""));
                finish();
                break;
            case R.id.txt_save:
                submit();
                break;
            case R.id.txt_preoperation_info_product:
                // A selected product label means the item grid is open; toggleProductView flips
                // the label and swaps which panel is shown.
                boolean isSelected = txtProduct.isSelected();
                toggleProductView(isSelected);
                break;
            case R.id.txt_create_meili_plastic_items:
                // A breadcrumb acts only if it was not already current; then every deeper
                // breadcrumb is hidden and deselected and the grid highlight is cleared.
                if (selectItem(txtItems, 0)) {
                    hideIfVisible(txtItem1);
                    hideIfVisible(txtItem2);
                    hideIfVisible(txtItem3);
                    itemsAdapter.setSelectedPosition(-1);
                }
                break;
            case R.id.txt_create_meili_plastic_item1:
                if (selectItem(txtItem1, 1)) {
                    hideIfVisible(txtItem2);
                    hideIfVisible(txtItem3);
                    itemsAdapter.setSelectedPosition(-1);
                }
                break;
            case R.id.txt_create_meili_plastic_item2:
                if (selectItem(txtItem2, 2)) {
                    hideIfVisible(txtItem3);
                    itemsAdapter.setSelectedPosition(-1);
                }
                break;
            case R.id.txt_create_meili_plastic_item3:
                if (selectItem(txtItem3, 3)) {
                    itemsAdapter.setSelectedPosition(-1);
                }
                break;
            case R.id.img_preoperation_product_fold:
                isSelected = txtProduct.isSelected();
                toggleProductView(isSelected);
                break;
            case R.id.img_preoperation_info_surgery_doctor:
                // Hides the whole row and flags it so that the submit reports it as hidden.
                rlDoctor.setVisibility(View.GONE);
                hideDoctor = "1";
                break;
            case R.id.img_preoperation_info_surgery_hospital:
                rlHospital.setVisibility(View.GONE);
                hideHospital = "1";
                break;

        }
    }

    /**
     * Takes the state before the tap: from unselected, the label becomes selected, photos hide and
     * the item grid shows; a second tap reverses this.
     */
    private void toggleProductView(boolean isSelected) {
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
     * action is the breadcrumb level (0 to 3). For levels above 0 the stack is popped until its
     * size equals the level, and itemId takes the last popped entry. Example: stack [p1,p2,p3] and
     * a tap on level 1 pops p3 and then p2, so itemId becomes p2 and the stack is [p1]. If the
     * stack is already no larger than the level, nothing is popped and itemId stays as it was. The
     * result is false when the breadcrumb was already selected, and nothing is requested then.
     */
    private boolean selectItem(TextView textView, int action) {
        boolean isCanSelect = false;
        if (!textView.isSelected()) { //点到低层此时为非选中，非选中就请求网络并切换为选中
            if (action == 0) {
                itemId = "0";
                itemStack.clear();
            } else {
                while (itemStack.size() > action) {
                    itemId = itemStack.removeLast();
                }
            }
            requestItems("/api.php?m=public&a=itemlist");
            textView.setSelected(true);
            isCanSelect = true;
        }
        return isCanSelect;
    }

    private void hideIfVisible(TextView textView) {
        if (textView.getVisibility() == View.VISIBLE) {
            textView.setVisibility(View.GONE);
            // Deselecting matters: showItemLevel only continues after a visible breadcrumb that is
            // not selected.
            textView.setSelected(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Sends Back through the back button's click handler so the same hit is recorded.
        imgBack.performClick();
    }

    //提交
    private void submit() {
        // Save is enabled again only by a failed status in onStop or by onFail.
        txtSave.setEnabled(false); //防止重复提交
        showSubmitLoading();
        if (imagePaths.size() > 0) {
            try {
                uploadThumbs();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            submitPreop();
        }
    }

    /**
     * Reuses the first-load dialog, made non-cancellable so its cancel listener cannot close the
     * screen during a save.
     */
    private void showSubmitLoading() {
        loadingDialog.setMessage("");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * A pool with one thread runs the tasks one at a time in list order, so photoUrls ends up in
     * the order of imagePaths. Server URLs have the base URL stripped out; local paths go through
     * the image cache and are then encoded. shutdown stops new tasks from being accepted but lets
     * the queued ones finish.
     */
    private void uploadThumbs() throws ExecutionException, InterruptedException {
        ExecutorService threadPool = Executors.newFixedThreadPool(1);
        for (final String path : imagePaths) {
            threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(path)) {
                        if (path.contains(ApiConfig.getBaseUrl())) {
                            photoUrls.add(path.replace(ApiConfig.getBaseUrl(), ""));
                        } else {
                            String localPath = getCachedImagePath(path);
                            photoUrls.add(encodeImageForUpload(localPath));

                        }
                        uploadedCount++;
                        // Example with three photos: after the third task the count is 3, equal to
                        // the size, so it is reset and the post runs on the UI thread.
                        if (uploadedCount == imagePaths.size()) {
                            uploadedCount = 0;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    submitPreop();
                                }
                            });
                        }
                    }
                }
            });
        }
        threadPool.shutdown();
    }

    //提交
    private void submitPreop() {
        String hospital = edtHospital.getText().toString();
        String doctor = edtDoctor.getText().toString();
        Map<String, Object> map = new HashMap<>();
        map.put("", orderId);
        map.put("hide_h", hideHospital);
        map.put("hide_d", hideDoctor);
        map.put("itemid", selectedItemId);
        map.put("doc_name", doctor);
        map.put("", hospital);
        map.put("photos[]", photoUrls);
        postRequest("/api.php?m=sns&a=addpreop", map);
    }

    //选中物品的点击
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (canSelectItem) {
            Map<String, Object> map = itemList.get(position);
            itemId = String.valueOf(map.get("itemid"));
            String parentItem = (String) map.get("parent_item");
            if ("0".equals(String.valueOf(map.get("lastitem")))) {
                canSelectItem = false;
                itemsAdapter.setSelectedPosition(-1);
                // The root breadcrumb is deselected first so that the first showItemLevel call can
                // act on it.
                if (txtItems.isSelected()) {
                    txtItems.setSelected(false);
                }
                // The three calls must run in this order. Tracing from the root: the first call
                // shows item1 with the name and selects it, and the other two see a selected or
                // hidden label and skip. One level deeper, the first call deselects item1, so the
                // second call shows item2. Each step adds exactly one breadcrumb.
                showItemLevel(txtItems, txtItem1, String.valueOf(map.get("name")));
                showItemLevel(txtItem1, txtItem2, String.valueOf(map.get("name")));
                showItemLevel(txtItem2, txtItem3, String.valueOf(map.get("name")));
                // Pushes the parent for later back-navigation, then asks for the children of the
                // tapped item.
                itemStack.add(parentItem);
                requestItems("/api.php?m=public&a=itemlist");
            } else if ("1".equals(String.valueOf(map.get("lastitem")))) {
                itemsAdapter.setSelectedPosition(position);
                itemsAdapter.notifyDataSetChanged();
                // Shows the leaf's name, removes the modify icon and, because the label is
                // selected while the grid is open, the toggle brings the photo panel back.
                txtProduct.setText("-  " + map.get("name") + "  -");
                txtProduct.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                selectedItemId = itemId;
                toggleProductView(txtProduct.isSelected());
            }

        }
    }

    /**
     * Works only when hideTextView is the current level (visible and not selected): a hidden next
     * label is shown, named and made current, while a visible next label is only deselected.
     */
    private void showItemLevel(TextView hideTextView, TextView showTextView, String name) {
        if (hideTextView.getVisibility() == View.VISIBLE && !hideTextView.isSelected()) {
            if (showTextView.getVisibility() == View.GONE) {
                showTextView.setVisibility(View.VISIBLE);
                showTextView.setText(name);
                showTextView.setSelected(true);
            } else if (showTextView.getVisibility() == View.VISIBLE) {
                showTextView.setSelected(false);
            }
        }
    }

    @Override
    public void onItemClick2(View view, int position, Object o) {
        switch (view.getId()) {
            case R.id.img_item_grid_common_add_thumbs:
                int size = imagePaths.size();
                // The cell at index size is the add cell while fewer than three photos exist; for
                // example, with two photos a tap at position 2 opens the picker, and other
                // positions open the viewer.
                if (size < MAX_THUMBS && position == size) {
                    pickImages();
                } else {
                    prepareThumbs(position);
                }
                break;
            case R.id.img_item_grid_common_add_thumbs_delete:
                // Both parallel lists lose the same index so they stay aligned.
                imagePaths.remove(position);
                imageFlags.remove(position);
                thumbsAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void pickImages() {
        // The count limits this pick to the slots still free.
        CameraPermissionHelper.openCamera(App.getInstance(), this, MAX_THUMBS - imagePaths.size(), new MediaCallback() {
            @Override
            protected void onEvent(Object o) throws Exception {
                onPicked((ResultData) o);
            }

            protected void onPicked(ResultData result) throws Exception {
                for (MediaBean bean : result.getMediaList()) {
                    String picPath = bean.s();
                    // Entries with empty paths are skipped, so only usable paths enter the two
                    // lists.
                    if (!TextUtils.isEmpty(picPath)) {
                        imagePaths.add(picPath);
                        imageFlags.add(IMAGE_FLAG_DEFAULT);
                    }
                }
                thumbsAdapter.notifyDataSetChanged();
            }
        }, REQUEST_CODE_PERMISSION);
    }

    private void prepareThumbs(final int position) {
        // Server images are downloaded to files first; local paths are ready at once and count
        // toward readyCount straight away.
        submitDialog.show();
        localPaths.clear();
        localPaths.addAll(imagePaths);
        readyCount = 0;
        // One-element arrays act as counters that can change inside the anonymous download
        // callbacks.
        final int[] pendingCount = {0}; //有几张需要下载的图，网络图
        final int[] doneCount = {0}; //已下载完
        int size = imagePaths.size();
        for (int i = 0; i < size; i++) {
            String url = imagePaths.get(i);
            if (!TextUtils.isEmpty(url) && url.contains(ApiConfig.getBaseUrl())) {
                pendingCount[0]++;
                final int pos = i;
                ImageLoader.downloadImageForActivity(this, url, new SimpleTarget<File>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // When a download fails only the dialog closes, and the viewer does not
                        // open for this tap.
                        submitDialog.dismiss();
                    }

                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> target) {
                        localPaths.set(pos, resource.getAbsolutePath());
                        doneCount[0]++;
                        readyCount++;
                        // The last download to finish sends the position through the handler,
                        // which calls launchWhenReady.
                        if (doneCount[0] == pendingCount[0]) {
                            Message message = handler.obtainMessage();
                            message.obj = position;
                            message.what = MSG_UPDATE_PHOTOS;
                            handler.sendMessage(message);
                        }
                    }
                });
            } else {
                localPaths.set(i, url);
                readyCount++;
            }
        }
        // Opens the viewer here only when nothing is still downloading. Example: three photos, two
        // from the server, leave readyCount at 1 here, so the viewer waits for the message sent
        // after the second download.
        launchWhenReady(this, position);
    }

    // 所有图片都已就绪时才打开大图
    private static void launchWhenReady(PreoperationActivity activity, int position) {
        if (activity.readyCount == activity.imagePaths.size()) {
            activity.submitDialog.dismiss();
            ImageViewerLauncher.launch(activity, activity.localPaths, position, REQUEST_CODE_PICK_IMAGES);
        }
    }

    @Override
    public void onStart(Map<String, Object> map) {
        // The first-load dialog closes before the data is read, whether or not any data came back.
        dismissLoadingDialog(loadingDialog);
        Map dataMap = (Map) map.get("data");
        if (dataMap != null && !"null".equals(dataMap)) {
            fillFromData(dataMap);
        }
    }

    /**
     * Relative preop paths are turned into full URLs with ApiConfig.buildUrl and flagged like
     * picked images. The doctor and hospital are put into the EditTexts when order is "0" and into
     * the read-only text views otherwise.
     */
    private void fillFromData(Map<String, Object> dataMap) {
        ArrayList<String> preops = new ArrayList<>();
        Object obj = dataMap.get("preops");
        if (obj != null && obj instanceof List) {
            preops.addAll((List<String>) obj);
            for (String path : preops) {
                path = ApiConfig.buildUrl(path);
                imagePaths.add(path);
                imageFlags.add(IMAGE_FLAG_DEFAULT);
            }
            thumbsAdapter.notifyDataSetChanged();
        }
        String order = String.valueOf(dataMap.get("order"));
        String doctor = String.valueOf(dataMap.get("dname"));
        String hospital = String.valueOf(dataMap.get("hname"));
        // order为“0”时信息可修改
        if ("0".equals(order)) {
            setInfoVisible(true); //txtInfo设为gone，info设为InputData visible
            edtDoctor.setText(doctor);
            edtHospital.setText(hospital);
        } else { // 非order模式，信息直接填入
            txtDoctor.setText(doctor);
            txtHospital.setText(hospital);
        }
        setDateText(DateTimeUtils.formatDateText(String.valueOf(dataMap.get("optime"))));
        txtProduct.setText(String.valueOf(dataMap.get("itemname")));
        // Keeps the saved item, so a submit without a new pick sends it again.
        selectedItemId = String.valueOf(dataMap.get("itemid"));
    }

    /**
     * Expects at least three dash-separated parts; "Y-M-D" shows "Y" as the year and "M/D" as the
     * day, and fewer parts throw ArrayIndexOutOfBoundsException.
     */
    private void setDateText(String dateText) {
        String[] splits = dateText.split("-");
        txtYear.setText(splits[0]);
        txtDay.setText(splits[1] + "/" + splits[2]);
        txtWeek.setText(DateTimeUtils.weekdayOf(dateText));
    }

    @Override
    public void onStop(Map<String, Object> map) {
        dismissLoadingDialog(loadingDialog);
        String status = String.valueOf(map.get("status"));
        // Status "0" counts as success. Web callers are told to refresh; otherwise an event is
        // posted and WriteMeiliActivity opens with the order id. In both cases this screen closes.
        if ("0".equals(status)) {
            if (fromWeb) {
                notifyWebRefresh();
            } else {
                EventBusUtils.postWithTag("status_ok", "com.rennorel.bobo.ACTION_CONFIRM_PREOPERATION");
                Bundle bundle = new Bundle();
                bundle.putString("", orderId);
                IntentUtils.startActivity(this, WriteMeiliActivity.class, bundle);
            }
            finish();
        } else {
            // After a failure the upload list is emptied and Save is enabled again, so the next
            // submit builds photoUrls from scratch.
            photoUrls.clear();
            txtSave.setEnabled(true);
        }
    }

    @Override
    public void onPause2(Map<String, Object> map) {
        // The list is replaced, not extended, so each level shows only its own items.
        if (itemList.size() > 0) {
            itemList.clear();
        }
        List<Map<String, Object>> maps = (List<Map<String, Object>>) map.get("data");
        if (maps != null && !"null".equals(maps)) {
            itemList.addAll(maps);
        }
        if (txtItems.isSelected()) {
            // Root items use four columns and deeper levels use two, based on whether the root
            // breadcrumb is current.
            gvItem.setNumColumns(4); //显示4列
        } else {
            gvItem.setNumColumns(2);
        }
        itemsAdapter.notifyDataSetChanged();
        // Taps are accepted again now that the grid shows the new level.
        canSelectItem = true;
    }

    @Override
    public void onFail(String failMsg) {
        // Does the same recovery as a failed status, so a retry starts clean.
        dismissLoadingDialog(loadingDialog);
        photoUrls.clear();
        txtSave.setEnabled(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                // Once permission is granted the pick starts again; on denial nothing happens.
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
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_IMAGES:
                    if (data != null) {
                        // The viewer returns its own lists, for example after deleting photos
                        // there, and these replace both parallel lists completely.
                        ArrayList<String> newImagePaths = data.getStringArrayListExtra("img_paths");
                        ArrayList<String> newImageFlags = data.getStringArrayListExtra("img_flags");
                        imagePaths.clear();
                        imageFlags.clear();
                        imagePaths.addAll(newImagePaths);
                        imageFlags.addAll(newImageFlags);
                        thumbsAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending download message so the viewer cannot open after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}
