/*
 * Drives the record tab of MainActivity through Robolectric. A petition filed with the complaint
 * form shows up as a row, a tap on the row opens its query result, and a long press offers delete
 * or cancel. The rows persist across pause and resume. recordTab builds the activity, selects the
 * second tab and drains the main looper so the list is laid out, and longPress returns the popup
 * the application showed last. The last test calls DataBaseUtil directly with xinFangID as the
 * key, and stored flattens the beans into one comparable string.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.sytebex.www.yangguangxinfang.R;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.RecordBean;
import com.sytebex.www.yangguangxinfang_ganzhou.util.DataBaseUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class RecordFragmentTest extends AppTest {

    /**
     * Set by recordTab and then used by the tests to pause, resume and read started activities, so
     * every test that touches it must call recordTab first.
     */
    ActivityController<MainActivity> main;

    ListView recordTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) main.get().findViewById(R.id.main_sliding_tabs)).getTabAt(1).select();
        // Selecting a tab posts work to the main looper. Idling runs that work, so the record list
        // view exists and holds its rows before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) main.get().findViewById(R.id.record_list_view);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    PopupWindow longPress(ListView list) {
        // Only the first child is pressed, so the list must already show at least one row or
        // getChildAt yields null.
        list.getChildAt(0).performLongClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void listsAFiledPetitionOpensItOnTapAndDeletesItOnLongPress() {
        ListView list = recordTab();
        View empty = main.get().findViewById(R.id.record_tv);
        assertTrue(empty.isShown());
        assertEquals("暂无投诉记录", ((TextView) empty).getText().toString());

        // The submit happens while the tab is paused, so the new row is expected to appear once
        // the activity resumes and the looper is drained, not while it is in the foreground.
        main.pause();
        XinFangComplainActivityTest.submit(XinFangComplainActivityTest.filledForm());
        main.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(1, list.getChildCount());
        assertEquals("信访号：2016000105", text(list.getChildAt(0), R.id.xinfang_id_scan_list_item_id));
        // Only the shape of the time is checked because the clock is not fixed, for example
        // 添加时间：2016-04-06 14:05:09 matches. Two digits for every field after the year are
        // required.
        assertTrue(text(list.getChildAt(0), R.id.xinfang_id_scan_list_item_time).matches("添加时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        // The started intent appears only after asynchronous work, so it is peeked until present
        // and then consumed on the next line.
        waitUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        // The captured intent is replayed into a fresh XinFangIDQueryResultActivity to prove that
        // it carries the tapped number.
        XinFangIDQueryResultActivity result = Robolectric.buildActivity(XinFangIDQueryResultActivity.class, open).setup().get();
        assertEquals("信访号：2016000105", ((TextView) result.findViewById(R.id.query_result_xinfang_num)).getText().toString());

        longPress(list).getContentView().findViewById(R.id.pop_window_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(empty.isShown());
        // A second pause and resume proves the delete reached storage and not only the adapter.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aNumberTheServerDoesNotKnowFindsNothingAndCancelKeepsTheRecord() throws Exception {
        // The record is stored before MainActivity is built, so the list already has its row when
        // recordTab returns.
        XinFangComplainActivityTest.submit(XinFangComplainActivityTest.filledForm());
        server.stop();
        // After the server is restarted from the UpdateFile folder, the tap on the filed number is
        // expected to end in the no-result toast with no started activity.
        server = startServer(new File("stubs/server/UpdateFile"));
        ListView list = recordTab();
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitUntil(() -> "无查询结果".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        PopupWindow popup = longPress(list);
        popup.getContentView().findViewById(R.id.pop_window_cancel).performClick();
        // Cancel must close the popup without touching the row, which the count of one after pause
        // and resume confirms.
        assertFalse(popup.isShowing());
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void dataBaseUtilKeepsOneRowPerNumberAndDeleteLeavesTheRest() {
        DataBaseUtil db = new DataBaseUtil();
        db.createDataBase(RuntimeEnvironment.getApplication(), RecordBean.class);
        // Four inserts where the second repeats the first number. With xinFangID as the key, only
        // the first of them (t1) is kept, leaving three rows in insertion order.
        String[][] rows = {{"2016000105", "t1"}, {"2016000105", "t2"}, {"2016000106", "t3"}, {"2016000107", "t4"}};
        RecordBean middle = null;
        for (String[] r : rows) {
            RecordBean bean = new RecordBean();
            bean.setXinFangID(r[0]);
            bean.setXinFangRecordTime(r[1]);
            db.insertData(bean, "xinFangID");
            // Keeps the bean for 2016000106 so it can be deleted by key afterwards.
            if (r[1].equals("t3")) middle = bean;
        }
        assertEquals("[2016000105 t1, 2016000106 t3, 2016000107 t4]", stored(db.selectData()));
        // deleteData returns the rows that remain, here the first and last around the removed
        // middle one.
        assertEquals("[2016000105 t1, 2016000107 t4]", stored(db.deleteData(middle, "xinFangID")));
        // A second DataBaseUtil over the same bean class reads the same two rows, so the data
        // lives in the shared database and not in the first instance.
        DataBaseUtil other = new DataBaseUtil();
        other.createDataBase(RuntimeEnvironment.getApplication(), RecordBean.class);
        assertEquals("[2016000105 t1, 2016000107 t4]", stored(other.selectData()));
    }

    /**
     * Renders each bean as its number and time separated by a space, inside a list's toString, for
     * example [2016000105 t1, 2016000107 t4].
     */
    static String stored(List<RecordBean> beans) {
        List<String> out = new ArrayList<>();
        for (RecordBean b : beans) out.add(b.getXinFangID() + " " + b.getXinFangRecordTime());
        return out.toString();
    }
}
