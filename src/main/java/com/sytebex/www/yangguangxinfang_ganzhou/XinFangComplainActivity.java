/*
 * Implements a complaint submission screen: the user fills in personal details, makes four spinner
 * choices and may attach images, and on submit the input is checked and posted to a fixed endpoint
 * through an async HTTP client. Spinner listeners store the selected text and position in fields
 * that the submit handler and asynPost read later, so every required spinner must be moved off
 * position 0 first. Selected image paths live in mSelectPath, which the grid adapter, the picker
 * result and the delete dialog all share. When the server answers "success", the returned number
 * is shown on the next screen and saved with a timestamp through DataBaseUtil, which onCreate
 * prepares before the views are wired.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.sytebex.www.yangguangxinfang.R;
import com.sytebex.www.yangguangxinfang_ganzhou.adapter.GridViewAdapter;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.RecordBean;
import com.sytebex.www.yangguangxinfang_ganzhou.constant.MyConstants;
import com.sytebex.www.yangguangxinfang_ganzhou.util.DataBaseUtil;
import com.sytebex.www.yangguangxinfang_ganzhou.util.PictureUtil;
import com.sytebex.www.yangguangxinfang_ganzhou.util.ShowLoadDialog;
import com.sytebex.www.yangguangxinfang_ganzhou.util.StrLegalJudgeUtil;
import com.sytebex.www.yangguangxinfang_ganzhou.view.MyGridView;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;
import com.ta.util.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form state in fields and coordinates the picker result, spinner callbacks and the
 * network response, all of which write to or read from that state.
 */
public class XinFangComplainActivity extends ActionBarActivity {

	private String TAG = "XinFangComplainActivity";
	
	/**
	 * Endpoint that asynPost sends every submission to.
	 */
	private static String asynUrl= "http://203.0.113.10:8088/WsxfApi/Post_Xf.ashx";
	
	private EditText name_EditText;
	private EditText ID_EditText;
	private EditText detail_contact_EditText;
	private EditText huji_EditText;
	private EditText telephone_EditText;
	private EditText e_mail_EditText;
	private EditText title_EditText;
	private Spinner category_Spinner;
	private Spinner purpose_Spinner;
	private EditText context_EditText;
	private Spinner public_Spinner;
	private MyGridView mGridView;
	private Button submit_Button;
	private DataBaseUtil dataBaseUtil;
	
	// 区别图片操作的
	private static final int REQUEST_IMAGE = 1;
	// GridView适配器
	private GridViewAdapter mGridViewAdapter;
	// 图片路径的集合
	private ArrayList<String> mSelectPath;
	
	/**
	 * Static so that the static setDefault can reach the form's root layout; it stays null until
	 * onCreate has run, and setDefault would throw a NullPointerException before then.
	 */
	private static LinearLayout line;
	
	//单位下拉列表
	private Spinner department_Spinner;
	private String[] category_Spinner_Str;
	//下拉列表选中项的位置，为0表示未选择
	private int category_id;
	/**
	 * Stores the spinner position; 0 means nothing chosen, and the submit check rejects the form
	 * while any of these four ids is 0.
	 */
	private int department_id;
	private int purpose_id;
	private int public_id;
	//下拉列表的值和值所对应的id
	private String category_str;
	private String department_str;
	private String purpose_str;
	private String public_str;
	
	//api要传入的部门号
	private String ext3;
	/**
	 * ext3, ext4 and bianhao_id are filled only by the department listener for positions 1 to 20;
	 * until then they are null and are posted as such.
	 */
	private String ext4;
	private String recordTime;
	
	//申明一个jsonarray
	private JSONArray jsonArray  = null;
	
	private AsyncHttpClient asyncHttpClient;
	//创建jsonobject
	private JSONObject jsonObject = null;
	
	private String bianhao_id;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinfang_complain_fragment);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeAsUpIndicator(R.drawable.back);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		line = (LinearLayout) findViewById(R.id.linelayout);
		
		//创建异步工具类的实例
		asyncHttpClient = new AsyncHttpClient();
		
		mSelectPath = new ArrayList<String>();

		//创建数据库操作对象实例
		dataBaseUtil = new DataBaseUtil();
		// Must run before any insertData call in the success callback, so it comes before the
		// views and listeners are set up.
		dataBaseUtil.createDataBase(XinFangComplainActivity.this, RecordBean.class);
		
		initViews();
		// initEvents calls methods on the views that initViews looks up, so the order of these two
		// calls matters.
		initEvents();
	}

	/**
	 * 初始化组件的函数
	 */
	public void initViews() {
		//获取控件
		name_EditText = (EditText) findViewById(R.id.xinfang_complain_name);
		ID_EditText = (EditText) findViewById(R.id.xinfang_complain_ID_num);
		detail_contact_EditText = (EditText) findViewById(R.id.xinfang_complain_detail_address);
		huji_EditText = (EditText) findViewById(R.id.xinfang_complain_huji);
		telephone_EditText = (EditText) findViewById(R.id.xinfang_complain_telephone);
		e_mail_EditText = (EditText) findViewById(R.id.xinfang_complain_e_mail);
		title_EditText = (EditText) findViewById(R.id.xinfang_complain_title);
		department_Spinner  = (Spinner) findViewById(R.id.xinfang_complain_department);
		category_Spinner = (Spinner) findViewById(R.id.xinfang_complain_category);
		purpose_Spinner = (Spinner) findViewById(R.id.xinfang_complain_purpose);
		context_EditText = (EditText) findViewById(R.id.xinfang_complain_input_context);
		public_Spinner = (Spinner) findViewById(R.id.xinfang_complain_public);
		mGridView = (MyGridView) findViewById(R.id.xinfang_complain_gridview);
		submit_Button = (Button) findViewById(R.id.xinfang_complain_submit);
	}

	/**
	 * 初始化事件的函数
	 */
	public void initEvents() {
		//给下拉列表添加监听器
		department_Spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener());
		category_Spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener());
		purpose_Spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener());
		public_Spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener());
		
		//创建图片选择需要使用的类
		mGridViewAdapter = new GridViewAdapter(XinFangComplainActivity.this, mSelectPath);
		mGridView.setAdapter(mGridViewAdapter);
		mGridView.setOnItemClickListener(new GridItemOnClickListener());
		
		submit_Button.setOnClickListener(new ButtonOnClickListener());
	}


	/**
	 * 监听上面工具条返回键的函数
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home (up) arrow closes the screen; every other item goes to the default handling.
		boolean result = false;

		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
	
	/**
	 * 提交信访数据到服务器，在这个方法里面解析返回的json数据
	 * 提交成功则跳转到提交成功界面，并将信访号加入到数据库中
	 */
	public void asynPost(String name,String ID_num,String detail_address,String huji,String telephone,String e_mail,
			 String title,String category,String purpose,String content,String public_str,String department) {
		
		
		// Fields are sent under server-side key names; category, purpose, public and department
		// arrive as spinner text captured by the listeners, not as positions.
		RequestParams params = new RequestParams();
		
		params.put("ext3", ext3);
		params.put("visitorname", name);
		params.put("idcard", ID_num);
		params.put("mobilephone", telephone);
		params.put("address", detail_address);
		params.put("email", e_mail);
		params.put("registerplace", huji);
		params.put("title", title);
		params.put("content", content);
		params.put("addorg", department);
		
		// Department number chosen by the department spinner position.
		params.put("addorgid", bianhao_id);
		
		params.put("aim", purpose);
		params.put("questiontype", category);  //问题所在行业门类
		params.put("isopen", public_str); //是否公开
		
		params.put("way", "网上投诉");  //互动方式
		params.put("source", "手机APP");  //信访件来源
		
		params.put("xfxsid","300");  //信访形式属性
		// Built from the department's display text with every occurrence of "信访局" removed, after a
		// fixed prefix, so a department shown as "X信访局" is sent as the prefix followed by "X";
		// department is non-null here because submit requires a chosen department.
		params.put("formeraddress","江西省赣州市"+department.replaceAll("信访局", "")); //用户住所信息
		params.put("djjglb",ext4);  //登记机构类别
		params.put("limitdays", "60"); //信访件办理时限
		params.put("files", "0");  //文件总数
		params.put("fileNames", "");
		params.put("fileUrls", "");
		
		try {
			
			// Each image's file name is the last segment after '/', e.g. "/sdcard/DCIM/a.jpg"
			// becomes "a.jpg"; PictureUtil writes it under the download folder and the result is
			// attached as file_0, file_1 and so on in list order. A FileNotFoundException ends the
			// loop, so later images are left out but the request is still sent.
			for (int i = 0; i < mSelectPath.size(); i++) {
				String[] strs = mSelectPath.get(i).split("/");
				String fName = strs[strs.length - 1];
				String bitmapFilePath = MyConstants.FILE_PATH + MyConstants.DOWNLOAD_DIR_NAME + File.separator + fName;
				params.put("file_" + i, PictureUtil.bitmapToFile(mSelectPath.get(i), bitmapFilePath));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
			
		// The request runs asynchronously, so the calling click handler returns and shows the
		// loading dialog; both callbacks dismiss that dialog.
		asyncHttpClient.post(XinFangComplainActivity.asynUrl, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				ShowLoadDialog.getInstance().dismiss();
				Log.e("", "--------onSuccess"+content);
				String result = null;
				String xfid = null;
				try {
					// The response must look like {"result": ..., "data": {"msg": ...}}; if any
					// key is missing or the body is not JSON, a failure toast is shown and the
					// callback stops.
					jsonObject = new JSONObject(content);
					result = jsonObject.getString("result");
					xfid = jsonObject.getJSONObject("data").getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(XinFangComplainActivity.this, "提交至服务器失败", Toast.LENGTH_SHORT).show();
					return;
				}
				
				//提交成功
				if ("success".equals(result)) {
					
					//设置意图跳转到提交成功界面
					Intent intent = new Intent(XinFangComplainActivity.this, SubmitSuccessActivity.class);
					// The submission number from data.msg is embedded in the text that the success
					// screen displays.
					intent.putExtra("xfid", "      您的信访号为: "+xfid+", 请牢记。\n      信访号或者您的身份证号是您查询的唯一条件。");
					startActivity(intent);
					// 提交成功跳转后就将当前界面finish掉
					XinFangComplainActivity.this.finish();
					
					
					//将提交成功后的日期保存
					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// finish() only schedules the screen's closing, so the record is still written
					// after it is called; the time is the moment the response arrived, e.g.
					// "2024-05-01 09:30:00" in this pattern.
					recordTime = sDateFormat.format(new Date());
					
					// 将得到的信访号和时间加到数据库
					// 创建数据库对象
					RecordBean bean = new RecordBean();
					// 为信访号赋值（传递）
					bean.setXinFangID(xfid);
					// 为时间赋值
					bean.setXinFangRecordTime(recordTime);
					// 添加到数据库
					dataBaseUtil.insertData(bean, "xinFangID");
					
				} else if ("error".equals(result)){  //这里接受到的相应码是error
					// A result other than "success" or "error" gets no message; only the loading
					// dialog is dismissed.
					Toast.makeText(XinFangComplainActivity.this, "提交至服务器失败", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				Log.e("", "--------onFailure");
				ShowLoadDialog.getInstance().dismiss();
				// Network-level failure leaves the form contents intact so the user can submit
				// again.
				Toast.makeText(XinFangComplainActivity.this, "网络繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
		
		
	}

	//提交按钮的监听器
	class ButtonOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			//信访提交按钮
			case R.id.xinfang_complain_submit:
				// Name, ID number, address, phone, title and content must be non-empty and all
				// four spinners chosen; household registration and e-mail are optional. The format
				// checks then run in order (Chinese name, ID number, mobile number), and the first
				// one that fails shows its toast and returns.
				if (!StrLegalJudgeUtil.isEmpty(name_EditText.getText().toString()) && 
						!StrLegalJudgeUtil.isEmpty(ID_EditText.getText().toString()) &&
						!StrLegalJudgeUtil.isEmpty(detail_contact_EditText.getText().toString()) && 
						!StrLegalJudgeUtil.isEmpty(telephone_EditText.getText().toString()) && 
						!StrLegalJudgeUtil.isEmpty(title_EditText.getText().toString()) &&
						!StrLegalJudgeUtil.isEmpty(context_EditText.getText().toString()) && 
						department_id != 0 && 
						category_id != 0 &&
						purpose_id != 0 && 
						public_id != 0) {
					if (!StrLegalJudgeUtil.isChinese(name_EditText.getText().toString())) {
						Toast.makeText(XinFangComplainActivity.this, "请填写正确的中文姓名", Toast.LENGTH_SHORT).show();
						return;
					}
					if (!StrLegalJudgeUtil.IDCardValidate(ID_EditText.getText().toString())) {
						Toast.makeText(XinFangComplainActivity.this, "请检查身份证号是否填写正确", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if (!StrLegalJudgeUtil.isMobiPhoneNum(telephone_EditText.getText().toString())) {
						Toast.makeText(XinFangComplainActivity.this, "请检查电话号码是否填写正确", Toast.LENGTH_SHORT).show();
						return;
					}

					// The text is read again after validation; the strings passed on are the same
					// ones that were checked.
					String name = name_EditText.getText().toString();
					String ID_num = ID_EditText.getText().toString();
					String detail_address_detail = detail_contact_EditText.getText().toString();
					String huji = huji_EditText.getText().toString();
					String telephone = telephone_EditText.getText().toString();
					String e_mail = e_mail_EditText.getText().toString();
					String title = title_EditText.getText().toString();
					String content = context_EditText.getText().toString();
					
					// Only reached when every check passed; the loading dialog opened next stays
					// until one of the callbacks dismisses it.
					asynPost(name, ID_num, detail_address_detail, huji, telephone, e_mail, title, category_str, purpose_str, content, public_str,department_str);
					
					// 正在提交
					ShowLoadDialog.getInstance().showActivityAnimation(XinFangComplainActivity.this, "正在提交");
				}else {
					Toast.makeText(XinFangComplainActivity.this, "请完善以上的必填选项", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	}
	

	
	/**
	 * GridView的监听器
	 */
	class GridItemOnClickListener implements AdapterView.OnItemClickListener {
		// 添加新的图片
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// Cell 0 is the add button and the image cells follow it, so a tapped position maps to
			// mSelectPath index position - 1, e.g. cell 3 deletes the path at index 2.
			if (position == 0) {

				Intent intent = new Intent(XinFangComplainActivity.this,
						MultiImageSelectorActivity.class);
				intent.putExtra("show_camera", "true");
				// 选择模式
				intent.putExtra("select_count_mode", 1);
				if (mSelectPath != null && mSelectPath.size() > 0) {
					// Hands the current paths to the picker as the preselected list, so the list
					// it returns can replace mSelectPath outright.
					intent.putExtra("default_list", mSelectPath);
				}
				startActivityForResult(intent, REQUEST_IMAGE);

			} else {
				DeleteDialog(position - 1);
			}
		}
	}
	
	//这是获得产生图片的返回值方式
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == REQUEST_IMAGE) {
				if(resultCode == RESULT_OK){
					// select_result 是全部已选图片（含 default_list），先清空再添加
					mSelectPath.clear();
					// A cancelled picker or another request code leaves mSelectPath unchanged; on
					// success the list is rebuilt from the returned extra.
					for(int i = 0;i<data.getStringArrayListExtra("select_result").size();i++){
						mSelectPath.add(data.getStringArrayListExtra("select_result").get(i));
					}
					mGridViewAdapter.notifyDataSetChanged();
				}
			}
		}

	/**
	 * 删除操作对话
	 * 
	 * @param position
	 */
	protected void DeleteDialog(final int position) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(XinFangComplainActivity.this);
		builder.setMessage("是否删除图片？");
		builder.setTitle("提示");

		builder.setPositiveButton("是",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Removes by the index captured when the dialog was built; the adapter
						// refresh then redraws the grid without that image.
						mSelectPath.remove(position);
						mGridViewAdapter.notifyDataSetChanged();
					}
				});

		builder.setNegativeButton("否",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}
		
		/**
		 * 将整个框里的内容都清空
		 */
		public static void setDefault(){
			//遍历整个布局的子控件
			for(int i = 0;i<line.getChildCount();i++) {
				// Each direct child of the form is visited. A LinearLayout row is expected to hold
				// its input at child index 1, either an EditText, which is cleared, or a
				// LinearLayout whose first child is a Spinner that is reset to position 0. A bare
				// EditText child is cleared directly.
				View childlayout = line.getChildAt(i);
				//若控件为linearlayout类型，获取其内部组件并将内容清空
				if(childlayout instanceof LinearLayout){
					View tagView = ((ViewGroup)childlayout).getChildAt(1);
					if(tagView instanceof EditText){
						((EditText)tagView).setText("");
					}
					if(tagView instanceof LinearLayout){
						// The cast throws ClassCastException if the first child of that inner
						// layout is not a Spinner.
						Spinner tagResult = (Spinner) ((ViewGroup)tagView).getChildAt(0);
						tagResult.setSelection(0);
					}
				}
				if (childlayout instanceof EditText) {
					((EditText)childlayout).setText("");
				}
			}
		}
		
		/**
		 * A single listener class serves all four spinners and dispatches on the spinner's view
		 * id, saving the selected text and position for the submit handler.
		 */
		private class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch (parent.getId()) {
				//下拉列表中所有组件的点击事件都写在这里
				//下拉部门的监听器
				case R.id.xinfang_complain_department:
					department_str = department_Spinner.getSelectedItem().toString();	
					department_id = position;
					// Each department position from 1 to 20 sets a fixed triple of department
					// number, ext3 and ext4, e.g. position 2 gives "1292", "360725" and "0300".
					// Position 0 or any position above 20 matches no case and keeps whatever
					// triple was set before.
					switch (department_id) {
					case 1:
						bianhao_id="3";
						ext3 = "360700";
						ext4 = "0200";
						break;
					case 2:
						bianhao_id="1292";
						ext3 = "360725";
						ext4 = "0300";
						break;
					case 3:
						bianhao_id="1293";
						ext3 = "360721";
						ext4 = "0300";
						break;
					case 4:
						bianhao_id="1294";
						ext3 = "360722";
						ext4 = "0300";
						break;
					case 5:
						bianhao_id="1295";
						ext3 = "360724";
						ext4 = "0300";
						break;
					case 6:
						bianhao_id="1296";
						ext3 = "360728";
						ext4 = "0300";
						break;
					case 7:
						bianhao_id="1297";
						ext3 = "360723";
						ext4 = "0300";
						break;
					case 8:
						bianhao_id="1298";
						ext3 = "360702";
						ext4 = "0300";
						break;
					case 9:
						bianhao_id="1300";
						ext3 = "360726";
						ext4 = "0300";
						break;
					case 10:
						bianhao_id="2013";
						ext3 = "360729";
						ext4 = "0300";
						break;
					case 11:
						bianhao_id="2027";
						ext3 = "360727";
						ext4 = "0300";
						break;
					case 12:
						bianhao_id="2204";
						ext3 = "360730";
						ext4 = "0300";
						break;
					case 13:
						bianhao_id="2238";
						ext3 = "360731";
						ext4 = "0300";
						break;
					case 14:
						bianhao_id="2257";
						ext3 = "360732";
						ext4 = "0300";
						break;
					case 15:
						bianhao_id="2291";
						ext3 = "360733";
						ext4 = "0300";
						break;
					case 16:
						bianhao_id="2327";
						ext3 = "360734";
						ext4 = "0300";
						break;
					case 17:
						bianhao_id="2360";
						ext3 = "360735";
						ext4 = "0300";
						break;
					case 18:
						bianhao_id="2390";
						ext3 = "360781";
						ext4 = "0300";
						break;
					case 19:
						bianhao_id="2430";
						ext3 = "360703";
						ext4 = "0300";
						break;
					case 20:
						bianhao_id="4277";
						ext3 = "360700";
						ext4 = "1200";
						break;
					}
					break;
					
				//category_Spinner的监听器
				case R.id.xinfang_complain_category:
					category_str = category_Spinner.getSelectedItem().toString();	
					category_id = position;
					break;
					
				//purpose_Spinner的监听器	
				case R.id.xinfang_complain_purpose:
					purpose_str = purpose_Spinner.getSelectedItem().toString();
					purpose_id = position;
					break;
					
				//是否公开状态的监听器	
				case R.id.xinfang_complain_public:
					public_id = position;
					// Position 1 sends "1" and position 2 sends "0"; position 0 keeps the previous
					// public_str, but public_id 0 already blocks submit.
					if (1 == public_id) {
						public_str = "1"; //在这里判断状态是否为公开状态	
					} else if (2 == public_id) {
						public_str = "0";
					}
					break;


				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		}
		
		

		@Override
		protected void onResume() {
			super.onResume();
			//释放数据库连接池
			dataBaseUtil.releasePool();
			
		}
		
		
}
