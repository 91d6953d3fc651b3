/*
 * Checks and requests Android runtime permissions from a fixed list and, for each one that is
 * granted, whether already or from the dialog, switches the matching game flag through
 * setGamePermiison. init must supply the activity before any other call, and the activity's
 * onRequestPermissionsResult must be forwarded here for batch grants to take effect.
 */
package com.st.tank;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission helpers that use API 23 methods. Request code CODE_SINGLE is a single request
 * and CODE_MULTI a batch, matching the cases in onRequestPermissionsResult.
 */
@TargetApi(Build.VERSION_CODES.M)
public class PermissionUtils {
    private static final int CODE_SINGLE = 1;
    private static final int CODE_MULTI = 2;
    private static Activity activity = null;
    /**
     * Holds only READ_PHONE_STATE; a permission added here also needs a case in setGamePermiison
     * to change anything.
     */
    private static List<String> permissionList = new ArrayList<String>(Arrays.asList(Manifest.permission.READ_PHONE_STATE));

    public static void init(Activity a) {
        activity = a;
    }

    /**
     * For a batch request, each granted permission is applied through setGamePermiison; denials
     * change nothing.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, as when the request is cancelled, is ignored.
        if(grantResults.length > 0) {
            switch(requestCode) {
                case CODE_SINGLE:
                    if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    }
                    break;
                case CODE_MULTI:
                    // permissions and grantResults are parallel arrays, so index i pairs each name
                    // with its result.
                    for(int i = 0; i < grantResults.length; ++i) {
                        if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            setGamePermiison(permissions[i]);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    public static void openMultiPermission() {
        // Below API 23 permissions are granted at install time, so nothing is checked or
        // requested.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionList != null && permissionList.size() > 0) {
            List<String> permissions = new ArrayList<String>();

            for(int i = 0; i < permissionList.size(); ++i) {
                if(!permissionIsOpen(permissionList.get(i))) {
                    // only request permissions the user has not declined before
                    if(!activity.shouldShowRequestPermissionRationale(permissionList.get(i))) {
                        permissions.add(permissionList.get(i));
                    }
                } else {
                    // Already granted permissions set their flag at once, without a dialog.
                    setGamePermiison(permissionList.get(i));
                }
            }

            // The dialog is shown only when at least one permission is left; its answer comes back
            // under CODE_MULTI.
            if(permissions.size() > 0) {
                activity.requestPermissions(permissions.toArray(new String[permissions.size()]), CODE_MULTI);
            }
        }
    }

    /**
     * Asks only when the permission is not yet granted; the result arrives under CODE_SINGLE.
     */
    public static void openSinglePermission(String permission) {
        if(!permissionIsOpen(permission)) {
            activity.requestPermissions(new String[]{permission}, CODE_SINGLE);
        }
    }

    public static boolean permissionIsOpen(String permission) {
        boolean result = false;
        if(activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            result = true;
        }

        return result;
    }

    /**
     * Maps a permission name to its game flag: READ_PHONE_STATE calls
     * DeviceHelper.setPermission(true); null and other names are ignored.
     */
    public static void setGamePermiison(String permission) {
        if(permission != null) {
            switch(permission) {
                case Manifest.permission.READ_PHONE_STATE:
                    DeviceHelper.setPermission(true);
                    break;
                default:
                    break;
            }
        }

    }
}
