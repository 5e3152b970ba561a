/*
 * Static helpers that show toasts, one shared blocking progress dialog and single-button alert
 * dialogs. Every dialog path first runs checkContext, so nothing is shown for a null context or a
 * finishing activity. The progress dialog lives in one static field so that a later dismiss call
 * from anywhere can find it.
 */
package com.ixvolix.belvotra.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.ixvolix.belvotra.R;

public class UtilsDialog {

    /**
     * The one progress dialog currently on screen, or null; only showProgressDialog and
     * dismissProgressDialog write it, so every caller shares the same instance.
     */
    private static ProgressDialog loading_progress;

    /**
     * Null or empty text is skipped, so callers can pass an unchecked message without producing a
     * blank toast.
     */
    public static void showToast(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
        }
    }

    public static void showToast(Context context, @StringRes int title) {
        Toast.makeText(context,title,Toast.LENGTH_LONG).show();
    }
    
    public static void showProgressDialog(Context context) {
        showProgressDialog(context,R.string.loading);
    }

    public static void showProgressDialog(Context context, int title) {

        // Any dialog already showing is closed and the field cleared first, so each call replaces
        // the previous dialog rather than stacking a second one.
        dismissProgressDialog();
        if (loading_progress == null) {
            if (!checkContext(context)) {
                return;
            }
            loading_progress = new ProgressDialog(context);
            loading_progress.setMessage(context.getString(title));
            // Not cancelable, so the dialog stays until dismissProgressDialog is called; a caller
            // that never dismisses leaves the screen blocked.
            loading_progress.setCancelable(false);
            loading_progress.show(); // Muestra el popup
        }
    }

    public static void dismissProgressDialog() {
        if (loading_progress != null && loading_progress.isShowing()) {
            // Exceptions from dismiss are swallowed, and the field is cleared afterwards in every
            // case, so the next show starts from null.
            try {
                loading_progress.dismiss();
            } catch(Exception e) {

            }
        }
        loading_progress = null;
    }

    public static void showErrorDialog(Context context, String msg) {
        showErrorDialog(context,msg,null,true);
    }

    /**
     * Shows nothing for an empty message; with a null listener the accept button only closes the
     * dialog.
     */
    public static void showErrorDialog(Context context, String msg, DialogInterface.OnClickListener listener, boolean cancelable) {
        if (!TextUtils.isEmpty(msg)) {
            if (!checkContext(context)) {
                return;
            }
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
            alertBuilder.setCancelable(cancelable);
            alertBuilder.setMessage(msg);
            alertBuilder.setPositiveButton(R.string.accept,listener);
            alertBuilder.create().show();
        }
    }

    public static void showCustomDialog(Context context, String title, String msg, @StringRes int button, DialogInterface.OnClickListener listener, boolean cancelable) {
        if (!TextUtils.isEmpty(msg)) {
            if (!checkContext(context)) {
                return;
            }
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
            alertBuilder.setCancelable(cancelable);
            if (!TextUtils.isEmpty(title)) {
                alertBuilder.setTitle(title);
            }
            alertBuilder.setMessage(msg);
            alertBuilder.setPositiveButton(button,listener);
            alertBuilder.create().show();
        }
    }

    /**
     * Returns false for a null context or for an activity that is already finishing; any other
     * context, including one that is not an activity, returns true.
     */
    private static boolean checkContext(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof FragmentActivity && ((FragmentActivity) context).isFinishing()) {
            return false;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return false;
        }
        return true;
    }

    public static void showGooglePlayServicesRequiredDialog(@NonNull Context context, DialogInterface.OnClickListener listener) {
        // Not cancelable, so back or an outside tap cannot close it and the accept button with its
        // listener is the only way out.
        UtilsDialog.showCustomDialog(context,context.getString(R.string.google_play_services_error_dialog_title),context.getString(R.string.google_play_services_error_this_section_requires), R.string.accept,listener,false);
    }
}
