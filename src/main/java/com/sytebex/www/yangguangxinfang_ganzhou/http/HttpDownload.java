package com.sytebex.www.yangguangxinfang_ganzhou.http;

import android.os.Handler;

import com.sytebex.www.yangguangxinfang_ganzhou.constant.MyConstants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载服务器上的文本文件，如 version.xml
 */
public class HttpDownload {
    private String urlStr;

    public HttpDownload(String urlStr) {
        this.urlStr = urlStr;
    }

    /**
     * Returns the file's text (UTF-8). When the server can't be reached or answers with an error,
     * sends MyConstants.SERVER_EXCEPTION to the handler and returns null.
     */
    public String downloadXML(Handler handler) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            is.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MyConstants.SERVER_EXCEPTION);
            return null;
        }
    }
}
