/*
 * Stand-in for the channel sign-in and billing SDK, which can't be had here: the callbacks the SDK
 * answers through.
 */
package com.bribenex.sdk;

import java.util.Map;

public interface ISDKListener {
    void initCallBack(int code, String msg);

    void onLoginResult(LoginResult result);

    void logoutCallBack(int retStatus, String msg);

    void payCallBack(int retStatus, String msg, String payRetData);

    void exitGameCallBack(int retStatus, String msg);

    void antiAddictionCallBack(int retStatus, String age);

    void onResult(int code, String msg);

    void payDatas(Map<String, String> params);
}
