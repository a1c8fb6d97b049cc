/*
 * Shows the basic information table for one petition ID, loaded through a SOAP web service.
 * onCreateView inflates the layout hidden, finds the text views, sets isPrepared and calls
 * lazyLoad. lazyLoad sends the request only when isPrepared and the inherited isVisible flag are
 * both true and no load has succeeded yet. The first row of the response is written into the text
 * views and the view is made visible. A parse or network failure clears mHasLoadedOnce so a later
 * lazyLoad call tries again.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sytebex.www.yangguangxinfang.R;
import com.sytebex.www.yangguangxinfang_ganzhou.constant.MyConstants;
import com.sytebex.www.yangguangxinfang_ganzhou.http.HttpUtil;
import com.sytebex.www.yangguangxinfang_ganzhou.util.FontSetting;
import com.sytebex.www.yangguangxinfang_ganzhou.util.ShowLoadDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * @Description 信访基本信息表
 */
public class XinFangBasicTableFragment extends BaseFragment {
	private static String TAG = "XinFangBasicTableFragment";
	private boolean isPrepared;// 标志位，标志已经初始化完成。
	private boolean mHasLoadedOnce;// 只加载一次数据
	private View view;
	/**
	 * Petition ID read from the "id" argument and sent as the "infoid" property.
	 */
	private String xinfangID;
	private TextView xinfangId_TV;
	private TextView name_TV;
	private TextView client_TV;
	private TextView agent_TV;
	private TextView gender_TV;
	private TextView age_TV;
	private TextView peopleNum_TV;
	private TextView idNum_TV;
	private TextView contactWay_TV;
	private TextView visitPeople_TV;
	private TextView problemPlace_TV;
	private TextView visitLive_TV;
	private TextView mainProblem_TV;
	

	/**
	 * Factory that stores the page index under "index" and the ID under "id"; onCreateView reads
	 * "id", so arguments must be set this way.
	 */
	public static XinFangBasicTableFragment newInstance(int page, String item) {
		Bundle args = new Bundle();
		args.putInt("index", page);
		args.putString("id", item);
		XinFangBasicTableFragment fragment = new XinFangBasicTableFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			// The loading dialog is shown when the view is first built and is dismissed only in
			// the request callbacks.
			ShowLoadDialog.getInstance().showActivityAnimation(getActivity(), "正在加载");
			view = inflater.inflate(R.layout.xinfang_basic_table, container, false);
			// Kept hidden so empty labels are not seen until a response has been parsed.
			view.setVisibility(View.GONE);
			xinfangID = getArguments().getString("id");
			Log.e("", "-----------" + TAG + xinfangID);
			xinfangId_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_xinfang_id);
			name_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_name);
			client_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_client);
			agent_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_agent);
			gender_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_gender);
			age_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_age);
			peopleNum_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_people_num);
			idNum_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_id_num);
			contactWay_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_contact_way);
			visitPeople_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_visit_people);
			problemPlace_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_problem_place);
			visitLive_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_visitor_live);
			mainProblem_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_main_problem);
			// Set only after every text view is found, so lazyLoad never writes to an unassigned
			// view.
			isPrepared = true;
			// 当页面与用户“相见”之前做的事情
			lazyLoad();
		}

		// A cached view may still be attached to a previous container, so it is removed so that
		// the caller can add it again.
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
				SoapObject request = new SoapObject(MyConstants.NAMESPACE, MyConstants.GET_BASIC_INFORMATION);
				// The ID is sent as the SOAP property "infoid"; HttpUtil.Get receives this request
				// object together with the URL and the SOAP action.
				request.addProperty("infoid", xinfangID);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

				new MarshalBase64().register(envelope);
				envelope.bodyOut = request;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpUtil httpUtil = new HttpUtil();
				httpUtil.Get(MyConstants.webServiceUrl, request,
						MyConstants.GET_BASIC_INFORMATION_SOAP_ACTION, new HttpUtil.RequestListener() {
							@Override
							public void onSus(String info) {
								Log.e("", TAG + "----onSus----" + info);
								ShowLoadDialog.getInstance().dismiss();
								// Set before parsing, and the catch block below resets it, so only
								// a fully parsed response counts as loaded.
								mHasLoadedOnce = true;
								
								// 解析info
								try {
									JSONObject jsonObject = new JSONObject(info);
									// Expected shape is an object whose "Rows" array holds rows
									// that are themselves arrays. Only the first row is used, and
									// its columns 0 to 12 fill the labels in order.
									JSONArray rows = jsonObject.getJSONArray("Rows");
									JSONArray rows_item = rows.getJSONArray(0);
									view.setVisibility(View.VISIBLE);
									xinfangId_TV.setText("信访编号："+rows_item.getString(0));
									// The last setFont argument equals the label's length
									// including the full-width colon: "姓名：" is 3 characters and
									// "身份证号码：" is 6, so the range 0 to n spans exactly the label.
									name_TV.setText(FontSetting.setFont("姓名："+rows_item.getString(1), 0, 3));
									client_TV.setText(FontSetting.setFont("当事人："+rows_item.getString(2), 0, 4));
									agent_TV.setText(FontSetting.setFont("代理人："+rows_item.getString(3), 0, 4));
									gender_TV.setText(FontSetting.setFont("性别："+rows_item.getString(4), 0, 3));
									age_TV.setText(FontSetting.setFont("年龄："+rows_item.getString(5), 0, 3));
									peopleNum_TV.setText(FontSetting.setFont("走访人数："+rows_item.getString(6), 0, 5));
									idNum_TV.setText(FontSetting.setFont("身份证号码："+rows_item.getString(7), 0, 6));
									contactWay_TV.setText(FontSetting.setFont("联系方式："+rows_item.getString(8), 0, 5));
									visitPeople_TV.setText(FontSetting.setFont("随访人员："+rows_item.getString(9), 0, 5));
									problemPlace_TV.setText(FontSetting.setFont("问题发生地："+rows_item.getString(10), 0, 6));
									visitLive_TV.setText(FontSetting.setFont("走访人常驻地："+rows_item.getString(11), 0, 7));
									mainProblem_TV.setText(FontSetting.setFont("反映主要问题："+rows_item.getString(12), 0, 7));
									
									
									
								} catch (JSONException e) {
									e.printStackTrace();
									// Cleared so the next lazyLoad call retries. An empty "Rows"
									// array or a row with fewer than 13 columns also throws
									// JSONException and lands here.
									mHasLoadedOnce = false;
									Toast.makeText(getContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
								}

							}

							@Override
							public void onFail(String info) {
								Log.e("", TAG + "----onFail----" + info);
								// Same retry rule as for a parse failure.
								mHasLoadedOnce = false;
								ShowLoadDialog.getInstance().dismiss();
								Toast.makeText(getContext(), "网络繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
							}
						});
			}

		}
	}
}
