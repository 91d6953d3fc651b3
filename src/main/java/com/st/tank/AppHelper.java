/*
 * Holds the game's Activity in a static field and answers app-level queries through it: name,
 * package, version and process exit. init must run before any other method, since each one uses
 * the field directly.
 */
package com.st.tank;

import android.app.Activity;
import android.content.pm.PackageManager;

public class AppHelper {
    public static Activity activity = null;

    /**
     * Finishes the activity first, then System.exit(0) ends the whole process.
     */
    public static void exit() {
        activity.finish();
        System.exit(0);
    }

    public static String getApplicationName() {
        String applicationName = "";
        try {
            PackageManager packageManager = activity.getPackageManager();
            applicationName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
        }
        return applicationName;
    }

    public static String getPackageName() {
        return activity.getPackageName();
    }

    public static String getPackageVersion() {
        String s = null;
        try {
            s = activity.getPackageManager().getPackageInfo(AppHelper.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The literal text "null" is returned here, not a null reference.
            s = "null";
        }
        return s;
    }

    public static void init(Activity act) {
        activity = act;
    }
}
