/*
 * Shows the details of one record held by MyApplication and, depending on its evaluation data,
 * either the existing evaluations or a form for submitting new ones. onCreate copies the cached
 * record, evaluation permission, evaluations and process info into fields, then initViews fills
 * the views and initEvents wires the process link; initViews must run first because it assigns the
 * views initEvents uses. Spinner choices are stored in fields by SpinnerItemSelectedListener.
 * ClickListener checks those fields before asynPost sends five values to the server. A "success"
 * reply closes the screen.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sytebex.www.yangguangxinfang.R;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.IsCanPj;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.IsCanPjData;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.PjInfo;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.PjInfoData;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.ProcessInfo;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.ProcessInfoData;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.XinFangInfoData;
import com.sytebex.www.yangguangxinfang_ganzhou.constant.MyConstants;
import com.sytebex.www.yangguangxinfang_ganzhou.util.FontSetting;
import com.sytebex.www.yangguangxinfang_ganzhou.util.ShowLoadDialog;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;
import com.ta.util.http.RequestParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XinFangIDQueryResultActivity extends ActionBarActivity{

	private String TAG =XinFangIDQueryResultActivity.class.getSimpleName();
	private TextView type_tv, level_tv, content_tv;
	private TextView title,name_TextView,wuxiao_TextView,xinfang_num_TextView,
            department_level_tv,department_content_tv,
	                 company_level_tv,company_content_tv,context_TextView,
	                 banli_process_TextView;
	private TextView banli_result_TextView;
	private Button estimate_Button;
	private EditText company_EditText,department_EditText;
	private Spinner company_Spinner,department_Spinner;
	private Bundle bundle;
	
	private AsyncHttpClient asyncHttpClient;
	private XinFangInfoData mXinFangInfoData;
	private List<IsCanPjData> mIsCanPjDataList;
	private IsCanPj mIsCanPj;
	private PjInfo mPjInfo;
	private List<PjInfoData> mPjInfoDataList;
	private ProcessInfo mProcessInfo;
	private List<ProcessInfoData> mProcessInfoDataList;
	private JSONArray jsonArray = null;
	private JSONObject jsonObject = null;
	private String department_str;
	private String company_str;
	private ScrollView mScrollView;
	
	/**
	 * Spinner positions from onItemSelected; the submit check treats 0 as "not chosen", so picking
	 * the first item fails validation just like never selecting.
	 */
	private int company_id,department_id;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xinfang_id_query_result);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        // Only the first element of the cached list is used, so the list must hold at least one
        // entry or get(0) throws.
        mXinFangInfoData = MyApplication.getInstance().getXinFangInfo().getData().get(0);
        mIsCanPj = MyApplication.getInstance().getIsCanPj();
        mIsCanPjDataList = mIsCanPj.getData();
        mPjInfo = MyApplication.getInstance().getPjInfo();
        mPjInfoDataList = mPjInfo.getData();
        mProcessInfo = MyApplication.getInstance().getProcessInfo();
        mProcessInfoDataList = mProcessInfo.getData();
        
        initViews();
        initEvents();

    }
	
	@SuppressLint("InflateParams")
	public void initViews(){
		
		mScrollView = (ScrollView)findViewById(R.id.query_result_scrollview);
		
		name_TextView = (TextView)findViewById(R.id.query_result_name);
		// The numeric arguments match the label's character count: "姓名：" is 3 characters, so 0..3
		// spans exactly the label; "信访号：" below is 4.
		name_TextView.setText(FontSetting.setFont("姓名："+mXinFangInfoData.getVisitorname(),0,3));
		
		xinfang_num_TextView = (TextView)findViewById(R.id.query_result_xinfang_num);
		xinfang_num_TextView.setText(FontSetting.setFont("信访号："+mXinFangInfoData.getId(),0,4));
		
		title = (TextView)findViewById(R.id.query_result_title);
		// An empty title is replaced by fixed text; a null title would throw here rather than
		// reach that branch.
		if(mXinFangInfoData.getTitle().length() == 0){
			title.setText(FontSetting.setFont("标题：信访人未填写标题",0,3));
		}else {
			title.setText(FontSetting.setFont("标题："+mXinFangInfoData.getTitle(),0,3));
		}
		
		context_TextView = (TextView)findViewById(R.id.query_result_context);
		// Concatenating the Spanned from Html.fromHtml with a String keeps only its text, so tags
		// are removed and any HTML styling is dropped before FontSetting sees it.
		context_TextView.setText(FontSetting.setFont("内容："+Html.fromHtml(mXinFangInfoData.getContent()),0,3));
		
		banli_process_TextView = (TextView)findViewById(R.id.query_result_banli_process);
		
		banli_result_TextView = (TextView)findViewById(R.id.query_result_banli_result);
		// The +"" likewise turns the Spanned into plain text.
		banli_result_TextView.setText(Html.fromHtml(mXinFangInfoData.getResult())+"");
		
		estimate_Button = (Button)findViewById(R.id.query_result_estimate);
		
		wuxiao_TextView = (TextView)findViewById(R.id.query_result_wuxiao);
		// When isxf is "-11" the whole scroll view is hidden and only the fixed notice is shown;
		// putting the constant first means a null isxf just skips this.
		if("-11".equals(mXinFangInfoData.getIsxf())){
		    mScrollView.setVisibility(View.GONE);
		    wuxiao_TextView.setVisibility(View.VISIBLE);
		    wuxiao_TextView.setText("由于你的来信不符合国务院《信访条例》的相关要求，因此难以具体办理，请谅解。");
        }
		
		
		
		
		// This container receives at most one inflated layout: the form, the single-evaluation
		// view or the two-evaluation view.
		LinearLayout line = (LinearLayout)findViewById(R.id.query_result_pingjia);
		
		
	    //尚无评价
		if(mPjInfo.getLen().equals("0")){
			
			// The form appears only when the first permission entry reads "yes"; otherwise nothing
			// is added and the estimate button gets no listener, so submitting is impossible.
			if("yes".equals(mIsCanPjDataList.get(0).getIscanpj())){
				
				// Inflated with no parent, which is why the lint warning is suppressed; the root's
				// layout params from XML are not applied.
				View view = LayoutInflater.from(this).inflate(R.layout.xinfang_id_query_result_no_pingjia, null);
				
				company_Spinner = (Spinner)view.findViewById(R.id.query_result_company_spinner);
				// Both spinners share the same listener class, which tells them apart by the
				// parent view's id.
				company_Spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener());
				
				company_EditText = (EditText)view.findViewById(R.id.query_result_company_input);
				
				department_Spinner = (Spinner)view.findViewById(R.id.query_result_department_spinner);
				department_Spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener());
				
				department_EditText = (EditText)view.findViewById(R.id.query_result_department_input);
				
				estimate_Button.setVisibility(View.VISIBLE);
				estimate_Button.setOnClickListener(new ClickListener());
				line.addView(view);
			}
				
		}else if(!mPjInfo.getLen().equals("1")){//两条评价
				View view = LayoutInflater.from(this).inflate(R.layout.xinfang_id_query_result_pingjia_two, null);
				company_level_tv = (TextView)view.findViewById(R.id.xinfang_id_query_result_pingjia_two_company_level);
				company_content_tv = (TextView)view.findViewById(R.id.xinfang_id_query_result_pingjia_two_company_content);
				
				department_level_tv = (TextView)view.findViewById(R.id.xinfang_id_query_result_pingjia_two_department_level);
				department_content_tv = (TextView)view.findViewById(R.id.xinfang_id_query_result_pingjia_two_department_content);
				
				// Fixed at two passes, so the list must have at least two entries. Type "1" fills
				// the company views and every other type fills the department views; two entries
				// of the same type would overwrite one pair and leave the other empty.
				for(int i = 0;i < 2;i ++){
					if("1".equals(mPjInfoDataList.get(i).getType())){
						if(mPjInfoDataList.get(i).getGrade().length() == 0){
						    company_level_tv.setText(FontSetting.setFont("满意程度：信访人未填写", 0, 5));
						}else {
						    company_level_tv.setText(FontSetting.setFont("满意程度："+mPjInfoDataList.get(i).getGrade(), 0, 5));
						}
						// Empty content shows a plain message without the "评价内容：" label, so no
						// font range is applied.
						if(mPjInfoDataList.get(i).getContent().length() == 0){
						    company_content_tv.setText("信访人未填写评价内容");
						}else {
                            // The range 0..5 covers the five characters of "评价内容：", leaving the
                            // newline and indented text outside it.
                            company_content_tv.setText(FontSetting.setFont("评价内容：\n      "+mPjInfoDataList.get(i).getContent(), 0, 5));
                        }
					}else{
						if(mPjInfoDataList.get(i).getGrade().length() == 0){
                            department_level_tv.setText(FontSetting.setFont("满意程度：信访人未填写", 0, 5));
                        }else {
                            department_level_tv.setText(FontSetting.setFont("满意程度："+mPjInfoDataList.get(i).getGrade(), 0, 5));
                        }
						if(mPjInfoDataList.get(i).getContent().length() == 0){
                            department_content_tv.setText("信访人未填写评价内容");
                        }else {
                            department_content_tv.setText(FontSetting.setFont("评价内容：\n      "+mPjInfoDataList.get(i).getContent(), 0, 5));
                        }
					}
				}
				
				line.addView(view);
		}else {//一条评价
			
			View view = LayoutInflater.from(this).inflate(R.layout.xinfang_id_query_result_pingjia_one, null);
			
			type_tv = (TextView)view.findViewById(R.id.xinfang_id_query_result_pingjia_one_type);
			// Only type "1" is labelled as an evaluation of the responsible unit; any other type
			// gets the department label.
			if("1".equals(mPjInfoDataList.get(0).getType())){
				type_tv.setText("对责任单位评价");
			}else{
				type_tv.setText("对信访部门评价");
				}
			
			level_tv = (TextView)view.findViewById(R.id.xinfang_id_query_result_pingjia_one_level);
			content_tv = (TextView)view.findViewById(R.id.xinfang_id_query_result_pingjia_one_content);
			
			if(mPjInfoDataList.get(0).getGrade().length() == 0){
			    level_tv.setText(FontSetting.setFont("满意程度：信访人未填写", 0, 5));
			}else {
			    level_tv.setText(FontSetting.setFont("满意程度："+mPjInfoDataList.get(0).getGrade(), 0, 5));
			}
			if(mPjInfoDataList.get(0).getContent().length() == 0){
                content_tv.setText("信访人未填写评价内容");
            }else {
                content_tv.setText(FontSetting.setFont("评价内容：\n      "+mPjInfoDataList.get(0).getContent(), 0, 5));
            }
			line.addView(view);
		}
		
	}
	
	
	public void initEvents(){
		banli_process_TextView.setOnClickListener(new ClickListener());
	}
	
	
	/**
	 * Company values go out as grade1/content1 and department values as grade2/content2.
	 * asyncHttpClient must already be set; the click handler creates it just before calling this.
	 */
	public void asynPost(String id,
			             String company_grade,String company_content,
			             String department_grade,String department_content){

		RequestParams params=new RequestParams();

		params.put("xfid", id);
		params.put("grade1", company_grade);
		params.put("content1", company_content);
		params.put("grade2", department_grade);
		params.put("content2", department_content);
		
		asyncHttpClient.post(MyConstants.EVALUATE_URL,params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				
				super.onSuccess(content);
				// Dismissed in both callbacks to close the loading dialog the click handler opens
				// right after starting this request.
				ShowLoadDialog.getInstance().dismiss();
				
				Log.e("", "-------"+content);
				
				try {
					jsonObject = new JSONObject(content);
					// A reply without "result" throws JSONException and ends in the failure toast
					// below. A result other than "success" or "error" shows nothing and leaves the
					// screen open.
					String result = jsonObject.getString("result");
					
					if("success".equals(result)){
						
						Toast.makeText(XinFangIDQueryResultActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
						// After a successful submit the screen closes, so the form cannot be sent
						// twice from it.
						finish();
					}
					if("error".equals(result)){
						Toast.makeText(XinFangIDQueryResultActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e1) {
					e1.printStackTrace();
					Toast.makeText(XinFangIDQueryResultActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				ShowLoadDialog.getInstance().dismiss();
				// Network or HTTP failures only show a retry message; the form keeps its input.
				Toast.makeText(XinFangIDQueryResultActivity.this, "网络繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
			}
			
			
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The home arrow enabled in onCreate just closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	
	//点击事件
	class ClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.query_result_banli_process:
				// A process length of "0" blocks navigation; otherwise BanLiProcessActivity starts
				// with an intent that carries no extras.
				if("0".equals(mProcessInfo.getLen())){
					Toast.makeText(XinFangIDQueryResultActivity.this, "该信件没有相关办理流程", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(XinFangIDQueryResultActivity.this,BanLiProcessActivity.class);
					startActivity(intent);
				}
				break;
			
			case R.id.query_result_estimate:
				
				// All four inputs are required: both spinners past position 0 and both text boxes
				// non-empty. Example: company at position 2, department at 0 shows the
				// "incomplete" toast and sends nothing.
				if(company_id == 0 || company_EditText.getText().length() == 0 || department_id == 0 || department_EditText.getText().length() == 0){
					Toast.makeText(XinFangIDQueryResultActivity.this, "请将评价信息填写完整", Toast.LENGTH_SHORT).show();
				}else {
					// A new client is created for each submit and assigned before asynPost reads
					// the field.
					asyncHttpClient = new AsyncHttpClient();
					asynPost(mXinFangInfoData.getId(),
						     company_str,company_EditText.getText().toString(),
						     department_str,department_EditText.getText().toString());
					// The dialog is shown after the request starts; the callbacks that dismiss it
					// arrive later.
					ShowLoadDialog.getInstance().showActivityAnimation(XinFangIDQueryResultActivity.this, "正在提交");
				}
				break;


			default:
				break;
			}
			
		}
	}
	
	
	//spinner监听
	class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			
			switch (parent.getId()) {
			case R.id.query_result_company_spinner:
				// The selected item's text is what asynPost sends as the grade, while the position
				// is kept only for the completeness check.
				company_str = company_Spinner.getSelectedItem().toString();
				company_id = position;
				break;
			case R.id.query_result_department_spinner:
				department_str = department_Spinner.getSelectedItem().toString();
				department_id = position;
				break;
			

			default:
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	}
	

}
