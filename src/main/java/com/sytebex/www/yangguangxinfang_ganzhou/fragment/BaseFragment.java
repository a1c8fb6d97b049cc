package com.sytebex.www.yangguangxinfang_ganzhou.fragment;

import android.support.v4.app.Fragment;

/**
 * 懒加载 Fragment：页面对用户可见时才加载数据
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Whether the pager shows this page to the user now.
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * Called when the page becomes visible; loads its data once its view is ready.
     */
    protected abstract void lazyLoad();
}
