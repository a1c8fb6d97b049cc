/*
 * Home pager page that shows six tiles and sends a click on any tile to its activity through one
 * listener class. The tiles are static, so there is nothing to load when the page becomes visible.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytebex.www.yangguangxinfang.R;
import com.sytebex.www.yangguangxinfang_ganzhou.PolicyLawActivity_Database;
import com.sytebex.www.yangguangxinfang_ganzhou.QueryEvaluateActivity;
import com.sytebex.www.yangguangxinfang_ganzhou.UseHelpActivity;
import com.sytebex.www.yangguangxinfang_ganzhou.XinFangComplainActivity;
import com.sytebex.www.yangguangxinfang_ganzhou.XinFangIDScanActivity;
import com.sytebex.www.yangguangxinfang_ganzhou.XinFangKnowActivity;

/**
 * 主界面页：六个入口图片
 */
public class NavigationFragment extends BaseFragment {

    /**
     * The page number goes into the arguments bundle under "index" because the framework recreates
     * fragments with the no-argument constructor and restores only their arguments.
     */
    public static NavigationFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("index", page);
        NavigationFragment fragment = new NavigationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.navigation, container, false);
        int[] ids = {R.id.xinfang_know, R.id.policy_law, R.id.xinfang_complain, R.id.query_evaluate,
                R.id.navigation_scan, R.id.use_help};
        // Each id must exist in the navigation layout. For a missing one, findViewById returns
        // null and the setOnClickListener call throws.
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(new ClickListener());
        }
        return view;
    }

    /**
     * Left empty: BaseFragment calls this every time the page turns visible, and the tiles need no
     * data.
     */
    @Override
    protected void lazyLoad() {

    }

    public class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Stays null only for an id outside the six cases. The listener is attached to just
            // those six views, so every click finds a target.
            Class<?> target = null;
            switch (v.getId()) {
            case R.id.xinfang_know:
                target = XinFangKnowActivity.class;
                break;
            case R.id.policy_law:
                target = PolicyLawActivity_Database.class;
                break;
            case R.id.xinfang_complain:
                target = XinFangComplainActivity.class;
                break;
            case R.id.query_evaluate:
                target = QueryEvaluateActivity.class;
                break;
            case R.id.navigation_scan:
                target = XinFangIDScanActivity.class;
                break;
            case R.id.use_help:
                target = UseHelpActivity.class;
                break;
            }
            // getActivity is the hosting activity while the fragment is attached, which holds
            // whenever its views can be clicked.
            startActivity(new Intent(getActivity(), target));
        }
    }
}
