/*
 * Fills the policy and law list with one row per bean. Row views are reused through a holder kept
 * in each view's tag, so the two TextViews are looked up only when a row is first inflated.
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
import com.sytebex.www.yangguangxinfang_ganzhou.bean.PolicyLawBean;

import java.util.List;

/**
 * One row per law: its title and publishing date. The list is held by reference.
 */
public class PolicyLawActivityListViewAdapter extends BaseAdapter {
    private Context context;
    private List<PolicyLawBean> list;

    public PolicyLawActivityListViewAdapter(Context context, List<PolicyLawBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, so a click handler can cast the item to PolicyLawBean.
        return list.get(position);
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
            // A null parent means the layout params on the XML root are not applied, which the
            // lint suppression covers.
            convertView = LayoutInflater.from(context).inflate(R.layout.policy_law_item, null);
            holder = new ViewHolder();
            holder.titleTextView = (TextView) convertView.findViewById(R.id.policy_law_item_title);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.policy_law_item_time);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps the holder it was given when inflated, so the tag always holds
            // a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call because a recycled row still shows the previous item's
        // title and time.
        holder.titleTextView.setText(list.get(position).getTitle());
        holder.timeTextView.setText(list.get(position).getPublishTime());
        return convertView;
    }

    class ViewHolder {
        TextView titleTextView;
        TextView timeTextView;
    }
}
