/*
 * Shows the handling steps of the last query in a list and closes itself from the action bar's up
 * arrow.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.sytebex.www.yangguangxinfang.R;
import com.sytebex.www.yangguangxinfang_ganzhou.adapter.BanLiProcessAdapter;

/**
 * 办理流程：列出查询结果中的每一步办理过程
 */
public class BanLiProcessActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banli_process);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        ListView listView = (ListView) findViewById(R.id.banli_process_listview);
        // The steps are read once, at creation, from the process info held by MyApplication. That
        // info must already be set before this activity starts, or getData fails on a null.
        listView.setAdapter(new BanLiProcessAdapter(MyApplication.getInstance().getProcessInfo().getData(), this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home; finishing returns to whichever screen started
        // this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
