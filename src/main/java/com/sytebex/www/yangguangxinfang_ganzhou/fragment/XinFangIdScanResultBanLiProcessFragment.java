/*
 * Lists the handling steps for one petition ID, fetched over HTTP once the page is prepared and
 * visible. onCreateView builds the list view with an adapter bound to processList and then calls
 * lazyLoad. lazyLoad requests a JSON array of steps, parses it with Gson into that same list and
 * notifies the adapter. mHasLoadedOnce blocks repeat requests after any successful response and is
 * cleared on network failure.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sytebex.www.yangguangxinfang.R;
import com.sytebex.www.yangguangxinfang_ganzhou.adapter.XinFangIDScanResultBanLiProcessAdapter;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.XinFangIDScanBasicInformationBean;
import com.sytebex.www.yangguangxinfang_ganzhou.constant.MyConstants;
import com.sytebex.www.yangguangxinfang_ganzhou.util.ShowLoadDialog;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class XinFangIdScanResultBanLiProcessFragment extends BaseFragment {
	private static String TAG = "XinFangIdScanResultBanLiProcessFragment";
	private boolean isPrepared;// 标志位，标志已经初始化完成。
	private boolean mHasLoadedOnce;// 只加载一次数据
	private View view;
	private ListView listView;
	/**
	 * Backing list of the adapter, emptied and refilled in place on each response and never
	 * replaced.
	 */
	private List<XinFangIDScanBasicInformationBean> processList;
	private XinFangIDScanResultBanLiProcessAdapter adapter;
	private AsyncHttpClient asyncHttpClient;
	private String xinfangID;

	/**
	 * Factory; onCreateView reads the ID from the "id" argument.
	 */
	public static XinFangIdScanResultBanLiProcessFragment newInstance(int page, String item) {
		Bundle args = new Bundle();
		args.putInt("index", page);
		args.putString("id", item);
		XinFangIdScanResultBanLiProcessFragment fragment = new XinFangIdScanResultBanLiProcessFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.xinfang_id_scan_result_banli_process, container, false);
			listView = (ListView) view.findViewById(R.id.xinfang_id_scan_result_banli_process_listview);
			processList = new ArrayList<>();
			adapter = new XinFangIDScanResultBanLiProcessAdapter(getActivity(), processList);
			listView.setAdapter(adapter);

			xinfangID = getArguments().getString("id");
			Log.e("", "-----------" + TAG + xinfangID);
			// Set after the adapter is attached, so lazyLoad can always fill processList.
			isPrepared = true;
			// 当页面与用户“相见”之前做的事情
			lazyLoad();
		}

		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);

		}
		return view;
	}

	@Override
	protected void lazyLoad() {
		// 当页面加载完成&&当页面与用户“相见”之前 才加载数据
		if (isPrepared && isVisible) {
			// 数据只加载一次
			if (!mHasLoadedOnce) {
				asyncHttpClient = new AsyncHttpClient();
				// Uri.encode escapes characters of the ID that are not URL-safe before the ID is
				// placed into the URL pattern.
				String urlString = MessageFormat.format(MyConstants.SCAN_QUERY_URL_PROCESS, Uri.encode(xinfangID));

				asyncHttpClient.get(urlString, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String info) {
						Log.e("", "--------" + TAG + info);
						ShowLoadDialog.getInstance().dismiss();
						// Any successful HTTP response marks the page as loaded, even one that
						// yields no rows.
						mHasLoadedOnce = true;

						Gson gson = new Gson();
						// Cleared before parsing so old rows never mix with a new response.
						processList.clear();
						List<XinFangIDScanBasicInformationBean> list = null;
						try {
							list = gson.fromJson(info, new TypeToken<List<XinFangIDScanBasicInformationBean>>() {
							}.getType());
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						// 空响应或无法解析时为 null
						if (list != null) {
							for (int i = 0; i < list.size(); i++) {
								processList.add(list.get(i));
							}
						}
						// An empty array, an empty body or an unparsable body all end with an
						// empty list and the "no data" toast, and the adapter is still notified so
						// it shows nothing.
						if (processList.size() == 0) {
							Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						// Cleared so a later lazyLoad call sends the request again.
						mHasLoadedOnce = false;
						ShowLoadDialog.getInstance().dismiss();
						ShowLoadDialog.showFailToast(getContext(), "网络请求失败");
					}

				});
			}

		}
	}
}
