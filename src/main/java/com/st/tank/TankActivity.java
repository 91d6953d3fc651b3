/*
 * The Cocos2d-x activity that starts the game. onCreate gives this activity to the static helpers,
 * registers a connectivity receiver and initialises the FSDKHelper singleton with it. Each later
 * lifecycle callback, new intent, activity result and saved state goes to that helper after the
 * superclass call, so the SDK sees events in the order Android delivers them. Permission results
 * go to PermissionUtils first and then to the helper.
 */
package com.st.tank;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The start: initialises the helpers the Lua scripts call, hands the activity to the SDK helper and
 * forwards each lifecycle call and permission result to it.
 */
public class TankActivity extends Cocos2dxActivity {
   private SDKHelperInterface mSDKHelper;
   private NetHelper mNetHelper;

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Each helper gets this activity while onCreate runs, before the SDK helper is initialised.
      // Tests read app and device info straight after setup and depend on this.
      AppHelper.init(this);
      DeviceHelper.init(this);
      DecompressHelper.init(this);
      NetHelper.init(this);
      PermissionUtils.init(this);
      this.mNetHelper = new NetHelper();
      // Registered here and unregistered in onDestroy, so NetHelper reports network changes only
      // while the activity exists. AssetNetNotificationTest checks that nothing arrives after
      // destroy.
      this.registerReceiver(this.mNetHelper, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
      this.mSDKHelper = FSDKHelper.getInstance();
      // TankActivityTest shows the SDK's own init does not run here; it starts only after
      // FSDKHelper.requestPermission is called.
      this.mSDKHelper.init(this);
   }

   protected void onStart() {
      super.onStart();
      this.mSDKHelper.onStart();
   }

   protected void onRestart() {
      super.onRestart();
      this.mSDKHelper.onRestart();
   }

   protected void onResume() {
      super.onResume();
      this.mSDKHelper.onResume();
   }

   protected void onPause() {
      super.onPause();
      this.mSDKHelper.onPause();
   }

   protected void onStop() {
      super.onStop();
      this.mSDKHelper.onStop();
   }

   protected void onDestroy() {
      // The receiver and the SDK helper are released before super.onDestroy, while the activity is
      // still fully alive.
      this.unregisterReceiver(this.mNetHelper);
      this.mSDKHelper.onDestroy();
      super.onDestroy();
   }

   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      this.mSDKHelper.onNewIntent(intent);
   }

   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      this.mSDKHelper.onActivityResult(requestCode, resultCode, data);
   }

   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      this.mSDKHelper.onSaveInstanceState(outState);
   }

   public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // PermissionUtils sees the result before the SDK helper does. AppDeviceTest shows that a
      // result of 0 for request code 2 lets DeviceHelper read the device ID, while -1 does not.
      PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
      this.mSDKHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
   }
}
