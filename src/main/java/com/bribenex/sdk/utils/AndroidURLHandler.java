/*
 * Sends URL-encoded form posts to the game server over HttpURLConnection, starting a new thread
 * for every request. put sends a URLModel, drops the response and only logs an IOException.
 * getToken sends a post and passes the response body to FSDKHelper.onLoginCallBack. Both use the
 * private post method, which encodes the map, requires HTTP 200 and returns the body as UTF-8
 * text.
 */
package com.bribenex.sdk.utils;

import android.util.Log;

import com.bribenex.sdk.LoginResult;
import com.st.tank.FSDKHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form requests to the game server, each on its own thread so the main thread never waits.
 */
public class AndroidURLHandler {
    private static final String TAG = "AndroidURLHandler";
    /**
     * Built eagerly when the class loads. The private constructor keeps this the only instance, so
     * getInstance always returns the same object.
     */
    private static final AndroidURLHandler instance = new AndroidURLHandler();

    private AndroidURLHandler() {
    }

    public static AndroidURLHandler getInstance() {
        return instance;
    }

    /**
     * Returns at once and gives the caller no result. The worker thread reads getUrl and getParam,
     * so changes made to the model after this call may or may not reach the post.
     */
    public void put(final URLModel model) {
        new Thread() {
            public void run() {
                try {
                    post(model.getUrl(), model.getParam());
                } catch (IOException e) {
                    Log.e(TAG, "post to " + model.getUrl() + " failed", e);
                }
            }
        }.start();
    }

    /**
     * The server answers with the token, which is handed on to fsdkHelper.onLoginCallBack.
     */
    public void getToken(final String url, final LoginResult loginResult, final Map<String, String> param, final FSDKHelper fsdkHelper) {
        new Thread() {
            public void run() {
                try {
                    // onLoginCallBack runs on this worker thread, not on the main thread. If post
                    // throws, onLoginCallBack is skipped entirely and only the log line remains.
                    String token = post(url, param);
                    fsdkHelper.onLoginCallBack(loginResult, token);
                } catch (IOException e) {
                    Log.e(TAG, "getToken from " + url + " failed", e);
                }
            }
        }.start();
    }

    /**
     * Joins key=value pairs in the map's iteration order, e.g. {sid="a b", channel="x"} becomes
     * sid=a+b&channel=x. An empty map posts an empty body. URLEncoder throws on a null key or
     * value.
     */
    private String post(String url, Map<String, String> param) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : param.entrySet()) {
            // Writes '&' only between pairs, so the body never starts or ends with a separator.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // getOutputStream refuses to hand out a stream unless doOutput was set first.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Closing the stream finishes the request body before the response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Any status other than 200, even another 2xx such as 204, becomes an IOException
            // whose message holds the code.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int num;
                // The whole body is collected before it is decoded, so a multi-byte UTF-8
                // character split across two 4096-byte reads still decodes correctly.
                while ((num = in.read(buffer)) > 0) {
                    body.write(buffer, 0, num);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // Runs even when the status check throws, so the connection is released on every path.
            connection.disconnect();
        }
    }
}
