/*
 * Sends client events to a remote service whose base address is read once from ServerInfo when the
 * singleton is built; each method appends an endpoint name to that base. Every method except
 * getToken serializes its argument to JSON with HQJacksonManager, URL-encodes it as UTF-8, stores
 * it under the "param" key of a fresh map, wraps it in a URLModel and hands it to
 * AndroidURLHandler.put. getToken instead passes its raw parameters, the login result and the
 * helper to AndroidURLHandler.getToken. Exceptions are printed and swallowed, and the
 * String-returning methods always return "", so callers learn nothing about delivery.
 */
package com.bribenex.sdk.utils;

import com.bribenex.sdk.LoginResult;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.SDK;
import com.st.tank.FSDKHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HQMsgManager {
    /**
     * Holds the base address that every endpoint name is appended to. It has no initializer, so
     * the value the constructor stores while the eager instance is created is not reset
     * afterwards.
     */
    private static String gm_openInterface;
    private static final HQMsgManager instance = new HQMsgManager();

    private HQMsgManager() {
        gm_openInterface = ServerInfo.getServerInfo();
    }

    public static HQMsgManager getInstance() {
        return instance;
    }

    /**
     * The token request carries the caller's openId as "sid" plus the current channel and game ID
     * from SDK; its result goes through loginResult and fsdkHelper rather than a return value.
     */
    public void getToken(LoginResult loginResult, String openId, FSDKHelper fsdkHelper) {
        Map<String, String> param = new HashMap<>();
        param.put("sid", openId);
        param.put("channel", SDK.getInstance().getCurrChannel());
        param.put("gameKey", SDK.getInstance().getGameID());
        AndroidURLHandler.getInstance().getToken(gm_openInterface + "getToken", loginResult, param, fsdkHelper);
    }

    public void loginData(Map<String, String> param) {
        try {
            Map<String, String> parMap = new HashMap<>();
            // A null map is replaced by an empty one, so a request is still sent, carrying the
            // serialization of an empty map.
            if (param == null) {
                param = new HashMap<>();
            }
            String data = HQJacksonManager.getInstance().toJson(param);
            // The JSON is percent-encoded before sending; for example {"a":"b c"} becomes
            // %7B%22a%22%3A%22b+c%22%7D.
            data = URLEncoder.encode(data, "UTF-8");
            parMap.put("param", data);
            URLModel url = new URLModel();
            url.setUrl(gm_openInterface + "loginData");
            url.setParam(parMap);
            AndroidURLHandler.getInstance().put(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String onDatas(int onType, Map<String, String> param) {
        try {
            Map<String, String> parMap = new HashMap<>();
            if (param == null) {
                param = new HashMap<>();
            }
            String data = HQJacksonManager.getInstance().toJson(param);
            data = URLEncoder.encode(data, "UTF-8");
            // The event type travels as a decimal string beside the payload, for example onType 3
            // becomes "3".
            parMap.put("code", String.valueOf(onType));
            parMap.put("param", data);
            URLModel url = new URLModel();
            url.setUrl(gm_openInterface + "onDatas");
            url.setParam(parMap);
            AndroidURLHandler.getInstance().put(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String payCallBack(Map<String, String> param) {
        try {
            Map<String, String> parMap = new HashMap<>();
            if (param == null) {
                param = new HashMap<>();
            }
            String data = HQJacksonManager.getInstance().toJson(param);
            data = URLEncoder.encode(data, "UTF-8");
            parMap.put("param", data);
            URLModel url = new URLModel();
            url.setUrl(gm_openInterface + "payCallBack");
            url.setParam(parMap);
            AndroidURLHandler.getInstance().put(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String payData(PayParams param) {
        try {
            Map<String, String> parMap = new HashMap<>();
            // Unlike the Map overloads, a null PayParams sends nothing at all.
            if (param != null) {
                String data = HQJacksonManager.getInstance().toJson(param);
                data = URLEncoder.encode(data, "UTF-8");
                parMap.put("param", data);
                URLModel url = new URLModel();
                url.setUrl(gm_openInterface + "payData");
                url.setParam(parMap);
                AndroidURLHandler.getInstance().put(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same endpoint as the PayParams overload, but a null map still produces a request.
     */
    public String payData(Map<String, String> param) {
        try {
            Map<String, String> parMap = new HashMap<>();
            if (param == null) {
                param = new HashMap<>();
            }
            String data = HQJacksonManager.getInstance().toJson(param);
            data = URLEncoder.encode(data, "UTF-8");
            parMap.put("param", data);
            URLModel url = new URLModel();
            url.setUrl(gm_openInterface + "payData");
            url.setParam(parMap);
            AndroidURLHandler.getInstance().put(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String payDatas(Map<String, String> param) {
        try {
            Map<String, String> parMap = new HashMap<>();
            if (param == null) {
                param = new HashMap<>();
            }
            String data = HQJacksonManager.getInstance().toJson(param);
            data = URLEncoder.encode(data, "UTF-8");
            parMap.put("param", data);
            URLModel url = new URLModel();
            url.setUrl(gm_openInterface + "payDatas");
            url.setParam(parMap);
            AndroidURLHandler.getInstance().put(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
