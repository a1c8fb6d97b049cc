/*
 * Drives the petition query screen and the screens it opens against the server. A query is by
 * petition number (spinner position 1) or by name and ID card number (position 2). Helpers chain
 * the steps: query fills the form and clicks, follow waits for the started intent and builds that
 * activity, and rate fills and submits the rating form. Tests check shown fields, process steps, a
 * rating that is saved and read back, and the toasts for incomplete input, no match, a refused
 * rating, network failure and a non-JSON reply.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.sytebex.www.yangguangxinfang.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QueryEvaluateTest extends AppTest {

    private static QueryEvaluateActivity query(int choose, String name, String num) {
        QueryEvaluateActivity a = Robolectric.buildActivity(QueryEvaluateActivity.class).setup().get();
        ((Spinner) a.findViewById(R.id.xinfang_evaluate_spinner)).setSelection(choose);
        // Runs the posted spinner selection callback before the fields are filled and the button
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.xinfang_evaluate_name)).setText(name);
        ((EditText) a.findViewById(R.id.xinfang_evaluate_num)).setText(num);
        a.findViewById(R.id.xinfang_evaluate_query).performClick();
        return a;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // The next activity starts only after the network reply, so the test waits for it before
        // taking the intent from the queue.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static IDNumQueryResultActivity ids() {
        return follow(query(2, "刘建国", "360702196408122010"), IDNumQueryResultActivity.class);
    }

    private static XinFangIDQueryResultActivity result(String num) {
        // A number query needs no name; an empty number, by contrast, is refused.
        return follow(query(1, "", num), XinFangIDQueryResultActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * g1 and g2 are satisfaction spinner positions for the company and the department: 1 shows 满意,
     * 2 shows 基本满意, 0 means none chosen and is refused.
     */
    private static void rate(Activity r, int g1, String c1, int g2, String c2) {
        ((Spinner) r.findViewById(R.id.query_result_company_spinner)).setSelection(g1);
        ((Spinner) r.findViewById(R.id.query_result_department_spinner)).setSelection(g2);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) r.findViewById(R.id.query_result_company_input)).setText(c1);
        ((EditText) r.findViewById(R.id.query_result_department_input)).setText(c2);
        r.findViewById(R.id.query_result_estimate).performClick();
    }

    @Test
    public void queriesByNumberShowsTheResultAndTheStepsAndTakesARating() {
        XinFangIDQueryResultActivity r = result("2016000101");
        assertEquals("姓名：刘建国", text(r, R.id.query_result_name));
        assertEquals("信访号：2016000101", text(r, R.id.query_result_xinfang_num));
        assertEquals("标题：小区旁工地夜间施工噪音扰民", text(r, R.id.query_result_title));
        assertTrue(text(r, R.id.query_result_context).startsWith("内容：我住在"));
        assertTrue(text(r, R.id.query_result_banli_result).startsWith("经章贡区"));

        r.findViewById(R.id.query_result_banli_process).performClick();
        ListView steps = (ListView) follow(r, BanLiProcessActivity.class).findViewById(R.id.banli_process_listview);
        // Petition 2016000101 has two process steps in the stub data.
        assertEquals(2, steps.getAdapter().getCount());
        assertEquals("办理单位：章贡区城市管理局执法大队", text(steps.getAdapter().getView(1, null, steps), R.id.banli_process_company));

        rate(r, 1, "处理得好", 2, "转办及时");
        // A successful rating shows its toast and finishes the result screen.
        waitUntil(r::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // Querying again shows the saved levels and department comment.
        XinFangIDQueryResultActivity again = result("2016000101");
        assertEquals("满意程度：满意", text(again, R.id.xinfang_id_query_result_pingjia_two_company_level));
        assertEquals("满意程度：基本满意", text(again, R.id.xinfang_id_query_result_pingjia_two_department_level));
        assertTrue(text(again, R.id.xinfang_id_query_result_pingjia_two_department_content).endsWith("转办及时"));
    }

    @Test
    public void refusesIncompleteQueriesAndSaysWhenNothingMatches() {
        query(1, "", "");
        assertEquals("请将查询信息填写完整", ShadowToast.getTextOfLatestToast());
        // Position 0 means no query type has been chosen.
        query(0, "", "2016000101");
        assertEquals("请选择查询条件", ShadowToast.getTextOfLatestToast());
        // An ID card query with no name counts as incomplete.
        query(2, "", "360702196408122010");
        assertEquals("请将查询信息填写完整", ShadowToast.getTextOfLatestToast());
        query(1, "", "2016000999");
        waitUntil(() -> "请确认信访号输入是否正确".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so the next wait cannot match the toast left by the previous query.
        ShadowToast.reset();
        // a space typed after the number goes to the server as typed, not into a broken address
        query(1, "", "2016000101 ");
        waitUntil(() -> "请确认信访号输入是否正确".equals(ShadowToast.getTextOfLatestToast()));
        // An ID card number with no records has its own message, distinct from an unknown petition
        // number.
        query(2, "刘建国", "360721197803051527");
        waitUntil(() -> "无相关记录，请确认是否用该身份证号投递过信访件".equals(ShadowToast.getTextOfLatestToast()));
        server.stop();
        // With the server stopped, the request itself fails, which gives a different toast.
        query(1, "", "2016000101");
        waitUntil(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void queriesByIdCardListsThePetitionsAndOpensTheTappedOne() {
        IDNumQueryResultActivity ids = ids();
        ListView list = (ListView) ids.findViewById(R.id.id_num_query_list_view);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("信访件编号：2016000103", text(row, R.id.id_num_query_result_item_id));
        assertEquals("信访件标题：红旗大道路灯损坏...", text(row, R.id.id_num_query_result_item_title));
        assertEquals("办理时间：2016-05-20 10:05:00", text(row, R.id.id_num_query_result_item_time));
        assertEquals("办理状态：正在办理中", text(row, R.id.id_num_query_result_item_state));
        // Row 0 is a finished petition and row 1 is still in progress.
        assertEquals("办理状态：已办结", text(list.getAdapter().getView(0, null, list), R.id.id_num_query_result_item_state));

        list.performItemClick(row, 1, 1);
        XinFangIDQueryResultActivity r = follow(ids, XinFangIDQueryResultActivity.class);
        assertEquals("信访号：2016000103", text(r, R.id.query_result_xinfang_num));
        // The opened petition's rating area has no children.
        assertEquals(0, ((ViewGroup) r.findViewById(R.id.query_result_pingjia)).getChildCount());
    }

    @Test
    public void resultScreenShowsInvalidNoticeGivenRatingsAndMissingSteps() {
        XinFangIDQueryResultActivity invalid = result("2016000104");
        // For petition 2016000104, the normal content is hidden and only the invalid-letter notice
        // shows.
        assertEquals(View.GONE, invalid.findViewById(R.id.query_result_scrollview).getVisibility());
        assertTrue(text(invalid, R.id.query_result_wuxiao).startsWith("由于你的来信不符合"));

        XinFangIDQueryResultActivity rated = result("2016000102");
        assertEquals("评价内容：\n      信访局转办很快，谢谢。", text(rated, R.id.xinfang_id_query_result_pingjia_two_department_content));
        // Petition 2016000102 is already rated, so no rating form is inflated and the spinner is
        // absent.
        assertNull(rated.findViewById(R.id.query_result_company_spinner));

        XinFangIDQueryResultActivity fresh = result("2016000100");
        assertEquals("对信访部门评价", text(fresh, R.id.xinfang_id_query_result_pingjia_one_type));
        assertEquals("满意程度：满意", text(fresh, R.id.xinfang_id_query_result_pingjia_one_level));
        // Petition 2016000100 has one rating entry and no process steps, so the steps button only
        // shows a toast.
        assertEquals(1, ((ViewGroup) fresh.findViewById(R.id.query_result_pingjia)).getChildCount());
        fresh.findViewById(R.id.query_result_banli_process).performClick();
        assertEquals("该信件没有相关办理流程", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fresh).getNextStartedActivity());
    }

    @Test
    public void refusesAHalfFilledRatingAndReportsARefusedOrFailedOne() {
        XinFangIDQueryResultActivity r = result("2016000101");
        // Three screens are opened before any rating, so the second and third still show the form
        // after the first one is saved.
        XinFangIDQueryResultActivity second = result("2016000101");
        XinFangIDQueryResultActivity third = result("2016000101");
        rate(r, 1, "处理得好", 0, "转办及时");
        assertEquals("请将评价信息填写完整", ShadowToast.getTextOfLatestToast());
        rate(r, 1, "处理得好", 2, "");
        // The empty department comment also gives a refusal toast, making two so far, and nothing
        // is sent.
        assertEquals(2, ShadowToast.shownToastCount());

        rate(r, 1, "处理得好", 2, "转办及时");
        waitUntil(r::isFinishing);
        // The petition is now already rated, so the server refuses this submission.
        rate(second, 3, "不好", 3, "不好");
        waitUntil(() -> "评价失败".equals(ShadowToast.getTextOfLatestToast()));
        server.stop();
        rate(third, 3, "不好", 3, "不好");
        waitUntil(() -> "网络繁忙，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the network failure, the latest dialog has been closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aReplyThatIsNotTheExpectedJsonSaysSoAndOpensNothing() throws Exception {
        // Opened while the stub server still answers, so the list has rows to tap later.
        IDNumQueryResultActivity ids = ids();
        answering("<html><body>Service Unavailable</body></html>");
        // Position 1 uses a petition number; position 2 uses a name and an ID card number.
        for (int choose = 1; choose <= 2; choose++) {
            QueryEvaluateActivity q = query(choose, "刘建国", choose == 1 ? "2016000101" : "360702196408122010");
            waitUntil(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(q).getNextStartedActivity());
            // Reset so the next iteration waits for its own toast.
            ShadowToast.reset();
        }
        ListView list = (ListView) ids.findViewById(R.id.id_num_query_list_view);
        // Tapping a row fetches that petition, which now also returns non-JSON, so no screen
        // opens.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitUntil(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(ids).getNextStartedActivity());
    }
}
