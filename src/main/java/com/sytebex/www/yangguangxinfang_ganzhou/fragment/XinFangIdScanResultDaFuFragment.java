/*
 * Shows the reply opinion document for one petition case: how, by whom and when it was delivered,
 * whether it was signed for, its text, and the petitioner's view of it. The ID comes from the
 * arguments set by newInstance. onCreateView inflates and caches the layout, binds six TextViews
 * and calls lazyLoad. lazyLoad requests the opinion query URL and parses the JSON into the
 * opinion-book bean. Each field falls back to 暂无数据 (no data) when it is empty, and two coded
 * fields are turned into text.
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
import com.sytebex.www.yangguangxinfang_ganzhou.bean.XinFangIDScanOpinionBookBean;
import com.sytebex.www.yangguangxinfang_ganzhou.constant.MyConstants;
import com.sytebex.www.yangguangxinfang_ganzhou.util.FontSetting;
import com.sytebex.www.yangguangxinfang_ganzhou.util.ShowLoadDialog;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;

import java.text.MessageFormat;

public class XinFangIdScanResultDaFuFragment extends BaseFragment {


    private View view;

    private TextView deliveryWay_TV;
    private TextView deliveryPeople_TV;
    private TextView deliveryTime_TV;
    private TextView sign_TV;
    private TextView yijianContext_TV;
    private TextView peopleOpinion_TV;


    private AsyncHttpClient asyncHttpClient;
    private static String TAG = "XinFangIdScanResultDaFuFragment";
    private String xinfangID;


    /**
     * Page index and case ID go into the arguments bundle, which survives fragment recreation;
     * onCreateView reads "id" back.
     */
    public static XinFangIdScanResultDaFuFragment newInstance(int page, String id) {
        Bundle args = new Bundle();
        args.putInt("index", page);
        args.putString("id", id);
        XinFangIdScanResultDaFuFragment fragment = new XinFangIdScanResultDaFuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isPrepared;
    private boolean mHasLoadedOnce;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is built, bound and requested only the first time; later calls reuse the
        // cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.xinfang_id_scan_result_dafu_yijian_book, container, false);
            // The view stays hidden until a parsed bean arrives in onSuccess.
            view.setVisibility(View.GONE);
            deliveryWay_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_dafu_yijian_book_delivery_way);
            deliveryPeople_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_dafu_yijian_book_delivery_people);
            deliveryTime_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_dafu_yijian_book_delivery_time);
            sign_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_dafu_yijian_book_signature_sign);
            yijianContext_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_dafu_yijian_book_yijian_context);
            peopleOpinion_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_dafu_yijian_book_people_yijian);
            xinfangID = getArguments().getString("id");
            Log.e("", "-----------" + TAG + xinfangID);
            isPrepared = true;

            lazyLoad();

        }
        // Detaching the cached view from its old container avoids Android's exception when a view
        // that already has a parent is added.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Requests only after onCreateView has prepared the views, while isVisible is set, and
        // until one response has succeeded.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        asyncHttpClient = new AsyncHttpClient();
        // This fragment uses the opinion query URL rather than the basic one, with the same
        // URI-encoded ID substitution.
        String url = MessageFormat.format(MyConstants.SCAN_QUERY_URL_OPINION, Uri.encode(xinfangID));
        asyncHttpClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Log.e("", "--------" + TAG + content);
                ShowLoadDialog.getInstance().dismiss();
                // The flag is set before parsing, so a body that fails to parse is not requested
                // again.
                mHasLoadedOnce = true;
                Gson gson = new Gson();
                XinFangIDScanOpinionBookBean xinfangIDScanOpinionBook = null;
                try {
                    xinfangIDScanOpinionBook = gson.fromJson(content, XinFangIDScanOpinionBookBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Malformed JSON leaves the bean null; a toast then says 暂无数据 (no data), and the
                // view stays hidden.
                if (xinfangIDScanOpinionBook == null) {
                    ShowLoadDialog.showFailToast(getContext(), "暂无数据");
                    return;
                }
                view.setVisibility(View.VISIBLE);
                // Delivery mode arrives as a code: "0" shows 当面送达 (in person), "1" shows 邮寄送达 (by
                // post) and "2" shows 其他 (other). Any other non-empty value matches no branch and
                // leaves the TextView's existing text.
                if(TextUtils.isEmpty(xinfangIDScanOpinionBook.getSdFs())){
                    deliveryWay_TV.setText(FontSetting.setFont("送达方式：" + "暂无数据", 0, 5));
                }else {
                    if ("0".equals(xinfangIDScanOpinionBook.getSdFs())) {
                        deliveryWay_TV.setText(FontSetting.setFont("送达方式：" + "当面送达", 0, 5));
                    }
                    if ("1".equals(xinfangIDScanOpinionBook.getSdFs())) {
                        deliveryWay_TV.setText(FontSetting.setFont("送达方式：" + "邮寄送达", 0, 5));
                    }
                    if ("2".equals(xinfangIDScanOpinionBook.getSdFs())) {
                        deliveryWay_TV.setText(FontSetting.setFont("送达方式：" + "其他", 0, 5));
                    }
                }
                // Free-text fields follow one pattern: null or empty shows 暂无数据, and anything else
                // is shown as given. The setFont end value is the label's length, 4 for 送达人：.
                if(TextUtils.isEmpty(xinfangIDScanOpinionBook.getSdR())){
                    deliveryPeople_TV.setText(FontSetting.setFont("送达人：" + "暂无数据", 0, 4));
                }else{
                    deliveryPeople_TV.setText(FontSetting.setFont("送达人：" + xinfangIDScanOpinionBook.getSdR(), 0, 4));
                }
                if(TextUtils.isEmpty(xinfangIDScanOpinionBook.getSdSj())){
                    deliveryTime_TV.setText(FontSetting.setFont("送达时间：" + "暂无数据", 0, 5));
                }else{
                    deliveryTime_TV.setText(FontSetting.setFont("送达时间：" + xinfangIDScanOpinionBook.getSdSj(), 0, 5));
                }
                // The sign-off flag is a code: "0" shows 拒收 (refused) and "1" shows 签收 (signed).
                // Other non-empty values leave the text unchanged.
                if(TextUtils.isEmpty(xinfangIDScanOpinionBook.getQsBz())){
                    sign_TV.setText(FontSetting.setFont("签收标志：" + "暂无数据", 0, 5));
                }else {
                    if ("0".equals(xinfangIDScanOpinionBook.getQsBz())) {
                        sign_TV.setText(FontSetting.setFont("签收标志：" + "拒收", 0, 5));
                    }
                    if ("1".equals(xinfangIDScanOpinionBook.getQsBz())) {
                        sign_TV.setText(FontSetting.setFont("签收标志：" + "签收", 0, 5));
                    }
                }
                // The two six-character labels, 意见书内容： and 信访人意见：, pass 6 as the end value.
                if(TextUtils.isEmpty(xinfangIDScanOpinionBook.getYjsNr())){
                    yijianContext_TV.setText(FontSetting.setFont("意见书内容：" + "暂无数据", 0, 6));
                }else {
                    yijianContext_TV.setText(FontSetting.setFont("意见书内容：" + xinfangIDScanOpinionBook.getYjsNr(), 0, 6));
                }
                if(TextUtils.isEmpty(xinfangIDScanOpinionBook.getXfrYj())){
                    peopleOpinion_TV.setText(FontSetting.setFont("信访人意见：" + "暂无数据", 0, 6));
                }else {
                    peopleOpinion_TV.setText(FontSetting.setFont("信访人意见：" + xinfangIDScanOpinionBook.getXfrYj(), 0, 6));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // Clearing the flag lets a later lazyLoad call retry the request.
                mHasLoadedOnce = false;
                ShowLoadDialog.getInstance().dismiss();
                ShowLoadDialog.showFailToast(getContext(), "网络请求失败");
            }
        });
    }
}
