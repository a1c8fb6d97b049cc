/*
 * Builds and caches the tab's view once, then fetches its one record over SOAP and fills eight
 * labelled text fields from it. onCreateView inflates the layout hidden, reads the "id" argument,
 * binds the fields, sets isPrepared and calls lazyLoad. lazyLoad sends the request through
 * HttpUtil.Get only when isPrepared, BaseFragment's isVisible and a cleared mHasLoadedOnce all
 * allow it. onSus parses the reply and shows the view, while onFail and a parse error clear
 * mHasLoadedOnce so that a later lazyLoad call asks again.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
 * Lazy-loaded tab that shows one handling record for the id given to newInstance. It is fetched
 * over SOAP until a reply can be read, and stays hidden until then.
 */
public class ApplyCheckAgainHandleFragment_1 extends BaseFragment {
    private static String TAG = "ApplyCheckAgainHandleFragment_1";
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    private View view;
    private String xinfangID;
    private TextView receptionCompany_TV,receptionDate_TV,receptionPeople_TV,
            contactNum_TV,acceptDate_TV,undertakeCompany_TV,notAccept_TV,
            notAcceptReason_TV;

    /**
     * Use this factory rather than the constructor, because onCreateView calls
     * getArguments().getString("id") with no null check and a fragment built without arguments
     * throws there. The "id" value becomes the infoid of the SOAP request.
     */
    public static ApplyCheckAgainHandleFragment_1 newInstance(int page, String id){
        Bundle args = new Bundle();
        args.putInt("index", page);
        args.putString("id",id);
        ApplyCheckAgainHandleFragment_1 fragment = new ApplyCheckAgainHandleFragment_1();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates the layout, binds the fields and starts loading. Later
        // calls return the same cached view, so its fields keep the text already set.
        if (view == null){
            ShowLoadDialog.getInstance().showActivityAnimation(getActivity(), "正在加载");
            view = inflater.inflate(R.layout.apply_check_again_handle_1, container, false);

            view.setVisibility(View.GONE);
            xinfangID = getArguments().getString("id");
            receptionCompany_TV = (TextView)view.findViewById(R.id.apply_check_again_handle_1_reception_company);
            receptionDate_TV = (TextView)view.findViewById(R.id.apply_check_again_handle_1_reception_date);
            receptionPeople_TV = (TextView)view.findViewById(R.id.apply_check_again_handle_1_reception_people);
            contactNum_TV = (TextView)view.findViewById(R.id.apply_check_again_handle_1_contact_num);
            acceptDate_TV = (TextView)view.findViewById(R.id.apply_check_again_handle_1_accept_date);
            undertakeCompany_TV = (TextView)view.findViewById(R.id.apply_check_again_handle_1_undertake_company);
            notAccept_TV = (TextView)view.findViewById(R.id.apply_check_again_handle_1_not_accept);
            notAcceptReason_TV = (TextView)view.findViewById(R.id.apply_check_again_handle_1_not_accept_reason);
            // isPrepared must be true before this call, or the guard in lazyLoad returns at once.
            // If the tab isn't visible yet, this call sends nothing, and a later lazyLoad call
            // does the fetch.
            isPrepared = true;
            lazyLoad();
        }
        //缓存的view需要判断是否已经被加载过parent, 如果有parent需要从parent删除,要不然会发生这个view已有parent的错误
        ViewGroup parent = (ViewGroup)view.getParent();
        if (parent != null){
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Returns unless the views are bound, the tab is visible and no reply has been read yet.
        // Once a reply has parsed, showing the tab again sends no request.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        //打包请求入参，onSus()解析返回的内容
        SoapObject request = new SoapObject(MyConstants.NAMESPACE,MyConstants.GET_APPLY_CHECK_AGAIN_HANDLE_1);
        request.addProperty("infoid",xinfangID);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        new MarshalBase64().register(envelope);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpUtil httpUtil = new HttpUtil();
        // Both callbacks close the loading dialog opened in onCreateView; onSus receives the
        // content that is parsed below.
        httpUtil.Get(MyConstants.webServiceUrl, request, MyConstants.GET_APPLY_CHECK_AGAIN_HANDLE_1_SOAP_ACTION, new HttpUtil.RequestListener() {
            @Override
            public void onSus(String content) {
                Log.e("",TAG+"----onSus----" + content);
                ShowLoadDialog.getInstance().dismiss();
                // Set once a reply has come, so lazyLoad sends no second request; cleared again
                // below when the reply can't be read.
                mHasLoadedOnce = true;
                // Any JSONException, whether from a missing Rows key, an empty Rows or a short
                // row, lands in the catch. The fields are set in order after the view is shown, so
                // a row of only 5 values fills four fields, then getString(5) throws and the rest
                // keep their old text.
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray rows = jsonObject.getJSONArray("Rows");
                    // Rows arrives as nested arrays, such as [["v0","v1","v2"]]: the values are those
                    // of its first row. At least 9 values are expected, and index 0 is not shown.
                    JSONArray rows_item = rows.getJSONArray(0);
                    view.setVisibility(View.VISIBLE);
                    // The 0..5 range spans the 5-character label, so change it along with the label.
                    receptionCompany_TV.setText(FontSetting.setFont("接待单位：" + rows_item.getString(1),0,5));
                    // replace removes every slash, not just the first, so "12/3/4" becomes "1234".
                    String receptionDate = rows_item.getString(2).replace("/","");
                    receptionDate_TV.setText(FontSetting.setFont("接待日期：" + receptionDate,0,5));
                    receptionPeople_TV.setText(FontSetting.setFont("接待人员：" + rows_item.getString(3),0,5));
                    contactNum_TV.setText(FontSetting.setFont("联系电话：" + rows_item.getString(4),0,5));
                    String acceptDate = rows_item.getString(5).replace("/","");
                    acceptDate_TV.setText(FontSetting.setFont("受理日期：" + acceptDate,0,5));
                    undertakeCompany_TV.setText(FontSetting.setFont("承办单位：" + rows_item.getString(6),0,5));
                    notAccept_TV.setText(FontSetting.setFont("不予受理：" + rows_item.getString(7),0,5));
                    // The label "不予受理原因：" has 7 characters, so this range ends at 7 instead of 5.
                    notAcceptReason_TV.setText(FontSetting.setFont("不予受理原因：" + rows_item.getString(8),0,7));

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Cleared so that the next lazyLoad call, made while the tab is visible, asks
                    // the server again.
                    mHasLoadedOnce = false;
                    Toast.makeText(getActivity(),"数据加载失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String content) {
                Log.e("",TAG+"----onFail----" + content);
                // The flag is cleared here, so lazyLoad tries again when the page is shown next.
                mHasLoadedOnce = false;
                ShowLoadDialog.getInstance().dismiss();
                Toast.makeText(getActivity(),"网络繁忙，请稍后重试",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
