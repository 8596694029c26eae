/*
 * Tests the diary-card screen against a local ApiServer as user 1001: the card pager, logout,
 * creating an item, writing and editing diaries, the photo tools, and the preoperation form. Every
 * test starts from setUp, which starts the server, logs in, opens MeiliActivity and waits for its
 * three pages. The shared helpers carry all asynchronous work. await polls a condition while
 * sleeping and running the main looper. click runs the looper after each click. tap returns the
 * activity a click started, which is then built with Robolectric to drive the next screen.
 */
package com.rennorel.bobo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.GridView;
import android.widget.TextView;

import app.callback2.LoginListener;

import com.alibaba.fastjson.JSONObject;
import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.FragmentListPagerAdapter;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.EventBusUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import cn.finalteam.rxgalleryfinal.ui.activity.EditPhotoActivity;
import cn.finalteam.rxgalleryfinal.ui.activity.ImageCropActivity;
import cn.finalteam.rxgalleryfinal.ui.activity.ImageFilterActivity;
import cn.finalteam.rxgalleryfinal.ui.activity.MediaPickActivity;
import cn.finalteam.rxgalleryfinal.ui.activity.MyMosaicActivity;
import cn.finalteam.rxgalleryfinal.ui.activity.StickerActivity;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MeiliActivityTest {

    /**
     * The controller currently under test; aLogoutAfterARefusedFirstLoadLeavesTheCreatePage
     * replaces it, so tearDown always destroys the latest one.
     */
    private ActivityController<MeiliActivity> controller;
    /**
     * The vp_meili pager of the current controller; it must be looked up again whenever the
     * controller is rebuilt.
     */
    private ViewPager pages;
    private ApiServer server;

    /** Logs user 1001 in through the app's login request and its handling of the answer. */
    static void login() throws Exception {
        // A throwaway BaseActivity that only hosts the login request and holds the session it
        // produces.
        final BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Only a successful answer is handled, by passing it to handleLoginResult; failures are
        // ignored, so a refused login surfaces as the assertion in the await below.
        screen.attachPageCallback(new LoginListener() {
            public void onLoginSuccess(Map<String, Object> answer) { screen.handleLoginResult(answer, "mobile", false, ""); }
            public void onLoginFailed(Map<String, Object> answer) { }
            public void onFail(String reason) { }
        });
        screen.login2("13800138000", "123456", "1");
        await(() -> screen.isLoggedIn());
    }

    /**
     * Polls for at most 150 rounds, each sleeping 20 ms of real time so work outside the main
     * looper can progress, then advancing the main looper 50 ms; the final call makes the test
     * fail if the condition never held.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.call());
    }

    /** A bound view's click, then the main looper's turn that lets ButterKnife take the next click. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        // The server must run before login, because the login itself is a request to it.
        server = ApiServer.startForApp();
        // Logging in before the activity is built makes its first load return the user's own item
        // list.
        login();
        controller = Robolectric.buildActivity(MeiliActivity.class).setup();
        pages = (ViewPager) controller.get().findViewById(R.id.vp_meili);
        // Three pages means two item cards plus the trailing create page: page(0) and page(1) are
        // cards, and page(2) holds img_meili_create.
        await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
    }

    @After
    public void tearDown() {
        // Stops whichever controller the test left current, including one rebuilt mid-test.
        controller.pause().stop().destroy();
    }

    /**
     * Returns the fragment's view, which stays null until the fragment has been laid out; that is
     * why several waits check page(0) != null.
     */
    private View page(int i) {
        return ((FragmentListPagerAdapter) pages.getAdapter()).getItem(i).getView();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * getNextStartedActivity consumes the recorded intent and returns null when the click started
     * nothing.
     */
    private Intent tap(View page, int id) {
        click(page.findViewById(id));
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void eachItemIsACardBeforeTheCreatePage() {
        // The day label must read "day N after surgery" with N one or more digits.
        assertTrue(text(page(0).findViewById(R.id.txt_meili_common_days)).matches("术后第\\d+天"));
        assertEquals("双眼皮", text(page(0).findViewById(R.id.txt_meili_common_item)));
        assertEquals("隆鼻", text(page(1).findViewById(R.id.txt_meili_common_item)));
    }

    @Test
    public void afterLogoutOnlyTheCreatePageIsLeftAndItOpensTheLogin() throws Exception {
        // A local logout alone does not rebuild the pager; the tagged logout event is what reduces
        // it to the single create page.
        controller.get().logout2();
        EventBusUtils.postWithTag("status_ok", "com.rennorel.bobo.ACTION_LOG_OUT");
        await(() -> pages.getAdapter().getCount() == 1 && page(0) != null);
        assertEquals(CommonLoginActivity.class.getName(), tap(page(0), R.id.img_meili_create).getComponent().getClassName());
    }

    @Test
    public void aLogoutAfterARefusedFirstLoadLeavesTheCreatePage() throws Exception {
        // Starts over logged out: the old activity is destroyed, the session cleared, and the
        // recorded requests emptied so the wait below only sees the new activity's request.
        controller.pause().stop().destroy();
        Robolectric.buildActivity(BaseActivity.class).setup().get().clearSession();
        server.received.clear();
        controller = Robolectric.buildActivity(MeiliActivity.class).setup();
        pages = (ViewPager) controller.get().findViewById(R.id.vp_meili);
        // The server refuses the logged-out list; its answer is handled before the logout event.
        await(() -> server.received.containsKey("/api.php?m=item&a=myitems"));
        // A fixed ten rounds instead of await, since the expected outcome is that nothing changes:
        // the refused answer gets time to be handled and the adapter must still be null.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(null, pages.getAdapter());
        // The logout event after the refusal must still build the one-page pager.
        EventBusUtils.postWithTag("status_ok", "com.rennorel.bobo.ACTION_LOG_OUT");
        await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1 && page(0) != null);
        assertNotNull(page(0).findViewById(R.id.img_meili_create));
    }

    @Test
    public void aCreatedItemJoinsTheList() throws Exception {
        // The create page at index 2 starts CreateMeiliActivity, and its intent is reused to build
        // that screen.
        CreateMeiliActivity create = Robolectric.buildActivity(CreateMeiliActivity.class,
                tap(page(2), R.id.img_meili_create)).setup().get();
        final GridView grid = (GridView) create.findViewById(R.id.gv_create_meili_plastic_item);
        // Four categories must load before any choice can be made.
        await(() -> grid.getCount() == 4);
        // Saving with no product and no hospital is refused with a "please complete the info"
        // toast.
        click(create.findViewById(R.id.txt_save));
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());

        click(create.findViewById(R.id.txt_preoperation_info_product));
        // Choosing category 0 shows it in the first label and reloads the same grid with that
        // category's products, so the wait below checks position 1 for the new entry.
        grid.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, create.findViewById(R.id.txt_create_meili_plastic_item1).getVisibility());
        assertEquals("眼部整形", text(create.findViewById(R.id.txt_create_meili_plastic_item1)));
        await(() -> "开眼角".equals(((Map) grid.getItemAtPosition(1)).get("name")));
        grid.performItemClick(null, 1, 1);
        // The chosen product is shown framed by "-  " and "  -".
        assertEquals("-  开眼角  -", text(create.findViewById(R.id.txt_preoperation_info_product)));
        ((TextView) create.findViewById(R.id.edt_preoperation_info_surgery_hospital_info)).setText("上海美丽医院");
        click(create.findViewById(R.id.txt_save));

        await(() -> create.isFinishing());
        // The server stored the new item with the chosen product 12 and the typed hospital name.
        JSONObject added = server.find("meili_items", "uiid", "103");
        assertEquals("12", added.getString("itemid"));
        assertEquals("上海美丽医院", added.getString("hos_name"));
        // The pager grows from 3 to 4 pages once the new card arrives.
        await(() -> pages.getAdapter().getCount() == 4);
    }

    @Test
    public void aDiaryForTodayTurnsTheCardToModifyAndASecondIsRefused() throws Exception {
        // Grants the camera permission before write() uses the photo button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WriteMeiliActivity write = write();
        // write() has filled in the text and a photo, but the three ratings are still zero, so
        // saving is refused with the full requirements toast.
        click(write.findViewById(R.id.txt_save));
        assertEquals("请填写日记内容、上传照片并完成三项评分", ShadowToast.getTextOfLatestToast());

        publish(write, 4);
        await(() -> write.isFinishing());
        // The new diary gets id 502 and carries the one picked photo.
        JSONObject diary = server.find("diaries", "id", "502");
        assertEquals("今天消肿了", diary.getString("content"));
        assertEquals(1, diary.getJSONArray("photos").size());
        // Once today has a diary, the first card shows the modify button, and tapping it passes
        // the diary's id.
        await(() -> page(0) != null && page(0).findViewById(R.id.img_meili_modify).getVisibility() == View.VISIBLE);
        assertEquals("502", tap(page(0), R.id.img_meili_modify).getStringExtra("id"));

        // A second diary for the same day reaches the server and is refused: the save button is
        // re-enabled, the popup says the day already has a diary, and the writer stays open.
        WriteMeiliActivity again = write();
        publish(again, 2);
        await(() -> again.findViewById(R.id.txt_save).isEnabled());
        assertEquals("这一天已经写过日记了", text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.txt_popup_common_prompt_content)));
        assertFalse(again.isFinishing());
    }

    @Test
    public void eachPhotoToolSavesTheEditedPhotoThatTheDiaryThenShowsAndUploads() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WriteMeiliActivity write = write();
        // With a photo already in the grid, this click starts the photo editor for a result; its
        // intent is used both to build the editor and to route the result back to the writer.
        click(write.findViewById(R.id.img_item_grid_common_add_thumbs));
        ShadowActivity.IntentForResult opened = shadowOf(write).getNextStartedActivityForResult();
        EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class, opened.intent).setup().get();
        ViewPager photos = (ViewPager) editor.findViewById(R.id.vp_edit_photo);
        await(() -> photos.getAdapter().getCount() == 1);
        // The editor title reads position/count, and a single picked photo gives "1/1".
        assertEquals("1/1", text(editor.findViewById(R.id.txt_title)));

        // The 1:1 crop turns the 30×20 source photo square, which is checked after saving.
        edit(editor, R.id.txt_edit_photo_crop, ImageCropActivity.class, crop -> click(crop.findViewById(R.id.rb_image_crop_1_1)));
        edit(editor, R.id.txt_edit_photo_mosaic, MyMosaicActivity.class, mosaic -> {
            View view = mosaic.findViewById(R.id.dmv_image_mosaic);
            // Each of the four brushes draws a stroke from the top-left to the bottom-right
            // corner, and each touch must be consumed by the mosaic view.
            for (int brush : new int[]{R.id.rb_mosaic_base, R.id.rb_mosaic_glass, R.id.rb_mosaic_pattern, R.id.rb_mosaic_eraser}) {
                click(mosaic.findViewById(brush));
                assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
                assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, view.getWidth(), view.getHeight(), 0)));
            }
        });
        edit(editor, R.id.txt_edit_photo_filter, ImageFilterActivity.class, filter -> {
            RecyclerView list = (RecyclerView) filter.findViewById(R.id.rv_filter);
            // findViewHolderForAdapterPosition returns null for an item that is not laid out, so
            // this needs the filter list already bound.
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
        });
        edit(editor, R.id.txt_edit_photo_sticker, StickerActivity.class, sticker -> {
            RecyclerView list = (RecyclerView) sticker.findViewById(R.id.rv_sticker);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
        });
        // rl_right saves in the editor, and its result intent is handed to the writer as if the
        // editor had returned.
        click(editor.findViewById(R.id.rl_right));
        shadowOf(write).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        // The grid's first item is now the path of the edited copy under photoCache; square
        // dimensions prove the crop was kept.
        String edited = (String) ((GridView) write.findViewById(R.id.gv_write_meili_add_thumbs)).getItemAtPosition(0);
        assertTrue(edited.contains("photoCache"));
        Bitmap square = BitmapFactory.decodeFile(edited);
        assertEquals(square.getWidth(), square.getHeight());
        publish(write, 4);
        await(() -> write.isFinishing());
        // Publishing uploads exactly the one edited photo.
        assertEquals(1, server.find("diaries", "id", "502").getJSONArray("photos").size());
    }

    /** Opens a tool of the photo editor, lets use edit the photo, saves it and hands the result back. */
    private static <T extends Activity> void edit(EditPhotoActivity editor, int tool, Class<T> cls, Consumer<T> use) {
        click(editor.findViewById(tool));
        ShadowActivity.IntentForResult opened = shadowOf(editor).getNextStartedActivityForResult();
        // The tool's button must start the expected activity class; that screen is then built from
        // the same intent, so it sees the extras the editor sent.
        assertEquals(cls.getName(), opened.intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, opened.intent).setup().get();
        use.accept(screen);
        click(screen.findViewById(R.id.rl_right));
        // rl_right must finish the tool with RESULT_OK, and that result is passed back to the
        // editor so the next tool works on the edited photo.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(editor).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    /**
     * Gives the pain, swelling and overall ratings the same star count and saves; 4 stars is
     * accepted as a full entry.
     */
    private static void publish(WriteMeiliActivity write, int stars) {
        for (int id : new int[]{R.id.rb_meili_pain, R.id.rb_meili_swell, R.id.rb_meili_total}) {
            ((RatingBar) write.findViewById(id)).setRating(stars);
        }
        click(write.findViewById(R.id.txt_save));
    }

    /** The preoperation screen as the diary page's photo opens it, once its product list has come. */
    private PreoperationActivity preoperation() throws Exception {
        // Tapping the photo on the second card opens PreoperationActivity instead of the diary
        // writer.
        PreoperationActivity preop = Robolectric.buildActivity(PreoperationActivity.class,
                tap(page(1), R.id.img_meili_photo)).setup().get();
        final GridView grid = (GridView) preop.findViewById(R.id.gv_create_meili_plastic_item);
        // Waits for the four categories before returning.
        await(() -> grid.getCount() == 4);
        return preop;
    }

    @Test
    public void preoperationSendsTheChosenProductAndWhatIsHidden() throws Exception {
        PreoperationActivity preop = preoperation();
        final GridView grid = (GridView) preop.findViewById(R.id.gv_create_meili_plastic_item);
        click(preop.findViewById(R.id.txt_preoperation_info_product));
        // Category 1 reloads the grid with a single product, and picking it sets the item to 21.
        grid.performItemClick(null, 1, 1);
        await(() -> grid.getCount() == 1);
        grid.performItemClick(null, 0, 0);
        // Tapping the hospital icon hides the hospital row, and the form then sends hide_h 1 while
        // hide_d stays 0.
        click(preop.findViewById(R.id.img_preoperation_info_surgery_hospital));
        assertEquals(View.GONE, preop.findViewById(R.id.rl_preoperation_info_surgery_hospital).getVisibility());
        click(preop.findViewById(R.id.txt_save));

        await(() -> server.received.containsKey("/api.php?m=sns&a=addpreop"));
        ApiServer.Form sent = server.received.get("/api.php?m=sns&a=addpreop");
        assertEquals(Arrays.asList("21", "1", "0"), Arrays.asList(sent.get("itemid"), sent.get("hide_h"), sent.get("hide_d")));
    }

    @Test
    public void aPreoperationSaveLostOnTheWayClosesTheDialogAndGivesSaveBack() throws Exception {
        PreoperationActivity preop = preoperation();
        // Every addpreop request now throws on the server, standing for a connection lost
        // mid-request.
        server.route("/api.php?m=sns&a=addpreop", (s, form) -> { throw new IllegalStateException("connection dropped"); });
        final View save = preop.findViewById(R.id.txt_save);
        click(save);
        // The progress dialog shows while the save is in flight; after the failure, save is
        // enabled again and the dialog is gone.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> save.isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void modifyShowsTheDiaryAndSavesItBack() throws Exception {
        // Opens the editor directly with diary 501's id rather than through a card.
        final ModifyMeiliActivity modify = Robolectric.buildActivity(ModifyMeiliActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyMeiliActivity.class).putExtra("id", "501")).setup().get();
        final TextView content = (TextView) modify.findViewById(R.id.edt_write_meili);
        await(() -> content.getText().length() > 0);
        assertEquals("术后第二天，眼睛还有点肿。", text(content));
        // The loaded ratings are pain 3, swelling 2 and overall 4, with two photos in the grid.
        assertEquals(3f, ((RatingBar) modify.findViewById(R.id.rb_meili_pain)).getRating(), 0f);
        assertEquals(2f, ((RatingBar) modify.findViewById(R.id.rb_meili_swell)).getRating(), 0f);
        assertEquals(4f, ((RatingBar) modify.findViewById(R.id.rb_meili_total)).getRating(), 0f);
        assertEquals(2, ((GridView) modify.findViewById(R.id.gv_write_meili_add_thumbs)).getCount());

        content.setText("第二天，好多了");
        // The status icon toggles the diary to personal, which the server then stores as 1.
        click(modify.findViewById(R.id.img_write_meili_status));
        click(modify.findViewById(R.id.txt_save));
        await(() -> modify.isFinishing());
        JSONObject diary = server.find("diaries", "id", "501");
        assertEquals("第二天，好多了", diary.getString("content"));
        assertEquals(1, diary.getIntValue("personal"));
        assertEquals(Arrays.asList("/Uploads/meili/501_1.jpg"), diary.getJSONArray("photos"));
    }

    @Test
    public void scrollingPastTheDateShowsTheTitle() {
        // Built without an id, since only the scroll-to-title behaviour is checked.
        ModifyMeiliActivity modify = Robolectric.buildActivity(ModifyMeiliActivity.class).setup().get();
        View title = modify.findViewById(R.id.txt_title);
        ScrollView scroll = (ScrollView) modify.findViewById(R.id.gsv_write_meili);
        // the header fades in over the date's top margin below the status bar
        scroll.scrollTo(0, modify.getResources().getDimensionPixelSize(R.dimen.txt_write_meili_date_margin_top)
                - DeviceUtils.getStatusBarHeight(modify));
        // At exactly that offset the title is already visible, and scrolling back to 0 hides it
        // again.
        assertEquals(View.VISIBLE, title.getVisibility());
        scroll.scrollTo(0, 0);
        assertEquals(View.GONE, title.getVisibility());
    }

    /** Opens the diary writer from the first card, with a picked photo and today's date chosen from the day list. */
    private WriteMeiliActivity write() throws Exception {
        // Tapping the photo on the first card opens WriteMeiliActivity; the wait below lets the
        // day label load before the date is changed.
        final WriteMeiliActivity write = Robolectric.buildActivity(WriteMeiliActivity.class,
                tap(page(0), R.id.img_meili_photo)).setup().get();
        await(() -> text(write.findViewById(R.id.txt_write_meili_day)).length() > 0);
        click(write.findViewById(R.id.img_write_meili_modify_date));
        ListView days = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_popup_write_meili_time);
        // The last row of the day list is today: with 5 rows, position 4 is clicked and the label
        // reads 术后第5天.
        days.performItemClick(null, days.getCount() - 1, 0);
        assertEquals(String.format("术后第%d天", days.getCount()), text(write.findViewById(R.id.txt_write_meili_day)));

        // The camera's photo: a media store entry and its file.
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "eye.png");
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        // Robolectric's media store gives the inserted row a DATA path, and the file is created
        // there by hand.
        Cursor row = media.query(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File photo = new File(row.getString(0));
        row.close();
        photo.getParentFile().mkdirs();
        // A 30×20 PNG, deliberately not square, so the 1:1 crop test can tell whether cropping
        // happened.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The add button starts MediaPickActivity through the application, so the intent is read
        // from the application's shadow.
        click(write.findViewById(R.id.img_item_grid_common_add_thumbs));
        Activity picker = Robolectric.buildActivity(MediaPickActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The picker's layout root: child 0 is the photo grid, whose first cell is clicked; child
        // 1 is then clicked to complete the pick.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) root.getChildAt(0)).performItemClick(((GridView) root.getChildAt(0)).getChildAt(0), 0, 0);
        root.getChildAt(1).performClick();
        ((TextView) write.findViewById(R.id.edt_write_meili)).setText("今天消肿了");
        return write;
    }
}
