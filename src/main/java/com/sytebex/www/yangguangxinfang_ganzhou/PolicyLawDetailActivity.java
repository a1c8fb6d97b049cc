/*
 * Loads one policy or law entry by its id and shows its HTML body in a WebView. onCreate reads the
 * id from the launching intent's extras, shows a loading dialog and calls asynGet. asynGet fetches
 * a JSON object and renders its "Content" field, and every reply path closes the dialog.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;

import com.sytebex.www.yangguangxinfang.R;
import com.sytebex.www.yangguangxinfang_ganzhou.util.ShowLoadDialog;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyLawDetailActivity extends ActionBarActivity {

    private WebView mWebView;
    /**
     * Entry id taken from the extra "id"; it fills the {0} slot of the request URL.
     */
    private String id;
    private AsyncHttpClient asyncHttpClient;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.policy_law_detail);

        mWebView = (WebView) findViewById(R.id.web_view);
        asyncHttpClient = new AsyncHttpClient();

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // The screen requires a starting intent whose extras hold "id", as the list screen
        // supplies when an item is tapped.
        id = intent.getExtras().getString("id");

        ShowLoadDialog.getInstance().showActivityAnimation(this, "正在加载");

        asynGet();

    }

    public void asynGet(){
        String path = "http://203.0.113.1:8088/PhonePort/PortHandler.ashx?action=LawDetail&lawid={0}";
        // MessageFormat places the id string unchanged into the {0} slot of the path.
        String url = MessageFormat.format(path, id);
        asyncHttpClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e("", "-------onSuccess ---" + content);

                try {
                    // The reply must be a JSON object with a string field "Content". A non-object
                    // body or a missing field raises JSONException, and the failure toast is shown
                    // instead of the page.
                    JSONObject jsonObject = new JSONObject(content);
                    String contentResult = jsonObject.getString("Content");
                    // The HTML is loaded as data with no base URL, so it is displayed straight
                    // from the string, read as UTF-8.
                    mWebView.loadDataWithBaseURL(null, contentResult, "text/html", "utf-8", null);

                } catch (JSONException e) {
                    e.printStackTrace();
                    ShowLoadDialog.showFailToast(PolicyLawDetailActivity.this, "数据加载失败");
                }
                // Runs after both the rendered branch and the failed-parse branch, so the dialog
                // closes on any successful HTTP reply.
                ShowLoadDialog.getInstance().dismiss();
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                ShowLoadDialog.getInstance().dismiss();
                ShowLoadDialog.showFailToast(PolicyLawDetailActivity.this, "数据加载失败");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
