package com.sytebex.www.yangguangxinfang_ganzhou.adapter;

import android.content.Context;

import com.sytebex.www.yangguangxinfang_ganzhou.bean.RecordBean;

import java.util.AbstractList;
import java.util.List;

/**
 * ListViewAdapter over the petitions filed from this phone: row i shows the number and filing
 * time of list item i. It reads the list it is given on every call, so callers change that list
 * and notify.
 */
public class RecordListViewAdapter extends ListViewAdapter {

    public RecordListViewAdapter(Context context, final List<RecordBean> list) {
        super(context, new AbstractList<String>() {
            public String get(int i) {
                return list.get(i).getXinFangID();
            }

            public int size() {
                return list.size();
            }
        }, new AbstractList<String>() {
            public String get(int i) {
                return list.get(i).getXinFangRecordTime();
            }

            public int size() {
                return list.size();
            }
        });
    }
}
