/*
 * Confirms a submitted petition by showing the number passed in the "xfid" extra. Both the back
 * key and the action bar's up arrow close it and open a new complaint screen instead of returning
 * to the previous one.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import com.sytebex.www.yangguangxinfang.R;

public class SubmitSuccessActivity extends ActionBarActivity {

    private Intent intent;
    private String content;
    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_success_activity);

        intent = getIntent();
        // Null when the starter gave no "xfid", in which case the text view shows nothing.
        content = intent.getStringExtra("xfid");

        mTextView = (TextView) findViewById(R.id.submit_success_textview);
        mTextView.setText(content);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    //返回键返回信访投递界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finish and startActivity are only requests to the system, so calling finish first
            // still lets the complaint screen open.
            finish();
            Intent intent = new Intent(this,XinFangComplainActivity.class);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    //ActionBar返回键返回信访投递界面
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Same path as the back key, but returning true stops the framework from running its
            // default up navigation.
            finish();
            Intent intent = new Intent(this,XinFangComplainActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
