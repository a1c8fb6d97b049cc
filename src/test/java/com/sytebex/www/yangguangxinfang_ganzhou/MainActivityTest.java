/*
 * Checks MainActivity's first screen: two tabs with their titles and all six feature pictures
 * visible. A single back press only shows the exit toast and leaves the activity running.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import com.sytebex.www.yangguangxinfang.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    /**
     * Index-aligned with NavigationTest.SCREENS and TITLES, so the order matters.
     */
    static final int[] PICTURES = {R.id.xinfang_know, R.id.policy_law, R.id.xinfang_complain,
            R.id.query_evaluate, R.id.navigation_scan, R.id.use_help};

    @Test
    public void startsWithTwoTabsAndTheSixPicturesAndAsksTwiceBeforeLeaving() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted layout work so that isShown reflects the final view tree.
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.main_sliding_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("主界面", tabs.getTabAt(0).getText());
        assertEquals("投诉记录", tabs.getTabAt(1).getText());
        for (int id : PICTURES) {
            assertTrue(activity.findViewById(id).isShown());
        }

        // One press only; the toast asks for a second press, so the activity must not finish yet.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
