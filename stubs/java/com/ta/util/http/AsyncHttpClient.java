// Stand-in for ThinkAndroid's com.ta.util.http.AsyncHttpClient, reduced to what this app calls:
// GET and POST on a background thread with HttpURLConnection, the answer read as UTF-8 text.
package com.ta.util.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncHttpClient {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "http");
        t.setDaemon(true);
        return t;
    });

    public AsyncHttpClient() {
    }

    public void get(final String url, final AsyncHttpResponseHandler handler) {
        EXECUTOR.execute(() -> run(url, null, handler));
    }

    public void post(final String url, final RequestParams params, final AsyncHttpResponseHandler handler) {
        EXECUTOR.execute(() -> run(url, params, handler));
    }

    // A null params means GET.
    private static void run(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // A failed request is reported to onFailure after this single attempt, with no retry. In
        // the loopj android-async-http client that the ThinkAndroid client follows, a retry
        // handler tries again on many I/O errors before reporting failure.
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(asciiUrl(url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            try {
                if (params != null) {
                    byte[] body;
                    if (params.files.isEmpty()) {
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        body = formBody(params);
                    } else {
                        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
                        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                        body = multipartBody(params, boundary);
                    }
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setFixedLengthStreamingMode(body.length);
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                }
                int code = conn.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buf.write(chunk, 0, n);
                }
                in.close();
                handler.sendSuccess(new String(buf.toByteArray(), StandardCharsets.UTF_8));
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            handler.sendFailure(e);
        }
    }

    // The url is taken as a URI: "%XX" escapes stay as they are, raw non-ASCII text is percent-encoded (as
    // UTF-8), and a character that a URI can't hold, such as a space, fails the request.
    private static String asciiUrl(String url) throws Exception {
        return new URI(url).toASCIIString();
    }

    private static byte[] formBody(RequestParams params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.texts.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] multipartBody(RequestParams params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : params.texts.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, File> e : params.files.entrySet()) {
            File file = e.getValue();
            String name = file.getName().toLowerCase(Locale.ROOT);
            String type = name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: " + type + "\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.write(Files.readAllBytes(file.toPath()));
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }
}
