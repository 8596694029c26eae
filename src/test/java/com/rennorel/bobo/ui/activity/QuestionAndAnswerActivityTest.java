/*
 * Checks the user's question list. A user with questions sees rows with reply counts and
 * descriptions, and a row opens its page. A user with no questions gets an empty view whose button
 * returns RESULT_OK and finishes the screen. A question whose thumb is an empty string hides its
 * image. Each test starts a fresh ApiServer, logs in through ConsultDoctorActivityTest's helper,
 * and reads rows only after shownList() has waited for them.
 */
package com.rennorel.bobo.ui.activity;

import static com.rennorel.bobo.ui.activity.ConsultDoctorActivityTest.await;
import static com.rennorel.bobo.ui.activity.ConsultDoctorActivityTest.idle;
import static com.rennorel.bobo.ui.activity.ConsultDoctorActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennorel.bobo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class QuestionAndAnswerActivityTest {

    @Test
    public void myQuestionsAreListedAndOpenTheirPagesAndAUserWithoutAnyIsSentBackFromTheEmptyView() throws Exception {
        ApiServer server = ApiServer.startForApp();
        login("13800138000", "123456");
        QuestionAndAnswerActivity mine = Robolectric.buildActivity(QuestionAndAnswerActivity.class).setup().get();
        ListView list = shownList(mine);
        // Child indexes count only laid-out views, so the first data row sits at the header count
        // minus the first visible position.
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        assertEquals("已有2个回答", ((TextView) row.findViewById(R.id.txt_item_list_question_and_answer_reply)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.txt_item_list_question_and_answer_desc)).getText().toString().startsWith("双眼皮 "));
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        assertEquals(server.baseUrl() + "/w.php?a=consult&id=1", shadowOf(mine).getNextStartedActivity().getStringExtra("url"));

        // The second account has no questions, so the list is hidden and the empty view takes its
        // place.
        login("13900139000", "654321");
        QuestionAndAnswerActivity none = Robolectric.buildActivity(QuestionAndAnswerActivity.class).setup().get();
        // The no-data button only exists once the empty answer has come back, so the test waits
        // for the button and not for rows.
        await(() -> none.findViewById(R.id.btn_no_data) != null);
        assertEquals(View.GONE, none.findViewById(R.id.ptr_question_and_answer).getVisibility());
        none.findViewById(R.id.btn_no_data).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(none).getResultCode());
        assertTrue(none.isFinishing());
    }

    @Test
    public void aConsultWhoseThumbIsAnEmptyStringShowsWithoutAnImage() throws Exception {
        ApiServer server = ApiServer.startForApp();
        // Editing the stored consult before the screen starts makes the server send an empty thumb
        // for question 1.
        server.find("consults", "id", "1").put("thumb", "");
        login("13800138000", "123456");
        QuestionAndAnswerActivity mine = Robolectric.buildActivity(QuestionAndAnswerActivity.class).setup().get();
        ListView list = shownList(mine);
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        assertEquals(View.GONE, row.findViewById(R.id.img_item_list_question_and_answer).getVisibility());
    }

    /** The screen's list once its first rows are laid out. */
    private static ListView shownList(QuestionAndAnswerActivity activity) throws InterruptedException {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptr_question_and_answer)).getRefreshableView();
        // Rows exist once the count passes headers plus footers; idling afterwards lets the list
        // lay them out so getChildAt can find them.
        await(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        idle();
        return list;
    }
}
