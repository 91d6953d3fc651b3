/*
 * Hooks an SDK helper implements so the host activity can forward init, lifecycle events, activity
 * results, new intents and permission results to it; FSDKHelper is one implementation.
 */
package com.st.tank;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import org.cocos2dx.lib.Cocos2dxActivity;

public interface SDKHelperInterface {
   void init(Cocos2dxActivity activity);

   void onActivityResult(int requestCode, int resultCode, Intent data);

   void onDestroy();

   void onNewIntent(Intent intent);

   void onPause();

   void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

   void onRestart();

   void onResume();

   void onSaveInstanceState(Bundle outState);

   void onStart();

   void onStop();
}
