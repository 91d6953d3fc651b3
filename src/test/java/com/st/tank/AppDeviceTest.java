/*
 * Robolectric tests for the app and device helpers and for permission handling. Each test starts
 * from a freshly set-up TankActivity, a fixed IMEI on the telephony shadow, and DeviceHelper's
 * permission flag cleared. The tests cover app info from the manifest, exit, strings built from
 * Build values, storage sizes in MiB, device IDs with and without READ_PHONE_STATE, and when
 * PermissionUtils asks the system for a permission.
 */
package com.st.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class AppDeviceTest {
    private static final String IMEI = "356938035643809";
    /**
     * Matches one lowercase hex UUID in 8-4-4-4-12 groups. The device UUID checks append it either
     * to itself or to the IMEI.
     */
    private static final String UUID = "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}";
    private TankActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(TankActivity.class).setup().get();
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setImei(IMEI);
        // Clears the permission flag so that getDeviceId returns null until a test grants the
        // permission and sets the flag.
        DeviceHelper.setPermission(false);
    }

    @Test
    public void appInfoComesFromTheManifest() {
        assertEquals("Tank", AppHelper.getApplicationName());
        assertEquals("com.st.tank", AppHelper.getPackageName());
        assertEquals("1.0", AppHelper.getPackageVersion());
    }

    @Test
    public void exitFinishesTheActivityAndEndsTheProcess() {
        // assertExits traps the System.exit(0) that AppHelper.exit makes; the activity must also
        // be marked as finishing.
        Support.assertExits(AppHelper::exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceDescriptionJoinsBuildValues() {
        assertEquals(Build.MANUFACTURER + "_" + Build.MODEL, DeviceHelper.getDeviceType());
        assertEquals(String.join("_", Build.BOARD, Build.CPU_ABI, Build.CPU_ABI2, Build.MANUFACTURER, Build.MODEL, Build.SERIAL),
                DeviceHelper.buildInfo());
    }

    @Test
    public void storageSizesAreInMibAndZeroWhenExternalIsNotMounted() {
        // registerStats takes the total, free and available block counts, and the shadow uses
        // 4096-byte blocks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 600000, 500000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000000, 1000000, 1000000);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Sizes are whole MiB rounded down: 1,000,000 × 4096 / 1,048,576 = 3906.25, giving 3906.
        // The available size uses the available count, so 500,000 blocks give 1953, not the 2343
        // the 600,000 free blocks would give.
        assertEquals(3906, DeviceHelper.getTotalInternalStorageSize());
        assertEquals(1953, DeviceHelper.getAvailableInternalStorageSize());
        assertEquals(7812, DeviceHelper.getTotalExternalStorageSize());
        assertEquals(3906, DeviceHelper.getAvailableExternalStorageSize());

        // External storage mounted read-only counts as unavailable, so both external sizes fall to
        // 0 even though stats are still registered.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertFalse(DeviceHelper.externalStorageAvailable());
        assertEquals(0, DeviceHelper.getTotalExternalStorageSize());
        assertEquals(0, DeviceHelper.getAvailableExternalStorageSize());
    }

    @Test
    public void deviceIdNeedsThePermission() {
        assertNull(DeviceHelper.getDeviceId());
        // Without the permission, the UUID is two UUID-shaped parts back to back; with it, the
        // IMEI followed by one UUID.
        assertTrue(DeviceHelper.getDeviceUUID().matches(UUID + UUID));

        // Sets both the system grant and DeviceHelper's own flag before expecting the IMEI.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DeviceHelper.setPermission(true);
        assertEquals(IMEI, DeviceHelper.getDeviceId());
        assertTrue(DeviceHelper.getDeviceUUID().matches(IMEI + UUID));
    }

    @Test
    public void requestPermissionAsksForPhoneStateAndAGrantLetsTheIdBeRead() {
        FSDKHelper.requestPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // requestPermission asks for READ_PHONE_STATE under request code 2, and the results below
        // are delivered with that same code.
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Granting the permission to the system alone is not enough. A denied result (-1) leaves
        // the ID unread, and only the granted result (0) makes getDeviceId return the IMEI.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{-1});
        assertNull(DeviceHelper.getDeviceId());
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{0});
        assertEquals(IMEI, DeviceHelper.getDeviceId());
    }

    @Test
    public void singlePermissionIsAskedOnlyWhileNotGranted() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A permission already granted produces no request at all; one not granted is requested
        // with code 1.
        PermissionUtils.openSinglePermission(Manifest.permission.CAMERA);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        assertFalse(PermissionUtils.permissionIsOpen(Manifest.permission.RECORD_AUDIO));
        PermissionUtils.openSinglePermission(Manifest.permission.RECORD_AUDIO);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
