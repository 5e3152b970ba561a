/*
 * Checks location and storage-write permissions and asks for them when missing: the check methods
 * return true if granted, otherwise start an asynchronous system request tagged with a request
 * code and return false, so the answer must be handled in onRequestPermissionsResult. After a
 * denial, reactToDeniedPermission shows a toast or a dialog leading to this app's settings.
 */
package com.ixvolix.belvotra.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixvolix.belvotra.R;

public class SystemPermissions {

    /**
     * Request codes that come back with the permission result, letting the receiver tell location
     * requests from storage ones.
     */
    public static final int PERMISSION_REQUEST_LOCATION = 110;
    public static final int PERMISSION_REQUEST_WRITE = 111;

    public static boolean checkLocationPermission(Fragment fragment) {
        boolean granted = checkLocationPermissionWithoutRequest(fragment.getActivity());
        if (!granted) {
            // Asking through the fragment routes the answer to the fragment's own
            // onRequestPermissionsResult.
            fragment.requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_LOCATION);
            return false;
        }
        return true;
    }

    public static boolean checkLocationPermission(Activity activity) {
        boolean granted = checkLocationPermissionWithoutRequest(activity);
        if (!granted) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_LOCATION);
            return false;
        }
        return true;
    }

    public static boolean checkLocationPermissionWithoutRequest(Context context){
        // Fine or coarse location both count as granted, though the request methods ask only for
        // fine location.
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkWriteExternalPermission(Fragment fragment) {
        boolean granted = checkWriteExternalPermissionWithoutRequest(fragment.getActivity());
        if (!granted) {
            fragment.requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE);
            return false;
        }
        return true;
    }

    public static boolean checkWriteExternalPermissionWithoutRequest(Context context){
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void reactToDeniedPermission(String permission, Activity activity, @StringRes int textId, View parentView) {
        // shouldShowRequestPermissionRationale is true after a denial the user may still reverse,
        // which gets a toast; it is false before any request or once the user chose not to be
        // asked again, which gets the settings dialog.
        boolean permissionAlreadyRequested = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        if (permissionAlreadyRequested) {
            Toast.makeText(activity, textId, Toast.LENGTH_LONG).show();
        } else {
            showSnackBarToSettings(activity, parentView, textId);
        }
    }

    private static void showSnackBarToSettings(final Activity activity, View view, @StringRes int messageId) {
        // A two-button AlertDialog with the given message: cancel only closes it, accept opens the
        // app's settings page.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(messageId);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                goToSettings(activity);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private static void goToSettings(Activity activity) {
        // Opens the system details screen for this package, addressed by a package: URI; NEW_TASK
        // starts it in its own task.
        final Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        i.setData(uri);
        activity.startActivity(i);
    }
}
