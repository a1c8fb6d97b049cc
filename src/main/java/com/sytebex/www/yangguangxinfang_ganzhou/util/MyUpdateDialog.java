/*
 * Asks whether to update, and on consent downloads the APK at apkURL on a worker thread into the
 * MyConstants download folder, then opens the package installer on it. The worker thread never
 * touches the UI: it posts percent progress, completion or failure to mHandler, which updates or
 * closes the progress dialog on the thread that built this object. The required order is
 * showNoticeDialog, then showDownloadDialog, then the thread. The dialog exists before the thread
 * starts, and apkFile is set before the finish message is sent.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sytebex.www.yangguangxinfang_ganzhou.constant.MyConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示对话框，下载进度，下载完成后安装
 */
public class MyUpdateDialog {
    private Context mContext;
    /**
     * Also names the saved file, appName + ".apk", so each download overwrites the previous one.
     */
    private String appName;
    private String apkURL;
    /**
     * Created in showDownloadDialog before the download thread starts, so every handler message
     * finds it non-null.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Written by the download thread and read by installApk on the handler's thread once the
     * finish message arrives.
     */
    private File apkFile;

    /*
     * 接收下载线程的进度和结果
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MyConstants.APK_DOWNLOADING:
                // arg1 is a percent from 0 to 100, matching setMax(100).
                mProgressDialog.setProgress(msg.arg1);
                break;
            case MyConstants.APK_DOWNLOAD_FINISH:
                mProgressDialog.dismiss();
                installApk();
                break;
            // Sent for any IOException, including a failure to create or write the local file, not
            // only network errors.
            case MyConstants.SERVER_EXCEPTION:
                mProgressDialog.dismiss();
                Toast.makeText(mContext, "服务器异常", Toast.LENGTH_LONG).show();
                break;
            }
        }
    };

    /**
     * The mHandler initializer runs here and binds to the calling thread's Looper, so construct
     * this on the main thread.
     */
    public MyUpdateDialog(Context context, String appName, String apkURL) {
        this.mContext = context;
        this.appName = appName;
        this.apkURL = apkURL;
    }

    public void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件更新");
        builder.setMessage("检测到新版本，是否立即更新？");
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        // Declining only closes the prompt; nothing is downloaded.
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showDownloadDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle("正在更新");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        // Not cancelable, so the user cannot leave while the thread writes; only the handler
        // closes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        new DownloadApkThread().start();
    }

    /*
     * 下载 apk 到下载文件夹，文件名为应用名
     */
    class DownloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(apkURL).openConnection();
                // getContentLength gives -1 when the server sends no length.
                long length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                File dir = new File(MyConstants.FILE_PATH + MyConstants.DOWNLOAD_DIR_NAME);
                // The mkdirs result is ignored; if the folder cannot be made, the FileOutputStream
                // below throws and SERVER_EXCEPTION is reported.
                dir.mkdirs();
                apkFile = new File(dir, appName + ".apk");
                FileOutputStream fos = new FileOutputStream(apkFile);
                byte[] buf = new byte[4096];
                long count = 0;
                int n;
                while ((n = is.read(buf)) != -1) {
                    fos.write(buf, 0, n);
                    count += n;
                    // With an unknown length, no progress is posted and the bar stays at 0 until
                    // finish. Example: length 2,000,000 and count 500,000 give 500000*100/2000000
                    // = 25; the multiplication is done in long.
                    if (length > 0) {
                        mHandler.obtainMessage(MyConstants.APK_DOWNLOADING, (int) (count * 100 / length), 0).sendToTarget();
                    }
                }
                fos.close();
                is.close();
                // Sent only after both streams are closed, so the installer sees the complete
                // file.
                mHandler.sendEmptyMessage(MyConstants.APK_DOWNLOAD_FINISH);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MyConstants.SERVER_EXCEPTION);
            }
        }
    }

    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK lets startActivity work when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
