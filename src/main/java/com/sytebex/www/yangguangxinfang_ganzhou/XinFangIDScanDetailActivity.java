/*
 * Shows the details for one scanned ID as swipeable pages under a tab strip. The ID from the
 * launching intent's "id" extra and the titles from the scan_result string array are handed to
 * XinFangIdScanViewPagerAdapter, which supplies the pages. The action bar is hidden, and the
 * page-change listener takes no action on any event.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;

import com.sytebex.www.yangguangxinfang.R;
import com.sytebex.www.yangguangxinfang_ganzhou.adapter.XinFangIdScanViewPagerAdapter;

public class XinFangIDScanDetailActivity extends ActionBarActivity {
    private ViewPager viewPager;
    private XinFangIdScanViewPagerAdapter pagerAdapter;
    private static String TAG = "XinFangIDScanDetailActivity";
    private String xinfangID;
    private TabLayout mTabLayout;
    private String[] title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xinfang_id_scan_detail_activity);
        getSupportActionBar().hide();

        // This is null if the activity was started without an "id" extra, and it is passed to the
        // adapter unchecked.
        xinfangID = getIntent().getStringExtra("id");
        title = getResources().getStringArray(R.array.scan_result);

        viewPager = (ViewPager) findViewById(R.id.scan_detail_viewpager);
        pagerAdapter = new XinFangIdScanViewPagerAdapter(getSupportFragmentManager(), XinFangIDScanDetailActivity.this, xinfangID, title);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        mTabLayout = (TabLayout) findViewById(R.id.scan_detail_sliding_tabs);
        // Called after setAdapter so that the tabs are built from the adapter's pages and titles
        // and follow swipes.
        mTabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });

    }
}
