/*
 * Checks permissions, requests them and handles the results, each chosen by an index into a fixed
 * list. The index doubles as the request code passed to ActivityCompat.requestPermissions. Callers
 * request through requestPermission or checkPermission, then forward the activity's result to
 * onPermissionResult with the same code. There either the callback's onGranted runs or a dialog
 * leading to the app settings is shown. For index 0, a partial photo grant,
 * READ_MEDIA_VISUAL_USER_SELECTED, is checked as well. An out-of-range code or a null activity
 * makes every entry point return without calling back.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

import androidx.core.app.ActivityCompat;

public abstract class PermissionHelper {


    /**
     * Receives the code when a permission is usable. See onPermissionResult for when it also runs
     * after a denial.
     */
    public interface PermissionCallback {
        void onGranted(int code);
    }

    /**
     * A PermissionCallback told the granted code through onResult.
     */
    public interface Callback extends PermissionCallback {
        void onResult(int type);

        @Override
        default void onGranted(int code) {
            onResult(code);
        }
    }

    public static void request(Activity activity, int code, PermissionCallback callback) {
        requestPermission(activity, code, callback);
    }

    /**
     * handleResult and handlePermissionsResult both forward unchanged to onPermissionResult.
     */
    public static void handleResult(Activity activity, int code, String[] permissions, int[] results,
                                    PermissionCallback callback, boolean fromcan) {
        onPermissionResult(activity, code, permissions, results, callback, fromcan);
    }

    public static void handlePermissionsResult(Activity activity, int code, String[] permissions, int[] results,
                                               PermissionCallback callback, boolean fromcan) {
        onPermissionResult(activity, code, permissions, results, callback, fromcan);
    }

    /**
     * The index is the code: 0 READ_MEDIA_IMAGES, 1 READ_EXTERNAL_STORAGE, 2 CAMERA, 3
     * POST_NOTIFICATIONS, 4 WRITE_EXTERNAL_STORAGE, 5 the launcher shortcut permission. Reordering
     * changes every caller's meaning and the code 0, 2 and 5 branches.
     */
    private static final String[] permissions = new String[]{
                                                             Manifest.permission.READ_MEDIA_IMAGES,
                                                             Manifest.permission.READ_EXTERNAL_STORAGE,
                                                             Manifest.permission.CAMERA,
                                                             Manifest.permission.POST_NOTIFICATIONS,
                                                             Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                             "com.android.launcher.permission.INSTALL_SHORTCUT"};


    /**
     * The positive button opens this app's system details page. The negative button only closes
     * the dialog, and touches outside cannot dismiss it.
     */
    private static void showSettingsDialog(final Activity activity, String message) {
        Dialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(activity.getResources().getString(2131886979), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);


                    }
                })
                .setNegativeButton(activity.getResources().getString(2131887478), null)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Unlike requestPermission, this treats a partial photo grant for code 0 as granted and goes
     * straight to onGranted.
     */
    public static void checkPermission(Activity activity, int code,
                                            PermissionCallback callback) {
        if (activity == null) {
            return;
        }
        if (code >= 0 && code < permissions.length ) {
            int result;

            String permission = permissions[code];
            try{
                result = ContextCompat.checkSelfPermission(
                        activity, permission);
                if (code == 0) {
                    if(result != PackageManager.PERMISSION_GRANTED) {
                        result = ContextCompat.checkSelfPermission(
                                activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
                    }
                }
            }catch (RuntimeException e) {
                // A RuntimeException from the check ends the call with no request and no callback.
                return;
            }

            if (result != PackageManager.PERMISSION_GRANTED) {
                // Only permissions[code] is requested, never the partial-access permission. The
                // outcome comes back through the activity's result callback.
                ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
            } else {
                callback.onGranted(code);
            }
        }
    }

    public static void requestPermission(Activity activity, int code,
                                         PermissionCallback callback) {
        if (activity == null) {
            return;
        }
        if (code >= 0 && code < permissions.length ) {
            int result;
            // Set only when code 0 lacked READ_MEDIA_IMAGES and fell back to the partial-access
            // check.
            boolean isfilepermission = false;

            String permission = permissions[code];
            try{
                result = ContextCompat.checkSelfPermission(
                        activity, permission);
                if (code == 0) {
                    if(result != PackageManager.PERMISSION_GRANTED) {
                        result = ContextCompat.checkSelfPermission(
                                activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
                        isfilepermission =true;
                    }
                }
            }catch (RuntimeException e) {
                return;
            }

            // For code 0 with neither grant, this asks for READ_MEDIA_IMAGES itself.
            if (result != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
            } else {
                // Applies to partial access only. If Android would show a rationale, the full
                // permission is asked for again; otherwise this app's settings page opens.
                // onGranted is not called on either path.
                if(isfilepermission) {
                    if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_MEDIA_IMAGES)) {

                        ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                } else {
                    callback.onGranted(code);
                }
            }
        }
    }

    public static void onPermissionResult(Activity activity, int code, String[] permissions, int[] results,
                                          PermissionCallback callback, boolean fromcan) {
        if (activity == null) {
            return;
        }
        // The permissions parameter hides the static list, so the range check names the class to
        // reach the list.
        if (code < 0 || code >= PermissionHelper.permissions.length ) {
            return;
        }
        // An empty results array means the request was cancelled; only the first entry is read.
        if (results.length == 0) {
            return;
        }
        // Only the first result is read, matching the one-permission requests this class makes.
        if (results[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted(code);
            return;
        }

        // For code 0, a partial photo grant also counts as success.
        int result = ContextCompat.checkSelfPermission(
                activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        if (code == 0 && result == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted(code);
            return;
        }


        // permissions here is the parameter, holding the names from the system result.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
            // With fromcan false, onGranted runs on both denial branches, so the callback alone
            // does not prove the grant. With fromcan true, a denial that can still be explained
            // does nothing.
            if(!fromcan) {
                callback.onGranted(code);
            }
            Log.v("mtest", "aaaaaaaa1" + fromcan);
        } else {
            Log.v("mtest", "aaaaaaaa2" + fromcan);
            // When no rationale can be shown and fromcan is true, the user is pointed to settings
            // with a message chosen by code.
            if(fromcan) {
                String messgae = "";
                if(code == 2) {
                    messgae = activity.getResources().getString(2131887830);
                } else if(code == 5) {
                    messgae = "Add Widget.";
                } else {
                    String app_name = "";
                    // The app name string depends on whether the device runs Android 11 (R) or
                    // later. It replaces the XXXX placeholder in the message.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        app_name = activity.getResources().getString(2131887588);
                    } else {
                        app_name = activity.getResources().getString(2131887570);
                    }
                    messgae = activity.getResources().getString(2131887831).replace("XXXX", app_name);
                }
                 showSettingsDialog(activity,messgae);
            } else {
                callback.onGranted(code);
            }


        }
    }
}
