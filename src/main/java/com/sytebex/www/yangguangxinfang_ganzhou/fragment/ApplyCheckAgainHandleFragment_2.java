/*
 * Shows one opinion-paper record for an id in ten labelled fields, fetched over SOAP once the tab
 * is both bound and visible. On its first call, onCreateView inflates the layout hidden, reads the
 * "id" argument, binds the fields, sets isPrepared and calls lazyLoad; later calls reuse the
 * cached view. lazyLoad sends GET_APPLY_CHECK_AGAIN_HANDLE_2 with infoid through HttpUtil.Get. The
 * listener then either fills the fields from the first row of the JSON reply, or clears
 * mHasLoadedOnce and shows a toast so that a later lazyLoad call retries. Either callback closes
 * the loading dialog opened on first inflation.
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
 * Lazy-loaded tab that shows one opinion-paper record for the id given to newInstance. It is
 * fetched over SOAP until a reply can be read, and stays hidden until then.
 */
public class ApplyCheckAgainHandleFragment_2 extends BaseFragment {
    private static String TAG = "ApplyCheckAgainHandleFragment_2";
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    private View view;
    private String xinfangID;
    private TextView opinionPaperTitle_TV,referenceNum_TV,publicDate_TV,opinionPaperContext_TV,undertaker_TV,
             contactNum_TV,deliveryWay_TV,deliveryTime_TV,deliveryPeople_TV,typeInTime_TV;

    /**
     * Preferred over the constructor, because onCreateView dereferences getArguments() without a
     * null check. The "id" entry becomes the infoid of the request.
     */
    public static ApplyCheckAgainHandleFragment_2 newInstance(int page, String id){
        Bundle args = new Bundle();
        args.putInt("index", page);
        args.putString("id",id);
        ApplyCheckAgainHandleFragment_2 fragment = new ApplyCheckAgainHandleFragment_2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Guarded by the cached view: a second onCreateView neither reopens the dialog nor starts
        // another request. It only removes the view from its old parent before returning it.
        if (view == null){
            ShowLoadDialog.getInstance().showActivityAnimation(getActivity(), "正在加载");
            view = inflater.inflate(R.layout.apply_check_again_handle_2, container, false);

            // Kept hidden until onSus reads a reply, so the tab never shows its bare layout while
            // it loads.
            view.setVisibility(View.GONE);
            xinfangID = getArguments().getString("id");
            opinionPaperTitle_TV = (TextView)view.findViewById(R.id.apply_check_again_handle_2_opinion_paper_title);
            referenceNum_TV = (TextView)view.findViewById(R.id.apply_check_again_handle_2_reference_num);
            publicDate_TV = (TextView)view.findViewById(R.id.apply_check_again_handle_2_public_date);
            opinionPaperContext_TV = (TextView)view.findViewById(R.id.apply_check_again_handle_2_opinion_paper_context);
            undertaker_TV = (TextView)view.findViewById(R.id.apply_check_again_handle_2_undertaker);
            contactNum_TV = (TextView)view.findViewById(R.id.apply_check_again_handle_2_contact_num);
            deliveryWay_TV = (TextView)view.findViewById(R.id.apply_check_again_handle_2_delivery_way);
            deliveryTime_TV = (TextView)view.findViewById(R.id.apply_check_again_handle_2_delivery_time);
            deliveryPeople_TV = (TextView)view.findViewById(R.id.apply_check_again_handle_2_delivery_people);
            typeInTime_TV = (TextView)view.findViewById(R.id.apply_check_again_handle_2_type_in_time);
            // Set before lazyLoad so that its guard can pass; isVisible, from BaseFragment,
            // decides whether this first call actually sends a request.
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
        // Any one condition stops the request: the views aren't bound yet, the tab is hidden, or a
        // reply has already been read.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        //打包请求入参，onSus()解析返回的内容
        SoapObject request = new SoapObject(MyConstants.NAMESPACE,MyConstants.GET_APPLY_CHECK_AGAIN_HANDLE_2);
        request.addProperty("infoid",xinfangID);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        new MarshalBase64().register(envelope);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpUtil httpUtil = new HttpUtil();
        httpUtil.Get(MyConstants.webServiceUrl, request, MyConstants.GET_APPLY_CHECK_AGAIN_HANDLE_2_SOAP_ACTION, new HttpUtil.RequestListener() {
            @Override
            public void onSus(String content) {
                Log.e("",TAG+"----onSus----" + content);
                ShowLoadDialog.getInstance().dismiss();
                // Set once a reply has come, so lazyLoad sends no second request; cleared again
                // below when the reply can't be read.
                mHasLoadedOnce = true;
                // A JSONException from a missing Rows key, an empty Rows or a short row jumps to
                // the catch after any fields already set. With only 8 values in the row, the
                // fields from the title through the contact number are filled, then getString(8)
                // throws and the delivery and entry-time fields stay unchanged.
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray rows = jsonObject.getJSONArray("Rows");
                    // Rows such as [["v0","v1","v2"]] holds the values in its first row. At least
                    // 12 values are expected, and indexes 0 and 5 are not shown.
                    JSONArray rows_item = rows.getJSONArray(0);
                    // Shown before the fields are filled, so a parse error partway through leaves
                    // the view visible.
                    view.setVisibility(View.VISIBLE);
                    // The label here is 14 characters long, so the range ends at 14.
                    opinionPaperTitle_TV.setText(FontSetting.setFont("答复（调解）意见书（标题）：" + rows_item.getString(1)
                            ,0,14));
                    referenceNum_TV.setText(FontSetting.setFont("文号：" + rows_item.getString(2)
                            ,0,3));
                    // Every slash is dropped, so "12/3/4" becomes "1234"; indexes 9 and 11 get the
                    // same treatment below.
                    String publicDate = rows_item.getString(3).replace("/","");
                    publicDate_TV.setText(FontSetting.setFont("发文日期：" + publicDate
                            ,0,5));
                    opinionPaperContext_TV.setText(FontSetting.setFont("内容：" + rows_item.getString(4)
                            ,0,3));
                    // This label uses an ASCII colon and is 4 characters long, so the range ends
                    // at 4.
                    undertaker_TV.setText(FontSetting.setFont("承办人:" + rows_item.getString(6)
                            ,0,4));
                    contactNum_TV.setText(FontSetting.setFont("联系电话：" + rows_item.getString(7)
                            ,0,5));
                    deliveryWay_TV.setText(FontSetting.setFont("送达方式：" + rows_item.getString(8)
                            ,0,5));
                    String deliveryTime = rows_item.getString(9).replace("/","");
                    deliveryTime_TV.setText(FontSetting.setFont("送达时间：" + deliveryTime
                            ,0,5));
                    deliveryPeople_TV.setText(FontSetting.setFont("送达人：" + rows_item.getString(10)
                            ,0,4));
                    String typeInTime = rows_item.getString(11).replace("/","");
                    // The 7-character range covers the label and its full-width colon. The newline
                    // at index 7 falls outside the range and puts the value on its own line.
                    typeInTime_TV.setText(FontSetting.setFont("录入系统时间：\n" + typeInTime
                            ,0,7));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Cleared so that a later lazyLoad call, made while the tab is visible,
                    // requests the record again.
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
