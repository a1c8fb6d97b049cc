/*
 * Shows the petition records already held in MyApplication as a list and, when a row is tapped,
 * fetches that record's details over HTTP. The tapped row's visitor name and id go into a query
 * URL. The JSON reply is split into four sections, each parsed with Gson and stored back in
 * MyApplication, before XinFangIDQueryResultActivity is started. A loading dialog covers the
 * request and is dismissed on either outcome, with a toast when parsing or the network fails.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sytebex.www.yangguangxinfang.R;
import com.sytebex.www.yangguangxinfang_ganzhou.adapter.IDNumQueryResultAdapter;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.IsCanPj;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.PjInfo;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.ProcessInfo;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.XinFangInfo;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.XinFangInfoData;
import com.sytebex.www.yangguangxinfang_ganzhou.constant.MyConstants;
import com.sytebex.www.yangguangxinfang_ganzhou.util.ShowLoadDialog;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;

import java.text.MessageFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据身份证查询访问时的查询结果
 */
public class IDNumQueryResultActivity extends ActionBarActivity {
	private String TAG = "IDNumQueryResultActivity";
	private ListView listView;
	private IDNumQueryResultAdapter adapter;
	private List<XinFangInfoData> mXinFangInfoDataList;
	private AsyncHttpClient asyncHttpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.id_num_query_result);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeAsUpIndicator(R.drawable.back);
		actionBar.setDisplayHomeAsUpEnabled(true);

		// The list comes from the application singleton, so it must be set before this screen
		// opens. The adapter and the click listener share this one reference, which keeps row
		// positions and list indexes aligned.
		mXinFangInfoDataList = MyApplication.getInstance().getXinFangInfoDataList();
		listView = (ListView) findViewById(R.id.id_num_query_list_view);
		// 设置适配器
		adapter = new IDNumQueryResultAdapter(mXinFangInfoDataList, IDNumQueryResultActivity.this);
		listView.setAdapter(adapter);
		// 添加Item点击事件
		listView.setOnItemClickListener(new ItemClickListener());

		// One client is created per activity and reused for every row tap.
		asyncHttpClient = new AsyncHttpClient();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = false;
		// android.R.id.home is the up arrow enabled in onCreate; here it simply finishes this
		// screen.
		if (item.getItemId() == android.R.id.home) { // 这里便是左上ActionBar处的返回键

			finish(); // Handle the back button
			retValue = true;
		} else {
			retValue = super.onOptionsItemSelected(item);
		}

		return retValue;
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes the same list the adapter displays, so row n maps to element n.
			String visitorname = mXinFangInfoDataList.get(position).getVisitorname().toString();// 访问者名称
			String xfid = mXinFangInfoDataList.get(position).getId().toString();
			asynGet(visitorname, xfid);
		}

	}

	public void asynGet(String visitorname, String xfid) {
		ShowLoadDialog.getInstance().showActivityAnimation(IDNumQueryResultActivity.this, "正在加载");
		// Uri.encode percent-escapes both values so names with spaces or non-ASCII text survive in
		// the URL; MessageFormat places them as the template's first and second arguments.
		String urlString = MessageFormat.format(
				MyConstants.QUERY_URL_1, Uri.encode(visitorname), Uri.encode(xfid));
		asyncHttpClient.get(urlString, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Dismissed before parsing, so the dialog closes whether or not the reply parses.
				ShowLoadDialog.getInstance().dismiss();
				Gson gson = new Gson();
				JSONObject jsonObject;
				try {
					// new JSONObject throws JSONException on malformed text, and each
					// getJSONObject below throws when its key is missing or not an object. Either
					// jumps to the catch, and any sections already stored stay in MyApplication.
					jsonObject = new JSONObject(content);
					// 信访信息
					JSONObject jsonXFInfo = jsonObject.getJSONObject("xf_info");
					XinFangInfo xinFangInfo = gson.fromJson(jsonXFInfo.toString(), XinFangInfo.class);
					MyApplication.getInstance().setXinFangInfo(xinFangInfo);
					// 进程信息
					JSONObject jsonProcessInfo = jsonObject.getJSONObject("process_info");
					ProcessInfo processInfo = gson.fromJson(jsonProcessInfo.toString(), ProcessInfo.class);
					MyApplication.getInstance().setProcessInfo(processInfo);
					// 是否可以评价
					JSONObject jsonIsCanPj = jsonObject.getJSONObject("iscanpj");
					IsCanPj isCanPj = gson.fromJson(jsonIsCanPj.toString(), IsCanPj.class);
					MyApplication.getInstance().setIsCanPj(isCanPj);
					// 评价信息
					JSONObject jsonPjInfo = jsonObject.getJSONObject("pj_info");
					PjInfo pjInfo = gson.fromJson(jsonPjInfo.toString(), PjInfo.class);
					MyApplication.getInstance().setPjInfo(pjInfo);

				} catch (JSONException e) {
					e.printStackTrace();
					ShowLoadDialog.showFailToast(IDNumQueryResultActivity.this, "数据加载失败");
					// Returning here keeps the next screen from opening after a parse failure.
					return;
				}

				// Reached only after all four sections have been stored.
				Intent intent = new Intent(IDNumQueryResultActivity.this, XinFangIDQueryResultActivity.class);
				startActivity(intent);
			}

			// 请求失败
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				// Network failure path: close the dialog and show a toast; nothing is stored.
				ShowLoadDialog.getInstance().dismiss();
				ShowLoadDialog.showFailToast(IDNumQueryResultActivity.this, "网络请求失败");
			}
		});

	}

}
