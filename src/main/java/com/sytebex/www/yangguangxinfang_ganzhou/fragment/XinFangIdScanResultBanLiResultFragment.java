/*
 * Shows the handling result of one petition case, looked up by the case ID given when the fragment
 * is created. newInstance puts the ID in the arguments. onCreateView builds and caches the view,
 * reads the ID, sets isPrepared and calls lazyLoad. lazyLoad fetches the basic-information record
 * from the basic query URL and writes its result text into a single TextView. The view stays
 * hidden until a response arrives, and both request callbacks dismiss the loading dialog opened on
 * first creation.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sytebex.www.yangguangxinfang.R;
import com.sytebex.www.yangguangxinfang_ganzhou.bean.XinFangIDScanBasicInformationBean;
import com.sytebex.www.yangguangxinfang_ganzhou.constant.MyConstants;
import com.sytebex.www.yangguangxinfang_ganzhou.util.FontSetting;
import com.sytebex.www.yangguangxinfang_ganzhou.util.ShowLoadDialog;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;

import java.text.MessageFormat;

public class XinFangIdScanResultBanLiResultFragment extends BaseFragment {


    private View view;
    private TextView result_TV;


    private AsyncHttpClient asyncHttpClient;
    private static String TAG = "XinFangIdScanResultBanLiResultFragment";
    private String xinfangID;


    /**
     * Page index and case ID go into the arguments bundle, which the framework keeps when it
     * recreates the fragment; onCreateView reads "id" back from it.
     */
    public static XinFangIdScanResultBanLiResultFragment newInstance(int page, String id) {
        Bundle args = new Bundle();
        args.putInt("index", page);
        args.putString("id", id);
        XinFangIdScanResultBanLiResultFragment fragment = new XinFangIdScanResultBanLiResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * isPrepared turns true once the view and ID are ready, and mHasLoadedOnce turns true after a
     * successful response; lazyLoad checks both.
     */
    private boolean isPrepared;
    private boolean mHasLoadedOnce;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the field, so later calls skip inflation and the request
        // and return the same view.
        if (view == null) {
            ShowLoadDialog.getInstance().showActivityAnimation(getActivity(), "正在加载");
            view = inflater.inflate(R.layout.xinfang_id_scan_result_banli_result, container, false);
            view.setVisibility(View.GONE);
            result_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_result_banli_result_tv);

            xinfangID = getArguments().getString("id");
            Log.e("", "-----------" + TAG + xinfangID);
            isPrepared = true;

            lazyLoad();
        }
        // A cached view may still be attached to the container it was returned to before;
        // detaching it avoids the exception Android throws when a child that already has a parent
        // is added.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Requests only after onCreateView has prepared the view, while isVisible is set, and
        // until one response has succeeded; otherwise it returns without a request.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        asyncHttpClient = new AsyncHttpClient();
        // The case ID is URI-encoded before MessageFormat puts it into the URL pattern.
        String url = MessageFormat.format(MyConstants.SCAN_QUERY_URL_BASIC, Uri.encode(xinfangID));
        asyncHttpClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Log.e("", "--------" + TAG + content);
                ShowLoadDialog.getInstance().dismiss();
                mHasLoadedOnce = true;
                Gson gson = new Gson();
                XinFangIDScanBasicInformationBean xinfangIDScanBasicInformation = null;
                // Malformed JSON is caught and leaves the bean null, so the no-data branch below
                // handles it.
                try {
                    xinfangIDScanBasicInformation = gson.fromJson(content, XinFangIDScanBasicInformationBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                view.setVisibility(View.VISIBLE);
                // A missing bean and an empty result both show the label followed by 暂无数据 (no
                // data); the 5 passed to setFont equals the length of the five-character label
                // 办理结果：.
                if (xinfangIDScanBasicInformation == null || TextUtils.isEmpty(xinfangIDScanBasicInformation.getResult())) {
                    result_TV.setText(FontSetting.setFont("办理结果：\n暂无数据", 0, 5));
                } else {
                    result_TV.setText(FontSetting.setFont("办理结果：\n"+xinfangIDScanBasicInformation.getResult(), 0, 5));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // Clearing the flag lets a later lazyLoad call send the request again.
                mHasLoadedOnce = false;
                ShowLoadDialog.getInstance().dismiss();
                ShowLoadDialog.showFailToast(getContext(), "网络请求失败");
            }
        });
    }
}
