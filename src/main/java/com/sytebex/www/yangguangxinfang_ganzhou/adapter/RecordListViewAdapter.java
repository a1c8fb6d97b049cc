package com.sytebex.www.yangguangxinfang_ganzhou.adapter;

import android.content.Context;

import com.sytebex.www.yangguangxinfang_ganzhou.bean.RecordBean;

import java.util.List;

/**
 * ListViewAdapter over the petitions filed from this phone: row i shows the number and filing
 * time of list item i. Callers change the list they gave and notify.
 */
public class RecordListViewAdapter extends ListViewAdapter {

    public RecordListViewAdapter(Context context, List<RecordBean> list) {
        super(context, new BeanColumn<RecordBean>(list) {
            String of(RecordBean bean) {
                return bean.getXinFangID();
            }
        }, new BeanColumn<RecordBean>(list) {
            String of(RecordBean bean) {
                return bean.getXinFangRecordTime();
            }
        });
    }
}
