/*
 * Answers whether the device currently has a connected network, using the system connectivity
 * service.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断
 */
public class MyNetwork {

    /**
     * True when the phone has a connected network.
     */
    public static boolean getAvailableNetWorkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the manager returns null, which counts as offline.
        return info != null && info.isConnected();
    }
}
