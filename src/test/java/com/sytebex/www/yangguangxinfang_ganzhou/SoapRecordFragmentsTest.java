/*
 * Checks three record fragments for petition 2016000101, both inside a ViewPager and when hosted
 * directly: the basic table and two re-check handling pages. page builds fragment i, and host adds
 * a fragment with its user-visible hint set beforehand. shown tests whether a fragment's view is
 * visible, and texts collects the text of every TextView depth first. The first test compares each
 * page's texts to FIELDS. The second checks that a page loads only once it is marked visible, and
 * that with the server down a new visible page gives exactly one busy toast and stays hidden.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.sytebex.www.yangguangxinfang_ganzhou.fragment.ApplyCheckAgainHandleFragment_1;
import com.sytebex.www.yangguangxinfang_ganzhou.fragment.ApplyCheckAgainHandleFragment_2;
import com.sytebex.www.yangguangxinfang_ganzhou.fragment.XinFangBasicTableFragment;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SoapRecordFragmentsTest extends AppTest {

    /**
     * Expected texts per page, indexed like page(i) and in the order texts walks the view tree.
     * Empty values still appear with their label, as the agent line shows with nothing after its
     * colon.
     */
    static final List<List<String>> FIELDS = List.of(
            List.of("信访编号：2016000101", "姓名：刘建国", "当事人：刘建国", "代理人：", "性别：男", "年龄：51", "走访人数：3",
                    "身份证号码：360702196408122010", "联系方式：13907970101", "随访人员：刘建华,刘小明", "问题发生地：江西省赣州市章贡区",
                    "走访人常驻地：江西省赣州市章贡区红旗大道88号3栋2单元",
                    "反映主要问题：我住在红旗大道88号小区，小区东侧工地近两个月每晚施工到凌晨，噪音很大，老人小孩无法休息，请有关部门查处。"),
            List.of("接待单位：赣州市信访局", "接待日期：2016-04-06", "接待人员：钟伟,黄丽", "联系电话：0797-8201234",
                    "受理日期：2016-04-08", "承办单位：赣州市城市管理局", "不予受理：否", "不予受理原因：无"),
            List.of("答复（调解）意见书（标题）：关于刘建国信访事项的复查意见书", "文号：赣市城管复〔2016〕12号", "发文日期：2016-05-03",
                    "内容：经复查,章贡区城市管理局的处理意见事实清楚,处理得当,予以维持。", "承办人:黄丽", "联系电话：0797-8201235",
                    "送达方式：当面送达", "送达时间：2016-05-05", "送达人：钟伟", "录入系统时间：\n2016-05-03 16:20:00"));

    private static Fragment page(int i) {
        // Index 0 is the basic table and 1 is the first handling page. Every other index falls
        // through to the second handling page.
        return i == 0 ? XinFangBasicTableFragment.newInstance(0, "2016000101")
                : i == 1 ? ApplyCheckAgainHandleFragment_1.newInstance(1, "2016000101")
                : ApplyCheckAgainHandleFragment_2.newInstance(2, "2016000101");
    }

    private static boolean shown(Fragment f) {
        return f.getView() != null && f.getView().getVisibility() == View.VISIBLE;
    }

    /**
     * Pre-order walk: a view's own text is added before its children's, so the list follows layout
     * order. out is filled in place and returned so a call can start from a new list.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** Adds the page as a pager does: its visibility set before it is added. */
    private static Fragment host(FragmentActivity activity, Fragment f, boolean visible) {
        // The hint is set before the add so the fragment already knows whether it is visible when
        // its view is created.
        f.setUserVisibleHint(visible);
        // commitNow runs the transaction synchronously, so the fragment's view exists when host
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    @Test
    public void aPagerShowsEveryFieldOfEachRecordWhenItsPageIsShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        Fragment[] pages = {page(0), page(1), page(2)};
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Fragment getItem(int i) {
                return pages[i];
            }
        });
        for (int i = 0; i < pages.length; i++) {
            // Moving to a page makes it the current one. Its view is expected to turn visible only
            // after its data has loaded, which is why the check waits on shown.
            pager.setCurrentItem(i);
            Fragment f = pages[i];
            waitUntil(() -> shown(f));
            assertEquals(FIELDS.get(i), texts(f.getView(), new ArrayList<>()));
        }
    }

    @Test
    public void eachPageLoadsOnlyWhenShownAndOnceAndWithoutServerSaysBusy() throws Exception {
        for (int i = 0; i < 3; i++) {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // A hidden and a shown copy of the same page share one activity. Only the copy hinted
            // visible should load and show its view.
            Fragment hidden = host(activity, page(i), false);
            Fragment shown = host(activity, page(i), true);
            waitUntil(() -> shown(shown));
            assertFalse(shown(hidden));
            // Turning the hint on later must start the deferred load of the hidden copy.
            hidden.setUserVisibleHint(true);
            waitUntil(() -> shown(hidden));

            // With the server stopped, switching the loaded page off and on must not fetch again.
            // The single toast can then come only from the new probe page, and a count of exactly
            // one proves it.
            server.stop();
            hidden.setUserVisibleHint(false);
            hidden.setUserVisibleHint(true);
            Fragment probe = host(activity, page(i), true);
            waitUntil(() -> ShadowToast.shownToastCount() > 0);
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals("网络繁忙，请稍后重试", ShadowToast.getTextOfLatestToast());
            assertFalse(shown(probe));
            // Clears toasts and restarts the server so the next page index starts from the same
            // state.
            ShadowToast.reset();
            server = startServer(new File("stubs/server/UpdateFile"));
        }
    }
}
