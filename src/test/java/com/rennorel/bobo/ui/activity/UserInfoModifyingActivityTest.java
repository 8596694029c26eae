/*
 * Walks through the profile editor, reached from the settings screen, and checks what reaches the
 * fake ApiServer when the editor closes. Each test starts its own server with
 * ApiServer.startForApp() and logs in through CommonLoginActivityTest.logIn. The tests share the
 * tap, next and await helpers, and edits reach the server once the back button closes the screen,
 * so server checks come after the activity finishes. The tests cover the nickname rule, popup and
 * dialog choices, the city picker's result, replacing a selected nickname, and the avatar's pick,
 * crop and upload path.
 */
package com.rennorel.bobo.ui.activity;

import static com.rennorel.bobo.ui.activity.CommonLoginActivityTest.await;
import static com.rennorel.bobo.ui.activity.CommonLoginActivityTest.logIn;
import static com.rennorel.bobo.ui.activity.CommonLoginActivityTest.tap;
import static com.rennorel.bobo.ui.activity.SettingActivityTest.next;
import static com.rennorel.bobo.ui.activity.SettingActivityTest.openSetting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rennorel.bobo.R;
import com.rennorel.bobo.utils.DateTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoModifyingActivityTest {

    /**
     * Reads the text of a TextView under root by id; used for both the activity window and grid
     * item views.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void editsTheProfileNeedsANicknameAndSavesEveryChoiceIncludingTheCity() throws Exception {
        // The returned server keeps the stored users, so the saved profile can be read back at the
        // end.
        ApiServer server = ApiServer.startForApp();
        logIn("138 0013 8000", "123456");
        SettingActivity setting = openSetting();
        tap(setting.findViewById(R.id.txt_setting_user_info_modifying));
        UserInfoModifyingActivity profile = next(setting, UserInfoModifyingActivity.class);
        GridView history = (GridView) profile.findViewById(R.id.gv_user_info_modifying_history);
        // Waits for both the four history items and the loaded nickname, since the checks below
        // read both.
        await(() -> history.getChildCount() == 4 && text(profile.getWindow().getDecorView(), R.id.edt_user_info_modifying_nickname).length() > 0);
        View root = profile.getWindow().getDecorView();
        assertEquals("小啵", text(root, R.id.edt_user_info_modifying_nickname));
        assertEquals("上海", text(root, R.id.txt_user_info_modifying_city));
        assertEquals("鼻部整形", text(history.getChildAt(1), R.id.txt_item_grid_user_info_modifying_item));

        ((TextView) root.findViewById(R.id.edt_user_info_modifying_nickname)).setText("");
        // An empty nickname blocks leaving: back shows a toast and the screen stays open.
        tap(root.findViewById(R.id.img_back));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());

        ((TextView) root.findViewById(R.id.edt_user_info_modifying_nickname)).setText("小啵啵");
        // Toggles the second history item, which then takes part in the saved hisitem value.
        tap(history.getChildAt(1).findViewById(R.id.txt_item_grid_user_info_modifying_item));
        tap(root.findViewById(R.id.rl_user_info_modifying_sex));
        // The sex popup's second entry picks the value that the server stores as "2".
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_popup_user_info_second));
        assertEquals("女", text(root, R.id.txt_user_info_modifying_sex));
        tap(root.findViewById(R.id.rl_user_info_modifying_birthday));
        ArrayList<View> confirm = new ArrayList<>();
        // The date dialog's confirm button is found by its text; confirming the default keeps
        // today's date.
        root.findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        tap(confirm.get(0));
        // The expected text uses the same formatter and pattern as the screen, so the check
        // follows whatever day the test runs.
        String today = DateTimeUtils.formatDate("yyyy.MM.dd", new Date());
        assertEquals(today, text(root, R.id.txt_user_info_modifying_birthday));

        tap(root.findViewById(R.id.rl_user_info_modifying_city));
        ChooseCityActivity choose = next(profile, ChooseCityActivity.class);
        StickyListHeadersListView cities = (StickyListHeadersListView) choose.findViewById(R.id.slh_choose_city);
        ArrayList<View> rows = new ArrayList<>();
        // findViewsWithText appends matches, so the wait ends once any row with the city name is
        // present after the list loads.
        await(() -> {
            choose.getWindow().getDecorView().findViewsWithText(rows, "广州", View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty();
        });
        // The sticky-header list wraps a plain list, so the click goes to the wrapped list with
        // the position that the wrapper reports for that row.
        cities.getWrappedList().performItemClick(rows.get(0), cities.getPositionForView(rows.get(0)), 0);
        assertTrue(choose.isFinishing());
        // The picker finishes, and its choice is shown on the profile screen.
        assertEquals("广州", text(root, R.id.txt_user_info_modifying_city));

        tap(root.findViewById(R.id.img_back));
        // Closing the screen sends the edits; the server reads below come after it finishes.
        await(profile::isFinishing);
        JSONObject user = server.find("users", "userid", "1001");
        assertEquals("小啵啵", user.getString("nickname"));
        assertEquals("2", user.getString("sex"));
        assertEquals("广州", user.getString("city"));
        assertEquals("0,2", user.getString("hisitem"));
        // The server keeps the birthday as a timestamp, so it is formatted back with the same
        // pattern for the comparison.
        assertEquals(today, DateTimeUtils.formatTimestamp("yyyy.MM.dd", user.getString("birthday")));
    }

    @Test
    public void aShorterPasteOverASelectedLongNicknameReplacesIt() throws Exception {
        ApiServer.startForApp();
        logIn("138 0013 8000", "123456");
        // Built directly, without the settings path, because only the nickname field is under
        // test.
        UserInfoModifyingActivity profile = Robolectric.buildActivity(UserInfoModifyingActivity.class).setup().get();
        EditText nickname = (EditText) profile.findViewById(R.id.edt_user_info_modifying_nickname);
        await(() -> nickname.length() > 0);
        nickname.setText("小啵的一个很长的昵称");
        nickname.selectAll();
        // Replaces the whole selection, which is longer than the new text, with the shorter text;
        // the field must then hold just the replacement.
        nickname.getText().replace(nickname.getSelectionStart(), nickname.getSelectionEnd(), "小美");
        assertEquals("小美", nickname.getText().toString());
    }

    @Test
    public void aRefusedCameraPermissionOpensNothingAndAnAlbumPhotoIsCroppedAndUploadedOnSave() throws Exception {
        ApiServer server = ApiServer.startForApp();
        logIn("138 0013 8000", "123456");
        UserInfoModifyingActivity profile = Robolectric.buildActivity(UserInfoModifyingActivity.class).setup().get();
        await(() -> text(profile.getWindow().getDecorView(), R.id.edt_user_info_modifying_nickname).length() > 0);
        ShadowActivity screen = shadowOf(profile);
        // The avatar row opens a popup whose second entry asks for the camera.
        tap(profile.findViewById(R.id.rl_user_info_modifying_avatar));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_popup_user_info_second));
        ShadowActivity.PermissionsRequest asked = screen.getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Clears earlier starts, so the next check sees only what the denial started.
        screen.clearNextStartedActivities();
        // A denied camera permission starts no activity for a result.
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(screen.getNextStartedActivityForResult());

        tap(profile.findViewById(R.id.rl_user_info_modifying_avatar));
        // The popup's first entry picks from the album with ACTION_GET_CONTENT.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_popup_user_info_first));
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        // The picked file only needs to exist; its bytes are never checked.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Returning the album result starts the crop step, which carries an EXTRA_OUTPUT uri.
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The cropped bytes are written where the crop was told to put them, and these bytes are
        // the ones uploaded.
        Files.write(new File(out.getPath()).toPath(), new byte[]{4, 5, 6});
        // The crop result carries no intent, so the app has to read the output file.
        screen.receiveResult(crop, Activity.RESULT_OK, null);

        tap(profile.findViewById(R.id.img_back));
        await(profile::isFinishing);
        await(() -> server.find("users", "userid", "1001").getString("avatar").endsWith(".jpg"));
        // The stored avatar path joins the user id and the file name of the crop output.
        assertEquals("/Uploads/avatar/1001_" + out.getLastPathSegment(), server.find("users", "userid", "1001").getString("avatar"));
        // Bytes 4, 5, 6 are 00000100 00000101 00000110; split into 6-bit groups 1, 0, 20, 6, they
        // encode as "BAUG". trim drops any trailing line break from the encoder.
        assertEquals("data:image/jpg;base64,BAUG", server.received.get("/api.php?m=public&a=imgset").get("photos").trim());
    }
}
