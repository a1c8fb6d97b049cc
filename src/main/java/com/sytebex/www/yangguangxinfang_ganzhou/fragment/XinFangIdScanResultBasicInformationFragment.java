/*
 * Displays the full basic record of one petition case: the petitioner's contact details, case
 * number, form, dates, deadlines, registering unit, title, source, purpose, reason, category,
 * locality, system and content. onCreateView inflates and caches the layout, binds the nineteen
 * TextViews, reads the case ID from the arguments and calls lazyLoad. lazyLoad requests the basic
 * query URL until one response succeeds and parses the JSON into the basic-information bean. Every
 * field is shown as a Chinese label followed by its value, and the layout stays hidden until the
 * bean parses.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.fragment;

import android.net.Uri;
import android.os.Bundle;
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

public class XinFangIdScanResultBasicInformationFragment extends BaseFragment {


    private View view;

    private TextView name_TV;
    private TextView idNum_TV;
    private TextView telephone_TV;
    private TextView address_TV;
    private TextView fixTel_TV;
    private TextView xinfangId_TV;
    private TextView xinfangWay_TV;
    private TextView deadline_TV;
    private TextView xinfangDate_TV;
    private TextView registerCom_TV;
    private TextView limitTime_TV;
    private TextView title_TV;
    private TextView source_TV;
    private TextView purpose_TV;
    private TextView reason_TV;
    private TextView category_TV;
    private TextView problemBelong_TV;
    private TextView belongSys_TV;
    private TextView xinfangContext_TV;


    private AsyncHttpClient asyncHttpClient;
    private static String TAG = "XinFangIdScanResultBasicInformationFragment";
    private String xinfangID;


    /**
     * Page index and case ID are stored in the arguments bundle, which survives fragment
     * recreation; onCreateView reads "id" back from it.
     */
    public static XinFangIdScanResultBasicInformationFragment newInstance(int page, String id) {
        Bundle args = new Bundle();
        args.putInt("index", page);
        args.putString("id", id);
        XinFangIdScanResultBasicInformationFragment fragment = new XinFangIdScanResultBasicInformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * isPrepared marks that the views are bound and the ID is read; mHasLoadedOnce marks a
     * successful response. lazyLoad checks both before sending a request.
     */
    private boolean isPrepared;
    private boolean mHasLoadedOnce;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, view lookup and the first request happen only while no view is cached; later
        // calls reuse the same view.
        if (view == null) {
            // The loading dialog opens only when the view is first built; onSuccess and onFailure
            // close it.
            ShowLoadDialog.getInstance().showActivityAnimation(getActivity(), "正在加载");
            view = inflater.inflate(R.layout.xinfang_id_scan_result_basic_information, container, false);
            // The view stays hidden until onSuccess has a parsed bean, so the empty form is never
            // shown while loading or after a failed parse or request.
            view.setVisibility(View.GONE);
            name_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_result_basic_information_name);
            idNum_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_result_basic_information_id_num);
            telephone_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_result_basic_information_tel_num);
            address_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_result_basic_information_address);
            fixTel_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_result_basic_information_fix_tel);
            xinfangId_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_result_basic_information_xinfang_id);
            xinfangWay_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_result_basic_information_xinfang_way);
            deadline_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_result_basic_information_banli_deadline);
            xinfangDate_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_result_basic_information_xinfang_date);
            registerCom_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_result_basic_information_register_company);
            limitTime_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_result_basic_information_limit_time);
            title_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_result_basic_information_title);
            source_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_result_basic_information_source);
            purpose_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_result_basic_information_xinfang_purpose);
            reason_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_result_basic_information_xinfang_reason);
            category_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_result_basic_information_category);
            problemBelong_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_result_basic_information_problem_belong);
            belongSys_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_result_basic_information_belong_system);
            xinfangContext_TV = (TextView) view.findViewById(R.id.xinfang_id_scan_result_basic_information_xinfang_context);

            // getArguments() is read without a check, so the fragment needs a bundle with "id", as
            // newInstance provides.
            xinfangID = getArguments().getString("id");
            Log.e("", "-----------" + TAG + xinfangID);
            isPrepared = true;

            lazyLoad();
        }
        // A cached view can still belong to its previous container; removing it first avoids
        // Android's exception when a view that already has a parent is added.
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
        // The case ID is URI-encoded before MessageFormat puts it into the URL pattern.
        String url = MessageFormat.format(MyConstants.SCAN_QUERY_URL_BASIC, Uri.encode(xinfangID));
        asyncHttpClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Log.e("", "--------" + TAG + content);
                ShowLoadDialog.getInstance().dismiss();
                // The flag is set before parsing, so a body that fails to parse still counts as
                // loaded and is not requested again.
                mHasLoadedOnce = true;
                Gson gson = new Gson();
                XinFangIDScanBasicInformationBean xinfangIDScanBasicInformation = null;
                // Malformed JSON is caught and leaves the bean null, so the check below handles
                // it.
                try {
                    xinfangIDScanBasicInformation = gson.fromJson(content, XinFangIDScanBasicInformationBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Without a bean, only a 暂无数据 (no data) toast is shown, and the view stays hidden.
                if (xinfangIDScanBasicInformation == null) {
                    ShowLoadDialog.showFailToast(getContext(), "暂无数据");
                    return;
                }
                view.setVisibility(View.VISIBLE);
                // setFont receives the labelled text plus 0 and a number that, on most lines here,
                // equals the label's length: 3 for 姓名：, 4 for 手机号：, 5 for 证件号码：.
                name_TV.setText(FontSetting.setFont("姓名："+xinfangIDScanBasicInformation.getVisitorName(), 0 , 3));
                idNum_TV.setText(FontSetting.setFont("证件号码："+xinfangIDScanBasicInformation.getIdCard(), 0 , 5));
                telephone_TV.setText(FontSetting.setFont("手机号："+xinfangIDScanBasicInformation.getMobile(), 0 , 4));
                address_TV.setText(FontSetting.setFont("住址："+xinfangIDScanBasicInformation.getAddress(), 0 , 3));
                fixTel_TV.setText(FontSetting.setFont("固定电话："+xinfangIDScanBasicInformation.getTelPhone(), 0 , 5));
                xinfangId_TV.setText(FontSetting.setFont("信访编号："+xinfangIDScanBasicInformation.getXfId(), 0 , 5));
                xinfangWay_TV.setText(FontSetting.setFont("信访形式："+xinfangIDScanBasicInformation.getWay(), 0 , 5));
                deadline_TV.setText(FontSetting.setFont("限办天数："+xinfangIDScanBasicInformation.getLimitDays(), 0 , 5));
                xinfangDate_TV.setText(FontSetting.setFont("信访日期："+xinfangIDScanBasicInformation.getVisitTime(), 0 , 5));
                registerCom_TV.setText(FontSetting.setFont("登记单位："+xinfangIDScanBasicInformation.getAddOrg(), 0 , 5));
                limitTime_TV.setText(FontSetting.setFont("限办结时间："+xinfangIDScanBasicInformation.getLimitTime(), 0 , 5));
                title_TV.setText(FontSetting.setFont("标题："+xinfangIDScanBasicInformation.getTiTle(), 0 , 3));
                source_TV.setText(FontSetting.setFont("信访来源："+xinfangIDScanBasicInformation.getSource(), 0 , 5));
                purpose_TV.setText(FontSetting.setFont("信访目的："+xinfangIDScanBasicInformation.getAim(), 0 , 5));
                reason_TV.setText(FontSetting.setFont("信访原因："+xinfangIDScanBasicInformation.getXfCy(), 0 , 5));
                category_TV.setText(FontSetting.setFont("内容分类："+xinfangIDScanBasicInformation.getQuestionType(), 0 , 5));
                problemBelong_TV.setText(FontSetting.setFont("问题属地："+xinfangIDScanBasicInformation.getQuestionArea(), 0 , 5));
                belongSys_TV.setText(FontSetting.setFont("所属系统："+xinfangIDScanBasicInformation.getSsxt(), 0 , 5));
                // Only the content line puts a line break after its label, so the possibly long
                // text starts on its own line; the 5 still covers just the label.
                xinfangContext_TV.setText(FontSetting.setFont("信访内容：\n"+xinfangIDScanBasicInformation.getContent(), 0 , 5));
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
