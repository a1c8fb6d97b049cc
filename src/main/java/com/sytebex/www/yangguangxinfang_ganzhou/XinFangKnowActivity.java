/*
 * Static screen that shows the xinfang_know_new layout with a custom Up icon; pressing Up closes
 * it.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.sytebex.www.yangguangxinfang.R;

public class XinFangKnowActivity extends ActionBarActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xinfang_know_new);
        //显示返回按钮
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back);// 设置一个自定义的向上的图标,也可以使用ActionBar自带的
        actionBar.setDisplayHomeAsUpEnabled(true);// 设置是否显示向上的图标
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the Up/Home item is handled here, and any other item falls through to the
        // superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
