/*
 * Keeps one app-wide loading dialog in a lazily created singleton. Showing a new message first
 * dismisses the old one, so at most one is open.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 加载中对话框，全应用共用一个
 */
public class ShowLoadDialog {
    private static ShowLoadDialog instance;
    private ProgressDialog dialog;

    public static ShowLoadDialog getInstance() {
        if (instance == null) {
            instance = new ShowLoadDialog();
        }
        return instance;
    }

    /**
     * Shows a spinning dialog with the message, in place of the one shown before.
     */
    public void showActivityAnimation(Context context, String msg) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the old dialog and its Context are not
        // kept.
        dialog = null;
    }

    public static void showFailToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
