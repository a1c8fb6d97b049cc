/*
 * Binds a list of ProcessInfoData records to banli_process_item rows for a ListView, one row per
 * record. Each row shows the values of getReceiveorgname, getHandlemode, getSendorgname and
 * getDotime after fixed Chinese labels. Rows are recycled through a ViewHolder stored as the view
 * tag, so findViewById runs only when a row is first inflated.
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
import com.sytebex.www.yangguangxinfang_ganzhou.bean.ProcessInfoData;

import java.util.List;

public class BanLiProcessAdapter extends BaseAdapter {
    private List<ProcessInfoData> list;
    private Context context;

    /**
     * The list is kept by reference, not copied. Callers that change it must call
     * notifyDataSetChanged before the rows update.
     */
    public BanLiProcessAdapter(List<ProcessInfoData> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row was offered, so a new row is inflated and its
        // holder attached. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.banli_process_item, null);
            holder = new ViewHolder();
            holder.company_TextView = (TextView) convertView.findViewById(R.id.banli_process_company);
            holder.way_TextView = (TextView) convertView.findViewById(R.id.banli_process_way);
            holder.where_TextView = (TextView) convertView.findViewById(R.id.banli_process_where);
            holder.time_TextView = (TextView) convertView.findViewById(R.id.banli_process_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All four texts are set on every call, so a recycled row never keeps text from its
        // previous record.
        holder.company_TextView.setText("办理单位：" + list.get(position).getReceiveorgname());
        holder.way_TextView.setText("办理方式：" + list.get(position).getHandlemode());
        holder.where_TextView.setText("去向：" + list.get(position).getSendorgname());
        holder.time_TextView.setText("办理时间：" + list.get(position).getDotime());
        return convertView;
    }

    class ViewHolder {
        private TextView company_TextView;
        private TextView way_TextView;
        private TextView where_TextView;
        private TextView time_TextView;
    }
}
