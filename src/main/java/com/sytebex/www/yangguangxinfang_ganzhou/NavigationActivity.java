/*
 * Presents six image buttons, each opening a different feature screen, plus the same startup
 * update check and double-back exit as the tabbed main screen. onCreate looks up the views,
 * attaches a listener to each one and, if a network is available, starts XMLInfoThread. That
 * thread stores the downloaded version, name and URL in MyApplication and posts
 * XML_DOWNLOAD_FINISH to myHandler. The handler compares versions on the main thread and shows
 * MyUpdateDialog when the server's version is higher. initViews must run before initEvents,
 * because the listeners are attached to the views it finds.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sytebex.www.yangguangxinfang.R;
import com.sytebex.www.yangguangxinfang_ganzhou.constant.MyConstants;
import com.sytebex.www.yangguangxinfang_ganzhou.http.HttpDownload;
import com.sytebex.www.yangguangxinfang_ganzhou.util.MyNetwork;
import com.sytebex.www.yangguangxinfang_ganzhou.util.MyUpdateDialog;
import com.sytebex.www.yangguangxinfang_ganzhou.util.XMLParse;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

public class NavigationActivity extends Activity {
	private ImageView imageViewKnow;
	private ImageView imageViewPolicyLaw;
	private ImageView imageViewComplain;
	private ImageView imageViewQueryEvaluate;
	private ImageView imageViewScan;
	private ImageView imageViewUseHelp;

	private Intent intent;

	private MyApplication myApplication;

	// 上一次点击“返回”键的时间
	private long mPreBackTime = 0;
	private static final int DOUBLE_CLICK_TIME_SUB = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation);

		// The cast throws ClassCastException unless the running Application object is a
		// MyApplication.
		myApplication = (MyApplication) getApplication();
		initViews();
		initEvents();

		if (MyNetwork.getAvailableNetWorkInfo(NavigationActivity.this)) {
			new XMLInfoThread().start();
		} else {
			Toast.makeText(NavigationActivity.this, "请检查当前网络是否已正确连接", Toast.LENGTH_SHORT).show();
		}

	}

	public void initViews() {
		imageViewKnow = (ImageView) findViewById(R.id.xinfang_know);
		imageViewPolicyLaw = (ImageView) findViewById(R.id.policy_law);
		imageViewComplain = (ImageView) findViewById(R.id.xinfang_complain);
		imageViewQueryEvaluate = (ImageView) findViewById(R.id.query_evaluate);
		imageViewScan = (ImageView) findViewById(R.id.navigation_scan);
		imageViewUseHelp = (ImageView) findViewById(R.id.use_help);
	}

	/**
	 * Each button gets its own listener instance, and all of them share the switch in
	 * ClickListener, which chooses the target screen by view id.
	 */
	public void initEvents() {
		imageViewKnow.setOnClickListener(new ClickListener());
		imageViewPolicyLaw.setOnClickListener(new ClickListener());
		imageViewComplain.setOnClickListener(new ClickListener());
		imageViewQueryEvaluate.setOnClickListener(new ClickListener());
		imageViewScan.setOnClickListener(new ClickListener());
		imageViewUseHelp.setOnClickListener(new ClickListener());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Same timing rule as the main screen: a second press less than 1000 ms after the
			// first exits, otherwise the hint shows and the timestamp resets.
			if ((System.currentTimeMillis() - mPreBackTime) < DOUBLE_CLICK_TIME_SUB) {
				super.onKeyDown(keyCode, event);
				System.exit(0);
			} else {
				Toast.makeText(NavigationActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mPreBackTime = System.currentTimeMillis();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// An id not listed does nothing. The intent field is overwritten on every tap and used
			// right away.
			switch (v.getId()) {
			case R.id.xinfang_know:
				intent = new Intent(NavigationActivity.this, XinFangKnowActivity.class);
				startActivity(intent);
				break;
			case R.id.policy_law:
				intent = new Intent(NavigationActivity.this, PolicyLawActivity_Database.class);
				startActivity(intent);
				break;
			case R.id.xinfang_complain:
				intent = new Intent(NavigationActivity.this, XinFangComplainActivity.class);
				startActivity(intent);
				break;
			case R.id.query_evaluate:
				intent = new Intent(NavigationActivity.this, QueryEvaluateActivity.class);
				startActivity(intent);
				break;
			case R.id.navigation_scan:
				intent = new Intent(NavigationActivity.this, XinFangIDScanActivity.class);
				startActivity(intent);
				break;
			case R.id.use_help:
				intent = new Intent(NavigationActivity.this, UseHelpActivity.class);
				startActivity(intent);
				break;

			}
		}

	}

	/**
	 * Called from myHandler after the XML thread has written MyApplication's update fields.
	 */
	public void checkUpdate() throws Exception {
		if (isUpdate()) {
			MyUpdateDialog myDialog = new MyUpdateDialog(NavigationActivity.this, myApplication.getNewAppName(),
					myApplication.getApkURL());
			myDialog.showNoticeDialog();
		}
	}

	public boolean isUpdate() throws Exception {
		// Throws when the stored version string is null or not an integer, for example after a
		// failed download; handleMessage catches it and no dialog appears.
		int newver = Integer.parseInt(myApplication.getNewVersionCode());
		int oldver = getOldVersionCode();
		if (newver > oldver) {
			return true;
		} else {
			return false;
		}
	}

	public int getOldVersionCode() {
		int old_version = 0;
		try {
			// Checks a fixed package name. NameNotFoundException leaves the result at 0, which
			// makes any positive server version an update.
			old_version = this.getPackageManager().getPackageInfo("com.sytebex.www.yangguangxinfang", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return old_version;
	}

	/*
	 * 此Handler用于接受调用XML获取信息的线程中通过消息传递过来的信息
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		// As a field initializer this handler exists before onCreate starts the thread, even
		// though it is declared below the methods; it is bound to the main thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MyConstants.XML_DOWNLOAD_FINISH:
				try {
					checkUpdate();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MyConstants.SERVER_EXCEPTION:
				Toast.makeText(NavigationActivity.this, "服务器异常", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	class XMLInfoThread extends Thread {
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		HttpDownload httpDownload = new HttpDownload(MyConstants.SERVER_URL + MyConstants.XML_FILE_NAME);

		@Override
		public void run() {
			// The handler is passed in so the download can report SERVER_EXCEPTION directly.
			String xml = httpDownload.downloadXML(myHandler);

			try {
				// If parsing throws, mHashMap stays the empty map from its initializer, so the
				// three lookups below store null.
				mHashMap = XMLParse.parseXml(new ByteArrayInputStream(xml.getBytes()));

			} catch (Exception e) {
				e.printStackTrace();
			}

			myApplication.setNewVersionCode(mHashMap.get("version"));
			myApplication.setNewAppName(mHashMap.get("name"));
			myApplication.setApkURL(mHashMap.get("url"));

			// Sent after the catch, so the version check runs even when download or parsing
			// failed.
			Message msg = myHandler.obtainMessage();
			msg.what = MyConstants.XML_DOWNLOAD_FINISH;
			myHandler.sendMessage(msg);
		}
	}

}
