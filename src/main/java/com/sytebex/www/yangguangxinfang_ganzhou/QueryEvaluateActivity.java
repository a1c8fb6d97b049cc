/*
 * Lets the user look up a petition case either by its visit number, with the name optional, or by
 * name plus ID number, then opens a result screen. The spinner position stored in choose decides
 * which input fields show, which checks the query button applies and which endpoint asynGet calls.
 * A successful number lookup decodes four parts of the reply and stores each on the MyApplication
 * singleton before opening XinFangIDQueryResultActivity. A successful name-and-ID lookup stores
 * the decoded list there before opening IDNumQueryResultActivity. Neither intent carries extras,
 * so the results are handed on only through MyApplication.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sytebex.www.yangguangxinfang.R;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.IsCanPj;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.PjInfo;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.ProcessInfo;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.XinFangInfo;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.XinFangInfoData;
import com.sytebex.www.yangguangxinfang_ganzhou.util.ShowLoadDialog;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;

import java.text.MessageFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryEvaluateActivity extends ActionBarActivity {

    private EditText name_EditText;
    private EditText num_EditText;
    private Spinner choose_Spinner;
    private Button query_Button;
    /**
     * Spinner position: 0 means no condition chosen, 1 a lookup by visit number, 2 a lookup by
     * name and ID number. The spinner listener sets it, and it is read both when validating input
     * and when the reply arrives.
     */
    private int choose;
    private AsyncHttpClient asyncHttpClient;
    private String TAG = "QueryEvaluateActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xinfang_evaluate_fragment);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);


        initViews();
        initEvents();

    }

    //清空输入框和选择
    @Override
    public void onResume() {
        // Clearing the fields and moving the spinner back to its first position on every resume
        // means that returning from a result screen starts a fresh query. When the selection
        // actually changes, the spinner listener also hides both fields again.
        name_EditText.setText("");
        num_EditText.setText("");
        choose_Spinner.setSelection(0);
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //初始化EditText等控件
    public void initViews() {
        choose_Spinner = (Spinner) findViewById(R.id.xinfang_evaluate_spinner);
        name_EditText = (EditText) findViewById(R.id.xinfang_evaluate_name);
        num_EditText = (EditText) findViewById(R.id.xinfang_evaluate_num);
        query_Button = (Button) findViewById(R.id.xinfang_evaluate_query);
    }


    //添加事件监听
    public void initEvents() {
        query_Button.setOnClickListener(new ButtonOnClickListener());
        choose_Spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener());
    }

    //按钮监听
    class ButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.xinfang_evaluate_query:
                    // Position 0 sends nothing and only asks the user to pick a condition.
                    if (choose == 0) {
                        Toast.makeText(QueryEvaluateActivity.this, "请选择查询条件", Toast.LENGTH_SHORT).show();
                    } else if (choose == 1){
                        // In number mode only the number field is required. The name field is
                        // hidden in this mode but its text is still sent, and it is normally empty
                        // after onResume cleared it.
                        if (num_EditText.getText().length() == 0) {
                            Toast.makeText(QueryEvaluateActivity.this, R.string.please_complete_context, Toast.LENGTH_SHORT).show();
                        } else {
                            asynGet(QueryEvaluateActivity.this, name_EditText.getText().toString(), num_EditText.getText().toString());
                            // The dialog is shown after the request starts. The call returns at
                            // once and the reply comes later through the handler, so the handler's
                            // dismiss still follows the show.
                            ShowLoadDialog.getInstance().showActivityAnimation(QueryEvaluateActivity.this, "正在查询");
                        }
                    } else if (choose == 2){
                        // Name-and-ID mode needs both fields non-empty; only the length is
                        // checked, so whitespace counts as content.
                        if (name_EditText.getText().length() == 0 || num_EditText.getText().length() == 0) {
                            Toast.makeText(QueryEvaluateActivity.this, R.string.please_complete_context, Toast.LENGTH_SHORT).show();
                        } else {
                            asynGet(QueryEvaluateActivity.this, name_EditText.getText().toString(), num_EditText.getText().toString());
                            ShowLoadDialog.getInstance().showActivityAnimation(QueryEvaluateActivity.this, "正在查询");
                        }
                    }
            }
        }
    }

    //Spinner监听
    private class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                case R.id.xinfang_evaluate_spinner:
                    // The position is stored before the UI branch, so the button and the reply
                    // handler see the same mode. Hints and visibility then show only the fields
                    // that mode uses; for example, position 1 shows the number field alone.
                    choose = position;
                    if(choose == 0) {
                        name_EditText.setHint("");
                        num_EditText.setHint("");
                        num_EditText.setVisibility(View.GONE);
                        name_EditText.setVisibility(View.GONE);
                    } else if (choose == 1){
                        name_EditText.setHint("请填写信访人的姓名（选填）");
                        num_EditText.setHint("请填写信访号（必填）");
                        num_EditText.setVisibility(View.VISIBLE);
                        name_EditText.setVisibility(View.GONE);
                    } else if (choose == 2){
                        name_EditText.setHint("请填写信访人的姓名（必填）");
                        num_EditText.setHint("请填写身份证号（必填）");
                        num_EditText.setVisibility(View.VISIBLE);
                        name_EditText.setVisibility(View.VISIBLE);
                    }
                    break;

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    //异步get
    public void asynGet(final Context context, String name, String num) {
        // A fresh client is built for every query.
        asyncHttpClient = new AsyncHttpClient();

        String url = null;
        // Both inputs are percent-encoded with Uri.encode before insertion, so a space in a name
        // becomes %20 and a character such as & cannot split the query string.
        Object[] object = new Object[]{Uri.encode(name), Uri.encode(num)};
        // The visit-number endpoint returns a single case object and the name-and-ID endpoint
        // returns a list; the reply handler below branches on choose the same way.
        if (choose == 1) {
            String path = "http://203.0.113.1:8088/WsxfApi/Get_Xfinfo.ashx?visitorname={0}&id={1}";
            url = MessageFormat.format(path, object);
        } else if (choose == 2){
            String path = "http://203.0.113.1:8088/WsxfApi/Get_XfList.ashx?visitorname={0}&id={1}";
            url = MessageFormat.format(path, object);
        }

        asyncHttpClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // The dialog is closed first, so every outcome below, including the early returns,
                // leaves it dismissed.
                ShowLoadDialog.getInstance().dismiss();
                Log.e("", "-----------" + content);
                Gson gson = new Gson();

                if (choose == 1) {
                    XinFangInfo xinFangInfo = null;
                    try {
                        JSONObject jsonObject = new JSONObject(content);

                        // Each of the four parts must be present as a JSON object. The first
                        // missing part throws JSONException, and the failure toast is shown while
                        // any parts stored before it stay on MyApplication.
                        JSONObject xf_info = jsonObject.getJSONObject("xf_info");
                        xinFangInfo = gson.fromJson(xf_info.toString(), XinFangInfo.class);
                        MyApplication.getInstance().setXinFangInfo(xinFangInfo);

                        JSONObject process_info = jsonObject.getJSONObject("process_info");
                        ProcessInfo processInfo = gson.fromJson(process_info.toString(), ProcessInfo.class);
                        MyApplication.getInstance().setProcessInfo(processInfo);

                        JSONObject iscanpj = jsonObject.getJSONObject("iscanpj");
                        IsCanPj isCanPj = gson.fromJson(iscanpj.toString(), IsCanPj.class);
                        MyApplication.getInstance().setIsCanPj(isCanPj);

                        JSONObject pj_info = jsonObject.getJSONObject("pj_info");
                        PjInfo pjInfo = gson.fromJson(pj_info.toString(), PjInfo.class);
                        MyApplication.getInstance().setPjInfo(pjInfo);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ShowLoadDialog.showFailToast(context, "数据加载失败");
                        return;
                    }

                    // Len reports how many cases matched. "0" asks the user to check the number
                    // and "1" opens the result screen; any other value stays on this screen with
                    // the parts already stored.
                    if(xinFangInfo.getLen().equals("0")) {
                        Toast.makeText(QueryEvaluateActivity.this, "请确认信访号输入是否正确", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (xinFangInfo.getLen().equals("1")) {
                        Intent intent = new Intent(QueryEvaluateActivity.this, XinFangIDQueryResultActivity.class);
                        startActivity(intent);
                    }

                }

                if (choose == 2) {
                    List<XinFangInfoData> xinFangInfoDataList = null;
                    try {
                        // Gson throws JsonSyntaxException for a body that is not a JSON array of
                        // records. Catching it leaves the list null, which the next check turns
                        // into the failure toast.
                        xinFangInfoDataList = gson.fromJson(content, new TypeToken<List<XinFangInfoData>>() {}.getType());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (xinFangInfoDataList == null) {
                        ShowLoadDialog.showFailToast(context, "数据加载失败");
                    } else if(xinFangInfoDataList.size() == 0) {
                        Toast.makeText(QueryEvaluateActivity.this, "无相关记录，请确认是否用该身份证号投递过信访件", Toast.LENGTH_SHORT).show();

                    } else {
                        // The list is stored before the result screen starts, because the intent
                        // carries no extras.
                        MyApplication.getInstance().setXinFangInfoDataList(xinFangInfoDataList);
                        Intent intent = new Intent(context, IDNumQueryResultActivity.class);
                        startActivity(intent);
                    }

                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // Network-level failures use a different toast text from decoding failures, so the
                // user can tell the two apart.
                ShowLoadDialog.getInstance().dismiss();
                ShowLoadDialog.showFailToast(context, "网络请求失败");
            }
        });
    }
}
