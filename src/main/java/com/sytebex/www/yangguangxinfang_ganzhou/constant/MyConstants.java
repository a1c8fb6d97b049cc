/*
 * Collects the app's shared constants: five distinct integer codes from 1 to 5, a storage root
 * path and download file names, HTTP URL templates whose {0} and {1} placeholders take a value
 * such as an id or a page number, and SOAP method names paired with SOAPAction strings. Each
 * action string is NAMESPACE, a slash and the method name. The fragments pass the method name and
 * NAMESPACE to SoapObject, and pass the action to HttpUtil.Get.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.constant;

import android.os.Environment;

import java.io.File;

public class MyConstants {
    /**
     * Serves both as the namespace of each SoapObject request and as the prefix of every
     * *_SOAP_ACTION value below.
     */
    public static final String NAMESPACE = "service";


    public static final int XML_DOWNLOAD_FINISH  = 3;      //下载xml文件完毕
    public static final int APK_DOWNLOADING = 1;    //正在下载
    public static final int APK_DOWNLOAD_FINISH = 2;    //下载完成
    public static final int SERVER_EXCEPTION = 4;       //服务器异常
    public static final int FILE_READ_FINISH = 5;       //文件读取完毕
    /**
     * Read once when the class is initialized. It ends with the platform separator, so a folder or
     * file name can be appended directly, as in FILE_PATH + DOWNLOAD_DIR_NAME.
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory()+ File.separator;
    public static final String DOWNLOAD_DIR_NAME = "mydownload_yangguangxinfang_jiangxi"; //下载的文件夹名
    public static final String XML_FILE_NAME = "version.xml";
    public static final String SERVER_URL = "http://203.0.113.10:8088/PhonePort/UpdateFile/";
    public static final String SCAN_URL = "http://203.0.113.10:8088/PhonePort/";

    public static final String URL ="http://203.0.113.10:8088/WsxfApi/";
    /**
     * {0} fills the visitorname parameter and {1} fills the id parameter; QUERY_URL_2 takes the
     * same two values.
     */
    public static final String QUERY_URL_1 =URL+"Get_Xfinfo.ashx?visitorname={0}&id={1}";
    public static final String QUERY_URL_2 =URL+"Get_XfList.ashx?visitorname={0}&id={1}";

    public static final String SCAN_QUERY_URL_BASIC = SCAN_URL + "PortHandler.ashx?Action=XfBasicMsg&xfid={0}";
    public static final String SCAN_QUERY_URL_PROCESS = SCAN_URL + "PortHandler.ashx?Action=DoStateList&xfid={0}";
    public static final String SCAN_QUERY_URL_OPINION = SCAN_URL + "PortHandler.ashx?Action=DfyjSData&xfid={0}";

    public static final String POLICY_LAW_LIST = SCAN_URL + "PortHandler.ashx?action=PolicyLaw&pagenum={0}";
    public static final String POLICY_LAW_DETAIL = SCAN_URL + "PortHandler.ashx?action=LawDetail&lawid={0}";

    public static final String COMPLAIN_SUBMIT_URL =URL + "Post_Xf.ashx";
    public static final String EVALUATE_URL = URL + "Post_Pj.ashx";

    public static final String webServiceUrl = "http://192.168.1.66/Webserice/Service.asmx";

    /**
     * These names are static but not final, and each action string is built from its name once, at
     * class initialization. Assigning a new name later leaves its action unchanged:
     * GET_BASIC_INFORMATION_SOAP_ACTION stays "service/Get_qybzk_xfsxjbqkb_sj".
     */
    public static String GET_BASIC_INFORMATION = "Get_qybzk_xfsxjbqkb_sj";
    public static String GET_BASIC_INFORMATION_SOAP_ACTION = NAMESPACE + "/" + GET_BASIC_INFORMATION;

    public static String GET_FIRST_RECEPTION_HANDLE_1 = "Get_qybzk_cfjdclqk_sj";
    public static String GET_FIRST_RECEPTION_HANDLE_1_SOAP_ACTION = NAMESPACE + "/" + GET_FIRST_RECEPTION_HANDLE_1;

    public static String GET_FIRST_RECEPTION_HANDLE_2 = "Get_qybzk_cfjdclyj_sj";
    public static String GET_FIRST_RECEPTION_HANDLE_2_SOAP_ACTION = NAMESPACE + "/" + GET_FIRST_RECEPTION_HANDLE_2;

    public static String GET_APPLY_CHECK_AGAIN_HANDLE_1 = "Get_qybzk_sqfcjdclqk_sj";
    public static String GET_APPLY_CHECK_AGAIN_HANDLE_1_SOAP_ACTION = NAMESPACE + "/" + GET_APPLY_CHECK_AGAIN_HANDLE_1;

    public static String GET_APPLY_CHECK_AGAIN_HANDLE_2 = "Get_qybzk_cfyj_sj";
    public static String GET_APPLY_CHECK_AGAIN_HANDLE_2_SOAP_ACTION = NAMESPACE + "/" + GET_APPLY_CHECK_AGAIN_HANDLE_2;

    public static String GET_APPLY_REVIEW_HANDLE_1 = "Get_qybzk_sqfhjdclqk_sj";
    public static String GET_APPLY_REVIEW_HANDLE_1_SOAP_ACTION = NAMESPACE + "/" + GET_APPLY_REVIEW_HANDLE_1;

    public static String GET_APPLY_REVIEW_HANDLE_2 = "Get_qybzk_chyj_sj";
    public static String GET_APPLY_REVIEW_HANDLE_2_SOAP_ACTION = NAMESPACE + "/" + GET_APPLY_REVIEW_HANDLE_2;

}
