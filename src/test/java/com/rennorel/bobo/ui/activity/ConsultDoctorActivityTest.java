/*
 * Exercises the consult-a-doctor screen and its label picker under Robolectric against the test
 * ApiServer. A test user is first logged in through BaseActivity's own login request and result
 * handling. Then the consult screen is opened and its first-visit notice is confirmed. Labels
 * reach the consult screen either through the picker's save or, in one test, through a direct
 * EventBus post with the label tag. The requests the app sent are read back from server.received,
 * keyed by path, to check the posted content and tags.
 */
package com.rennorel.bobo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.callback2.LoginListener;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ConsultDoctorActivityTest {

    /**
     * Path of the consult-posting request, used as the key into server.received.
     */
    private static final String ADD = "/api.php?m=sns&a=addconsult";

    /** Drives the main looper until cond holds (the HTTP answers arrive on it), and asserts it. */
    static void await(BooleanSupplier cond) throws InterruptedException {
        // Up to 100 rounds of a 20 ms sleep plus 50 ms of looper time. The assertion afterwards
        // makes a timeout fail right here.
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(cond.getAsBoolean());
    }

    static void idle() {
        // Advances the main looper 50 ms, so work posted by a click and short delays run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Logs in through the app's login request and stores the server's answer as the app does. */
    static void login(String phone, String password) throws InterruptedException {
        BaseActivity base = Robolectric.buildActivity(BaseActivity.class).setup().get();
        List<Map<String, Object>> answers = new ArrayList<>();
        // Only a success is recorded. A failed login leaves answers empty, and the await's
        // assertion then fails after the full wait.
        base.attachPageCallback(new LoginListener() {
            public void onLoginSuccess(Map<String, Object> userInfo) { answers.add(userInfo); }
            public void onLoginFailed(Map<String, Object> errorInfo) { }
            public void onFail(String reason) { }
        });
        base.login2(phone, password, "1");
        await(() -> !answers.isEmpty());
        // handleLoginResult must return true, meaning the answer was accepted and stored as a
        // session.
        assertTrue(base.handleLoginResult(answers.get(0), "mobile", false, ""));
    }


    static PopupWindow popup() {
        // Returns the latest popup even after it was dismissed, so callers check isShowing
        // themselves.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void clickChild(ExpandableListView list, int group, int child) {
        // Converts group and child into a flat list position, then subtracts the first visible
        // position to find the on-screen child view. For example, with no header views, child 0 of
        // an expanded group 0 is flat position 1, which is view index 1 when the list starts at
        // the top. The child index is passed as the item id.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, child);
    }

    private static ConsultDoctorActivity openConsult(String phone, String password, String userid) throws InterruptedException {
        login(phone, password);
        // Focus is given to the window before the check that the notice popup is showing.
        ConsultDoctorActivity screen = Robolectric.buildActivity(ConsultDoctorActivity.class).setup()
                .windowFocusChanged(true).get();
        // The notice shows on the first visit of this user only.
        assertTrue(popup().isShowing());
        popup().getContentView().findViewById(R.id.txt_popup_hint_confirm).performClick();
        idle();
        // After the notice is confirmed, this preference must read false for the user ID.
        assertFalse(PrefsManager.getInstance().isConsultDoctor(userid));
        return screen;
    }

    @Test
    public void aConsultWithTextAndALabelIsPostedAndClosesTheScreen() throws Exception {
        ApiServer server = ApiServer.startForApp();
        ConsultDoctorActivity consult = openConsult("13800138000", "123456", "1001");

        consult.findViewById(R.id.txt_save).performClick();
        idle();
        // Publishing with neither a description nor a label is refused by toast.
        assertEquals("请填写问题描述并添加标签", ShadowToast.getTextOfLatestToast());

        consult.findViewById(R.id.txt_consult_doctor_add_label).performClick();
        idle();
        Intent next = shadowOf(consult).getNextStartedActivity();
        // The picker is built from the intent the consult screen started, because Robolectric does
        // not launch it by itself.
        addLabelActivity labels = Robolectric.buildActivity(addLabelActivity.class, next).setup().get();
        ExpandableListView tags = (ExpandableListView) labels.findViewById(R.id.elv_add_label_right);
        // More than one visible row means the tag list has loaded beyond a single group header.
        await(() -> tags.getChildCount() > 1);
        // Picks the first tag of the first group. The tags[] check at the end expects this tag.
        clickChild(tags, 0, 0);
        labels.findViewById(R.id.txt_save).performClick();
        idle();
        assertTrue(labels.isFinishing());
        // Once the picker's save delivers the label, the label row appears and the add button's
        // text changes.
        assertEquals(View.VISIBLE, consult.findViewById(R.id.rl_label).getVisibility());
        assertEquals("修改标签", ((TextView) consult.findViewById(R.id.txt_consult_doctor_add_label)).getText().toString());

        ((EditText) consult.findViewById(R.id.edt_consult_doctor_content)).setText("术后一周还肿");
        consult.findViewById(R.id.txt_save).performClick();
        await(consult::isFinishing);
        assertEquals("术后一周还肿", server.received.get(ADD).get("content"));
        // fields holds every value of a repeated form key, so a single chosen label arrives as a
        // one-element tags[] list.
        assertEquals(Collections.singletonList("双眼皮"), server.received.get(ADD).fields.get("tags[]"));
    }

    @Test
    public void aRefusedConsultShowsTheServersMessageAndCanBeSentAgain() throws Exception {
        ApiServer.startForApp();
        ConsultDoctorActivity consult = openConsult("13900139000", "654321", "1002");
        Map<String, Object> label = new HashMap<>();
        label.put("tag", "抽脂");
        // Delivers a one-label list straight to the consult screen under the tag string, skipping
        // the picker.
        EventBusUtils.postWithTag(new LinkedList<>(Collections.singletonList(label)),
                "com.rennorel.bobo.ACTION_CONSULT_DOCTOR_ADD_LABEL");
        idle();
        ((EditText) consult.findViewById(R.id.edt_consult_doctor_content)).setText("想了解一下");
        View publish = consult.findViewById(R.id.txt_save);
        publish.performClick();
        // The publish view is disabled right after the click, while the request is pending.
        assertFalse(publish.isEnabled());

        // Re-enabling marks the arrival of the refusal. The popup then carries the server's
        // message, and the screen stays open.
        await(publish::isEnabled);
        assertTrue(popup().isShowing());
        assertEquals("标签不正确", ((TextView) popup().getContentView()
                .findViewById(R.id.txt_popup_common_prompt_content)).getText().toString());
        assertFalse(consult.isFinishing());
    }

    @Test
    public void labelsAreChosenUpToThreeAndRemovingTheLastShowsTheIllustrationAgain() throws Exception {
        ApiServer.startForApp();
        addLabelActivity labels = Robolectric.buildActivity(addLabelActivity.class).setup().get();
        ExpandableListView tags = (ExpandableListView) labels.findViewById(R.id.elv_add_label_right);
        RecyclerView chips = (RecyclerView) labels.findViewById(R.id.rv_add_label);
        await(() -> tags.getChildCount() > 1);
        // Trace of the picks: (0,0) adds the first label, and the repeated (0,0) adds nothing.
        // (0,2) and (1,1) bring the count to three, and (2,0) is refused with the limit toast,
        // which leaves the three chips checked below.
        for (int[] pick : new int[][] {{0, 0}, {0, 0}, {0, 2}, {1, 1}, {2, 0}}) {
            clickChild(tags, pick[0], pick[1]);
            idle();
        }
        assertEquals("最多只能添加3个标签", ShadowToast.getTextOfLatestToast());
        List<String> shown = new ArrayList<>();
        // Reads the chip labels in on-screen order.
        for (int i = 0; i < chips.getChildCount(); i++) {
            shown.add(((TextView) chips.getChildAt(i).findViewById(R.id.txt_item_recycler_add_label_label)).getText().toString());
        }
        assertEquals(Arrays.asList("双眼皮", "瘦脸", "美白"), shown);
        // The illustration stays hidden while any label is chosen.
        assertEquals(View.GONE, labels.findViewById(R.id.txt_add_label_illustration).getVisibility());

        // Always deletes the chip at adapter position 0 and fetches its view holder again, because
        // positions shift after each removal.
        while (chips.getAdapter().getItemCount() > 0) {
            chips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_item_recycler_add_label_delete).performClick();
            idle();
        }
        assertEquals(View.VISIBLE, labels.findViewById(R.id.txt_add_label_illustration).getVisibility());
        labels.findViewById(R.id.txt_save).performClick();
        idle();
        assertEquals("请至少添加一个标签", ShadowToast.getTextOfLatestToast());
        // Saving with no label is refused, and the picker stays open.
        assertFalse(labels.isFinishing());
    }
}
