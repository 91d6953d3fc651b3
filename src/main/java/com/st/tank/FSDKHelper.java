/*
 * Connects the Lua game to the channel SDK in both directions. Static methods called from Lua post
 * each request onto the SDK main thread and hand it to the FUser or FPay components, building
 * PlayerParams or PayParams on the way. The singleton instance is registered as the SDK listener,
 * keeps login, pay and age results in fields that Lua reads through the static getters, and
 * notifies Lua by calling registered function handles on the GL thread. init must set the activity
 * before any callback reaches callLua, and the SDK itself is initialized at most once, from init
 * or from requestPermission.
 */
package com.st.tank;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bribenex.sdk.ISDKListener;
import com.bribenex.sdk.LoginResult;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.PlayerParams;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.components.FPay;
import com.bribenex.sdk.components.FUser;
import com.bribenex.sdk.utils.HQMsgManager;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class FSDKHelper implements SDKHelperInterface, ISDKListener {
   /**
    * Created lazily by getInstance; the static entry points and the SDK listener all share this
    * one object and its fields.
    */
   private static FSDKHelper sFSDKHelper;
   private final String TAG;
   private Cocos2dxActivity mActivity;
   private String mUserSID;
   private String mUserUID;
   private String mUserChannel;
   private String mUserExpansion;
   private String mUserAccessToken;
   private String mUserAge;
   /**
    * Results of the latest payCallBack; the code stays -1 and the strings stay empty until the
    * first one arrives.
    */
   private int mPayRetCode;
   private String mPayRetMsg;
   private String mPayRetData;
   /**
    * Lua function handles set by registerHandler; -1 means no handler and is tested before most
    * callLua calls.
    */
   private int mLuaLoginCallback;
   private int mLuaLogoutCallback;
   private int mLuaPayCallback;
   private int mLuaAntiAddictionCallback;
   /**
    * Set before the SDK init is posted, so initSDKAfterPermission schedules that init at most
    * once.
    */
   private boolean isInit;

   /**
    * All strings start empty so the getters return "" rather than null before any login or
    * payment.
    */
   public FSDKHelper() {
      this.TAG = "FSDKHelper";
      this.mActivity = null;
      this.mUserSID = "";
      this.mUserUID = "";
      this.mUserChannel = "";
      this.mUserExpansion = "";
      this.mUserAccessToken = "";
      this.mUserAge = "";
      this.mPayRetCode = -1;
      this.mPayRetMsg = "";
      this.mPayRetData = "";
      this.mLuaLoginCallback = -1;
      this.mLuaLogoutCallback = -1;
      this.mLuaPayCallback = -1;
      this.mLuaAntiAddictionCallback = -1;
      this.isInit = false;
   }

   /**
    * Lua state may only be touched on the Cocos2d-x GL thread, so the call is queued with
    * runOnGLThread and runs after this method returns; mActivity must already have been set by
    * init.
    */
   private void callLua(final int luaFunc, final String value) {
      this.mActivity.runOnGLThread(new Runnable() {
         public void run() {
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, value);
         }
      });
   }

   /**
    * Builds the pay request from the Lua arguments. Empty strings and negative levels mean not
    * given and leave that field unset, so roleLevel -1 skips setRoleLevel while 0 is sent;
    * productId, productName, price, buyNum and extension are always set. Every optional string
    * must be non-null, since equals is called on it and a null would throw NullPointerException
    * inside the main-thread Runnable.
    */
   private PayParams createPayData(String productId, String productName, int price, int buyNum, String serverId, String serverName, String roleId, String roleName, int roleLevel, int vipLevel, String deviceId, String deviceInfo, String payWay, String orderId, String channel, String notifyURL, String partyName, String extension, String extension2, String exchangeRate) {
      PayParams data = new PayParams();
      data.setProductId(productId);
      Log.d("FSDKHelper", "productId = " + productId);
      data.setProductName(productName);
      Log.d("FSDKHelper", "productName = " + productName);
      data.setPrice(price);
      Log.d("FSDKHelper", "price = " + price);
      data.setBuyNum(buyNum);
      Log.d("FSDKHelper", "buyNum = " + buyNum);
      if(!serverId.equals("")) {
         data.setServerId(serverId);
         Log.d("FSDKHelper", "serverId = " + serverId);
      }

      if(!serverName.equals("")) {
         data.setServerName(serverName);
         Log.d("FSDKHelper", "serverName = " + serverName);
      }

      if(!roleId.equals("")) {
         data.setRoleId(roleId);
         Log.d("FSDKHelper", "roleId = " + roleId);
      }

      if(!roleName.equals("")) {
         data.setRoleName(roleName);
         Log.d("FSDKHelper", "roleName = " + roleName);
      }

      if(roleLevel > -1) {
         data.setRoleLevel(roleLevel);
         Log.d("FSDKHelper", "roleLevel = " + roleLevel);
      }

      if(vipLevel > -1) {
         data.setVipLevel(vipLevel);
         Log.d("FSDKHelper", "vipLevel = " + vipLevel);
      }

      if(!deviceId.equals("")) {
         data.setDeviceId(deviceId);
         Log.d("FSDKHelper", "deviceId = " + deviceId);
      }

      if(!deviceInfo.equals("")) {
         data.setDeviceInfo(deviceInfo);
         Log.d("FSDKHelper", "deviceInfo = " + deviceInfo);
      }

      if(!payWay.equals("")) {
         data.setPayWay(payWay);
         Log.d("FSDKHelper", "payWay = " + payWay);
      }

      if(!orderId.equals("")) {
         data.setOrderId(orderId);
         Log.d("FSDKHelper", "orderId = " + orderId);
      }

      if(!channel.equals("")) {
         data.setChannel(channel);
         Log.d("FSDKHelper", "channel = " + channel);
      }

      if(!notifyURL.equals("")) {
         data.setNotifyUri(notifyURL);
         Log.d("FSDKHelper", "notifyURL = " + notifyURL);
      }

      if(!partyName.equals("")) {
         data.setPartyName(partyName);
         Log.d("FSDKHelper", "partyName = " + partyName);
      }

      // Unlike its neighbours, extension is set and logged even when it is empty.
      data.setExtension(extension);
      Log.d("FSDKHelper", "extension = " + extension);
      if(!extension2.equals("")) {
         data.setExtension2(extension2);
         Log.d("FSDKHelper", "extension2 = " + extension2);
      }

      if(!exchangeRate.equals("")) {
         data.setExchangeRate(exchangeRate);
         Log.d("FSDKHelper", "exchangeRate = " + exchangeRate);
      }

      return data;
   }

   /**
    * The PlayerParams are built inside the Runnable, on the SDK main thread, from the captured
    * final arguments.
    */
   public static void createPlayer(final String serverId, final String serverName, final String userId, final String roleId, final String roleName, final int roleLevel, final int vipLevel, final String deviceId, final String deviceInfo, final String channel, final String partyName) {
      SDK.getInstance().runOnMainThread(new Runnable() {
         public void run() {
            FUser.getInstance().createPlayer(FSDKHelper.getInstance().createPlayerData(serverId, serverName, userId, roleId, roleName, roleLevel, vipLevel, deviceId, deviceInfo, channel, partyName));
         }
      });
   }

   /**
    * Copies every argument as is, with no empty or negative check, unlike createPayData; shared by
    * createPlayer, upLoadRoleInfo and upgrade.
    */
   private PlayerParams createPlayerData(String serverId, String serverName, String userId, String roleId, String roleName, int roleLevel, int vipLevel, String deviceId, String deviceInfo, String channel, String partyName) {
      PlayerParams data = new PlayerParams();
      data.setServerId(serverId);
      data.setServerName(serverName);
      data.setUserId(userId);
      data.setRoleId(roleId);
      data.setRoleName(roleName);
      data.setRoleLevel(roleLevel);
      data.setVipLevel(vipLevel);
      data.setDeviceId(deviceId);
      data.setDeviceInfo(deviceInfo);
      data.setChannel(channel);
      data.setPartyName(partyName);
      return data;
   }

   /**
    * Same as createPlayerData plus roleCTime, data1 and type; used only by upLoadRoleInfo_new.
    */
   private PlayerParams createPlayerData_new(String serverId, String serverName, String userId, String roleId, String roleName, int roleLevel, int vipLevel, String deviceId, String deviceInfo, String channel, String partyName, String roleCTime, String data1, String type) {
      PlayerParams data = new PlayerParams();
      data.setServerId(serverId);
      data.setServerName(serverName);
      data.setUserId(userId);
      data.setRoleId(roleId);
      data.setRoleName(roleName);
      data.setRoleLevel(roleLevel);
      data.setVipLevel(vipLevel);
      data.setDeviceId(deviceId);
      data.setDeviceInfo(deviceInfo);
      data.setChannel(channel);
      data.setPartyName(partyName);
      data.setRoleCTime(roleCTime);
      data.setData1(data1);
      data.setType(type);
      return data;
   }

   /**
    * The answer arrives later in antiAddictionCallBack, which stores the age and notifies the Lua
    * handler.
    */
   public static void doSdkAntiAddictionQuery() {
      SDK.getInstance().runOnMainThread(new Runnable() {
         public void run() {
            FUser.getInstance().doSdkAntiAddictionQuery();
         }
      });
   }

   public static void exit() {
      SDK.getInstance().runOnMainThread(new Runnable() {
         public void run() {
            FUser.getInstance().exit();
         }
      });
   }

   /**
    * Creates the instance on the first call and returns that same object afterwards; every static
    * method reaches the fields through it.
    */
   public static FSDKHelper getInstance() {
      if(sFSDKHelper == null) {
         sFSDKHelper = new FSDKHelper();
      }

      return sFSDKHelper;
   }

   /**
    * The Lua pay handler receives only the status string; the status, message and data of the
    * latest payCallBack are read back through these three getters.
    */
   public static int getPayRetCode() {
      return getInstance().mPayRetCode;
   }

   public static String getPayRetData() {
      return getInstance().mPayRetData;
   }

   public static String getPayRetMsg() {
      return getInstance().mPayRetMsg;
   }

   /**
    * Empty until antiAddictionCallBack reports status 1.
    */
   public static String getSDKUserAge() {
      return getInstance().mUserAge;
   }

   /**
    * Filled by loginGame; empty before the first successful login.
    */
   public static String getUserAccessToken() {
      return getInstance().mUserAccessToken;
   }

   public static String getUserChannel() {
      return getInstance().mUserChannel;
   }

   public static String getUserExpansion() {
      // Returns "" in place of a null expansion, so Lua always gets a string.
      return getInstance().mUserExpansion != null?getInstance().mUserExpansion:"";
   }

   public static String getUserSID() {
      return getInstance().mUserSID;
   }

   public static String getUserUID() {
      return getInstance().mUserUID;
   }

   public static void hideMenu() {
      SDK.getInstance().runOnMainThread(new Runnable() {
         public void run() {
            FUser.getInstance().hide();
         }
      });
   }

   /**
    * Does nothing; the SDK init happens in initSDKAfterPermission, reached from init or
    * requestPermission.
    */
   public static void initSDK() {
   }

   /**
    * Only starts the login; the outcome comes back through onLoginResult.
    */
   public static void login() {
      SDK.getInstance().runOnMainThread(new Runnable() {
         public void run() {
            FUser.getInstance().login();
         }
      });
   }

   public static void logout() {
      SDK.getInstance().runOnMainThread(new Runnable() {
         public void run() {
            FUser.getInstance().logout();
         }
      });
   }

   /**
    * The same PayParams object goes first to HQMsgManager.payData and then to FPay.pay; the
    * outcome arrives in payCallBack.
    */
   public static void pay(final String productId, final String productName, final int price, final int buyNum, final String serverId, final String serverName, final String roleId, final String roleName, final int roleLevel, final int vipLevel, final String deviceId, final String deviceInfo, final String payWay, final String orderId, final String channel, final String notifyURL, final String partyName, final String extension, final String extension2, final String exchangeRate) {
      SDK.getInstance().runOnMainThread(new Runnable() {
         public void run() {
            PayParams data = FSDKHelper.getInstance().createPayData(productId, productName, price, buyNum, serverId, serverName, roleId, roleName, roleLevel, vipLevel, deviceId, deviceInfo, payWay, orderId, channel, notifyURL, partyName, extension, extension2, exchangeRate);
            HQMsgManager.getInstance().payData(data);
            FPay.getInstance().pay(data);
         }
      });
   }

   /**
    * Stores the four Lua handles used by the login, logout, pay and anti-addiction callbacks;
    * passing -1 turns off those notifications that test the handle before calling Lua.
    */
   public static void registerHandler(int luaLoginCallback, int luaLogoutCallback, int luaPayCallback, int luaAntiAddictionCallback) {
      getInstance().mLuaLoginCallback = luaLoginCallback;
      getInstance().mLuaLogoutCallback = luaLogoutCallback;
      getInstance().mLuaPayCallback = luaPayCallback;
      getInstance().mLuaAntiAddictionCallback = luaAntiAddictionCallback;
   }

   /**
    * requestPermissions does not block, so the SDK init is scheduled right away without waiting
    * for the user's answer; isInit keeps this from initializing twice when init already did so.
    */
   public static void requestPermission() {
      PermissionUtils.openMultiPermission();
      getInstance().initSDKAfterPermission();
   }

   public static void showMenu() {
      SDK.getInstance().runOnMainThread(new Runnable() {
         public void run() {
            FUser.getInstance().show();
         }
      });
   }

   public static void upLoadRoleInfo(final String serverId, final String serverName, final String userId, final String roleId, final String roleName, final int roleLevel, final int vipLevel, final String deviceId, final String deviceInfo, final String channel, final String partyName) {
      SDK.getInstance().runOnMainThread(new Runnable() {
         public void run() {
            FUser.getInstance().upLoadRoleInfo(FSDKHelper.getInstance().createPlayerData(serverId, serverName, userId, roleId, roleName, roleLevel, vipLevel, deviceId, deviceInfo, channel, partyName));
         }
      });
   }

   /**
    * Same flow as upLoadRoleInfo, but with the extra roleCTime, data1 and type fields from
    * createPlayerData_new.
    */
   public static void upLoadRoleInfo_new(final String serverId, final String serverName, final String userId, final String roleId, final String roleName, final int roleLevel, final int vipLevel, final String deviceId, final String deviceInfo, final String channel, final String partyName, final String roleCTime, final String data1, final String type) {
      SDK.getInstance().runOnMainThread(new Runnable() {
         public void run() {
            FUser.getInstance().upLoadRoleInfo(FSDKHelper.getInstance().createPlayerData_new(serverId, serverName, userId, roleId, roleName, roleLevel, vipLevel, deviceId, deviceInfo, channel, partyName, roleCTime, data1, type));
         }
      });
   }

   public static void upgrade(final String serverId, final String serverName, final String userId, final String roleId, final String roleName, final int roleLevel, final int vipLevel, final String deviceId, final String deviceInfo, final String channel, final String partyName) {
      SDK.getInstance().runOnMainThread(new Runnable() {
         public void run() {
            FUser.getInstance().upgrade(FSDKHelper.getInstance().createPlayerData(serverId, serverName, userId, roleId, roleName, roleLevel, vipLevel, deviceId, deviceInfo, channel, partyName));
         }
      });
   }

   public static void userCenter() {
      SDK.getInstance().runOnMainThread(new Runnable() {
         public void run() {
            FUser.getInstance().userCenter();
         }
      });
   }

   /**
    * Status 1 stores the age for getSDKUserAge and sends "1" to Lua; any other status sends "-1"
    * and keeps the previous age.
    */
   public void antiAddictionCallBack(int retStatus, String age) {
      if(retStatus == 1) {
         this.mUserAge = age;
         if(this.mLuaAntiAddictionCallback > -1) {
            this.callLua(this.mLuaAntiAddictionCallback, "1");
         }
      } else {
         this.callLua(this.mLuaAntiAddictionCallback, "-1");
      }

   }

   /**
    * Only status 1 ends the game: the activity is finished and the process stopped with
    * System.exit(0); any other status leaves the game running.
    */
   public void exitGameCallBack(int retStatus, String msg) {
      Log.d("FSDKHelper", "退出游戏回调 exitGameCallBack  retStatus=" + retStatus + "  msg=" + msg);
      if(1 == retStatus) {
         this.mActivity.finish();
         System.exit(0);
      }

   }

   /**
    * Stores the activity that callLua and the SDK init rely on. Only for one specific package name
    * does the SDK init start here; other packages start it when Lua calls requestPermission.
    */
   public void init(Cocos2dxActivity activity) {
      Log.d("FSDKHelper", "init");
      this.mActivity = activity;
      String channelType = AppHelper.getPackageName();
      if(channelType != null && channelType.equals("com.st.tank.baidu")) {
         this.initSDKAfterPermission();
      }

   }

   /**
    * Only logs; code and msg are not acted on.
    */
   public void initCallBack(int code, String msg) {
      Log.d("FSDKHelper", "初始化回调 initCallBack");
   }

   /**
    * isInit is set before posting, so a second call returns even while the first Runnable is still
    * queued. Inside it, init runs before setSDKListener so this singleton receives every later SDK
    * callback; the channel name returned by getChannelName is discarded.
    */
   public void initSDKAfterPermission() {
      if(!this.isInit) {
         this.isInit = true;
         SDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
               SDK.getInstance().init(FSDKHelper.getInstance().mActivity);
               SDK.getInstance().setSDKListener(FSDKHelper.getInstance());
               SDK.getInstance().getChannelName();
            }
         });
      }

   }

   /**
    * Copies the login result into the fields read by the user getters, then sends "1" to the Lua
    * login handler; the token itself is not written to the log.
    */
   public void loginGame(LoginResult result, String token) {
      this.mUserSID = result.getSid();
      this.mUserUID = result.getUid();
      this.mUserChannel = result.getChannel();
      this.mUserExpansion = result.getExpansion();
      this.mUserAccessToken = token;
      Log.d("FSDKHelper", "userSID=" + this.mUserSID);
      Log.d("FSDKHelper", "userUID=" + this.mUserUID);
      Log.d("FSDKHelper", "userChannel=" + this.mUserChannel);
      Log.d("FSDKHelper", "userExpansion=" + this.mUserExpansion);
      Log.d("FSDKHelper", "userAccessToken received");
      if(this.mLuaLoginCallback > -1) {
         this.callLua(this.mLuaLoginCallback, "1");
      }

   }

   /**
    * Passes the status to Lua as a decimal string, for example 1 becomes "1".
    */
   public void logoutCallBack(int retStatus, String msg) {
      Log.d("FSDKHelper", "登出回调 logoutCallBack  retStatus=" + retStatus + "    msg=" + msg);
      if(this.mLuaLogoutCallback > -1) {
         this.callLua(this.mLuaLogoutCallback, Integer.toString(retStatus));
      }

   }

   /**
    * The lifecycle and result methods from here on pass each Android event straight to the SDK
    * with a log line; onSaveInstanceState does nothing.
    */
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      Log.d("FSDKHelper", "onActivityResult");
      SDK.getInstance().onActivityResult(requestCode, resultCode, data);
   }

   public void onDestroy() {
      Log.d("FSDKHelper", "onDestroy");
      SDK.getInstance().onDestroy();
   }

   /**
    * Sends the uid, channel, expansion, game id and token to HQMsgManager.loginData as a map, then
    * loginGame stores the values and tells Lua.
    */
   public void onLoginCallBack(LoginResult result, String token) {
      Log.d("FSDKHelper", "登录回调 onLoginCallBack");
      Map<String, String> data = new HashMap<String, String>();
      data.put("sid", result.getUid());
      data.put("channel", result.getChannel());
      data.put("expansion", result.getExpansion());
      String gameId = SDK.getInstance().getGameID();
      data.put("gameID", gameId);
      data.put("accessToken", token);
      Log.d("FSDKHelper", "token received");
      HQMsgManager.getInstance().loginData(data);
      this.loginGame(result, token);
   }

   /**
    * A null result sends "0" to the Lua login handler at once; otherwise HQMsgManager.getToken is
    * asked for a token for the uid, with this instance passed along as the receiver of the answer.
    */
   public void onLoginResult(LoginResult result) {
      Log.d("FSDKHelper", "登录回调 onLoginResult");
      if(result == null) {
         this.callLua(this.mLuaLoginCallback, "0");
      } else {
         HQMsgManager.getInstance().getToken(result, result.getUid(), this);
      }

   }

   public void onNewIntent(Intent intent) {
      Log.d("FSDKHelper", "onNewIntent");
      SDK.getInstance().onNewIntent(intent);
   }

   public void onPause() {
      Log.d("FSDKHelper", "onPause");
      SDK.getInstance().onPause();
   }

   public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
      SDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
   }

   public void onRestart() {
      Log.d("FSDKHelper", "onRestart");
      SDK.getInstance().onRestart();
   }

   /**
    * Wraps code and msg as strings in a map and passes it, together with the raw code, to
    * HQMsgManager.onDatas.
    */
   public void onResult(int code, String msg) {
      Log.d("FSDKHelper", "回调 onResult  code=" + code + "    msg=" + msg);
      Map<String, String> data = new HashMap<String, String>();
      data.put("code", String.valueOf(code));
      data.put("msg", msg);
      HQMsgManager.getInstance().onDatas(code, data);
   }

   public void onResume() {
      Log.d("FSDKHelper", "onResume");
      SDK.getInstance().onResume();
   }

   public void onSaveInstanceState(Bundle outState) {
   }

   public void onStart() {
      Log.d("FSDKHelper", "onStart");
      SDK.getInstance().onStart();
   }

   public void onStop() {
      Log.d("FSDKHelper", "onStop");
      SDK.getInstance().onStop();
   }

   /**
    * The result fields are stored before Lua is notified, so the getters already hold this
    * payment's values when the queued Lua handler runs; the same status, msg and data then go to
    * HQMsgManager as a map.
    */
   public void payCallBack(int retStatus, String msg, String payRetData) {
      Log.d("FSDKHelper", "支付回调 payCallBack  retStatus=" + retStatus + "    msg=" + msg);
      this.mPayRetCode = retStatus;
      this.mPayRetMsg = msg;
      this.mPayRetData = payRetData;
      if(this.mLuaPayCallback > -1) {
         this.callLua(this.mLuaPayCallback, Integer.toString(retStatus));
      }

      Map<String, String> data = new HashMap<String, String>();
      data.put("status", String.valueOf(retStatus));
      data.put("msg", msg);
      data.put("data", payRetData);
      HQMsgManager.getInstance().payCallBack(data);
   }

   /**
    * Passes the SDK's pay parameters through to HQMsgManager unchanged.
    */
   public void payDatas(Map<String, String> params) {
      HQMsgManager.getInstance().payDatas(params);
   }
}
