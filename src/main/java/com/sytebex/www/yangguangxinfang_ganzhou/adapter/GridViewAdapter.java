/*
 * Feeds the complaint form's picture grid: a fixed cell that invites adding a picture, followed by
 * one small decoded image per file path. Callers add or remove paths in the shared list and then
 * call notifyDataSetChanged.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytebex.www.yangguangxinfang.R;

import java.util.ArrayList;

/**
 * Picture cells of the complaint form: position 0 is the "add picture" cell, position i the
 * picture at path i - 1. The list is held by reference.
 */
public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> paths;

    public GridViewAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        // One more than the number of paths, so an empty list still shows the add cell: 3 paths
        // give 4 cells.
        return paths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Null for the add cell, which has no path.
        return position == 0 ? null : paths.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_view_item, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.grid_view_item_image);
        TextView textView = (TextView) convertView.findViewById(R.id.grid_view_item_text);
        // A recycled view may come from either kind of cell, so both branches set the image and
        // the label's visibility. Here the add cell clears any leftover bitmap.
        if (position == 0) {
            imageView.setImageDrawable(null);
            textView.setVisibility(View.VISIBLE);
        } else {
            // a small copy is enough for a cell
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 keeps every fourth pixel along each side, so a 4000 x 3000 photo
            // decodes at 1000 x 750, a sixteenth of the memory. A file that can't be decoded
            // leaves the cell blank.
            options.inSampleSize = 4;
            imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(position - 1), options));
            textView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
