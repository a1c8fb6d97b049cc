// Stand-in for ThinkAndroid's com.ta.util.http.AsyncHttpResponseHandler, reduced to what this app calls:
// results are delivered on the thread that made the handler.
package com.ta.util.http;

import android.os.Handler;

public class AsyncHttpResponseHandler {
    private final Handler handler;

    public AsyncHttpResponseHandler() {
        handler = new Handler();
    }

    public void onSuccess(String content) {
    }

    public void onFailure(Throwable error) {
    }

    void sendSuccess(final String content) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(content);
            }
        });
    }

    void sendFailure(final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(error);
            }
        });
    }
}
