/*
 * Covers scanning petition numbers and viewing their records. XinFangIDScanActivity starts the
 * capture screen and records each returned number with the time it was added. It lists the numbers
 * newest first without duplicates and deletes a row only on confirm. XinFangIDScanDetailActivity
 * shows four tabs that each load their part of the record when selected. frame renders a QR code
 * as an NV21 camera frame for the capture preview, and scanned hands a number to the scan screen
 * without the camera. rows reads the listed numbers through the adapter, popupButton long-presses
 * a row and clicks a popup button, and detail opens the detail screen on a chosen tab.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sytebex.www.yangguangxinfang.R;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class XinFangIDScanTest extends AppTest {

    private static byte[] frame(String text, Camera.Size size) throws Exception {
        int w = size.width, h = size.height;
        // NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes, so 640x480 gives
        // 460800 bytes. Chroma filled with 128 is neutral, which leaves a grey image.
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        // Null text gives an all-clear matrix, which is a frame with no code in it.
        BitMatrix qr = text == null ? new BitMatrix(w, h) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h);
        for (int i = 0; i < w * h; i++) {
            // Row-major luma: pixel i sits at column i % w and row i / w. Set modules become black
            // (0) and the rest white (255).
            nv21[i] = (byte) (qr.get(i % w, i / w) ? 0 : 255);
        }
        return nv21;
    }

    private static XinFangIDScanActivity open() {
        return Robolectric.buildActivity(XinFangIDScanActivity.class).setup().get();
    }

    private static void scanned(XinFangIDScanActivity scan, String number) {
        scan.findViewById(R.id.linear_layout).performClick();
        IntentForResult request = shadowOf(scan).getNextStartedActivityForResult();
        // Skips the camera by answering the scan request with the number in the result extra.
        shadowOf(scan).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("result", number));
    }

    private static List<String> rows(XinFangIDScanActivity scan) {
        ListView list = (ListView) scan.findViewById(R.id.xinfang_id_scan_list_view);
        List<String> out = new ArrayList<>();
        // Views come from the adapter and not from the ListView's children, so rows that are not
        // laid out still count.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list), R.id.xinfang_id_scan_list_item_id));
        }
        return out;
    }

    private static void popupButton(ListView list, int row, int button) {
        list.getChildAt(row).performLongClick();
        PopupWindow popup = shadowOf(getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
        // Both delete and cancel must close the popup.
        assertFalse(popup.isShowing());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View detail(String number, int tab) {
        Intent intent = new Intent(getApplication(), XinFangIDScanDetailActivity.class);
        Activity d = Robolectric.buildActivity(XinFangIDScanDetailActivity.class, intent.putExtra("id", number)).setup().get();
        // Selecting the tab here is what makes that tab load, and the decor view is returned for
        // text checks.
        select(d.getWindow().getDecorView(), tab);
        return d.getWindow().getDecorView();
    }

    private static void select(View root, int tab) {
        ((TabLayout) root.findViewById(R.id.scan_detail_sliding_tabs)).getTabAt(tab).select();
    }

    private static void waitText(View root, int id, String expected) {
        waitUntil(() -> expected.equals(text(root, id)));
    }

    @Test
    public void scansAQrCodeListsTheNumberAndOpensItsRecord() throws Exception {
        XinFangIDScanActivity scan = open();
        scan.findViewById(R.id.linear_layout).performClick();
        IntentForResult request = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), request.intent.getComponent().getClassName());
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, request.intent).setup().get();
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // A frame without a code must not finish the capture screen, while a frame carrying the
        // number must.
        shadowOf(camera).invokePreviewCallback(frame(null, camera.getParameters().getPreviewSize()));
        assertFalse(capture.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame("2016000101", camera.getParameters().getPreviewSize()));
        assertTrue(capture.isFinishing());
        // The clock here reads an afternoon hour, so the time listed must be on a 24-hour clock.
        TimeZone zone = TimeZone.getDefault();
        // The offset puts the local hour at 15. If the UTC hour is 9 the offset is +6 hours, and
        // at UTC hour 20 it is -5 hours. A 12-hour time would then read 03 and fall outside the
        // range.
        TimeZone.setDefault(new SimpleTimeZone((int) (15 - System.currentTimeMillis() / 3600000 % 24) * 3600000, "15h"));
        SimpleDateFormat clock = new SimpleDateFormat("添加时间：yyyy-MM-dd HH:mm:ss");
        String before = clock.format(new Date());
        try {
            shadowOf(scan).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        } finally {
            TimeZone.setDefault(zone);
        }
        // clock took the 15h zone when it was built and keeps it after the default is restored, so
        // before and after use the same zone as the listed time.
        String after = clock.format(new Date());

        ListView list = (ListView) scan.findViewById(R.id.xinfang_id_scan_list_view);
        assertEquals(Arrays.asList("信访号：2016000101"), rows(scan));
        View row = list.getAdapter().getView(0, null, list);
        String listed = text(row, R.id.xinfang_id_scan_list_item_time);
        // The fixed-width format makes string order match time order, so the listed time must fall
        // between the two readings.
        assertTrue(listed, listed.compareTo(before) >= 0 && listed.compareTo(after) <= 0);
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(scan).getNextStartedActivity();
        Activity d = Robolectric.buildActivity(XinFangIDScanDetailActivity.class, next).setup().get();
        waitText(d.getWindow().getDecorView(), R.id.xinfang_id_scan_result_basic_information_name, "姓名：刘建国");
    }

    @Test
    public void keepsEachNumberOnceNewestFirstAcrossVisitsAndDeletesOnlyOnConfirm() {
        XinFangIDScanActivity scan = open();
        // Includes a number with an apostrophe, which must be stored literally, and a repeat of
        // the first, which is refused with a toast.
        for (String number : new String[] {"2016000101", "2016000103", "20160'0102", "2016000101"}) {
            scanned(scan, number);
        }
        assertEquals("信访号:2016000101已存在，不再重复插入", ShadowToast.getTextOfLatestToast());
        scanned(scan, "20160'0102");
        assertEquals("信访号:20160'0102已存在，不再重复插入", ShadowToast.getTextOfLatestToast());
        // Newest first; the repeated number keeps its first place and is not moved to the top.
        List<String> all = Arrays.asList("信访号：20160'0102", "信访号：2016000103", "信访号：2016000101");
        assertEquals(all, rows(scan));

        // A new screen reads the list back from storage in the same order.
        XinFangIDScanActivity again = open();
        assertEquals(all, rows(again));
        ListView list = (ListView) again.findViewById(R.id.xinfang_id_scan_list_view);
        popupButton(list, 0, R.id.pop_window_cancel);
        assertEquals(all, rows(again));
        popupButton(list, 0, R.id.pop_window_delete);
        // Deleting the top row leaves the other two in order.
        assertEquals(all.subList(1, 3), rows(again));
        popupButton(list, 1, R.id.pop_window_delete);
        // A fresh screen shows both deletions persisted.
        assertEquals(all.subList(1, 2), rows(open()));
    }

    @Test
    public void showsTheFourTabsEachLoadingWhenShown() {
        View root = detail("2016000101", 0);
        TabLayout tabs = (TabLayout) root.findViewById(R.id.scan_detail_sliding_tabs);
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(root.getResources().getStringArray(R.array.scan_result)[i], tabs.getTabAt(i).getText());
        }
        waitText(root, R.id.xinfang_id_scan_result_basic_information_xinfang_id, "信访编号：2016000101");
        ListView steps = (ListView) root.findViewById(R.id.xinfang_id_scan_result_banli_process_listview);
        // The process list stays empty until its tab is selected.
        assertEquals(0, steps.getAdapter().getCount());

        tabs.getTabAt(1).select();
        waitUntil(() -> steps.getAdapter().getCount() == 2);
        View last = steps.getAdapter().getView(1, null, steps);
        assertEquals("承办单位：章贡区城市管理局执法大队", text(last, R.id.xinfang_id_scan_result_banli_process_list_item_banli_department));
        assertEquals("状态：已办结", text(last, R.id.xinfang_id_scan_result_banli_process_list_item_banli_time));

        tabs.getTabAt(2).select();
        waitUntil(() -> text(root, R.id.xinfang_id_scan_result_banli_result_tv).startsWith("办理结果：\n经章贡区"));
        // The reply tab has not been selected yet, so its delivery text is still empty.
        assertEquals("", text(root, R.id.xinfang_id_scan_dafu_yijian_book_delivery_way));

        tabs.getTabAt(3).select();
        waitText(root, R.id.xinfang_id_scan_dafu_yijian_book_delivery_way, "送达方式：当面送达");
        assertEquals("签收标志：签收", text(root, R.id.xinfang_id_scan_dafu_yijian_book_signature_sign));
        // Another number opened on the reply tab shows its own delivery way.
        waitText(detail("2016000102", 3), R.id.xinfang_id_scan_dafu_yijian_book_delivery_way, "送达方式：邮寄送达");
    }

    @Test
    public void saysNoDataWhereThereIsNoneAndFailsWithoutServerUntilShownAgain() throws Exception {
        // 2016000103 has no result or reply data, so both tabs show the no-data text.
        waitText(detail("2016000103", 2), R.id.xinfang_id_scan_result_banli_result_tv, "办理结果：\n暂无数据");
        View reply = detail("2016000103", 3);
        waitText(reply, R.id.xinfang_id_scan_dafu_yijian_book_delivery_way, "送达方式：暂无数据");
        assertEquals("签收标志：暂无数据", text(reply, R.id.xinfang_id_scan_dafu_yijian_book_signature_sign));
        server.stop();
        View root = detail("2016000101", 3);
        waitUntil(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the request fails, the server is restarted, and switching away and back must load
        // the tab again.
        server = startServer(new File("stubs/server/UpdateFile"));
        select(root, 2);
        select(root, 3);
        waitText(root, R.id.xinfang_id_scan_dafu_yijian_book_delivery_way, "送达方式：当面送达");
    }

    @Test
    public void anEmptyOrNonJsonReplySaysThereIsNoData() throws Exception {
        // An empty body, and later an HTML page, must both be treated as no data, with a toast and
        // the no-data result text.
        answering("");
        View root = detail("2016000101", 0);
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        select(root, 2);
        waitText(root, R.id.xinfang_id_scan_result_banli_result_tv, "办理结果：\n暂无数据");
        answering("<html><body>Service Unavailable</body></html>");
        ShadowToast.reset();
        detail("2016000101", 3);
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}
