package com.sytebex.www.yangguangxinfang_ganzhou.adapter;

import android.content.Context;

import com.sytebex.www.yangguangxinfang_ganzhou.bean.XinFangScanBean;

import java.util.List;

/**
 * ListViewAdapter over scanned numbers: row i shows the number and scan time of list item i.
 * Callers change the list they gave and notify.
 */
public class ScanResultListViewAdapter extends ListViewAdapter {

    public ScanResultListViewAdapter(Context context, List<XinFangScanBean> list) {
        super(context, new BeanColumn<XinFangScanBean>(list) {
            String of(XinFangScanBean bean) {
                return bean.getXinFangID();
            }
        }, new BeanColumn<XinFangScanBean>(list) {
            String of(XinFangScanBean bean) {
                return bean.getXinFangScanTime();
            }
        });
    }
}
