/*
 * Loads an existing diary entry from the server by the "id" extra, fills the form with it, lets
 * the user edit it, and saves it back. The load request goes out in persistSession, and its reply
 * reaches onPaySuccess, which fills the text, ratings, visibility status, photos and operation-day
 * picker. Saving first turns every photo into an upload value on a single background thread, then
 * posts the edited form from the UI thread. The save reply reaches onPayFailed, and network errors
 * reach onFail. The photo lists photoPaths and photoFlags are kept index-aligned, and every add,
 * delete and replace touches both together.
 */
package com.rennorel.bobo.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.AddThumbsGvAdapter;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.ColorUtils;
import com.rennorel.bobo.utils.CrashHelper;
import com.rennorel.bobo.utils.DateTimeUtils;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.ImageLoader;
import com.rennorel.bobo.utils.Logger;
import com.rennorel.bobo.utils.CameraPermissionHelper;
import com.rennorel.bobo.utils.ToastUtils2;
import com.rennorel.bobo.utils.ViewClickListener;
import com.rennorel.bobo.widget.CommonHintPopupWindow;
import com.rennorel.bobo.widget.CustomGridView;
import com.rennorel.bobo.widget.GradationScrollView;
import com.rennorel.bobo.widget.LoadingDialog;
import com.rennorel.bobo.widget.OperationTimePopupWindow;

import viewer.ImageViewerLauncher;

import app.api.ApiConfig;

import app.callback2.PayListener;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.SimpleTarget;

import callback.MediaCallback;

import result.ResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listens to the three rating bars, to grid cell clicks through onItemClick2, to scroll events for
 * the fading header, and to server replies through the PayListener callbacks.
 */
public class ModifyMeiliActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener,
        ViewClickListener,
        GradationScrollView.ScrollListener,
        PayListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.rl_write_meili_top)
    RelativeLayout rlBg;
    @BindView(R.id.txt_write_meili_date)
    TextView txtDate;
    @BindView(R.id.txt_write_meili_day)
    TextView txtDay;
    @BindView(R.id.img_write_meili_status)
    ImageView imgStatus;
    @BindView(R.id.img_write_meili_modify_date)
    ImageView imgModifyDate;
    @BindView(R.id.txt_write_meili_title)
    TextView txtCurTitle;
    @BindView(R.id.edt_write_meili)
    EditText edtMeili;
    @BindView(R.id.gv_write_meili_add_thumbs)
    CustomGridView gvAddThumbs;
    @BindView(R.id.txt_write_meili_pain_desc)
    TextView txtPain;
    @BindView(R.id.rb_meili_pain)
    RatingBar rbPain;
    @BindView(R.id.txt_write_meili_swell_desc)
    TextView txtSwell;
    @BindView(R.id.rb_meili_swell)
    RatingBar rbSwell;
    @BindView(R.id.txt_write_meili_total_desc)
    TextView txtTotal;
    @BindView(R.id.rb_meili_total)
    RatingBar rbTotal;
    @BindView(R.id.txt_save)
    TextView txtPublish;
    @BindView(R.id.gsv_write_meili)
    GradationScrollView gradationScrollView;
    @BindView(R.id.rl_common_head)
    RelativeLayout rlHead; // 标题栏
    @BindView(R.id.txt_title)
    TextView txtTitle;
    private AddThumbsGvAdapter thumbsAdapter;
    /**
     * Request code for the permission prompt. onRequestPermissionsResult uses it to retry
     * pickPhotos after a grant.
     */
    private static final int REQUEST_CODE_PERMISSION = 11;
    /**
     * Upper bound on the photo grid. It decides both when the trailing add cell counts as a click
     * target and how many more photos the picker may return.
     */
    private static final int MAX_PHOTO_COUNT = 9;
    /**
     * Request code used when launching the image viewer. onActivityResult accepts viewer results
     * only under this code.
     */
    private static final int REQUEST_CODE_PICK_IMAGES = 21;
    /**
     * The what value of the handler message posted when the last remote photo download has
     * finished.
     */
    private static final int MSG_UPLOAD_READY = 1;
    private OperationTimePopupWindow operationTimePopup;
    private CommonHintPopupWindow hintPopup;
    private LoadingDialog loadingDialog; // 加载数据时显示
    private LoadingDialog progressDialog;
    private int painRating;
    private int swellRating;
    private int totalRating;
    /**
     * Counts finished upload tasks. It is compared against photoPaths.size() to detect the last
     * one and is reset to 0 there.
     */
    private int uploadedCount;
    /**
     * Counts the preview entries that already point at a local file. The viewer opens only once it
     * equals photoPaths.size().
     */
    private int resolvedCount;
    /**
     * Scroll distance over which the header fades from transparent to solid. It is set in
     * onRefresh.
     */
    private int headScrollRange;
    /**
     * Visibility state, cycled by taps: 0 public, 1 doctor, 2 self. The value is sent as
     * "personal" when saving.
     */
    private int personalStatus = 0;
    /**
     * Text captured at submit time and sent by postDiary. fillDiary uses a local variable of the
     * same name, so loading does not set this field.
     */
    private String content = "";
    /**
     * Either full server URLs, for photos from the loaded diary, or local paths, for newly picked
     * photos. Upload and preview tell the two apart by whether the path contains
     * ApiConfig.getBaseUrl().
     */
    private ArrayList<String> photoPaths;
    /**
     * Copy of photoPaths in which remote URLs are replaced by downloaded local files before they
     * are handed to the viewer.
     */
    private ArrayList<String> resolvedPaths;
    /**
     * One flag per photo, parallel to photoPaths. New and loaded photos get PHOTO_FLAG_DEFAULT,
     * and the viewer can hand back a replacement list.
     */
    private ArrayList<String> photoFlags;
    /**
     * Upload values, in photoPaths order, sent as "photos[]". It is cleared after a failed or
     * rejected save so that the next submit rebuilds it from scratch.
     */
    private ArrayList<String> uploadedPhotos;
    /**
     * Picker rows, each a map with "date" and "day". The list index equals the day number minus
     * one.
     */
    private ArrayList<Map<String, String>> operationTimes;
    private static final String PHOTO_FLAG_DEFAULT = "bobo";
    private String diaryId = "";
    // 网络图片下载完成后打开预览
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPLOAD_READY:
                    // The position travels in msg.obj from the download callback. Posting through
                    // the handler delivers it to openPhotoViewer, which rechecks that every path
                    // has been resolved before launching.
                    final int position = (int) msg.obj;
                    openPhotoViewer(ModifyMeiliActivity.this, position);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_meili);
        ButterKnife.bind(this);
        // onRefresh must run before persistSession, because the load reply fills
        // operationTimePopup and the lists that onRefresh creates.
        onRefresh();
        persistSession();
    }

    public void onRefresh() {
        setHeadHeight(rlHead);
        rlHead.setBackgroundColor(Color.argb(0x00, 255, 255, 255));
        gradationScrollView.setGradationScrollViewListener(this);
        attachPageCallback(this);
        txtTitle.setText("编辑日记");
        txtTitle.setVisibility(View.GONE);
        imgBack.setImageResource(R.mipmap.ic_back_meili);
        txtPublish.setText("保存");
        txtPublish.setTextColor(getResources().getColor(R.color.white));
        txtPublish.setVisibility(View.VISIBLE);
        final int statusHeight = DeviceUtils.getStatusBarHeight(this);
        final int leftMargin = getResources().getDimensionPixelSize(R.dimen.edt_write_meili_margin_left);
        final int topMargin = getResources().getDimensionPixelSize(R.dimen.txt_write_meili_date_margin_top);
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txtDate.getLayoutParams();
        // The date line sits below the header by the dimension margin less the status bar height,
        // and the same figure is the scroll distance used in onScroll. For example, a margin of
        // 200 px and a status bar of 50 px give 150.
        headScrollRange = topMargin - statusHeight;
        params.setMargins(leftMargin, headScrollRange, 0, 0);
        txtDate.setLayoutParams(params);
        txtCurTitle.setText("编辑日记");
        rbPain.setOnRatingBarChangeListener(this);
        rbSwell.setOnRatingBarChangeListener(this);
        rbTotal.setOnRatingBarChangeListener(this);

        this.photoPaths = new ArrayList<String>();
        this.operationTimes = new ArrayList<Map<String, String>>();
        this.uploadedPhotos = new ArrayList<String>();
        this.resolvedPaths = new ArrayList<String>();
        this.photoFlags = new ArrayList<String>();
        // The lists handed to the adapter are the same objects this class later changes in place
        // before calling notifyDataSetChanged, and the fields are never reassigned.
        this.thumbsAdapter = new AddThumbsGvAdapter(this, photoPaths, this, MAX_PHOTO_COUNT, photoFlags);
        this.gvAddThumbs.setAdapter(thumbsAdapter);
        this.hintPopup = createHintPopup(this);
        initOperationTimePopup();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        recordHit("305", "v", ApiConfig.buildUrl("/api.php?m=sns&a=editdiary"));
    }

    private void initOperationTimePopup() {
        operationTimePopup = new OperationTimePopupWindow(this);
        operationTimePopup.setDismissAction(this, edtMeili);
        operationTimePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {
                // The position maps straight into operationTimes, so the row order must match the
                // order initOperationDays built.
                final Map<String, String> item = operationTimes.get(position);
                final String date = item.get("date");
                final String day = item.get("day");
                txtDate.setText(date);
                txtDay.setText(String.format(getString(R.string.write_meili_after_operation),
                        String.valueOf(day)));
                operationTimePopup.dismiss();
            }
        });
    }

    public void persistSession() {
        final Intent intent = getIntent();
        if (intent != null) {
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // If there are no extras, diaryId stays "" and the load request is still sent with
                // that value.
                diaryId = bundle.getString("id");
            }
        }
        // 获取日记详情
        loadDiary(diaryId);
        // The loading dialog can be cancelled, and cancelling closes the screen. progressDialog is
        // only created here and is shown later, by previewPhotos.
        showLoadingDialog();
        showProgressDialog();
    }

    private void showProgressDialog() {
        this.progressDialog = createLoadingDialog(this, "正在加载...",
                false, null);
    }

    private void showLoadingDialog() {
        final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling while loading abandons the whole edit, since the form would otherwise
                // stay empty.
                loadingDialog.dismiss();
                finish();
            }
        };
        loadingDialog = createLoadingDialog(this, "加载中...", true,
                cancelListener);
        loadingDialog.show();
    }

    private void loadDiary(String id) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        // The reply comes back through the PayListener callbacks, and the loaded data reaches
        // onPaySuccess.
        postRequest("/api.php?m=sns&a=editdiary", params);
    }

    @OnClick({R.id.img_back, R.id.txt_save, R.id.img_write_meili_modify_date, R.id.img_write_meili_status})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_write_meili_status:   // 状态
                // Incremented without a bound, and updateStatusIcon wraps 3 back to 0.
                ++personalStatus;
                updateStatusIcon();
                break;
            case R.id.img_write_meili_modify_date: // 修改时间
                hideKeyboardFor(edtMeili);
                operationTimePopup.show(this);
                break;
            case R.id.img_back:
                // Records a hit and leaves without saving. Any edits made so far are discarded.
                recordHit("305", "b", ApiConfig.buildUrl("/api.php?m=sns&a=adddiary"));
                this.finish();
                break;
            case R.id.txt_save:
                submit();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same path as the header back button, so both
        // record the hit and finish.
        this.imgBack.performClick();
    }

    private void updateStatusIcon() {
        // Values of 3 or more, whether from taps or from the server, wrap to 0. A negative value
        // matches no case, and the icon keeps its previous image.
        if (personalStatus >= 3) {
            personalStatus = 0;
        }
        switch (personalStatus) {
            case 0: // 公开  1为医生 2为自己
                imgStatus.setImageResource(R.mipmap.ic_meili_public);
                break;
            case 1: // 医生
                imgStatus.setImageResource(R.mipmap.ic_meili_doctor);
                break;
            case 2: // 自己
                imgStatus.setImageResource(R.mipmap.ic_meili_oneself);
                break;
        }
    }

    private void submit() {
        hideKeyboard(edtMeili.getWindowToken());
        content = edtMeili.getText().toString();
        // getRating returns a float and the cast truncates it, so a rating of 2.5 would be sent as
        // 2.
        painRating = (int) rbPain.getRating();
        swellRating = (int) rbSwell.getRating();
        totalRating = (int) rbTotal.getRating();
        // A save needs non-empty text, at least one photo, and all three ratings of at least 1.
        // Otherwise only a hint toast is shown.
        if (!TextUtils.isEmpty(content)
                && photoPaths.size() > 0
                && painRating > 0
                && swellRating > 0
                && totalRating > 0) {
            // Disabling the button stops repeated submits. In this class it is re-enabled on
            // status 1000 or a failed request, and a successful save finishes the activity.
            txtPublish.setEnabled(false);
            // Reuses the load dialog with new text and makes it non-cancelable, so the save cannot
            // be abandoned halfway. It is closed by the reply callbacks.
            showSavingDialog();
            try {
                uploadPhotos();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils2.showShortToast(this, R.string.write_meili_hint);
        }
    }

    private void showSavingDialog() {
        this.loadingDialog.setMessage("保存中...");
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.show();
    }

    private void uploadPhotos() throws ExecutionException, InterruptedException {
        // A single thread runs the tasks one at a time in submission order, so uploadedPhotos ends
        // up in the same order as photoPaths.
        final ExecutorService executorService = Executors.newFixedThreadPool(1);
        for (final String path : photoPaths) {
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(path)) {
                        // A path containing the base URL is a photo already on the server, so only
                        // its relative part is sent. For example, base + "/img/a.jpg" becomes
                        // "/img/a.jpg". Local files are resolved and encoded instead.
                        if (path.contains(ApiConfig.getBaseUrl())) {
                            uploadedPhotos.add(path.replace(ApiConfig.getBaseUrl(), ""));
                        } else {
                            final String filePath = getCachedImagePath(path);
                            uploadedPhotos.add(encodeImageForUpload(filePath));
                        }
                        uploadedCount++;
                        // The task that brings the count up to the number of photos resets it for
                        // the next submit and hands off to the UI thread, because postDiary reads
                        // views.
                        if (uploadedCount == photoPaths.size()) {
                            uploadedCount = 0;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    postDiary();
                                }
                            });
                        }
                    }
                }
            });
        }
        // shutdown accepts no new tasks but lets the queued ones run to completion. The method
        // returns at once, before any upload finishes.
        executorService.shutdown();
    }

    private void postDiary() {
        // The date shown in the header, whether loaded or chosen in the picker, becomes the saved
        // "updatetime".
        final String date = txtDate.getText().toString();
        final Map<String, Object> params = new HashMap<> ();
        params.put("id", diaryId);
        params.put("content", content);
        params.put("pain", String.valueOf(painRating));
        params.put("swelling", String.valueOf(swellRating));
        params.put("feeling", String.valueOf(totalRating));
        params.put("personal", String.valueOf(personalStatus));
        params.put("updatetime", date);
        // The whole list goes under the array-style key "photos[]", with one element per photo in
        // grid order.
        params.put("photos[]", uploadedPhotos);
        postRequest("/api.php?m=sns&a=editdiarys", params);
    }

    @Override
    public void onItemClick2(View view, final int position, Object object) {
        switch (view.getId()) {
            case R.id.img_item_grid_common_add_thumbs:
                final int curCount = photoPaths.size();
                // The add cell sits just after the last photo and exists only below the limit.
                // With 3 photos, position 3 picks new ones and positions 0 to 2 preview. With 9
                // photos, every position previews.
                if (curCount < MAX_PHOTO_COUNT && position == curCount) {
                    pickPhotos();
                } else {
                    previewPhotos(position);
                }
                break;
            case R.id.img_item_grid_common_add_thumbs_delete:
                // Removing the same index from both lists keeps paths and flags aligned.
                photoPaths.remove(position);
                photoFlags.remove(position);
                thumbsAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void previewPhotos(final int position) {
        // 网络图片需先下载到本地，再打开预览
        progressDialog.show();
        resolvedPaths.clear();
        resolvedPaths.addAll(photoPaths);
        // The counter restarts on each preview. Local paths count at once, while remote ones count
        // only when their download arrives.
        resolvedCount = 0;
        final int[] genCount = new int[]{0};
        final int[] handledCount = new int[]{0}; // 已处理数量
        final int count = photoPaths.size();
        for (int i = 0; i < count; i++) {
            final String path = photoPaths.get(i);
            if (!TextUtils.isEmpty(path) && path.contains(ApiConfig.getBaseUrl())) {
                // genCount records how many downloads were started, and handledCount records how
                // many completed. The message is sent only when the two match.
                genCount[0]++;
                final int pathIndex = i;
                ImageLoader.downloadImageForActivity(this, path, new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        // Writing by the captured index keeps each downloaded file at its photo's
                        // position, whatever order the downloads finish in.
                        resolvedPaths.set(pathIndex, resource.getAbsolutePath());
                        handledCount[0]++;
                        resolvedCount++;
                        if (handledCount[0] == genCount[0]) {
                            final Message message = handler.obtainMessage();
                            message.obj = position;
                            message.what = MSG_UPLOAD_READY;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // After a failed download the count never reaches the total, so the viewer
                        // is not opened for this attempt. Only the dialog is closed.
                        progressDialog.dismiss();
                    }
                });
            } else {
                resolvedPaths.set(i, path);
                resolvedCount++;
            }
        }
        // Opens at once when no path is remote. For example, with 3 photos of which 2 are remote,
        // resolvedCount is 1 here and nothing happens. The handler opens the viewer after both
        // downloads, when the count is 3.
        openPhotoViewer(this, position);
    }

    private void openPhotoViewer(ModifyMeiliActivity activity, int position) {
        // This guard lets both the direct call and the handler call use the same method, since
        // only the one made with every path resolved launches the viewer.
        if (resolvedCount == photoPaths.size()) {
            progressDialog.dismiss();
            ImageViewerLauncher.launch(activity, resolvedPaths, position,
                    REQUEST_CODE_PICK_IMAGES);
        }
    }

    private void pickPhotos() {
        // Limits the picker to the remaining slots. For example, with 4 photos it may return 5
        // more.
        CameraPermissionHelper.openCamera(App.getInstance(), this,
                MAX_PHOTO_COUNT - photoPaths.size(),
                new MediaCallback() {
                    @Override
                    protected void onEvent(Object o) throws Exception {
                        handleResult((ResultData) o);
                    }

                    protected void handleResult(ResultData result) throws Exception {
                        for (final MediaBean mediaBean : result.getMediaList()) {
                            final String path = mediaBean.s();
                            // Empty paths are skipped, so the photo and flag lists grow together.
                            if (!TextUtils.isEmpty(path)) {
                                photoPaths.add(path);
                                photoFlags.add(PHOTO_FLAG_DEFAULT);
                            }
                        }
                        thumbsAdapter.notifyDataSetChanged();
                    }
                }, REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        switch (ratingBar.getId()) {
            case R.id.rb_meili_pain:
                // Each bar maps its truncated value to a label from 1 to 5. A value of 0 clears
                // the label.
                switch ((int) rating) {
                    case 0:
                        txtPain.setText("");
                        break;
                    case 1:
                        txtPain.setText("不能忍受");
                        break;
                    case 2:
                        txtPain.setText("明显疼痛");
                        break;
                    case 3:
                        txtPain.setText("隐约疼痛");
                        break;
                    case 4:
                        txtPain.setText("有一点疼");
                        break;
                    case 5:
                        txtPain.setText("完全不疼");
                        break;
                }
                break;
            case R.id.rb_meili_swell:
                switch ((int) rating) {
                    case 0:
                        txtSwell.setText("");
                        break;
                    case 1:
                        txtSwell.setText("肿胀明显");
                        break;
                    case 2:
                        txtSwell.setText("真的肿了");
                        break;
                    case 3:
                        txtSwell.setText("有一点肿");
                        break;
                    case 4:
                        txtSwell.setText("好像有肿");
                        break;
                    case 5:
                        txtSwell.setText("完全不肿");
                        break;
                }
                break;
            case R.id.rb_meili_total:
                switch ((int) rating) {
                    case 0:
                        txtTotal.setText("");
                        break;
                    case 1:
                        txtTotal.setText("有点失望");
                        break;
                    case 2:
                        txtTotal.setText("感觉一般");
                        break;
                    case 3:
                        txtTotal.setText("基本满意");
                        break;
                    case 4:
                        txtTotal.setText("非常满意");
                        break;
                    case 5:
                        txtTotal.setText("简直完美");
                        break;
                }
                break;
        }
    }

    @Override
    public void onPaySuccess(Map<String, Object> resultMap) {
        // Closes the load dialog whatever the content. The form is filled only when "data" is
        // present and not the text "null".
        dismissLoadingDialog(loadingDialog);
        final Map data = (Map) resultMap.get("data");
        if (data != null && !"null".equals(data)) {
            fillDiary(data);
        }
    }

    private void fillDiary(Map<String, Object> data) {
        final String updateTime = String.valueOf(data.get("updatetime"));
        final ArrayList<String> photos = new ArrayList<String>();
        final Object object = data.get("photos");
        if (object != null && object instanceof List) {
            photos.addAll((List) object);
            for (final String str : photos) {
                // Stored relative paths are turned into full URLs, which marks them as remote for
                // both preview and upload.
                final String path = ApiConfig.buildUrl(str);
                photoPaths.add(path);
                photoFlags.add(PHOTO_FLAG_DEFAULT);
            }
            thumbsAdapter.notifyDataSetChanged();
        }
        final String content = String.valueOf(data.get("content"));
        try {
            // The casts run in order, so the first value that is not an Integer stops the rest.
            // Those fields keep their earlier values, 0 on first load, and the error is reported.
            painRating = (int) data.get("pain");
            swellRating = (int) data.get("swelling");
            totalRating = (int) data.get("feeling");
            personalStatus = (int) data.get("personal");
        } catch (Exception e) {
            CrashHelper.reportException(e);
        }
        // 日期
        txtDate.setText(DateTimeUtils.formatDateText(updateTime));
        // Called after personalStatus is read, so the icon matches the loaded value and a value of
        // 3 or more wraps to 0.
        updateStatusIcon();
        this.edtMeili.setText(content);
        if (!TextUtils.isEmpty(content)) {
            // Puts the cursor at the end of the loaded text.
            this.edtMeili.setSelection(content.length());
        }
        this.rbPain.setRating(painRating);
        this.rbSwell.setRating(swellRating);
        this.rbTotal.setRating(totalRating);
        final String optime = String.valueOf(data.get("optime"));
        final String nowDay = String.valueOf(data.get("now"));
        // The operation date together with the server's current day defines the picker range, and
        // the entry's own date decides the day shown.
        initOperationDays(optime,nowDay,updateTime);
    }

    private void initOperationDays(String optime,String nowDay,String updateTime) {
        // 术后天数
        final int day = DateTimeUtils.inclusiveDays(optime, updateTime);
        txtDay.setText(String.format(getString(R.string.write_meili_after_operation),
                String.valueOf(day)));
        // 日期选择
        final int dayCount = DateTimeUtils.inclusiveDays(optime, nowDay);
        for (int i = 0; i < dayCount; i++) {
            final Map<String, String> item = new HashMap<String, String>();
            item.put("date", DateTimeUtils.addDays(optime, i));
            item.put("day", String.valueOf(i + 1));
            operationTimes.add(item);
        }
        operationTimePopup.setItems(operationTimes);
        // Index equals day minus one. If the day computed above is 4, index 3 is selected, which
        // is the row whose "day" is "4".
        operationTimePopup.setSelection(day - 1);
    }

    @Override
    public void onPayFailed(Map<String, Object> result) {
        Logger.d("map=" + result);
        dismissLoadingDialog(loadingDialog);
        // The status is compared as text, so a number or a string from the server both match.
        final String status = String.valueOf(result.get("status"));
        if ("0".equals(status)) {
            // 保存成功
            notifyWebRefresh();
            // After a save the diary's web page is opened, an event is posted and this screen
            // closes, so the publish button is never re-enabled here.
            openWebView(ApiConfig.buildUrl("/w.php?g=Wap&m=Item&a=diary&id=") + diaryId);
            EventBusUtils.postWithTag("status_ok","com.rennorel.bobo.ACTION_MODIFY_MEILI");
            finish();
        } else if ("1000".equals(status)) {
            // Status "1000" shows the server's message in a popup and leaves the form as it is, so
            // the user can change it and submit again.
            hintPopup.setContentText(String.valueOf(result.get("msg")));
            hintPopup.setYesText("返回修改");
            hintPopup.showAtCenter(getWindow().getDecorView(), this);
            // 清空已上传的图片
            this.uploadedPhotos.clear();
            this.txtPublish.setEnabled(true);
        }
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils2.showShortToastCentered(this, errMsg);
        dismissLoadingDialog(loadingDialog);
        this.uploadedPhotos.clear();
        this.txtPublish.setEnabled(true);
    }

    @Override
    public void onScroll(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Stays transparent with a light back icon at or above the top.
        if (y <= 0) {
            this.rlHead.setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
            this.imgBack.setImageResource(R.mipmap.ic_back_meili);
            txtTitle.setVisibility(View.GONE);
        } else if (y > 0 && y <= headScrollRange) {
            // The header fades in over headScrollRange. With a range of 150 and y = 30, the scale
            // is 0.2, so the background alpha is 51 and the button alpha is 204. If the range is 0
            // or negative this branch cannot be reached, so the division never uses 0.
            final float scale = (float) y / headScrollRange;
            rlHead.setBackgroundColor(Color.argb((int) (scale * 255), 255, 255, 255));
            // Over the first half the light controls fade out. Past half, the header switches to
            // the solid background with dark controls and shows the title.
            if (y <= (headScrollRange / 2)) {
                final int alpha = (int) (255 * (1 - scale));
                txtPublish.setTextColor(Color.argb(alpha, 255, 255, 255));
                ColorUtils.setImageAlpha(imgBack, alpha);
                txtTitle.setVisibility(View.GONE);
            } else {
                rlHead.setBackgroundResource(R.drawable.bg_common_head_shape);
                txtPublish.setTextColor(ColorUtils.getColor(this, R.color.black11));
                this.imgBack.setImageResource(R.mipmap.ic_back);
                ColorUtils.setImageAlpha(imgBack, 255);
                txtTitle.setTextColor(ColorUtils.getColor(this, R.color.black11));
                txtTitle.setVisibility(View.VISIBLE);
            }
        } else {
            // Past the range, the header keeps the solid style but does not set the title's
            // visibility.
            rlHead.setBackgroundResource(R.drawable.bg_common_head_shape);
            txtPublish.setTextColor(ColorUtils.getColor(this, R.color.black11));
            this.imgBack.setImageResource(R.mipmap.ic_back);
            txtTitle.setTextColor(ColorUtils.getColor(this, R.color.black11));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:  // 选择图片
                // Repeats the photo pick only when the prompt was granted. A denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickPhotos();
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
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PICK_IMAGES) {
            if (data != null) {
                // The viewer returns the photos that remain with their flags, and these replace
                // both lists whole so that deletions made in the viewer are kept.
                final ArrayList<String> remainPaths = data.getStringArrayListExtra("img_paths");
                final ArrayList<String> remainFlags = data.getStringArrayListExtra("img_flags");
                photoPaths.clear();
                photoFlags.clear();
                photoPaths.addAll(remainPaths);
                photoFlags.addAll(remainFlags);
                thumbsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending ready message, so a download that finishes late cannot launch the
        // viewer from a destroyed screen.
        this.handler.removeCallbacksAndMessages(null);
    }
}
