/*
 * Posts a delayed notification described by the intent's extras, unless the top running task
 * already belongs to the package named in "package_name". The extras must carry "id" and "icon" as
 * decimal strings, plus "msg" for the text and "app_name" for the title. Tapping the notification
 * opens TankActivity. On API 26 and later it first creates a channel keyed by the package name,
 * and on older versions it uses NotificationCompat with default sound and lights.
 */
package com.st.tank;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.List;

public class DelayNotificationReceiver extends BroadcastReceiver {

    @Override
    @TargetApi(Build.VERSION_CODES.O)
    public void onReceive(Context context, Intent intent) {

        NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle bundle = intent.getExtras();
        // An intent with no extras is ignored.
        if (bundle != null) {
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            if (runningTaskInfos.size() > 0
                    && runningTaskInfos.get(0).topActivity.getPackageName().equals(bundle.getCharSequence("package_name"))) {
                // When the app is already in front, the event is only logged and no notification
                // is posted.
                Log.e("testerr:", "app is running!");
            } else {
                // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent before a new one
                // is made.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context,
                        TankActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
                // Both values come from the context, as the receiver may run in a new process.
                String appPackageId = context.getPackageName();
                String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
                // A missing or non-numeric "id" or "icon" extra throws here, and nothing is
                // posted.
                int appId = Integer.parseInt(bundle.getCharSequence("id").toString());
                int icon = Integer.parseInt(bundle.getCharSequence("icon").toString());
                String content = bundle.getCharSequence("msg").toString();
                String title = bundle.getCharSequence("app_name").toString();
                Notification notification = null;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    // The channel id is the package name, so every notification from this receiver
                    // shares one channel, whose display name is the app label, not the title
                    // extra.
                    NotificationChannel channel = new NotificationChannel(appPackageId, appName, NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                    notificationMgr.createNotificationChannel(channel);
                    Notification.Builder builder = new Notification.Builder(context, appPackageId)
                            .setContentTitle(title)
                            .setContentText(content)
                            .setWhen(System.currentTimeMillis())
                            .setSmallIcon(icon)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true);

                    notification = builder.build();
                }
                else
                {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                            .setContentTitle(title)
                            .setContentText(content)
                            .setWhen(System.currentTimeMillis())
                            .setSmallIcon(icon)
                            .setContentIntent(pendingIntent)
                            .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                            .setAutoCancel(true);
                    notification = builder.build();
                }

                // Reusing an id replaces the earlier notification that has the same id.
                notificationMgr.notify(appId, notification);
            }
        }
    }
}
