/*
 * Screen for composing a diary entry: text, three star ratings with matching text labels, up to
 * nine images, a date chosen from the days counted from an optime value, and a visibility state
 * that cycles through three values. publish checks the input, disables the publish button and
 * shows a loading dialog. It then encodes each image on a single worker thread into photoUrls and,
 * after the last one, posts the entry to the adddiary endpoint from the UI thread. imagePaths and
 * imageFlags are parallel lists shared with the thumbnail adapter and must always change together.
 * The header fades from transparent to solid as the page scrolls.
 */
package com.rennorel.bobo.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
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
import com.rennorel.bobo.utils.CameraPermissionHelper;
import com.rennorel.bobo.utils.ColorUtils;
import com.rennorel.bobo.utils.DateTimeUtils;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.Logger;
import com.rennorel.bobo.utils.ToastUtils2;
import com.rennorel.bobo.utils.ViewClickListener;
import com.rennorel.bobo.widget.CommonHintPopupWindow;
import com.rennorel.bobo.widget.CustomGridView;
import com.rennorel.bobo.widget.GradationScrollView;
import com.rennorel.bobo.widget.LoadingDialog;
import com.rennorel.bobo.widget.OperationTimePopupWindow;

import viewer.ImageViewerLauncher;

import app.api.ApiConfig;
import app.callback2.RefreshedListener;

import callback.MediaCallback;
import result.ResultData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WriteMeiliActivity extends BaseActivity
    implements RatingBar.OnRatingBarChangeListener, ViewClickListener,
    GradationScrollView.ScrollListener, RefreshedListener {
  /**
   * Request code handed to the camera helper; onRequestPermissionsResult matches it to retry image
   * picking once the permission is granted.
   */
  private static final int REQUEST_CODE_PERMISSION = 11;
  /**
   * Request code for the image viewer; onActivityResult uses it to take back the edited path and
   * flag lists.
   */
  private static final int REQUEST_CODE_PICK_IMAGES = 21;
  private static final int MAX_THUMBS = 9;
  /**
   * Flag stored in imageFlags for every image added through the picker, one per entry in
   * imagePaths.
   */
  private static final String IMAGE_FLAG_DEFAULT = "bobo";
  @BindView(R.id.rl_write_meili_top)
  RelativeLayout rlBg;
  @BindView(R.id.rl_common_head)
  RelativeLayout rlHead;
  @BindView(R.id.txt_title)
  TextView txtTitle;
  @BindView(R.id.img_back)
  ImageView imgBack;
  @BindView(R.id.img_write_meili_status)
  ImageView imgStatus;
  @BindView(R.id.txt_save)
  TextView txtPublish;
  @BindView(R.id.edt_write_meili)
  EditText edtMeili;
  @BindView(R.id.rb_meili_pain)
  RatingBar rbPain;
  @BindView(R.id.rb_meili_swell)
  RatingBar rbSwell;
  @BindView(R.id.rb_meili_total)
  RatingBar rbTotal;
  @BindView(R.id.txt_write_meili_pain_desc)
  TextView txtPain;
  @BindView(R.id.txt_write_meili_swell_desc)
  TextView txtSwell;
  @BindView(R.id.txt_write_meili_total_desc)
  TextView txtTotal;
  @BindView(R.id.txt_write_meili_day)
  TextView txtDay;
  @BindView(R.id.txt_write_meili_date)
  TextView txtDate;
  @BindView(R.id.gv_write_meili_add_thumbs)
  CustomGridView gvAddThumbs;
  @BindView(R.id.gsv_write_meili)
  GradationScrollView gradationScrollView;
  /**
   * Scroll distance over which the header fades in, set in onRefresh to the date's top margin
   * minus the status bar height.
   */
  private int dateMarginTop;
  /**
   * Visibility choice sent as "personal": 0, 1 or 2, wrapped back to 0 by updateStatusIcon.
   */
  private int personalState = 0;
  private int painRating;
  private int swellRating;
  private int totalRating;
  private ArrayList<String> imagePaths;
  private ArrayList<String> imageFlags;
  private ArrayList<String> photoUrls;
  private AddThumbsGvAdapter thumbsAdapter;
  private CommonHintPopupWindow hintPopup;
  private ArrayList<Map<String, String>> dateList;
  private OperationTimePopupWindow timePopup;
  private LoadingDialog loadingDialog;
  /**
   * Counts finished image encodings. It is touched only by the single executor thread and is reset
   * to 0 once every image is done.
   */
  private int uploadedCount;
  private String itemId = "";
  private String updateTime = "";
  private String content = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_write_meili);
    ButterKnife.bind(this);
    // persistSession must run first so that itemId is already set when onRefresh calls loadDetail.
    persistSession();
    onRefresh();
  }

  public void onRefresh(){
    setHeadHeight(rlHead);
    // The header starts fully transparent; onScroll raises its alpha as the content moves up.
    rlHead.setBackgroundColor(Color.argb(0, 255, 255, 255));
    gradationScrollView.setGradationScrollViewListener(this);
    attachPageCallback(this);
    txtTitle.setText("写日记");
    txtTitle.setVisibility(View.GONE);
    imgBack.setImageResource(R.mipmap.ic_back_meili);
    txtPublish.setText("发布");
    txtPublish.setTextColor(getResources().getColor(R.color.white));
    txtPublish.setVisibility(View.VISIBLE);

    int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
    int dateMarginLeft = getResources().getDimensionPixelSize(R.dimen.edt_write_meili_margin_left);
    int dateMarginTop = getResources().getDimensionPixelSize(R.dimen.txt_write_meili_date_margin_top);
    RelativeLayout.LayoutParams dateParams = (RelativeLayout.LayoutParams)
        txtDate.getLayoutParams();
    // The date's top margin is reduced by the status bar height. For example, a 300px dimension
    // with a 60px status bar gives 240, which also becomes the fade distance used by onScroll.
    this.dateMarginTop = dateMarginTop - statusBarHeight;
    dateParams.setMargins(dateMarginLeft, this.dateMarginTop, 0, 0);
    txtDate.setLayoutParams(dateParams);
    txtDate.setText(DateTimeUtils.formatDate(new Date()));

    rbPain.setOnRatingBarChangeListener(this);
    rbSwell.setOnRatingBarChangeListener(this);
    rbTotal.setOnRatingBarChangeListener(this);

    imagePaths = new ArrayList<>();
    dateList = new ArrayList<>();
    photoUrls = new ArrayList<>();
    imageFlags = new ArrayList<>();
    // The adapter receives the same list objects, so later changes to imagePaths and imageFlags
    // only need notifyDataSetChanged.
    thumbsAdapter = new AddThumbsGvAdapter(this, imagePaths, this,
        MAX_THUMBS, imageFlags);
    gvAddThumbs.setAdapter(thumbsAdapter);

    hintPopup = createHintPopup(this);
    initTimePopup();

    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    loadDetail();
    // The same hit is recorded with "b" when the back image is clicked.
    recordHit("304", "v", ApiConfig.buildUrl("/api.php?m=sns&a=adddiary"));
  }

  private void loadDetail() {
    Map<String, Object> params = new HashMap<>();
    params.put("uiid", itemId);
    postRequest("/api.php?m=item&a=detail", params);
  }

  private void initTimePopup() {
    timePopup = new OperationTimePopupWindow(this);
    timePopup.setDismissAction(this, edtMeili);
    timePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The clicked position indexes dateList, which initDayList fills in the order given to
        // timePopup.setItems.
        Map<String, String> map = dateList.get(i);
        String date = map.get("date");
        String day = map.get("day");
        txtDate.setText(date);
        txtDay.setText(String.format(getString(R.string.write_meili_after_operation),
            String.valueOf(day)));
        timePopup.dismiss();
      }
    });
  }

  public void persistSession() {
    Intent intent = getIntent();
    if (intent != null) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        // getString returns null when the extra is absent, which replaces the empty default for
        // itemId.
        itemId = bundle.getString("uiid");
      }
    }
  }

  @OnClick({R.id.img_back, R.id.txt_save,
      R.id.img_write_meili_status, R.id.img_write_meili_modify_date})
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.img_write_meili_modify_date:
        hideKeyboardFor(edtMeili);
        timePopup.show(this);
        break;
      case R.id.img_write_meili_status:
        // The counter is only incremented here; updateStatusIcon wraps it, so 2 becomes 3 and is
        // then reset to 0.
        personalState++;
        updateStatusIcon();
        break;
      case R.id.img_back:
        recordHit("304", "b", ApiConfig.buildUrl("/api.php?m=sns&a=adddiary"));
        finish();
        break;
      case R.id.txt_save:
        publish();
        break;
      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // The system back key goes through the back image's click, so it also records the hit before
    // finishing.
    imgBack.performClick();
  }

  // Cycles through the three visibility states: public, doctor only, oneself only.
  private void updateStatusIcon() {
    if (personalState >= 3) {
      personalState = 0;
    }
    switch (personalState) {
      case 0:
        imgStatus.setImageResource(R.mipmap.ic_meili_public);
        break;
      case 1:
        imgStatus.setImageResource(R.mipmap.ic_meili_doctor);
        break;
      case 2:
        imgStatus.setImageResource(R.mipmap.ic_meili_oneself);
        break;
    }
  }

  private void publish() {
    hideKeyboard(edtMeili.getWindowToken());
    // Every field is captured when publishing starts; submitDiary sends these captured values
    // rather than reading the views again.
    updateTime = txtDate.getText().toString();
    content = edtMeili.getText().toString();
    painRating = (int) rbPain.getRating();
    swellRating = (int) rbSwell.getRating();
    totalRating = (int) rbTotal.getRating();
    // Publishing needs non-empty text, at least one image and all three ratings of at least one
    // star; otherwise a hint toast is shown.
    if (!TextUtils.isEmpty(content) && imagePaths.size() > 0
        && painRating > 0 && swellRating > 0 && totalRating > 0) {
      // The button stays disabled during the upload and is enabled again only when onRefreshed
      // sees status 1000.
      txtPublish.setEnabled(false);
      showLoadingDialog();
      try {
        uploadPhotos();
      } catch (ExecutionException | InterruptedException e) {
        e.printStackTrace();
      }
    } else {
      ToastUtils2.showShortToast(this, R.string.write_meili_hint);
    }
  }

  private void showLoadingDialog() {
    loadingDialog = createLoadingDialog(this, "发布中...", false, null);
    loadingDialog.show();
  }

  // Images are processed one at a time; the diary is posted after the last one.
  private void uploadPhotos() throws ExecutionException, InterruptedException {
    // A pool of one thread runs the tasks one after another in submission order. That keeps
    // photoUrls in the same order as imagePaths and keeps uploadedCount on one thread.
    ExecutorService executor = Executors.newFixedThreadPool(1);
    for (final String path : imagePaths) {
      executor.submit(new Runnable() {
        @Override
        public void run() {
          String imagePath = getCachedImagePath(path);
          photoUrls.add(encodeImageForUpload(imagePath));
          uploadedCount++;
          // With three images the counter reaches 1, 2 and then 3. On the third it equals the
          // size, so the counter is reset and submitDiary is posted to the UI thread.
          if (uploadedCount == imagePaths.size()) {
            uploadedCount = 0;
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                submitDiary();
              }
            });
          }
        }
      });
    }
    // shutdown still lets the queued tasks finish; it only stops the executor from taking new
    // tasks.
    executor.shutdown();
  }

  private void submitDiary() {
    Map<String, Object> params = new HashMap<>();
    params.put("uiid", itemId);
    params.put("updatetime", updateTime);
    params.put("content", content);
    params.put("pain", String.valueOf(painRating));
    params.put("swelling", String.valueOf(swellRating));
    params.put("feeling", String.valueOf(totalRating));
    // This is the value cycled by the status image: 0 public, 1 doctor only, 2 oneself only.
    params.put("personal", String.valueOf(personalState));
    // The whole list of encoded images is sent under one array-style key.
    params.put("photos[]", photoUrls);
    postRequest("/api.php?m=sns&a=adddiary", params);
  }

  @Override
  public void onItemClick2(View view, int position, Object item) {
    switch (view.getId()) {
      case R.id.img_item_grid_common_add_thumbs:
        int itemCount = imagePaths.size();
        // A position equal to the image count is the trailing slot after the last image, and it
        // opens the picker only while fewer than nine images are held. For example, with four
        // images position 4 opens the picker, while positions 0 to 3 open the viewer.
        if (itemCount < MAX_THUMBS && position == itemCount) {
          pickImages();
        } else {
          ImageViewerLauncher.launch(this, imagePaths, position, REQUEST_CODE_PICK_IMAGES);
        }
        break;
      case R.id.img_item_grid_common_add_thumbs_delete:
        // The image path and its flag are removed at the same index so the two lists stay aligned.
        imagePaths.remove(position);
        imageFlags.remove(position);
        thumbsAdapter.notifyDataSetChanged();
        break;
      default:
        break;
    }
  }

  private void pickImages() {
    // The picker asks for only the remaining capacity; with six images held, that is 3.
    CameraPermissionHelper.openCamera(App.getInstance(), this, (MAX_THUMBS - imagePaths.size()),
        new MediaCallback<ResultData>() {
          @Override
          protected void onEvent(ResultData mediaPickResult) throws Exception {
            List<MediaBean> mediaBeanList = mediaPickResult.getMediaList();
            int size = mediaBeanList.size();
            for (int i = 0; i < size; i++) {
              MediaBean mediaBean = mediaBeanList.get(i);
              String path = mediaBean.s();
              // Entries with an empty path are skipped, and a flag is added only when a path is
              // added.
              if (!TextUtils.isEmpty(path)) {
                imagePaths.add(path);
                imageFlags.add(IMAGE_FLAG_DEFAULT);
              }
            }
            thumbsAdapter.notifyDataSetChanged();
          }
        }, REQUEST_CODE_PERMISSION);
  }

  @Override
  public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
    switch (ratingBar.getId()) {
      case R.id.rb_meili_pain:
        // Casting truncates the float rating, so the five labels run from 5 (best) down to 1, and
        // 0 clears the label.
        switch ((int) v) {
          case 5:
            txtPain.setText("完全不疼");
            break;
          case 4:
            txtPain.setText("有一点疼");
            break;
          case 3:
            txtPain.setText("隐约疼痛");
            break;
          case 2:
            txtPain.setText("明显疼痛");
            break;
          case 1:
            txtPain.setText("不能忍受");
            break;
          case 0:
            txtPain.setText("");
            break;
        }
        break;
      case R.id.rb_meili_swell:
        switch ((int) v) {
          case 5:
            txtSwell.setText("完全不肿");
            break;
          case 4:
            txtSwell.setText("好像有肿");
            break;
          case 3:
            txtSwell.setText("有一点肿");
            break;
          case 2:
            txtSwell.setText("真的肿了");
            break;
          case 1:
            txtSwell.setText("肿胀明显");
            break;
          case 0:
            txtSwell.setText("");
            break;
        }
        break;
      case R.id.rb_meili_total:
        switch ((int) v) {
          case 5:
            txtTotal.setText("简直完美");
            break;
          case 4:
            txtTotal.setText("非常满意");
            break;
          case 3:
            txtTotal.setText("基本满意");
            break;
          case 2:
            txtTotal.setText("感觉一般");
            break;
          case 1:
            txtTotal.setText("有点失望");
            break;
          case 0:
            txtTotal.setText("");
            break;
        }
        break;
    }
  }

  @Override
  public void onRefreshed(Map<String, Object> m) {
    Logger.d("map=" + m);
    // The dialog is dismissed whatever the status is; only statuses 0 and 1000 change the screen.
    dismissLoadingDialog(loadingDialog);
    String status = String.valueOf(m.get("status"));
    // Status 0 broadcasts a tagged event and closes the screen. Status 1000 shows the returned
    // msg, clears photoUrls so that a retry encodes every image again without duplicates, and
    // enables the button again.
    if ("0".equals(status)) {
      EventBusUtils.postWithTag("status_ok", "com.rennorel.bobo.ACTION_WRITE_MEILI");
      finish();
    } else if ("1000".equals(status)) {
      hintPopup.setContentText(String.valueOf(m.get("msg")));
      hintPopup.setYesText("返回修改");
      hintPopup.showAtCenter(getWindow().getDecorView(), this);
      photoUrls.clear();
      txtPublish.setEnabled(true);
    }
  }

  @Override
  public void onFail(String s) {

  }

  // Fades the header in while the content scrolls up to the date line.
  @Override
  public void onScroll(GradationScrollView scrollView, int l, int t, int ol, int ot) {
    // The header alpha follows t divided by dateMarginTop. For example, with dateMarginTop 200 and
    // t 50, the scale is 0.25, so the background alpha is 63 and the publish text and back icon
    // alpha is (1 - 0.25) * 255 = 191. Past the halfway point, at 100, the header switches to the
    // solid style and shows the title.
    if (t <= 0) {
      rlHead.setBackgroundColor(Color.argb(0, 255, 255, 255));
      imgBack.setImageResource(R.mipmap.ic_back_meili);
      txtTitle.setVisibility(View.GONE);
    } else if (t > 0 && t <= dateMarginTop) {
      float scale = (float) t / dateMarginTop;
      rlHead.setBackgroundColor(Color.argb((int) (255 * scale), 255, 255, 255));
      if (t <= dateMarginTop / 2) {
        int a = (int) ((1 - scale) * 255);
        txtPublish.setTextColor(Color.argb(a, 255, 255, 255));
        ColorUtils.setImageAlpha(imgBack, a);
        txtTitle.setVisibility(View.GONE);
      } else {
        rlHead.setBackgroundResource(R.drawable.bg_common_head_shape);
        txtPublish.setTextColor(ColorUtils.getColor(this, R.color.black11));
        imgBack.setImageResource(R.mipmap.ic_back);
        ColorUtils.setImageAlpha(imgBack, 255);
        txtTitle.setTextColor(ColorUtils.getColor(this, R.color.black11));
        txtTitle.setVisibility(View.VISIBLE);
      }
    } else {
      rlHead.setBackgroundResource(R.drawable.bg_common_head_shape);
      txtPublish.setTextColor(ColorUtils.getColor(this, R.color.black11));
      imgBack.setImageResource(R.mipmap.ic_back);
      txtTitle.setTextColor(ColorUtils.getColor(this, R.color.black11));
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case REQUEST_CODE_PERMISSION:
        // Once the camera permission is granted, picking is started again with the same remaining
        // capacity.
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
  public void onDataLoaded(Map<String, Object> m) {
    Map<String, Object> data = (Map<String, Object>) m.get("data");
    // A response without a data map leaves the current date and the empty day list as they are.
    if (data != null && !"null".equals(data)) {
      String optime = String.valueOf(data.get("optime"));
      String now = String.valueOf(data.get("now"));
      String dateText = DateTimeUtils.formatDateText(now);
      txtDate.setText(dateText);
      initDayList(optime, now);
    }
  }

  private void initDayList(String optime, String now) {
    // The day count includes both ends. For three days, the loop adds optime labelled day 1,
    // optime+1 as day 2 and optime+2 as day 3. The popup then preselects the last entry, which is
    // the current day.
    int days = DateTimeUtils.inclusiveDays(optime, now);
    txtDay.setText(String.format(getString(R.string.write_meili_after_operation), String.valueOf(days)));
    for (int i = 0; i < days; i++) {
      Map<String, String> map = new HashMap<>();
      String date = DateTimeUtils.addDays(optime, i);
      String day = String.valueOf(i + 1);
      map.put("date", date);
      map.put("day", day);
      dateList.add(map);
    }
    timePopup.setItems(dateList);
    timePopup.setSelection(dateList.size() - 1);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The viewer returns the full edited lists. Their contents are replaced in place so that the
    // adapter keeps seeing the same list objects and the paths stay paired with their flags.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case REQUEST_CODE_PICK_IMAGES:
          if (data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("img_paths");
            ArrayList<String> flags = data.getStringArrayListExtra("img_flags");
            imagePaths.clear();
            imageFlags.clear();
            imagePaths.addAll(paths);
            imageFlags.addAll(flags);
            thumbsAdapter.notifyDataSetChanged();
          }
          break;
      }
    }
  }
}
