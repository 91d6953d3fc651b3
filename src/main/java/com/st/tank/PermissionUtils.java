package com.st.tank;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission helpers that use API 23 methods. Request code 1 is a single request and 2 a
 * batch, matching the cases in onRequestPermissionsResult.
 */
@TargetApi(23)
public class PermissionUtils {
    private static final int CODE_SINGLE = 1;
    private static final int CODE_MULTI = 2;
    private static Activity activity = null;
    /**
     * openMultiPermission requests nothing while this list is empty.
     */
    private static List<String> permissionList = new ArrayList<String>(Arrays.asList(Manifest.permission.READ_PHONE_STATE));

    public PermissionUtils() {
    }

    public static void init(Activity a) {
        activity = a;
    }

    /**
     * A result of 0 means granted. For a batch request, each granted permission is applied through
     * setGamePermiison; denials change nothing.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(grantResults.length > 0) {
            switch(requestCode) {
                case 1:
                    if(grantResults[0] == 0) {
                    }
                    break;
                case 2:
                    for(int i = 0; i < grantResults.length; ++i) {
                        if(grantResults[i] == 0) {
                            setGamePermiison(permissions[i]);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Permissions already granted are applied at once, and the rest are requested in one batch.
     * Requests finish asynchronously and end in onRequestPermissionsResult.
     */
    public static void openMultiPermission() {
        if(Build.VERSION.SDK_INT >= 23 && permissionList != null && permissionList.size() > 0) {
            List<String> permissions = new ArrayList<String>();

            for(int i = 0; i < permissionList.size(); ++i) {
                if(!permissionIsOpen(permissionList.get(i))) {
                    // only request permissions the user has not declined before
                    if(!activity.shouldShowRequestPermissionRationale(permissionList.get(i))) {
                        permissions.add(permissionList.get(i));
                    }
                } else {
                    setGamePermiison(permissionList.get(i));
                }
            }

            if(permissions != null && permissions.size() > 0) {
                activity.requestPermissions(permissions.toArray(new String[permissions.size()]), 2);
            }
        }
    }

    public static void openSinglePermission(String permission) {
        if(!permissionIsOpen(permission)) {
            activity.requestPermissions(new String[]{permission}, 1);
        }
    }

    /**
     * checkSelfPermission returns 0 when the permission is granted.
     */
    public static boolean permissionIsOpen(String permission) {
        boolean result = false;
        if(activity.checkSelfPermission(permission) == 0) {
            result = true;
        }

        return result;
    }

    /**
     * Only READ_PHONE_STATE has an effect; null and all other permissions are ignored.
     */
    public static void setGamePermiison(String permission) {
        if(permission != null) {
            switch(permission) {
                case "android.permission.READ_PHONE_STATE":
                    DeviceHelper.setPermission(true);
                    break;
                default:
                    break;
            }
        }

    }
}
