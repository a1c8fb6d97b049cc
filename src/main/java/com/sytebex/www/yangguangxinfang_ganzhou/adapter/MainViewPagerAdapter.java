/*
 * Supplies the two pages of the main screen to a ViewPager. Position 0 gets a NavigationFragment
 * and position 1 a RecordFragment, each created with its position, and tab titles come from
 * tabTitle by the same index.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.widget.TextView;

import com.sytebex.www.yangguangxinfang_ganzhou.fragment.BaseFragment;
import com.sytebex.www.yangguangxinfang_ganzhou.fragment.NavigationFragment;
import com.sytebex.www.yangguangxinfang_ganzhou.fragment.RecordFragment;

/*
 * 主界面ViewPager适配器
 *
 * */
public class MainViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must equal the length of tabTitle and the number of cases in getItem. A larger value would
     * index past tabTitle and make getItem return null fragments.
     */
    final int PAGE_COUNT = 2;
    private String tabTitle[] = {"主界面", "投诉记录"};
    private Context context;
    private TextView mTextView;

    public MainViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        return tabTitle[position];
    }

    @Override
    public Fragment getItem(int position) {
        Log.e("", "----getItem");
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = NavigationFragment.newInstance(position);
                break;
            case 1:
                fragment = RecordFragment.newInstance(position);
                break;


        }
        // The result is null only for positions other than 0 and 1, which PAGE_COUNT keeps the
        // pager from requesting.
        return fragment;
    }
}
