/*
 * Shows a paged list of policy and law entries fetched from a remote handler, and opens one in a
 * detail screen when it is tapped. onCreate wires the pull-to-refresh list to mList through the
 * adapter, then starts the first fetch of page 1 behind a loading dialog. Pulling down empties
 * mList and restarts at page 1, while pulling up moves pageNum forward one page; both then call
 * asynGet. Its success handler appends the decoded page to mList, so the list holds every page
 * fetched since the last pull-down. Each response handler ends the refresh animation so the list
 * can be pulled again.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytebex.www.yangguangxinfang.R;
import com.sytebex.www.yangguangxinfang_ganzhou.adapter.PolicyLawActivityListViewAdapter;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.PolicyLawBean;
import com.sytebex.www.yangguangxinfang_ganzhou.util.ShowLoadDialog;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class PolicyLawActivity_Database extends ActionBarActivity {

    /**
     * Page requested by the next asynGet call. It starts at 1, is reset to 1 on pull-down and is
     * raised by one on each pull-up, so two pull-ups from the start ask for page 3.
     */
    private int pageNum = 1;//当前页码数为1
    private AsyncHttpClient asyncHttpClient;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Backing list shared with the adapter by reference. It is changed in place and the adapter is
     * then notified; it is never replaced.
     */
    private List<PolicyLawBean> mList;
    private PolicyLawActivityListViewAdapter adapter;

    private static final String TAG = "PolicyLawActivity_Database";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.policy_law_database);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.policy_law_database_listview);
        mList = new ArrayList<>();
        adapter = new PolicyLawActivityListViewAdapter(this, mList);
        asyncHttpClient = new AsyncHttpClient();

        //下拉和上拉刷新
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {

                // The pull-down header shows the current time as the last-updated label, with
                // date, time and abbreviations formatted for the device locale.
                String label = DateUtils.formatDateTime(PolicyLawActivity_Database.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                //文字说明
                refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                refreshView.getLoadingLayoutProxy().setReleaseLabel("放开以刷新");

                //下拉刷新
                mList.clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                mPullRefreshListView.setVerticalScrollbarPosition(mList.size()-1);
                asynGet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

                //文字说明
                refreshView.getLoadingLayoutProxy().setPullLabel("下拉加载更多");
                refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                refreshView.getLoadingLayoutProxy().setReleaseLabel("加载完成");

                //上拉获取
                pageNum += 1;
                // The page is advanced before fetching, so the request carries the new page number
                // and its results are added after the entries already shown.
                asynGet();
            }
        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PolicyLawActivity_Database.this, PolicyLawDetailActivity.class);
                Bundle bundle = new Bundle();
                // The shift by one maps the list's click position onto mList, whose index 0 is the
                // entry shown in the first row after the list's own leading row. The entry's id is
                // passed to the detail screen under the key "id".
                String lawId = mList.get(position-1).getId();
                bundle.putString("id", lawId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        mPullRefreshListView.setAdapter(adapter);
        // Either response handler of the first fetch closes the dialog shown here.
        ShowLoadDialog.getInstance().showActivityAnimation(this, "正在加载");

        asynGet();

    }

    /**
     * Builds the page URL from pageNum and issues an asynchronous GET. The result arrives later in
     * one of the two handler methods below, not when this method returns.
     */
    public void asynGet(){
        String path = "http://203.0.113.1:8088/PhonePort/PortHandler.ashx?action=PolicyLaw&pagenum={0}";
        String url = MessageFormat.format(path, pageNum);
        asyncHttpClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e("", "-------onSuccess ---" + TAG + content);
                Gson gson = new Gson();
                // The body is decoded as a JSON array of entries through a TypeToken, because a
                // generic list type can't be passed as a plain class.
                List<PolicyLawBean> policyLawBeans = gson.fromJson(content, new TypeToken<List<PolicyLawBean>>() {
                }.getType());

                // An empty page means the server has nothing beyond the pages already loaded, so
                // only a toast is shown and mList keeps what it has.
                if (policyLawBeans.size() == 0) {
                    Toast.makeText(PolicyLawActivity_Database.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < policyLawBeans.size(); i++) {
                        mList.add(policyLawBeans.get(i));
                    }
                }

                // Dismiss, notify and refresh-complete run for both empty and non-empty pages, so
                // the dialog and the pull animation stop after every decoded reply.
                ShowLoadDialog.getInstance().dismiss();
                adapter.notifyDataSetChanged();
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // On a failed request mList is left unchanged. The dialog and the pull animation
                // are stopped so the user can pull to try again.
                ShowLoadDialog.getInstance().dismiss();
                ShowLoadDialog.showFailToast(PolicyLawActivity_Database.this, "数据加载失败");
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        // The up arrow set in onCreate arrives as android.R.id.home and simply closes this screen.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
