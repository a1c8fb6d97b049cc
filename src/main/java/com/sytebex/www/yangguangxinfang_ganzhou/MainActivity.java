/*
 * Hosts the tabbed main screen and, at startup, checks a server for a newer app build. A
 * background thread downloads an XML file, parses it into a map and stores its version, name and
 * download URL in MyApplication. It then posts XML_DOWNLOAD_FINISH to myHandler. The handler runs
 * on the main thread, compares that version with the installed versionCode and shows an update
 * dialog when the server's is higher. Pressing back twice within one second ends the process.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.sytebex.www.yangguangxinfang.R;
import com.sytebex.www.yangguangxinfang_ganzhou.adapter.MainViewPagerAdapter;
import com.sytebex.www.yangguangxinfang_ganzhou.constant.MyConstants;
import com.sytebex.www.yangguangxinfang_ganzhou.http.HttpDownload;
import com.sytebex.www.yangguangxinfang_ganzhou.util.MyNetwork;
import com.sytebex.www.yangguangxinfang_ganzhou.util.MyUpdateDialog;
import com.sytebex.www.yangguangxinfang_ganzhou.util.XMLParse;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

public class MainActivity extends ActionBarActivity {
	private TabLayout mTabLayout;
	private ViewPager viewPager;
	private MainViewPagerAdapter pagerAdapter;
	// 上一次点击“返回”键的时间
	private long mPreBackTime = 0;
	private static final int DOUBLE_CLICK_TIME_SUB = 1000;

	private MyApplication myApplication;

	/*
	 * 此Handler用于接受调用XML获取信息的线程中通过消息传递过来的信息
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		// The handler is created on the main thread, so messages posted from XMLInfoThread are
		// handled there, where dialogs and toasts can be shown.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MyConstants.XML_DOWNLOAD_FINISH:
				try {
					// Any exception from checkUpdate, such as a missing or non-numeric version
					// string, is printed and the update prompt is skipped.
					checkUpdate();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MyConstants.SERVER_EXCEPTION:
				Toast.makeText(MainActivity.this, "服务器异常", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().hide();

		setContentView(R.layout.main_activity);
		viewPager = (ViewPager) findViewById(R.id.main_viewpager);
		pagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), this);
		viewPager.setAdapter(pagerAdapter);

		mTabLayout = (TabLayout) findViewById(R.id.main_sliding_tabs);
		// Links the tabs to the pager, so tab titles come from the adapter and selecting either
		// one moves the other.
		mTabLayout.setupWithViewPager(viewPager);

		myApplication = (MyApplication) getApplication();

		// The update check starts only when a network is reported available; otherwise the user
		// gets one hint and no check runs.
		if (MyNetwork.getAvailableNetWorkInfo(MainActivity.this)) {
			new XMLInfoThread().start();
		} else {
			Toast.makeText(MainActivity.this, "请检查当前网络是否已正确连接", Toast.LENGTH_SHORT).show();
		}

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Example: a press at 5000 ms stores 5000 and shows the hint. A press at 5600 ms gives
			// 600 < 1000 and exits. A press at 6200 ms instead gives 1200, so the hint shows again
			// and the stored time resets.
			if ((System.currentTimeMillis() - mPreBackTime) < DOUBLE_CLICK_TIME_SUB) {
				super.onKeyDown(keyCode, event);
				System.exit(0);
			} else {
				Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mPreBackTime = System.currentTimeMillis();
			}
			// Back key-downs are consumed here, so the default back handling never finishes the
			// activity.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void checkUpdate() throws Exception {
		if (isUpdate()) {
			MyUpdateDialog myDialog = new MyUpdateDialog(MainActivity.this, myApplication.getNewAppName(),
					myApplication.getApkURL());
			myDialog.showNoticeDialog();
		}
	}

	public boolean isUpdate() throws Exception {
		// parseInt throws on a null or non-numeric value, and the exception propagates out to the
		// handler.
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
			// Looks up the installed package by a fixed name. If it is not found the result stays
			// 0, so any positive server version counts as newer.
			old_version = this.getPackageManager().getPackageInfo("com.sytebex.www.yangguangxinfang", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return old_version;
	}

	class XMLInfoThread extends Thread {
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		HttpDownload httpDownload = new HttpDownload(MyConstants.SERVER_URL + MyConstants.XML_FILE_NAME);

		@Override
		public void run() {
			// downloadXML is given the handler, so it can post messages such as SERVER_EXCEPTION
			// itself.
			String xml = httpDownload.downloadXML(myHandler);

			try {
				// If this throws, including on a null download, mHashMap keeps its empty initial
				// map and the three lookups below store null.
				mHashMap = XMLParse.parseXml(new ByteArrayInputStream(xml.getBytes()));

			} catch (Exception e) {
				e.printStackTrace();
			}

			myApplication.setNewVersionCode(mHashMap.get("version"));
			myApplication.setNewAppName(mHashMap.get("name"));
			myApplication.setApkURL(mHashMap.get("url"));

			// Sent after the catch, so the handler runs checkUpdate even when parsing failed and
			// relies on its own catch.
			Message msg = myHandler.obtainMessage();
			msg.what = MyConstants.XML_DOWNLOAD_FINISH;
			myHandler.sendMessage(msg);
		}
	}

}
