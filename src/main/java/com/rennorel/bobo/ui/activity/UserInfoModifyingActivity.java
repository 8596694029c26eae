/*
 * Lets the user edit a profile: nickname, avatar, sex, birthday, city and two selectable item
 * grids. initView requests the current profile and the item list, and the response callbacks fill
 * the views and record the loaded values. On save, submitUserInfo sends only the fields whose text
 * differs from those values, plus both selected-id lists. One CommonPopupWindow serves both the
 * avatar menu and the sex menu, and its labels decide what a tap does. The avatar goes through the
 * camera or the gallery and then a crop in onActivityResult; avatarUri stays non-null only while
 * an image is ready to upload.
 */
package com.rennorel.bobo.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.UserInfoModifyingGvAdapter;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.DateTimeUtils;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.ImageCropUtils;
import com.rennorel.bobo.utils.ImageLoader;
import com.rennorel.bobo.utils.IntentUtils;
import com.rennorel.bobo.utils.PermissionUtils;
import com.rennorel.bobo.utils.ToastUtils;
import com.rennorel.bobo.utils.ToastUtils2;
import com.rennorel.bobo.widget.CustomGridView;

import app.api.ApiConfig;
import app.callback2.CommentListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.simple.eventbus.Subscriber;

public class UserInfoModifyingActivity extends BaseActivity implements CommentListener {

    /**
     * The request codes are kept distinct so onActivityResult and onRequestPermissionsResult can
     * route each result back to its step.
     */
    private static final int REQUEST_TAKE_PHOTO = 10;
    private static final int REQUEST_PICK_PHOTO = 11;
    private static final int REQUEST_CROP_PHOTO = 13;
    private static final int REQUEST_CAMERA_PERMISSION = 14;

    @BindView(R.id.rl_common_head)
    RelativeLayout rlHead;

    @BindView(R.id.img_back)
    ImageView imgBack;

    @BindView(R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.img_user_info_modifying_avatar)
    ImageView imgAvatar;

    @BindView(R.id.edt_user_info_modifying_nickname)
    EditText edtNickname;

    @BindView(R.id.txt_user_info_modifying_sex)
    TextView txtSex;

    @BindView(R.id.txt_user_info_modifying_birthday)
    TextView txtBirthday;

    @BindView(R.id.txt_user_info_modifying_city)
    TextView txtCity;

    @BindView(R.id.gv_user_info_modifying_history)
    CustomGridView gvHistory;

    @BindView(R.id.gv_user_info_modifying_favor)
    CustomGridView gvFavor;

    private TimePickerView birthdayPicker;

    /**
     * Item catalogue shared by both grid adapters; onReply appends to it in place, so the adapters
     * see new items after notifyDataSetChanged.
     */
    private ArrayList<Map<String, Object>> itemList;

    private UserInfoModifyingGvAdapter historyAdapter;

    private UserInfoModifyingGvAdapter favorAdapter;

    /**
     * nickname, sex, birthday and city hold the values last loaded in onComment; submitUserInfo
     * compares the on-screen text with them to decide which fields to send.
     */
    private String nickname;

    private String sex;

    private String birthday;

    private String city;

    /**
     * Ids read from the profile response and sorted as strings; the matching Selected lists are
     * handed to the adapters, start as copies unless the first id is "all", and are what gets sent
     * on save.
     */
    private ArrayList<String> historyIds;

    private ArrayList<String> favorIds;

    private ArrayList<String> historySelected;

    private ArrayList<String> favorSelected;

    private CommonPopupWindow popup;

    /**
     * lastText is the nickname text from before the latest edit and is restored when that edit is
     * rejected; ignoreTextChange marks the programmatic setText so the watcher skips its own
     * callbacks.
     */
    private String lastText;
    private boolean ignoreTextChange;

    /**
     * avatarFileName and avatarUri are set together when a photo is taken or picked; avatarUri
     * goes back to null on cancel or failure, so no upload happens.
     */
    private String avatarFileName = "";

    private Uri avatarUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_modifying);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * The adapters and the popup are created before loadUserData, whose responses fill the lists
     * and views they use.
     */
    public void initView() {
        EventBusUtils.register(this);
        setHeadHeight(rlHead);
        attachPageCallback(this);
        itemList = new ArrayList<>();
        historyIds = new ArrayList<>();
        favorIds = new ArrayList<>();
        historySelected = new ArrayList<>();
        favorSelected = new ArrayList<>();
        txtTitle.setText("修改个人资料");
        // Both adapters share itemList, but each gets its own id list and selection list.
        historyAdapter = new UserInfoModifyingGvAdapter(this,historyIds,itemList,historySelected);
        gvHistory.setAdapter(historyAdapter);
        favorAdapter = new UserInfoModifyingGvAdapter(this,favorIds,itemList,favorSelected);
        gvFavor.setAdapter(favorAdapter);
        popup = new CommonPopupWindow();
        persistSession();
        initBirthdayPicker();
        loadUserData();

        edtNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // During the revert, the saved text must stay the one from before the rejected
                // input.
                if (ignoreTextChange) {
                    return;
                }
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The programmatic setText from a revert lands here once; clearing the flag lets
                // the next real edit be checked.
                if (ignoreTextChange) {
                    ignoreTextChange = false;
                    return;
                }

                // Single-character changes are never checked. An emoji outside the Basic
                // Multilingual Plane takes two UTF-16 chars, so typing one gives count 2 and
                // reaches the check.
                if (count < 2) {
                    return;
                }

                // Revert input that contains emoji
                boolean containsEmoji = DeviceUtils.containsEmoji(s.subSequence(start, s.length()).toString());
                // The checked range runs from the start of the change to the end of the text. It
                // covers the inserted text and anything that followed the cursor.
                if (containsEmoji) {
                    // The setText below calls this watcher again synchronously; the flag makes
                    // those nested callbacks leave lastText alone and return.
                    ignoreTextChange = true;
                    edtNickname.setText(lastText);
                    Editable editable = edtNickname.getText();
                    CharSequence input = editable;
                    // setText resets the cursor, so the selection is moved to the end to keep
                    // typing where the user left off.
                    if (!TextUtils.isEmpty(input) && input instanceof Spannable) {
                        Spannable spannable = (Spannable) input;
                        Selection.setSelection(spannable, input.length());
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        recordHit("507","v",ApiConfig.buildUrl("/api.php?m=user&a=user"));
    }

    private void persistSession() {
        CharSequence hintText = getString(R.string.nickname_hint);
        SpannableStringBuilder ssb = new SpannableStringBuilder(hintText);
        // The span sizes only the hint, independent of the EditText's own text size;
        // SPAN_INCLUSIVE_EXCLUSIVE over the whole length covers every hint character.
        ssb.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.txt_size_14)), 0, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        edtNickname.setHint(ssb);
    }

    private void initBirthdayPicker() {
        birthdayPicker = new TimePickerView(UserInfoModifyingActivity.this, TimePickerView.Type.YEAR_MONTH_DAY);
        // now is read once when the picker is built, so the upper year bound (the range runs from
        // 1940) and the today check in onTimeSelect use that moment, not the time of selection.
        final Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        birthdayPicker.setRange(1940, year);
        birthdayPicker.a(month);
        birthdayPicker.b(day);
        Date date = new Date();
        birthdayPicker.setTime(date);
        birthdayPicker.a(false);
        birthdayPicker.b(true);
        //时间选择后回调
        birthdayPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // month was stored 1-based, so month - 1 turns it back into Calendar's 0-based
                // month before the date is built; a chosen date after that day, such as tomorrow,
                // leaves the birthday text unchanged.
                if (DateTimeUtils.buildDate(year, month - 1, day).compareTo(date) >= 0) {
                    txtBirthday.setText(DateTimeUtils.formatDate("yyyy.MM.dd", date));
                }
            }
        });
        birthdayPicker.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object input) {
                hideKeyboard(edtNickname.getWindowToken());
            }
        });
    }

    private void loadUserData() {
        // Both requests go out with empty parameter maps; their responses come back through the
        // CommentListener callbacks registered with attachPageCallback, not as return values.
        postRequest("/api.php?m=user&a=user",new HashMap<String, Object>());
        postRequest("/api.php?m=public&a=itemlist",new HashMap<String, Object>());
    }

    @OnClick({R.id.rl_user_info_modifying_avatar, R.id.txt_save, R.id.edt_user_info_modifying_nickname, R.id.rl_user_info_modifying_sex, R.id.rl_user_info_modifying_birthday, R.id.rl_user_info_modifying_city, R.id.img_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_user_info_modifying_avatar:
                showAvatarDialog();
                break;
            case R.id.edt_user_info_modifying_nickname:
                edtNickname.setSelection(edtNickname.length());
                break;
            case R.id.rl_user_info_modifying_sex:
                showSexDialog();
                break;
            case R.id.rl_user_info_modifying_birthday:
                hideKeyboardFor(edtNickname);
                birthdayPicker.d();
                break;
            case R.id.rl_user_info_modifying_city:
                IntentUtils.startActivity(UserInfoModifyingActivity.this, ChooseCityActivity.class);
                break;
            case R.id.txt_save:
            case R.id.img_back:
                attemptSave();
                break;
        }
    }

    /**
     * An empty nickname blocks the save with a centred toast and sends nothing; any other text,
     * even only spaces, goes on to submitUserInfo.
     */
    private void attemptSave() {
        CharSequence input = edtNickname.getText().toString();
        if (TextUtils.isEmpty(input)) {
            ToastUtils2.showShortToastCentered(UserInfoModifyingActivity.this, getString(R.string.nickname_empty_hint));
        } else {
            submitUserInfo();
        }
    }

    private void submitUserInfo() { // 保存个人信息
        // The avatar upload is sent on its own before the settings request, and only when a crop
        // or pick has left avatarUri set.
        if (avatarUri != null) {
            uploadImages("avatar",buildBase64DataUrl(avatarUri.getPath()), avatarFileName);
        }
        Map<String, Object> params = new HashMap<>();
        CharSequence temp = edtNickname.getText().toString();
        // Only changed fields go into params: for example, a loaded nickname "Ann" with unchanged
        // text sends no nickname key, while "Anna" sends it.
        if (!TextUtils.isEmpty(temp) && !temp.equals(nickname)) {
            params.put("nickname", temp);
        }
        temp = txtSex.getText().toString();
        if (!TextUtils.isEmpty(temp) && !temp.equals(sex)) {
            // Sex is sent as a code: the man label becomes "1", the woman label "2", and any other
            // text is sent as shown.
            if (getString(R.string.man).equals(temp)) {
                temp = "1";
            } else if (getString(R.string.woman).equals(temp)) {
                temp = "2";
            }
            params.put("sex", temp);
        }
        temp = txtBirthday.getText();
        if (!TextUtils.isEmpty(temp) && !temp.equals(birthday)) {
            params.put("birthday", (String) txtBirthday.getText());
        }
        temp = txtCity.getText();
        if (!TextUtils.isEmpty(temp) && !temp.equals(city)) {
            params.put("newcity", txtCity.getText().toString());
        }
        // The id lists are always sent, changed or not, so the server gets the full current
        // selection each time.
        params.put("hisitem", joinIds(historySelected));
        params.put("favitem", joinIds(favorSelected));
        postRequest("/api.php?m=user&a=setting",params);
    }

    /**
     * Builds a comma list that always starts with 0: ["5","12"] gives "0,5,12" and an empty list
     * gives "0". Each id goes through Integer.valueOf, so a non-numeric id throws
     * NumberFormatException and "007" is sent as 7.
     */
    private String joinIds(final List<String> list) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(0);
        for (String s : list) {
            buffer.append(',').append(Integer.valueOf(s));
        }
        return buffer.toString();
    }

    /**
     * Uses SimpleDateFormat's default pattern and the default locale.
     */
    public static String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        return sdf.format(date);
    }

    /**
     * Receives events posted with this tag between register in initView and unregister in
     * onDestroy. The String is shown as the city text.
     */
    @Subscriber(tag = "com.rennorel.bobo.ACTION_CHOOSE_CITY")
    public void onCityChosenEvent(String big) {
        txtCity.setText(big);
    }

    /**
     * The labels set here are what CommonPopupWindow.onClick compares against to tell the avatar
     * menu from the sex menu, so they are set before the popup shows.
     */
    private void showAvatarDialog() {
        popup.txtFirst.setText(getString(R.string.album));
        popup.txtSecond.setText(getString(R.string.photograph));
        showPopupWindow();
    }

    private void showSexDialog() {
        popup.txtFirst.setText(getString(R.string.man));
        popup.txtSecond.setText(getString(R.string.woman));
        showPopupWindow();
    }

    private void showPopupWindow() {
        // Dims the activity to half opacity while the popup shows; the popup's dismiss listener
        // restores full opacity.
        popup.popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        DeviceUtils.setBackgroundAlpha(UserInfoModifyingActivity.this, 0.5f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // The captured file is cropped in place, with the same Uri as source and
                    // output, to 300 by 300, and the crop result comes back under
                    // REQUEST_CROP_PHOTO.
                    ImageCropUtils.cropImage(this, avatarUri, avatarUri, 300, 300,REQUEST_CROP_PHOTO);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    avatarUri = null;
                } else {
                    ToastUtils2.showShortToastCentered(this, "拍照失败");
                    avatarUri = null;
                }
                break;
            case REQUEST_PICK_PHOTO:
                // A new file name is made for every pick result; handlePickedImage gets the same
                // 300 by 300 size and crop request code as the camera path, and its result
                // replaces avatarUri.
                avatarFileName = createPhotoFileName();
                avatarUri = handlePickedImage(resultCode,data,"avatar",avatarFileName,300,300,REQUEST_CROP_PHOTO);
                break;
            case REQUEST_CROP_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // Only a successful crop shows the image; a failed or cancelled crop clears
                    // avatarUri so submitUserInfo skips the upload.
                    ImageLoader.loadUriImage(this, avatarUri, imgAvatar);
                } else {
                    avatarUri = null;
                }
                break;
        }
    }

    @Override
    public void onComment(Map<String, Object> dataMap) {
        // String.valueOf turns a missing or null value into the text "null"; city is checked for
        // that before it is shown.
        Map<String, Object> data = (Map<String, Object>) dataMap.get("data");
        if (data != null && !"null".equals(data)) {
            ImageLoader.loadSignedImage(this, ApiConfig.buildUrl(String.valueOf(data.get("avatar"))), R.mipmap.ic_avatar_holder, getSessionId(), imgAvatar);
            edtNickname.setText(nickname = String.valueOf(data.get("nickname")));
            // The displayed label is also kept in sex, the same form txtSex holds at save time, so
            // an unchanged choice is not sent again.
            txtSex.setText(sex = genderText(String.valueOf(data.get("sex"))));
            String temp = String.valueOf(data.get("birthday"));
            // A birthday of "0" means none is set and shows as empty text; any other value is
            // formatted as yyyy.MM.dd, the format the picker writes, so the comparison at save
            // time lines up.
            if (!"0".equals(temp)) {
                temp = DateTimeUtils.formatTimestamp("yyyy.MM.dd", temp);
            } else {
                temp = "";
            }
            txtBirthday.setText(birthday = temp);
            city = String.valueOf(data.get("city"));
            if (!TextUtils.isEmpty(city) && !"null".equals(city)) {
                txtCity.setText(city);
            }
            // fillIds appends to the existing lists; when the first sorted id is "all", nothing is
            // preselected.
            fillIds((HashMap<String, String>) data.get("hisitem"), historyIds);
            if (historyIds.size() > 0 && !"all".equals(historyIds.get(0))) {
                historySelected.addAll(historyIds);
            }
            fillIds((HashMap<String, String>) data.get("favitem"), favorIds);
            if (favorIds.size() > 0 && !"all".equals(favorIds.get(0))) {
                favorSelected.addAll(favorIds);
            }
        }
    }

    /**
     * Collects the map's keys in lexicographic string order with duplicates removed: keys 9, 10
     * and 2 come out as "10", "2", "9". The TreeSet applies natural String order again, so the
     * result rests on that order; map must be non-null since keySet is called on it directly.
     */
    private void fillIds(HashMap<String, String> map, ArrayList<String> targetList) {
        ArrayList<String> temp = new ArrayList<>(map.keySet());
        Collections.sort(temp, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareStrings((String) o1, (String) o2);
            }

            public int compareStrings(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        for (String s : new TreeSet<>(temp)) {
            targetList.add(s);
        }
    }

    @Override
    public void onReply(Map<String, Object> dataMap) {
        // Appends the response list to itemList and refreshes both grids; itemList is not cleared
        // here, so each call adds to what is already there.
        List<Map<String, Object>> list = (List<Map<String, Object>>) dataMap.get("data");
        if (list != null && !"null".equals(list)) {
            itemList.addAll(list);
            historyAdapter.notifyDataSetChanged();
            favorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLike(Map<String, Object> dataMap) {
        // Shows the score message, runs notifyWebReturn and closes the screen; a returned nickname
        // that is non-empty and not "null" is passed to updateNickname first.
        Map<String, Object> data = (Map<String, Object>) dataMap.get("data");
        if (data != null && !"null".equals(data)) {
            String temp = String.valueOf(data.get("nickname"));
            if (!TextUtils.isEmpty(temp) && !"null".equals(temp)) {
                updateNickname(temp);
            }
            ToastUtils.showToast(this,String.valueOf(data.get("scoremsg")));
            notifyWebReturn();
            finish();
        }
    }

    @Override
    public void onUnlike(Map<String, Object> dataMap) {
        List<Map<String, Object>> list = (List<Map<String, Object>>) dataMap.get("data");
        if (list != null && !"null".equals(list)) {
            // Only the first element's imgurl is read; a non-empty value marks a pending refresh
            // on the App instance.
            String temp = (String) list.get(0).get("imgurl");
            if (!TextUtils.isEmpty(temp) && !"null".equals(temp)) {
                App.getInstance().setRefreshPending(true);
            }
        }
    }

    @Override
    public void onFail(String errorInfo) {

    }

    @Override
    public void onRefresh(Map<String, Object> dataMap) {

    }

    private void openCamera() {
        // The camera writes to a newly named file in the avatar cache directory; avatarUri is set
        // before launching so onActivityResult can crop that same file.
        Intent open = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File tempDir = DeviceUtils.getDiskCacheDir(this, "avatar");
        avatarFileName = createPhotoFileName();
        avatarUri = Uri.fromFile(new File(tempDir.getAbsolutePath() + File.separator + avatarFileName));
        open.putExtra(MediaStore.EXTRA_OUTPUT, avatarUri);
        startActivityForResult(open, REQUEST_TAKE_PHOTO);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and routed through the back image's click listener, so it saves
            // like the header button instead of closing the activity.
            imgBack.performClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in initView; after this, no city events reach the activity.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // Only a grant opens the camera; a denial does nothing further.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * One two-button popup shared by the avatar and sex menus; the labels put on txtFirst and
     * txtSecond before showing decide what each tap does.
     */
    class CommonPopupWindow {

        private PopupWindow popupWindow;

        @BindView(R.id.txt_popup_user_info_first)
        TextView txtFirst;

        @BindView(R.id.txt_popup_user_info_second)
        TextView txtSecond;

        View contentView;

        public CommonPopupWindow() {
            // Inflated with a null parent and then bound, so txtFirst and txtSecond are set before
            // initWindow uses contentView.
            contentView = LayoutInflater.from(UserInfoModifyingActivity.this).inflate(R.layout.popup_user_info_layout, null);
            ButterKnife.bind(this, contentView);
            initWindow();
        }

        private void initWindow() {
            popupWindow = new PopupWindow(contentView, -1, -2, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Pairs with showPopupWindow: dismissal by any route restores the window to full
            // opacity.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    DeviceUtils.setBackgroundAlpha(UserInfoModifyingActivity.this, 1.0f);
                }
            });
        }

        @OnClick({R.id.txt_popup_user_info_first, R.id.txt_popup_user_info_second})
        void onClick(View view) {
            switch (view.getId()) {
                case R.id.txt_popup_user_info_first:
                    // The label text decides the action: the album label picks an image, and any
                    // other label is a sex choice that is copied into txtSex.
                    if (txtFirst.getText().equals(getString(R.string.album))) {
                        pickImage(REQUEST_PICK_PHOTO);
                        popupWindow.dismiss();
                    } else {
                        popupWindow.dismiss();
                        txtSex.setText(txtFirst.getText());
                    }
                    break;
                case R.id.txt_popup_user_info_second:
                    if (txtSecond.getText().equals(getString(R.string.photograph))) {
                        // Without camera permission, a request goes out under
                        // REQUEST_CAMERA_PERMISSION and onRequestPermissionsResult opens the
                        // camera on a grant; the popup closes either way.
                        if (PermissionUtils.hasPermission(UserInfoModifyingActivity.this, Manifest.permission.CAMERA)) {
                            openCamera();
                        } else {
                            PermissionUtils.requestPermission(UserInfoModifyingActivity.this, Manifest.permission.CAMERA, REQUEST_CAMERA_PERMISSION,
                                    getString(R.string.camera_permission));
                        }
                        popupWindow.dismiss();
                    } else {
                        popupWindow.dismiss();
                        txtSex.setText(txtSecond.getText());
                    }
                    break;
            }
        }

    }

}
