/*
 * Reports the active network type to one Lua function as "WIFI", "MOBILE", "UNKNOWN" or "NONE".
 * All state is static, so the broadcast receiver instance and the static methods called from Lua
 * share the same activity, listener handle and last NetworkInfo. init and registerHandler must
 * both run before anything reaches Lua; startNetListener pushes the current state once, and
 * onReceive pushes it again whenever the broadcast arrives.
 */
package com.st.tank;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class NetHelper extends BroadcastReceiver {
   private static Cocos2dxActivity activity = null;
   private static NetworkInfo activeInfo = null;
   /**
    * 0 means no Lua listener; updateNetworkInfo sends nothing until registerHandler sets one.
    */
   private static int luaNetListener = 0;

   /**
    * Posted to the GL thread because Lua may only run there.
    */
   private static void callLua(final String netMode) {
      activity.runOnGLThread(new Runnable() {
         public void run() {
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaNetListener, netMode);
         }
      });
   }

   public static void init(Cocos2dxActivity act) {
      activity = act;
   }

   /**
    * Looks only at the top running task; true when its top activity belongs to another package,
    * false when the list is empty or this app is on top.
    */
   public static boolean isBackground() {
      ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
      return !tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(activity.getPackageName());
   }

   public static void registerHandler(int netListener) {
      luaNetListener = netListener;
   }

   public static void startNetListener() {
      ConnectivityManager connectivityManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      updateNetworkInfo(networkInfo);
   }

   /**
    * The info is stored even when nothing is sent. A null info maps to "NONE", and types other
    * than Wi-Fi and mobile map to "UNKNOWN".
    */
   public static void updateNetworkInfo(NetworkInfo info) {
      activeInfo = info;
      if(activity != null && luaNetListener != 0) {
         String mode = "NONE";
         if(activeInfo != null) {
            int connectionType = activeInfo.getType();
            if(ConnectivityManager.TYPE_WIFI == connectionType) {
               mode = "WIFI";
            } else if(ConnectivityManager.TYPE_MOBILE == connectionType) {
               mode = "MOBILE";
            } else {
               mode = "UNKNOWN";
            }
         }

         callLua(mode);
      }

   }

   /**
    * Reads the current active network rather than the intent extras, so every delivery reports the
    * present state.
    */
   public void onReceive(Context context, Intent intent) {
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      updateNetworkInfo(networkInfo);
   }
}
