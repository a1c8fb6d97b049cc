/*
 * Fills a list view with handling steps, one row per XinFangIDScanBasicInformationBean, each row
 * showing seven labelled TextViews. getView inflates the row layout only when the list passes in
 * no reusable view. It then caches that row's TextViews in a ViewHolder kept as the view's tag,
 * and on reuse takes them back from the tag instead of searching the view tree again. Every row is
 * then rewritten from the bean at its position, so a recycled view shows its new record, apart
 * from the status case noted in getView.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytebex.www.yangguangxinfang.R;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.XinFangIDScanBasicInformationBean;
import com.sytebex.www.yangguangxinfang_ganzhou.util.FontSetting;

import java.util.List;

/**
 * Lists the handling steps of one xinfang record, one row per XinFangIDScanBasicInformationBean,
 * and reuses row views through ViewHolder.
 */
public class XinFangIDScanResultBanLiProcessAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so getCount and getView read the caller's current list on
     * every call.
     */
    private List<XinFangIDScanBasicInformationBean> mList;

    /**
     * context is read only to obtain a LayoutInflater when getView inflates a new row.
     */
    public XinFangIDScanResultBanLiProcessAdapter(Context context, List<XinFangIDScanBasicInformationBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows, so getView is never asked for a position.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions, so an id stays tied to a record only while the list order stays
        // the same.
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no recycled row to reuse, so a fresh one is inflated and its
        // lookups are cached once.
        if (view == null) {
            // A null parent means the root layout parameters declared in the item layout are not
            // applied; that inflation is what the lint suppression on getView covers.
            view = LayoutInflater.from(context).inflate(R.layout.xinfang_id_scan_result_banli_process_list_item, null);
            holder = new ViewHolder();
            holder.xinfangID_TV = view.findViewById(R.id.xinfang_id_scan_result_banli_process_list_item_xinfang_id);
            holder.deliveryNum_TV = view.findViewById(R.id.xinfang_id_scan_result_banli_process_list_item_delivery_num);
            holder.banliAgency_TV = view.findViewById(R.id.xinfang_id_scan_result_banli_process_list_item_banli_agency);
            holder.banliDepartment_TV = view.findViewById(R.id.xinfang_id_scan_result_banli_process_list_item_banli_department);
            holder.operator_TV = view.findViewById(R.id.xinfang_id_scan_result_banli_process_list_item_operator);
            holder.whereAgency_TV = view.findViewById(R.id.xinfang_id_scan_result_banli_process_list_item_where_agency);
            holder.banliTime_TV = view.findViewById(R.id.xinfang_id_scan_result_banli_process_list_item_banli_time);
            view.setTag(holder);
        }else {
            // The cast holds because every view this adapter inflates gets its ViewHolder tag
            // before it is first returned.
            holder = (ViewHolder)view.getTag();
        }
        // Label and value are joined before setFont, so a null value prints as the word null; the
        // range 0 to 5 spans the five-character label, 信访编号 plus its full-width colon, and stops
        // before the value.
        holder.xinfangID_TV.setText(FontSetting.setFont("信访编号：" + mList.get(i).getXfId(), 0,5));
        holder.deliveryNum_TV.setText(FontSetting.setFont("转交编号：" + mList.get(i).getZsjbId(), 0,5));
        holder.banliAgency_TV.setText(FontSetting.setFont("转交单位：" + mList.get(i).getSendorgName(), 0,5));
        holder.banliDepartment_TV.setText(FontSetting.setFont("承办单位：" + mList.get(i).getReceiveOrgName(), 0,5));
        holder.operator_TV.setText(FontSetting.setFont("转交时间：" + mList.get(i).getSendTime(), 0,5));
        holder.whereAgency_TV.setText(FontSetting.setFont("办理方式：" + mList.get(i).getHandlemode(), 0,5));
        // IsEnd 0 shows 办理中 and 1 shows 已办结, with the range 0 to 3 spanning 状态：. Any other value
        // leaves the status text as it was, which on a recycled view is the previous record's
        // status.
        if (0 == mList.get(i).getIsEnd()){
            holder.banliTime_TV.setText(FontSetting.setFont("状态：办理中", 0,3));
        }
        if (1 == mList.get(i).getIsEnd()){
            holder.banliTime_TV.setText(FontSetting.setFont("状态：已办结", 0,3));
        }
        return view;
    }

    private Context context;
    /**
     * One instance per inflated row, stored as that row's tag, so rebinding a recycled row skips
     * findViewById.
     */
    class ViewHolder{
        private TextView xinfangID_TV;
        private TextView deliveryNum_TV;
        private TextView banliAgency_TV;
        private TextView banliDepartment_TV;
        private TextView operator_TV;
        private TextView whereAgency_TV;
        private TextView banliTime_TV;
    }
}
