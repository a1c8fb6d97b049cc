package com.sytebex.www.yangguangxinfang_ganzhou.adapter;

import android.content.Context;

import com.sytebex.www.yangguangxinfang_ganzhou.bean.XinFangScanBean;

import java.util.AbstractList;
import java.util.List;

/**
 * ListViewAdapter over scanned numbers: row i shows the number and scan time of list item i. It
 * reads the list it is given on every call, so callers change that list and notify.
 */
public class ScanResultListViewAdapter extends ListViewAdapter {

    public ScanResultListViewAdapter(Context context, final List<XinFangScanBean> list) {
        super(context, new AbstractList<String>() {
            public String get(int i) {
                return list.get(i).getXinFangID();
            }

            public int size() {
                return list.size();
            }
        }, new AbstractList<String>() {
            public String get(int i) {
                return list.get(i).getXinFangScanTime();
            }

            public int size() {
                return list.size();
            }
        });
    }
}
