/*
 * Shows the locally stored query history. Tapping a record re-runs its query, and long-pressing a
 * record offers to delete it. onCreateView builds the view and the DataBaseUtil once, and onResume
 * reloads the records from that database into mList and rebinds the list. A tap calls asynGet,
 * which fetches the record's details over HTTP, stores the parsed sections on the MyApplication
 * instance and opens XinFangIDQueryResultActivity for a single result. A long press opens a
 * centred popup whose ButtonClickListener deletes the record from the database and refreshes mList
 * in place.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sytebex.www.yangguangxinfang.R;
import com.sytebex.www.yangguangxinfang_ganzhou.MyApplication;
import com.sytebex.www.yangguangxinfang_ganzhou.XinFangIDQueryResultActivity;
import com.sytebex.www.yangguangxinfang_ganzhou.adapter.RecordListViewAdapter;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.IsCanPj;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.PjInfo;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.ProcessInfo;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.RecordBean;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.XinFangInfo;
import com.sytebex.www.yangguangxinfang_ganzhou.constant.MyConstants;
import com.sytebex.www.yangguangxinfang_ganzhou.util.DataBaseUtil;
import com.sytebex.www.yangguangxinfang_ganzhou.util.ShowLoadDialog;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;

import java.text.MessageFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 历史记录页
 */

public class RecordFragment extends BaseFragment {

	private View view;
	/**
	 * Rows read from the database in onResume. The same list object is given to the adapter, and
	 * the delete handler refills it rather than replacing it.
	 */
	private List<RecordBean> mList;
	private ListView mListView;
	private RecordListViewAdapter adapter;
	private DataBaseUtil dataBaseUtil;
	/**
	 * Empty-state text, made visible when mList has no rows.
	 */
	private TextView tv;
	private AsyncHttpClient asyncHttpClient;
	private PopupWindow popWindow;
	private Button delete_Button;
	private Button cancel_Button;
	/**
	 * ID of the last tapped record, overwritten on each tap.
	 */
	private String xinFangID;

	/**
	 * Factory that stores the page index under "index" in the arguments bundle.
	 */
	public static RecordFragment newInstance(int page) {
		Bundle args = new Bundle();
		args.putInt("index", page);
		RecordFragment fragment = new RecordFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The view and the database helper are built only on the first call; later calls return
		// the cached view.
		if (view == null) {
			view = getActivity().getLayoutInflater().inflate(R.layout.record_fragment, null);
			mListView = (ListView) view.findViewById(R.id.record_list_view);
			tv = (TextView) view.findViewById(R.id.record_tv);
			dataBaseUtil = new DataBaseUtil();
			dataBaseUtil.createDataBase(getActivity(), RecordBean.class);
			
		}
		// A View can have only one parent, so the cached view is detached from its old container
		// before it is returned for re-attachment.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every resume so records added or removed while the fragment was hidden show
		// up; a new adapter is built each time.
		mList = dataBaseUtil.selectData();
		if (mList.size() == 0) {
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}

		adapter = new RecordListViewAdapter(getActivity(), mList);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mList, which is the list the adapter was built from.
				xinFangID = mList.get(position).getXinFangID();
				asynGet(getActivity(),xinFangID);
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				RecordBean bean = mList.get(position);
				popWindow(bean);
				// Returning true consumes the long press so the item's normal click does not also
				// fire.
				return true;
			}

		});

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the database helper's pool when the view is destroyed.
		dataBaseUtil.releasePool();
	}

	@Override
	protected void lazyLoad() {

	}
	
	public void asynGet(final Context context,String xinFangID){
		// The loading dialog is dismissed in both onSuccess and onFailure.
		ShowLoadDialog.getInstance().showActivityAnimation(getActivity(), "正在查询");
		asyncHttpClient = new AsyncHttpClient();
		// The record ID is passed as the second format argument of QUERY_URL_1, and the first
		// argument is filled with an empty string.
		String urlString = MessageFormat.format(MyConstants.QUERY_URL_1, "", xinFangID);

		asyncHttpClient.get(urlString, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				ShowLoadDialog.getInstance().dismiss();
				
				// 解析
				XinFangInfo xinFangInfo = null;
				Gson gson = new Gson();
				// The response must hold the objects "xf_info", "process_info", "iscanpj" and
				// "pj_info". Each is converted with Gson and stored on the MyApplication instance,
				// where other screens can read it.
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONObject jsonXFInfo = jsonObject.getJSONObject("xf_info");
					xinFangInfo = gson.fromJson(jsonXFInfo.toString(), XinFangInfo.class);
					MyApplication.getInstance().setXinFangInfo(xinFangInfo);

					JSONObject jsonProcessInfo = jsonObject.getJSONObject("process_info");
					ProcessInfo processInfo = gson.fromJson(jsonProcessInfo.toString(), ProcessInfo.class);
					MyApplication.getInstance().setProcessInfo(processInfo);

					JSONObject jsonIsCanPj = jsonObject.getJSONObject("iscanpj");
					IsCanPj isCanPj = gson.fromJson(jsonIsCanPj.toString(), IsCanPj.class);
					MyApplication.getInstance().setIsCanPj(isCanPj);

					JSONObject jsonPjInfo = jsonObject.getJSONObject("pj_info");
					PjInfo pjInfo = gson.fromJson(jsonPjInfo.toString(), PjInfo.class);
					MyApplication.getInstance().setPjInfo(pjInfo);

				} catch (JSONException e) {
					// A missing key or bad JSON stops parsing at that section. Sections already
					// stored stay set on MyApplication, while xinFangInfo is cleared so the
					// failure toast below is shown.
					e.printStackTrace();
					xinFangInfo = null;
				}

				// 解析失败时没有可展示的结果
				if (xinFangInfo == null) {
					ShowLoadDialog.showFailToast(context, "数据加载失败");
					return;
				}
				
				// getLen() "0" shows a no-result toast and "1" opens the result activity; any
				// other value leaves the screen unchanged.
				if (xinFangInfo.getLen().equals("0")) {
					Toast.makeText(getActivity(), "无查询结果", Toast.LENGTH_SHORT).show();
				} else if (xinFangInfo.getLen().equals("1")) {

					Intent intent = new Intent(getActivity(),XinFangIDQueryResultActivity.class);
					startActivity(intent);
				}
				
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				ShowLoadDialog.getInstance().dismiss();
				ShowLoadDialog.showFailToast(context, "网络请求失败");
			}
		});
		
		
		
	}
	/**
	 * Handles both popup buttons. Only the delete button is given the record; the cancel button
	 * uses the no-argument constructor, leaving mRecordBean null, and its case does not read it.
	 */
	class ButtonClickListener implements View.OnClickListener {
		RecordBean mRecordBean;
		public ButtonClickListener(RecordBean bean){
			mRecordBean = bean;
		}
		public ButtonClickListener(){}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pop_window_delete:

				// deleteData matches the record on its "xinFangID" column and returns a list that
				// is then copied into mList.
				List<RecordBean> list = dataBaseUtil.deleteData(mRecordBean,"xinFangID");
				// mList is refilled in place so it stays the same object the adapter was built
				// with before notifyDataSetChanged is called.
				mList.clear();
				for (int i = 0; i < list.size(); i++) {
					mList.add(list.get(i));
				}
				// The empty text is only switched on here, because a deletion can only shrink the
				// list.
				if (mList.size() == 0) {
					
					tv.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				popWindow.dismiss();
				break;

			case R.id.pop_window_cancel:

				popWindow.dismiss();
				break;

			}
		}
		
	}
	

	@SuppressLint("NewApi")
	private void popWindow(RecordBean bean) {
		// 利用layoutInflater获得View
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.pop_window, null);
		delete_Button = (Button) view.findViewById(R.id.pop_window_delete);
		delete_Button.setOnClickListener(new ButtonClickListener(bean));
		cancel_Button = (Button) view.findViewById(R.id.pop_window_cancel);
		cancel_Button.setOnClickListener(new ButtonClickListener());

		Display display = getActivity().getWindowManager().getDefaultDisplay(); 
		Point size = new Point(); 
		display.getSize(size); 
	
		
		int width = size.x;
		int height = size.y;
		Log.v("zxy", "width="+width+",height="+height);

		// The popup is two thirds of the screen width, so a 1080 px wide screen gives 720 px. The
		// last argument makes it focusable so it takes input.
		popWindow = new PopupWindow(view, width * 2 / 3, WindowManager.LayoutParams.WRAP_CONTENT, true);
		// 需要设置一下此参数，点击外边可消失
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		popWindow.setOutsideTouchable(true);

		final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		// Dims the activity window to 80% opacity while the popup is open; the dismiss listener
		// below sets it back to 1.
		lp.alpha = 0.8f;
		getActivity().getWindow().setAttributes(lp);
		// 设置popwindow的窗口关闭事件，触发此事件让背景恢复透明色
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				lp.alpha = 1f;
				getActivity().getWindow().setAttributes(lp);

			}
		});

		// showAtLocation takes a View argument; a freshly inflated layout is passed, and the popup
		// is placed at the centre with zero offsets.
		View parentView = inflater.inflate(R.layout.xinfang_id_scan_activity, null);

		popWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);

	}
	
}
