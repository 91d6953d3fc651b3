/*
 * Gathers device facts for the game: build strings, device identifiers and storage sizes. init
 * must supply a Context before getDeviceId is called. On API 23 and later, setPermission(true)
 * must also be called first, or getDeviceId returns null. The storage methods report whole
 * mebibytes.
 */
package com.st.tank;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.UUID;

public class DeviceHelper {
    private static Context activity;
    /**
     * Set only through setPermission, and consulted only on API 23 and later.
     */
    private static Boolean havePermission = false;

    public static String buildInfo() {
        String BOARD = Build.BOARD;
        String CPU_ABI = Build.CPU_ABI;
        String CPU_ABI2 = Build.CPU_ABI2;
        String MANUFACTURER = Build.MANUFACTURER;
        String MODEL = Build.MODEL;
        String SERIAL = Build.SERIAL;
        // Joins six Build fields with underscores, in a fixed order.
        return BOARD + "_" + CPU_ABI + "_" + CPU_ABI2 + "_" + MANUFACTURER + "_" + MODEL + "_" + SERIAL;
    }

    public static boolean externalStorageAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @SuppressLint("NewApi")
    public static int getAvailableExternalStorageSize() {
        int ret = 0;
        if (externalStorageAvailable()) {
            File file = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(file.getPath());
            // Bytes are shifted right by 20 to give whole MiB, truncated. For example,
            // 5,368,709,120 bytes gives 5120. The result is 0 when external storage is not
            // mounted.
            ret = (int) ((statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong()) >> 10 >> 10);
        }
        return ret;
    }

    @SuppressLint("NewApi")
    public static int getAvailableInternalStorageSize() {
        int ret = 0;
        File file = Environment.getDataDirectory();
        StatFs statFs = new StatFs(file.getPath());
        ret = (int) ((statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong()) >> 10 >> 10);
        return ret;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static String getDeviceId() {
        String deviceId = null;
        // Below API 23 this is always true. From API 23 on it holds only after
        // setPermission(true).
        if((isNeedPermission() && havePermission) || !isNeedPermission())
        {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei is used from API 26 on; getDeviceId is used below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deviceId = telephonyManager.getImei();
            } else {
                deviceId = telephonyManager.getDeviceId();
            }
        }
        return deviceId;
    }

    public static String getDeviceType() {
        return getManufacturer() + "_" + getModel();
    }

    /**
     * The result is random on each call. When there is a device id, one UUID is appended to it.
     * Without one, two UUIDs are joined, giving 72 characters.
     */
    public static String getDeviceUUID() {
        String did = getDeviceId();
        if (did == null) {
            did = getUUID();
        }
        // A second random UUID is appended even when the first came from getUUID.
        did += getUUID();
        return did;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    @SuppressLint("NewApi")
    public static int getTotalExternalStorageSize() {
        int ret = 0;
        if (externalStorageAvailable()) {
            File file = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(file.getPath());
            ret = (int) ((statFs.getBlockCountLong() * statFs.getBlockSizeLong()) >> 10 >> 10);
        }
        return ret;
    }

    @SuppressLint("NewApi")
    public static int getTotalInternalStorageSize() {
        int ret = 0;
        File file = Environment.getDataDirectory();
        StatFs statFs = new StatFs(file.getPath());
        ret = (int) ((statFs.getBlockCountLong() * statFs.getBlockSizeLong()) >> 10 >> 10);
        return ret;
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static void init(Context act) {
        activity = act;
    }

    /**
     * Returns true from API 23 (M) on, where the phone-state permission has to be granted at
     * runtime.
     */
    public static Boolean isNeedPermission() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return true;
        else
            return false;
    }

    public static void setPermission(Boolean have)
    {
        havePermission = have;
    }
}
