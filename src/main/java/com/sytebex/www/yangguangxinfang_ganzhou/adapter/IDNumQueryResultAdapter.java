/*
 * Binds XinFangInfoData records to id_num_query_result_item rows, one row per record, and recycles
 * rows through a ViewHolder kept in the view tag. Each line joins a fixed label with a record
 * value and passes the result to FontSetting.setFont, with a character range that covers exactly
 * the label.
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
import com.sytebex.www.yangguangxinfang_ganzhou.bean.XinFangInfoData;
import com.sytebex.www.yangguangxinfang_ganzhou.util.FontSetting;

import java.util.List;

public class IDNumQueryResultAdapter extends BaseAdapter {
    private List<XinFangInfoData> list;
    private Context context;

    public IDNumQueryResultAdapter(List<XinFangInfoData> list, Context context) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.id_num_query_result_item, null);
            holder = new ViewHolder();
            holder.idTextView = (TextView) convertView.findViewById(R.id.id_num_query_result_item_id);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.id_num_query_result_item_title);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.id_num_query_result_item_time);
            holder.stateTextView = (TextView) convertView.findViewById(R.id.id_num_query_result_item_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The range 0 to 6 spans the six characters of 信访件编号：. The time and state lines use 0 to 5
        // for their five-character labels.
        holder.idTextView.setText(FontSetting.setFont("信访件编号：" + list.get(position).getId(), 0, 6));
        String title;
        // A title over 8 characters is cut to its first 8 plus "...", so a 10-character title
        // becomes 8 characters followed by the ellipsis. An empty title shows a placeholder, and 1
        // to 8 characters are shown whole.
        if (list.get(position).getTitle().length() > 8) {
            title = list.get(position).getTitle().substring(0, 8) + "...";
        }else if (list.get(position).getTitle().length() == 0){
            title="信访人未填写标题";
        } else {
            title = list.get(position).getTitle();
        }
        holder.titleTextView.setText(FontSetting.setFont("信访件标题：" + title, 0, 6));
        holder.timeTextView.setText(FontSetting.setFont("办理时间：" + list.get(position).getVisittime(), 0, 5));
        // An isend value of "1" shows finished and "0" shows in progress. For any other value this
        // call does not set the state text, so a recycled row keeps what it showed before.
        if ("1".equals(list.get(position).getIsend())) {
            holder.stateTextView.setText(FontSetting.setFont("办理状态：已办结", 0, 5));
        } else if ("0".equals(list.get(position).getIsend())) {
            holder.stateTextView.setText(FontSetting.setFont("办理状态：正在办理中", 0, 5));
        }
        return convertView;
    }

    class ViewHolder {
        TextView idTextView;
        TextView titleTextView;
        TextView timeTextView;
        TextView stateTextView;
    }
}
