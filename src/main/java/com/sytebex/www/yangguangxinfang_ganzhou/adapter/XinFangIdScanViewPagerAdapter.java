/*
 * Builds the pages of a tabbed pager for one xinfang ID. Page count and tab titles come from
 * mtitle by index, while getItem picks one of four fragment types by position and hands each the
 * position and the same xinfangID. FragmentPagerAdapter keeps the fragments it creates in its
 * FragmentManager and calls getItem only for a position it has no fragment for yet.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sytebex.www.yangguangxinfang_ganzhou.fragment.BaseFragment;
import com.sytebex.www.yangguangxinfang_ganzhou.fragment.XinFangIdScanResultBanLiProcessFragment;
import com.sytebex.www.yangguangxinfang_ganzhou.fragment.XinFangIdScanResultBanLiResultFragment;
import com.sytebex.www.yangguangxinfang_ganzhou.fragment.XinFangIdScanResultBasicInformationFragment;
import com.sytebex.www.yangguangxinfang_ganzhou.fragment.XinFangIdScanResultDaFuFragment;

public class XinFangIdScanViewPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    /**
     * Passed unchanged to every page fragment, so all four pages receive the same ID.
     */
    private String xinfangID;
    private String[] mtitle;

    public XinFangIdScanViewPagerAdapter(FragmentManager fm, Context context, String xinfangID, String[] mtitle) {
        super(fm);
        this.context = context;
        this.xinfangID = xinfangID;
        this.mtitle = mtitle;
    }

    @Override
    public int getCount() {
        // Only positions 0 to 3 have a case in getItem, so with more than four titles getItem
        // returns null for each extra page.
        return mtitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mtitle[position];
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position){
            case 0:
                fragment = XinFangIdScanResultBasicInformationFragment.newInstance(position, xinfangID);
                break;
            case 1:
                fragment = XinFangIdScanResultBanLiProcessFragment.newInstance(position, xinfangID);
                break;
            case 2:
                fragment = XinFangIdScanResultBanLiResultFragment.newInstance(position, xinfangID);
                break;
            case 3:
                fragment = XinFangIdScanResultDaFuFragment.newInstance(position, xinfangID);
                break;
        }
        return fragment;
    }
}
