/*
 * Shows scanned IDs and their add times as xinfang_id_scan_list_item rows, built from two parallel
 * string lists in which index i of each list belongs to the same row. The row count comes from the
 * ID list alone. The time list must therefore be at least as long, or an IndexOutOfBoundsException
 * is thrown when a row past its end is drawn. Rows are recycled through a ViewHolder kept in the
 * view tag.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytebex.www.yangguangxinfang.R;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
    private List<String> id_mList, time_mList;

    private Context mContext;

    public ListViewAdapter(Context context, List<String> id_List, List<String> time_List) {
        this.mContext = context;
        this.id_mList = id_List;
        this.time_mList = time_List;
    }

    @Override
    public int getCount() {
        return id_mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xinfang_id_scan_list_item, null);

            holder = new ViewHolder();
            holder.idTextView = (TextView) convertView.findViewById(R.id.xinfang_id_scan_list_item_id);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.xinfang_id_scan_list_item_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, so a recycled view carries no text from an earlier
        // row.
        holder.idTextView.setText("信访号：" + id_mList.get(position).toString());
        holder.timeTextView.setText("添加时间：" + time_mList.get(position).toString());

        return convertView;
    }

    class ViewHolder {
        TextView idTextView, timeTextView;
    }
}
