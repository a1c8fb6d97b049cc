/*
 * Runs each SOAP call on a new background thread and posts the outcome to the main thread, so
 * listener methods can touch views. Every Get call makes its own Handler and thread, and calls
 * share nothing.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.http;

import android.os.Handler;
import android.os.Looper;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 调用 WebService：在子线程中请求，结果回到主线程
 */
public class HttpUtil {

    /**
     * Exactly one of the two methods runs per request, on the main thread.
     */
    public interface RequestListener {
        void onSus(String info);

        void onFail(String info);
    }

    /**
     * Calls the SOAP method of request at url with the given SOAPAction and hands its result text
     * (or the error) to the listener on the main thread.
     */
    public void Get(final String url, final SoapObject request, final String soapAction, final RequestListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 write the request in the form .NET web services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    new HttpTransportSE(url).call(soapAction, envelope);
                    // A null response throws here and is reported through onFail.
                    final String result = envelope.getResponse().toString();
                    handler.post(new Runnable() {
                        public void run() {
                            listener.onSus(result);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        public void run() {
                            // valueOf turns a null exception message into "null", so onFail never
                            // receives null.
                            listener.onFail(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }.start();
    }
}
