/*
 * Exercises the paged policy-law list. Opening the screen loads a first page of 10 from the
 * server. Pulling up appends the remaining 2, and a further pull up finds none. Pulling down
 * reloads page one. Tapping a row opens the detail screen with the law's HTML. With the server
 * stopped, both the detail screen and a refresh show the load-failure toast and the refresh
 * spinner stops.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytebex.www.yangguangxinfang.R;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PolicyLawActivityTest extends AppTest {

    private PolicyLawActivity_Database activity;
    private PullToRefreshListView ptr;
    private ListView list;

    private void openFirstPage() {
        activity = Robolectric.buildActivity(PolicyLawActivity_Database.class).setup().get();
        ptr = (PullToRefreshListView) activity.findViewById(R.id.policy_law_database_listview);
        list = ptr.getRefreshableView();
        // The first page from the stub data holds 10 laws.
        waitUntil(() -> laws() == 10);
    }

    private int laws() {
        // PullToRefreshListView adds header and footer views to the ListView, so they are
        // subtracted to count only law rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Finger strokes from fraction a to b of the list's height until one's release starts a refresh. */
    private void pull(float a, float b) {
        // Up to six strokes. Between strokes, a second of looper time lets the list settle back.
        for (int n = 0; n < 6; n++) {
            long t = SystemClock.uptimeMillis();
            float x = ptr.getWidth() / 2f, h = ptr.getHeight();
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, a * h, 0));
            for (int i = 1; i <= 20; i++) {
                // Example with a=0.8, b=0.1 and height 1000: at step 10, y = 450. Moves are spaced
                // 20 ms apart, and the release comes at 420 ms.
                float y = (a + (b - a) * i / 20) * h;
                ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x, b * h, 0));
            if (ptr.isRefreshing()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void listsTheFirstPageAndARowOpensThatLawsText() {
        openFirstPage();
        // Child indices count visible children, so skipping the headers plus one gives the second
        // law row shown.
        View row = list.getChildAt(list.getHeaderViewsCount() + 1);
        assertEquals("国有土地上房屋征收与补偿条例", ((TextView) row.findViewById(R.id.policy_law_item_title)).getText().toString());
        assertEquals("2011-01-21", ((TextView) row.findViewById(R.id.policy_law_item_time)).getText().toString());

        list.performItemClick(row, list.getHeaderViewsCount() + 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PolicyLawDetailActivity.class.getName(), intent.getComponent().getClassName());
        PolicyLawDetailActivity detail = Robolectric.buildActivity(PolicyLawDetailActivity.class, intent).setup().get();
        WebView web = (WebView) detail.findViewById(R.id.web_view);
        // The detail screen loads its HTML after its own network reply, so the test waits for
        // loadDataWithBaseURL.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h3>国有土地上房屋征收与补偿条例</h3>") && html.contains("规范国有土地上房屋征收与补偿活动"));
    }

    @Test
    public void pullUpAddsTheNextPageUntilNoneIsLeftAndPullDownStartsAgainFromPageOne() {
        openFirstPage();
        // Dragging upward from 0.8 to 0.1 pulls up at the end of the list, loading the next page.
        // The server has 12 laws in all.
        pull(0.8f, 0.1f);
        waitUntil(() -> !ptr.isRefreshing());
        assertEquals(12, laws());

        pull(0.8f, 0.1f);
        waitUntil(() -> !ptr.isRefreshing());
        // A second pull-up finds no more data: a toast is shown and the count stays at 12.
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(12, laws());

        // Dragging downward refreshes from page one, leaving only its 10 rows.
        pull(0.1f, 0.8f);
        waitUntil(() -> !ptr.isRefreshing());
        assertEquals(10, laws());
    }

    @Test
    public void withoutServerTheListAndTheLawSayLoadingFailedAndTheRefreshEnds() {
        openFirstPage();
        // Stopped only after the first page has loaded, so a row exists to tap.
        server.stop();
        list.performItemClick(list.getChildAt(1), 1, 0);
        Robolectric.buildActivity(PolicyLawDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // The first toast comes from the detail screen's failed load.
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());

        pull(0.1f, 0.8f);
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ptr.isRefreshing());
        // A failed refresh leaves no rows, not the old page.
        assertEquals(0, laws());
    }
}
