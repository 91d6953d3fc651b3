/*
 * Stand-in for the channel sign-in and billing SDK, which can't be had here. It records the calls
 * it gets, posts to the main looper, and answers init through the listener once one is set.
 */
package com.bribenex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SDK {
    public static final String CHANNEL = "local";
    public static final String GAME_ID = "tank";
    private static final SDK instance = new SDK();
    private final List<String> calls = new ArrayList<String>();
    private ISDKListener listener;

    public static SDK getInstance() {
        return instance;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Initialisation finishes later, on the main thread, and is reported to the listener. */
    public void init(Activity activity) {
        record("init");
        runOnMainThread(new Runnable() {
            public void run() {
                listener.initCallBack(1, "init done");
            }
        });
    }

    public void setSDKListener(ISDKListener listener) {
        record("setSDKListener");
        this.listener = listener;
    }

    public ISDKListener getSDKListener() {
        return listener;
    }

    public String getChannelName() {
        return CHANNEL;
    }

    public String getCurrChannel() {
        return CHANNEL;
    }

    public String getGameID() {
        return GAME_ID;
    }

    public synchronized void record(String call) {
        Log.i("SDK", call);
        calls.add(call);
    }

    /** Every call recorded so far, in order. */
    public synchronized List<String> getCalls() {
        return new ArrayList<String>(calls);
    }

    public void onStart() {
        record("onStart");
    }

    public void onResume() {
        record("onResume");
    }

    public void onPause() {
        record("onPause");
    }

    public void onStop() {
        record("onStop");
    }

    public void onRestart() {
        record("onRestart");
    }

    public void onDestroy() {
        record("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        record("onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        record("onActivityResult");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult");
    }
}
