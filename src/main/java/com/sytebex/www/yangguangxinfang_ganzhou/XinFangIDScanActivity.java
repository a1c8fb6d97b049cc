/*
 * Keeps a local list of scanned IDs. Tapping the layout area launches the capture screen for a
 * result. Each ID that comes back is stored at most once in an SQLite table, through the pooled
 * database that createDataBase opens. Every path that changes or checks the table (insert,
 * duplicate hit, delete) ends in selectData, which reloads all rows into mList in reverse order
 * and refreshes the adapter. A tap on a row opens the detail screen for that row's ID, and a long
 * press opens a centred popup whose delete button removes the rows with that ID.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.sytebex.www.yangguangxinfang.R;
import com.sytebex.www.yangguangxinfang_ganzhou.adapter.ScanResultListViewAdapter;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.XinFangScanBean;
import com.sytebex.www.yangguangxinfang_ganzhou.util.StrLegalJudgeUtil;
import com.ta.util.db.TASQLiteDatabase;
import com.ta.util.db.TASQLiteDatabasePool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XinFangIDScanActivity extends ActionBarActivity {
    private Button delete_Button, cancel_Button;
    private LinearLayout linearLayout;
    /**
     * Rows shown by the list view. The adapter holds this same list, so selectData clears and
     * refills it in place instead of replacing it.
     */
    private List<XinFangScanBean> mList;
    private ListView mListView;
    private ScanResultListViewAdapter adapter;
    private PopupWindow popWindow;
    /**
     * Request code passed to startActivityForResult for the capture screen and matched again in
     * onActivityResult.
     */
    private static final int SCANNING_REQUEST_CODE = 1;




    private TASQLiteDatabasePool pool;
    private TASQLiteDatabase sqLiteDatabase;
    /**
     * Set in onActivityResult just before insertData runs, which reads them as the row to store.
     */
    private String mxinfangID, mscanTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xinfang_id_scan_activity);

        //显示返回按钮
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back);// 设置一个自定义的向上的图标,也可以使用ActionBar自带的
        actionBar.setDisplayHomeAsUpEnabled(true);// 设置是否显示向上的图标

        mListView = (ListView) findViewById(R.id.xinfang_id_scan_list_view);

        linearLayout = (LinearLayout) findViewById(R.id.linear_layout);
        // This listener is built with no ID, because the linear_layout case only starts scanning
        // and needs none.
        linearLayout.setOnClickListener(new ButtonClickListener());
        mList = new ArrayList<XinFangScanBean>();
        adapter = new ScanResultListViewAdapter(this, mList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(XinFangIDScanActivity.this, XinFangIDScanDetailActivity.class);
                // The position indexes mList, which holds rows in the reversed order that
                // selectData builds.
                intent.putExtra("id", mList.get(position).getXinFangID());
                startActivity(intent);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                XinFangScanBean bean = mList.get(position);
                String xinFangID = bean.getXinFangID();
                popWindow(xinFangID);
                return true; //通知系统事件已经处理完成，不用回传OnItemClickListener了
            }
        });
        // The database is opened and rows are loaded only after the adapter is attached, so the
        // notifyDataSetChanged call in selectData reaches the list view.
        createDataBase();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNING_REQUEST_CODE:
                // Any other result code, such as a cancelled scan, stores nothing.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The scan time is stamped when the result arrives, with the pattern
                    // yyyy-MM-dd HH:mm:ss on a 24-hour clock.
                    mscanTime = sDateFormat.format(new Date());
                    mxinfangID = bundle.getString("result");
                    insertData();
                }
                break;
        }
    }

    /*创建数据库并提取数据*/
    private void createDataBase() {
        // Pool for the database file sun.db. The table is created from the XinFangScanBean class
        // if it is missing, and then the rows are loaded.
        pool = TASQLiteDatabasePool.getInstance(this, "sun.db", 1, true);
        pool.createPool();
        sqLiteDatabase = pool.getSQLiteDatabase();
        Log.e("", "----------" + XinFangScanBean.class.getName().toLowerCase());
        // If no database is obtained, no table is made and the list stays empty.
        if (sqLiteDatabase != null) {
            if (!sqLiteDatabase.hasTable(XinFangScanBean.class)) {
                sqLiteDatabase.creatTable(XinFangScanBean.class);

            }
            selectData();
        }
    }

    private void insertData() {
        int count;
        // Numeric IDs go into the WHERE clause unquoted, so 12345 gives xinFangID=12345. Other
        // text is wrapped in single quotes with each quote doubled, so A'1 gives xinFangID='A''1'.
        if (StrLegalJudgeUtil.isNumeric(mxinfangID)) {
            count = sqLiteDatabase.query(XinFangScanBean.class, false, "xinFangID=" + mxinfangID, null, null, null,
                    null).size();
        } else {
            // 转义单引号，防止扫描内容破坏SQL语句
            count = sqLiteDatabase.query(XinFangScanBean.class, false,
                    "xinFangID='" + String.valueOf(mxinfangID).replace("'", "''") + "'", null, null,
                    null, null).size();
        }
        // Any existing row with this ID means nothing is inserted. The list is still reloaded, and
        // a toast names the ID.
        if (count != 0) {
            selectData();
            Toast.makeText(XinFangIDScanActivity.this, "信访号:" + mxinfangID + "已存在，不再重复插入", Toast.LENGTH_LONG).show();
        } else {
            XinFangScanBean xinfangScanBean = new XinFangScanBean();
            xinfangScanBean.setXinFangID(mxinfangID);
            xinfangScanBean.setXinFangScanTime(mscanTime);
            sqLiteDatabase.insert(xinfangScanBean);
            selectData();
        }
    }

    private void deleteData(String xinFangID) {
        // The WHERE clause is built the same way as in insertData, so every row that matches the
        // ID is removed.
        if (StrLegalJudgeUtil.isNumeric(xinFangID)) {
            sqLiteDatabase.delete(XinFangScanBean.class, "xinFangID=" + xinFangID);
        } else {
            sqLiteDatabase.delete(XinFangScanBean.class,
                    "xinFangID='" + String.valueOf(xinFangID).replace("'", "''") + "'");
        }
        selectData();
    }

    private void selectData() {
        List<XinFangScanBean> list = sqLiteDatabase.query(XinFangScanBean.class, false, null, null, null, null, null);
        mList.clear();
        // Rows are copied from last to first, so the row the query returns last appears at the
        // top; a query order of A, B, C is displayed as C, B, A.
        for (int i = list.size() - 1; i >= 0; i--) {
            XinFangScanBean bean = list.get(i);
            mList.add(bean);
        }
        adapter.notifyDataSetChanged();
    }

    /*按钮监听器*/
    class ButtonClickListener implements View.OnClickListener {
        /**
         * ID of the row to delete. Only the one-argument constructor sets it, so it stays null for
         * the scan and cancel listeners.
         */
        String xinfangid;

        public ButtonClickListener(String id) {
            this.xinfangid = id;
        }
        public ButtonClickListener() {
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linear_layout:
                    Intent intent = new Intent();
                    intent.setClass(XinFangIDScanActivity.this, MipcaActivityCapture.class);
                    // If the capture activity is already running in this task, the activities
                    // above it are cleared instead of a second copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, SCANNING_REQUEST_CODE);
                    break;
                case R.id.pop_window_delete:
                    // Deletes by the ID captured when the popup was built, then dismisses the
                    // popup, which runs the dismiss listener that restores the window alpha.
                    deleteData(xinfangid);
                    popWindow.dismiss();
                    break;
                case R.id.pop_window_cancel:
                    popWindow.dismiss();
                    break;

            }
        }

    }

    /*弹出框*/
    @SuppressLint("NewApi")
    private void popWindow(String xinFangID) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.pop_window, null);
        delete_Button = (Button) view.findViewById(R.id.pop_window_delete);
        // Each popup gets a new listener that holds this row's ID, so delete acts on the row that
        // was long-pressed.
        delete_Button.setOnClickListener(new ButtonClickListener(xinFangID));
        cancel_Button = (Button) view.findViewById(R.id.pop_window_cancel);
        cancel_Button.setOnClickListener(new ButtonClickListener());

        //获取屏幕的宽和高
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int width = outSize.x;
        int height = outSize.y;
        Log.v("zxy", "width=" + width + ",height=" + height);



        // The popup is two thirds of the screen width, so a 1080 px screen gives 720 px. The last
        // argument makes it focusable, so it takes touch and key input.
        popWindow = new PopupWindow(view, width * 2 / 3, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // the popup dismisses it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);

        // 背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window while the popup is shown. The dismiss listener sets alpha back
        // to 1 on every dismissal, whether it comes from a button or from an outside touch.
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        View parent = inflater.inflate(R.layout.xinfang_id_scan_activity, null);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pool.releaseSQLiteDatabase(sqLiteDatabase);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up button only closes this screen; any other item goes to the default
                // handling.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
