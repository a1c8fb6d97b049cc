/*
 * Exercises the petition form XinFangComplainActivity. filledForm builds a form with valid text in
 * every field and chosen spinner positions. submit clicks the submit button and opens the
 * SubmitSuccessActivity that the form starts. pick writes two images to external storage and feeds
 * a selection from the image picker back to the form. The tests check what the server stores, the
 * record listed afterwards, back navigation to an empty form, validation toasts, picture deletion,
 * server failures and setDefault. RecordFragmentTest also reuses filledForm and submit.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.sytebex.www.yangguangxinfang.R;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import javax.imageio.ImageIO;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

public class XinFangComplainActivityTest extends AppTest {

    /**
     * Parallel to VALUES: VALUES[i] goes into FIELDS[i], so both arrays must keep the same length
     * and order.
     */
    static final int[] FIELDS = {R.id.xinfang_complain_name, R.id.xinfang_complain_ID_num,
            R.id.xinfang_complain_detail_address, R.id.xinfang_complain_telephone, R.id.xinfang_complain_title,
            R.id.xinfang_complain_input_context, R.id.xinfang_complain_huji, R.id.xinfang_complain_e_mail};
    /**
     * Each value passes the form's checks: a Chinese name, an ID with a correct check digit, and
     * an 11-digit mobile number.
     */
    static final String[] VALUES = {"张三", "360702196408122010", "红旗大道1号", "13907970101", "路灯不亮", "路灯坏了",
            "章贡区", "a@b.cn"};
    /**
     * Order matches the positions array in filledForm and the order of the department, category,
     * purpose and public values the upload test reads back.
     */
    static final int[] SPINNERS = {R.id.xinfang_complain_department, R.id.xinfang_complain_category,
            R.id.xinfang_complain_purpose, R.id.xinfang_complain_public};

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        // Selection listeners run through the main looper, so idling applies the selection before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static XinFangComplainActivity filledForm() {
        XinFangComplainActivity form = Robolectric.buildActivity(XinFangComplainActivity.class).setup().get();
        for (int i = 0; i < FIELDS.length; i++) ((TextView) form.findViewById(FIELDS[i])).setText(VALUES[i]);
        // These positions produce the department, category, purpose and isopen values that the
        // upload test expects. The refusal test shows that position 0 of the public spinner counts
        // as unfilled.
        int[] positions = {8, 1, 2, 1};
        for (int i = 0; i < SPINNERS.length; i++) select(form, SPINNERS[i], positions[i]);
        return form;
    }

    static Activity submit(XinFangComplainActivity form) {
        form.findViewById(R.id.xinfang_complain_submit).performClick();
        // The success activity starts only after the server answers, so the intent is peeked until
        // present.
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(SubmitSuccessActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
    }

    static void pick(XinFangComplainActivity form, int... rows) throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        // Writes two small images of different sizes and formats into external storage for the
        // picker to list.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "a.jpg"));
        ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "b.png"));
        GridView grid = (GridView) form.findViewById(R.id.xinfang_complain_gridview);
        // A tap on the first grid cell opens the image picker for a result.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, started).setup().get();
        // The picker's content root holds the image list as its first child and the confirm button
        // as its second. Rows are clicked by position with a null view.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int row : rows) ((ListView) root.getChildAt(0)).performItemClick(null, row, row);
        root.getChildAt(1).performClick();
        // Returns the picker's result code and intent to the form the way the system would.
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void filesAPetitionWithTwoPicturesShowsItsNumberListsItAndBackOpensAnEmptyForm() throws Exception {
        XinFangComplainActivity form = filledForm();
        pick(form, 0, 1);
        Activity success = submit(form);
        assertTrue(text(success, R.id.submit_success_textview).contains("您的信访号为: 2016000105"));
        Field petitions = StubServer.class.getDeclaredField("petitions");
        petitions.setAccessible(true);
        // The last petition the server stored is the one just posted.
        List<JsonObject> stored = (List<JsonObject>) petitions.get(server);
        JsonObject p = stored.get(stored.size() - 1);
        // Values the server received, in key order. pictures is 2 for the two chosen images, and
        // id is the number the success screen shows.
        assertEquals("2016000105 章贡区信访局 1298 360702 0300 江西省赣州市章贡区 城乡建设 求决 1 2", String.join(" ",
                List.of("id", "addorg", "addorgid", "ext3", "djjglb", "formeraddress", "questiontype", "aim", "isopen",
                        "pictures").stream().map(k -> p.get(k).getAsString()).toList()));

        // A fresh MainActivity lists the new number, so submitting also saves the record on the
        // device.
        ListView records = (ListView) Robolectric.buildActivity(MainActivity.class).setup().get()
                .findViewById(R.id.record_list_view);
        assertEquals("信访号：2016000105", ((TextView) records.getAdapter().getView(0, null, records)
                .findViewById(R.id.xinfang_id_scan_list_item_id)).getText().toString());

        // Back on the success screen starts a new form, which must open with empty fields.
        success.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Activity empty = Robolectric.buildActivity(XinFangComplainActivity.class,
                shadowOf(success).getNextStartedActivity()).setup().get();
        assertEquals("", text(empty, R.id.xinfang_complain_name));
    }

    @Test
    public void refusesAnIncompleteOrWrongFormWithItsToastAndPostsNothing() {
        XinFangComplainActivity form = filledForm();
        // Each case puts one bad value into an otherwise valid form and expects its toast. The
        // four bad values are a whitespace-only title, a Latin-letter name, an ID with a wrong
        // check digit, and a landline number.
        Object[][] cases = {{R.id.xinfang_complain_title, " ", "请完善以上的必填选项"},
                {R.id.xinfang_complain_name, "Zhang San", "请填写正确的中文姓名"},
                {R.id.xinfang_complain_ID_num, "360702196408122011", "请检查身份证号是否填写正确"},
                {R.id.xinfang_complain_telephone, "07978201234", "请检查电话号码是否填写正确"}};
        for (Object[] c : cases) {
            TextView field = (TextView) form.findViewById((Integer) c[0]);
            String good = field.getText().toString();
            field.setText((String) c[1]);
            form.findViewById(R.id.xinfang_complain_submit).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // Restores the good value so the next case fails only on its own field.
            field.setText(good);
        }
        select(form, R.id.xinfang_complain_public, 0);
        form.findViewById(R.id.xinfang_complain_submit).performClick();
        assertEquals("请完善以上的必填选项", ShadowToast.getTextOfLatestToast());
        // No dialog was ever created, so the refused submits never reached the upload step.
        assertNull(ShadowAlertDialog.getLatestDialog());
        select(form, R.id.xinfang_complain_public, 2);
        assertTrue(text(submit(form), R.id.submit_success_textview).contains("2016000105"));
    }

    @Test
    public void aTappedPictureIsDeletedOnYesAndPickingAgainShowsEachOnce() throws Exception {
        XinFangComplainActivity form = Robolectric.buildActivity(XinFangComplainActivity.class).setup().get();
        pick(form, 0, 1);
        // The second pick confirms without clicking any rows. A grid count of three afterwards
        // shows the earlier pictures are not added twice.
        pick(form);
        GridView grid = (GridView) form.findViewById(R.id.xinfang_complain_gridview);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除图片？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getCount());
        // After the deletion, the picture left at position 1 is b.png.
        assertTrue(((String) grid.getAdapter().getItem(1)).endsWith("b.png"));
    }

    @Test
    public void aServerErrorAndNoServerGiveTheirToastsAndKeepTheForm() throws Exception {
        server.stop();
        XinFangComplainActivity form = filledForm();
        form.findViewById(R.id.xinfang_complain_submit).performClick();
        // With the server stopped, the submit must end in the busy toast.
        waitUntil(() -> "网络繁忙，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The second submit gets the error reply set by answering and must show the submit-failure
        // toast.
        answering("{\"result\":\"error\",\"data\":{\"msg\":\"缺少必填项\"}}");
        form.findViewById(R.id.xinfang_complain_submit).performClick();
        waitUntil(() -> "提交至服务器失败".equals(ShadowToast.getTextOfLatestToast()));
        // After both failures the form stays open and its progress dialog is closed.
        assertFalse(form.isFinishing());
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void setDefaultEmptiesTheFieldsAndResetsTheSpinners() {
        XinFangComplainActivity form = filledForm();
        // setDefault is static and acts on the open form. Idling applies the updates it posts to
        // the spinners.
        XinFangComplainActivity.setDefault();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : FIELDS) assertEquals("", text(form, id));
        for (int id : SPINNERS) assertEquals(0, ((Spinner) form.findViewById(id)).getSelectedItemPosition());
        form.findViewById(R.id.xinfang_complain_submit).performClick();
        // An emptied form is refused with the required-fields toast.
        assertEquals("请完善以上的必填选项", ShadowToast.getTextOfLatestToast());
    }
}
