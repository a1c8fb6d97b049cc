/*
 * Checks that each of the six pictures starts its screen, both from MainActivity and from
 * NavigationActivity, and that the two text-only screens show their text and close on Up.
 * Robolectric records started intents without launching them, so open builds each target activity
 * from its intent.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ViewGroup;
import android.widget.TextView;
import com.sytebex.www.yangguangxinfang.R;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class NavigationTest extends AppTest {
    /**
     * Index i pairs with MainActivityTest.PICTURES[i] and TITLES[i]; for example, index 0 is
     * xinfang_know, XinFangKnowActivity and 信访须知.
     */
    static final List<Class<? extends Activity>> SCREENS = List.of(XinFangKnowActivity.class, PolicyLawActivity_Database.class,
            XinFangComplainActivity.class, QueryEvaluateActivity.class, XinFangIDScanActivity.class, UseHelpActivity.class);
    static final List<String> TITLES = List.of("信访须知", "政策法规", "信访投诉", "查询评价", "扫一扫", "使用帮助");

    private static <T extends Activity> T open(Activity hub, int picture, Class<T> screen) {
        hub.findViewById(picture).performClick();
        // getNextStartedActivity removes the intent from the queue, so the next click's intent is
        // the next one read.
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void eachPictureOpensItsScreenFromTheTabAndFromNavigationActivity() {
        Activity tab = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        for (int i = 0; i < SCREENS.size(); i++) {
            int picture = MainActivityTest.PICTURES[i];
            // From NavigationActivity only the target class is checked; the built screen is
            // discarded.
            open(hub, picture, SCREENS.get(i));
            Activity screen = open(tab, picture, SCREENS.get(i));
            assertEquals(TITLES.get(i), screen.getTitle().toString());
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void staticScreensShowTheirTextAndUpFinishesThem() {
        Activity tab = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Expected opening text per screen, aligned with screens and pictures.
        String[] starts = {"一、信访人应当如实反映情况", "主界面：点击图片进入对应功能。"};
        List<Class<? extends ActionBarActivity>> screens = List.of(XinFangKnowActivity.class, UseHelpActivity.class);
        int[] pictures = {R.id.xinfang_know, R.id.use_help};
        for (int i = 0; i < 2; i++) {
            ActionBarActivity screen = open(tab, pictures[i], screens.get(i));
            // Assumes the content view's first child is a container whose first child is the
            // TextView; changing that layout breaks the cast.
            ViewGroup scroll = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            TextView text = (TextView) scroll.getChildAt(0);
            assertTrue(text.isShown());
            assertTrue(text.getText().toString().startsWith(starts[i]));
            assertTrue(screen.getSupportActionBar().isShowing());
            assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            // The home item must return true and finish the screen.
            assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            assertTrue(screen.isFinishing());
        }
    }
}
