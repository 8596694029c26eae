/*
 * Lets the user write a consultation question of up to 500 characters, attach up to three photos,
 * pick labels and publish. Labels arrive from addLabelActivity through an EventBus subscriber.
 * Photos arrive from a picker callback and from an image viewer's activity result, and photoPaths
 * and photoFlags are kept as parallel lists. Publishing checks the text and labels, uploads the
 * photos on one worker thread, then posts the request on the main thread, and onReceive handles
 * the reply status. A HintPopupWindow appears whenever the window gains focus while a per-user
 * preference flag is set, and its confirm button clears that flag.
 */
package com.rennorel.bobo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.AddLabelRvAdapter;
import com.rennorel.bobo.adpter.AddThumbsGvAdapter;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.CameraPermissionHelper;
import com.rennorel.bobo.utils.ColorUtils;
import com.rennorel.bobo.utils.DensityUtils;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.IntentUtils;
import com.rennorel.bobo.utils.PrefsManager;
import com.rennorel.bobo.utils.ToastUtils2;
import com.rennorel.bobo.utils.ViewClickListener;
import com.rennorel.bobo.widget.CommonHintPopupWindow;
import com.rennorel.bobo.widget.CustomGridView;
import com.rennorel.bobo.widget.LoadingDialog;

import viewer.ImageViewerLauncher;

import app.api.ApiConfig;
import app.callback2.ReceiveListener;
import app.model.UserProfile;

import callback.MediaCallback;
import result.ResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.simple.eventbus.Subscriber;

public class ConsultDoctorActivity extends BaseActivity implements TextWatcher, AddLabelRvAdapter.ItemClickCallback,
        ViewClickListener, ReceiveListener {

    /**
     * Used both for the picker call and for the permission request, so a granted permission
     * retries pickPhotos.
     */
    private static final int PICK_PHOTOS_REQUEST = 11;
    /**
     * Result code of the image viewer, which returns edited photo and flag lists.
     */
    private static final int PICK_RESULT_REQUEST = 21;
    private static final int MAX_PHOTOS = 3; //最多选择的照片
    /**
     * With MAX_LENGTH 500 the remaining-count hint starts at 470 characters.
     */
    private static final int REMAIN_HINT_LENGTH = 30; //剩余字数少于该值时显示提示
    private static final int MAX_LENGTH = 500; //最多输入的字数
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_save)
    TextView txtSave;
    @BindView(R.id.rl_common_head)
    RelativeLayout rlHead;
    @BindView(R.id.edt_consult_doctor_content)
    EditText edtContent;
    @BindView(R.id.txt_consult_doctor_remain)
    TextView txtRemain;
    @BindView(R.id.gv_consult_doctor_add_thumbs)
    CustomGridView gvAddThumbs;
    @BindView(R.id.rv_consult_doctor_label)
    RecyclerView rvLabel;
    @BindView(R.id.txt_consult_doctor_add_label)
    TextView txtAddLabel;

    @BindView(R.id.rl_label)
    RelativeLayout rlLabel;
    /**
     * Running character count kept from onTextChanged deltas rather than read from the EditText.
     */
    private int contentLength;
    private LinkedList<Map<String, Object>> labels; //接收标签集合
    private AddLabelRvAdapter labelAdapter; //标签适配器
    private ArrayList<String> photoPaths; //缩略图
    private AddThumbsGvAdapter thumbsAdapter; //缩略图适配器
    /**
     * Parallel to photoPaths: index i holds the flag for photo i. Newly picked photos get
     * DEFAULT_FLAG.
     */
    private ArrayList<String> photoFlags; //帖子图片集合标志位

    private static final String DEFAULT_FLAG = "bobo";
    private LoadingDialog loadingDialog; //载入动画提示框
    /**
     * Filled by the upload worker in photo order. Cleared when a failure status arrives, so the
     * next publish uploads again.
     */
    private ArrayList<String> uploadedPhotoUrls; //图片Url集合
    private int uploadCount; //图片上传计数
    private String content = "";

    private HintPopupWindow hintPopupWindow;
    private CommonHintPopupWindow commonHintPopupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_doctor);
        ButterKnife.bind(this);
        onRefresh();
    }

    /**
     * Registers with EventBus here, and onDestroy unregisters, so label events reach
     * onLabelAddedEvent only while the screen exists.
     */
    public void onRefresh() {
        EventBusUtils.register(this);
        attachPageCallback(this);
        setHeadHeight(rlHead);
        txtTitle.setText("问医生");
        txtSave.setTextColor(ColorUtils.getColor(this, R.color.gray20));
        txtSave.setText(getString(R.string.publish));
        txtSave.setVisibility(View.VISIBLE);

        rlLabel.setVisibility(View.GONE);
        txtAddLabel.setText(R.string.add_label_activity_title);

        labels = new LinkedList<>();
        photoPaths = new ArrayList<>();
        uploadedPhotoUrls = new ArrayList<>();
        photoFlags = new ArrayList<>();

        labelAdapter = new AddLabelRvAdapter(this, labels);
        rvLabel.setAdapter(labelAdapter);
        rvLabel.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        labelAdapter.setItemClickCallback(this);

        thumbsAdapter = new AddThumbsGvAdapter(this, photoPaths, this, photoFlags);
        gvAddThumbs.setAdapter(thumbsAdapter);
        // Stops parent views from intercepting touches so the EditText can scroll its own text.
        // Returning false still lets the EditText handle the event.
        edtContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        edtContent.addTextChangedListener(this);

        hintPopupWindow = new HintPopupWindow();
        commonHintPopupWindow = createHintPopup(this);
        //弹出键盘时，让布局保持合适的大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置隐藏时一直隐藏
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        recordHit("301", "v", ApiConfig.buildUrl("/api.php?m=sns&a=addconsult"));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        UserProfile userProfile = App.getInstance().getUserProfile();
        if (userProfile != null) {
            if (PrefsManager.getInstance().isConsultDoctor(userProfile.getUserId()) && hasFocus)
            {
                this.hideKeyboardFor(new EditText[]{edtContent});
                hintPopupWindow.show(this, getWindow().getDecorView());
            }
        }
    }

    @OnClick({R.id.txt_consult_doctor_add_label, R.id.img_back, R.id.txt_save})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_consult_doctor_add_label:
                persistSession();
                break;
            case R.id.img_back:
                recordHit("301", "b", ApiConfig.buildUrl("/api.php?m=sns&a=addconsult"));
                finish();
                break;
            case R.id.txt_save:
                submitConsult();
                break;
        }
    }

    /**
     * 添加标签
     */
    private void persistSession() {
        if (labels.size() > 0) {
            Bundle bd = new Bundle();
            //已标记后，进入编辑界面
            bd.putSerializable("labels", labels);
            //将用户已设置过的标签 put进去，进行显示
            IntentUtils.startActivity(this, addLabelActivity.class, bd);
        } else {
            IntentUtils.startActivity(this, addLabelActivity.class);
        }
    }

    @Override
    public void onBackPressed() {
        // Routes back through the back button's click so the "b" hit is recorded before finishing.
        imgBack.performClick();
    }

    private void submitConsult() {
        hideKeyboard(edtContent.getWindowToken()); //隐藏软件盘
        content = edtContent.getText().toString();
        // Both non-empty text and at least one label are required. The publish button then stays
        // disabled until onReceive re-enables it on a failure status.
        if (TextUtils.isEmpty(content) || labels.size() <= 0) {
            ToastUtils2.showShortToast(ConsultDoctorActivity.this, R.string.consult_doctor_comprehensive_hint);
            return;
        }
        txtSave.setEnabled(false);
        showLoading();
        if (photoPaths.size() > 0) {
            //防止卡顿,开子线程,进行图片上传
            try {
                uploadPhotos();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            postConsult();
        }
    }

    /**
     * 显示载入动画提示框
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = createLoadingDialog(this, "发布中...", false, null);
        }
        loadingDialog.show();
    }

    /**
     * 图片上传
     */
    private void uploadPhotos() throws ExecutionException, InterruptedException {
        // A single-thread executor runs the tasks in order, so uploadedPhotoUrls matches the order
        // of photoPaths. Each task gets a path from getCachedImagePath, converts it with
        // encodeImageForUpload and counts itself. For 3 photos, the third task sees uploadCount 3
        // == 3, resets it to 0 and posts postConsult to the main thread. shutdown lets queued
        // tasks finish and accepts no new ones.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        for (String path : photoPaths) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    String compressedPicPath = ConsultDoctorActivity.this.getCachedImagePath(path);
                    uploadedPhotoUrls.add(ConsultDoctorActivity.this.encodeImageForUpload(compressedPicPath));
                    uploadCount++;
                    //上传计数判断
                    if (uploadCount == photoPaths.size()) {
                        uploadCount = 0; //清零计数，以防再次点击发布时图片上传不了
                        //在主线程进行网络请求
                        ConsultDoctorActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                postConsult();
                            }
                        });
                    }
                }
            });
        }
        executor.shutdown();
    }

    /**
     * 发布问医生的网络请求
     */
    private void postConsult() {
        // Sends each label map's "tag" value as a string. String.valueOf turns a missing tag into
        // "null". With no photos the photos[] list is empty.
        Map<String, Object> params = new HashMap<>();
        List<String> selectedLabelsList = new ArrayList<>();
        for (Map<String, Object> child : labels) {
            selectedLabelsList.add(String.valueOf(child.get("tag")));
        }
        params.put("content", content);
        params.put("photos[]", uploadedPhotoUrls);
        params.put("tags[]", selectedLabelsList);
        postRequest("/api.php?m=sns&a=addconsult", params);
    }

    @Override
    public void onItemClick2(View v, int position, Object tag) {
        switch (v.getId()) {
            case R.id.img_item_grid_common_add_thumbs:
                //判断添加到了第几张图片
                int size = photoPaths.size();
                // A tap at the index equal to the photo count, while fewer than 3 photos exist, is
                // treated as the add slot. For example, with 2 photos position 2 opens the picker,
                // while positions 0 and 1 open the viewer on that photo.
                if (size < MAX_PHOTOS && position == size) {
                    pickPhotos(); //跳到获取图片功能, 进行权限审核
                } else {
                    ImageViewerLauncher.launch(this, photoPaths,
                            position, PICK_RESULT_REQUEST);
                }
                break;
            case R.id.img_item_grid_common_add_thumbs_delete:
                // The same index is removed from both lists to keep paths and flags aligned.
                photoPaths.remove(position);
                photoFlags.remove(position);
                thumbsAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 从相册中选取图片
     */
    private void pickPhotos() {
        // Requests only the free slots, MAX_PHOTOS minus the current count: with 1 photo, up to 2
        // more. Empty paths in the result are skipped, and each kept path gets DEFAULT_FLAG.
        CameraPermissionHelper.openCamera(App.getInstance(), this, MAX_PHOTOS - photoPaths.size(), new MediaCallback() {

            @Override
            protected void onEvent(Object result) throws Exception {

                handlePicked((ResultData) result);
            }

            protected void handlePicked(ResultData rs) throws Exception {
                List<MediaBean> mbLT = rs.getMediaList();
                for (MediaBean mediaBean : mbLT) {
                    String path = mediaBean.s();
                    if (!TextUtils.isEmpty(path)) {
                        photoPaths.add(path);
                        photoFlags.add(DEFAULT_FLAG);
                    }
                }
                thumbsAdapter.notifyDataSetChanged();
            }


        }, PICK_PHOTOS_REQUEST);
    }

    @Override
    public void onItemChildClick(View v, int position) {
        switch (v.getId()) {
            case R.id.img_item_recycler_add_label_delete:
                removeLabel(position);
                break;
        }
    }

    /**
     * 删除标签
     */
    private void removeLabel(int position) {
        // When the last label is removed, the label row is hidden and the prompt text is restored.
        labels.remove(position);
        labelAdapter.notifyDataSetChanged();
        if (labels.size() == 0) {
            rlLabel.setVisibility(View.GONE);
            txtAddLabel.setText(R.string.add_label_activity_title);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Adds inserted characters and subtracts replaced ones. Pasting 5 characters over a
        // 2-character selection gives count 5 and before 2, a net change of +3.
        contentLength += count;
        contentLength -= before;
        // Below 470 no hint is shown, and exactly 500 shows the limit message. Otherwise the
        // remainder is shown: 480 characters gives "还能输入20个字".
        if (contentLength < MAX_LENGTH - REMAIN_HINT_LENGTH) {
            txtRemain.setText("");
        } else if (contentLength == MAX_LENGTH) {
            txtRemain.setText("不能输入更多啦");
        } else {
            txtRemain.setText("还能输入" + (MAX_LENGTH - contentLength) + "个字");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onReceive(Map<String, Object> map) {
        // Status "0" closes the screen. "1000" and "1" show the server message with different
        // button text, clear the uploaded URLs and re-enable publishing. Any other status only
        // dismisses the dialog.
        dismissLoadingDialog(this.loadingDialog);
        String status = String.valueOf(map.get("status"));
        if ("0".equals(status)) {
            finish();
        } else if ("1000".equals(status)) {
            //在弹窗内进行报错提示,返回修改
            showHint(String.valueOf(map.get("msg")), "返回修改");
            uploadedPhotoUrls.clear();
            txtSave.setEnabled(true);
        } else if ("1".equals(status)) {
            showHint(String.valueOf(map.get("msg")), "确定");
            uploadedPhotoUrls.clear();
            txtSave.setEnabled(true);
        }

    }

    private void showHint(String s, String btnText) {
        commonHintPopupWindow.setContentText(s);
        commonHintPopupWindow.setYesText(btnText);
        commonHintPopupWindow.showAtCenter(getWindow().getDecorView(), this);
    }

    @Override
    public void onFail(String msg) {

    }

    /**
     * 更新提示语的文字内容
     */
    private void updateLabelHint(int selectedSize) {
        // Called from onLabelAddedEvent after the list has been cleared, so labels is always empty
        // here. The text therefore switches whenever the event carries at least one label.
        if (labels.size() == 0 && selectedSize > 0) {
            txtAddLabel.setText(R.string.consult_doctor_modify_label);
        }
    }

    /**
     * 接收event事件
     */
    @Subscriber(tag = "com.rennorel.bobo.ACTION_CONSULT_DOCTOR_ADD_LABEL")
    public void onLabelAddedEvent(LinkedList<Map<String, Object>> params) {
        // Replaces the whole label list with the event's contents rather than merging, since the
        // add-label screen receives and returns the full selection.
        if (labels.size() > 0) {
            labels.clear();
        }
        updateLabelHint(params.size());
        labels.addAll(params);
        labelAdapter.notifyDataSetChanged(); //刷新适配器
        rlLabel.setVisibility(View.VISIBLE); //设置标签容器可显现
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The viewer returns complete replacement lists under "img_paths" and "img_flags".
            // Both lists are replaced together so they stay parallel.
            if (requestCode == PICK_RESULT_REQUEST && data != null) {
                ArrayList<String> filePaths = data.getStringArrayListExtra("img_paths");
                ArrayList<String> tags = data.getStringArrayListExtra("img_flags");
                photoPaths.clear();
                photoFlags.clear();
                photoPaths.addAll(filePaths);
                photoFlags.addAll(tags);
                thumbsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PICK_PHOTOS_REQUEST:
                // Retries the picker only if the first permission result is granted. A denial
                // leaves the photos unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickPhotos(); //再执行一遍获取图片功能
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Inner class so it can reach edtContent. Its Butter Knife binding assigns txtMsg and wires
     * the confirm button to onClick.
     */
    class HintPopupWindow {
        View contentView;
        private PopupWindow popupWindow;
        @BindView(R.id.txt_popup_hint_msg)
        TextView txtMsg;

        public HintPopupWindow() {
            contentView = LayoutInflater.from(ConsultDoctorActivity.this).inflate(R.layout.popup_hint_layout, null);
            ButterKnife.bind(this, contentView);
            setupPopup();
        }

        private void setupPopup() {
            // 245 dp wide, with height wrapping the message. txtMsg scrolls if the message is
            // long.
            popupWindow = new PopupWindow(contentView, DensityUtils.dpToPx(ConsultDoctorActivity.this, 245.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable()); //必须设置背景后才有点击事件
            // Undoes the 0.5 dimming applied in show and returns focus to the content field.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    DeviceUtils.setBackgroundAlpha(ConsultDoctorActivity.this, 1.0F);
                    focusFields(new EditText[]{edtContent});
                }
            });
            txtMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        public void show(Activity activity, View parentView) {
            DeviceUtils.setBackgroundAlpha(activity, 0.5F);
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        }

        @OnClick(R.id.txt_popup_hint_confirm)
        void onClick(View view) {
            switch (view.getId()) {
                case R.id.txt_popup_hint_confirm:
                    popupWindow.dismiss();
                    break;
            }
            // Runs for any click, clearing the current user's flag so onWindowFocusChanged stops
            // showing the popup.
            PrefsManager.getInstance().setConsultDoctor(App.getInstance().getUserProfile().getUserId(), false);
        }

    }
}
