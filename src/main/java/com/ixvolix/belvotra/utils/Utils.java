/*
 * Static helpers for screens: one shared progress dialog, simple alert dialogs, soft-keyboard
 * control, date parsing and formatting, opening a link in a Custom Tab and turning a Location into
 * a LatLng. The progress-dialog methods share one static instance and are synchronized, so a show
 * is expected to be paired with dismissProgressDialog; the other helpers keep no state.
 */
package com.ixvolix.belvotra.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;

import com.ixvolix.belvotra.R;
import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * The reused dialog; null means none is built, and it keeps the context it was built with
     * until dismissProgressDialog clears it.
     */
    private static ProgressDialog loading_progress;

    public static synchronized void showProgressDialog(Context context, String message) {
        if (context == null)
            return;
        // A finishing Activity can no longer host a dialog, so nothing happens.
        if (context instanceof Activity)
            if (((Activity) context).isFinishing())
                return;

        // Built only when absent, so the first call's message and context stay until a dismiss,
        // even if later calls pass another message.
        if (loading_progress == null) {
            loading_progress = new ProgressDialog(context);
            loading_progress.setMessage(message);
            loading_progress.setCancelable(false);
        }
        if (!loading_progress.isShowing()) {
            try {
                loading_progress.show();
            } catch (Exception e) {
                // If show throws, the instance is dropped so the next call builds a new one.
                loading_progress.dismiss();
                loading_progress = null;
            }
        }
    }

    public static synchronized void showProgressDialog(Context context) {
        // Unlike the two-argument form, a null context throws here, because getString runs before
        // the null check.
        showProgressDialog(context, context.getString(R.string.loading));
    }

    /**
     * Hides the dialog and drops the instance, so the next showProgressDialog builds a fresh one.
     */
    public static synchronized void dismissProgressDialog() {
        if (loading_progress != null
                && loading_progress.isShowing()) {
            try {
                loading_progress.dismiss();
            } catch (Exception e) {
            }
        }
        loading_progress = null;
    }

    public static void showAlertDialog(Context mContext, int resText) {
        Utils.showAlertDialog(mContext, mContext.getResources().getString(resText));
    }

    public static void showAlertDialog(Context mContext, String text) {
        // Null or empty text shows nothing.
        if (text == null || text.equals(""))
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(text);
        // A null listener means accept only closes the dialog.
        builder.setPositiveButton(R.string.accept, null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void hideKeyboard(View view, Context context) {
        // A null view does nothing; the given context supplies the InputMethodManager.
        if (view != null) {
            InputMethodManager input = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(View view) {
        if (view != null && view.getContext() != null) {
            InputMethodManager input = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void requestFocus(View v) {
        try {
            // The keyboard is asked for only if the view took focus; any exception, even from a
            // null view, is swallowed.
            if (v.requestFocus()) {
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception e) {
        }
    }


    public static Date parseString(String date, String pattern) {
        // Default locale; only ParseException is caught and gives null, and parse may stop before
        // the end of the text.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date dateParsed = null;
        try {
            dateParsed = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateParsed;
    }


    public static String convertDateToString(Date date, String pattern) {
        SimpleDateFormat format = null;

        String result = null;
        try {
            // Default locale; any failure, such as a bad pattern or a null date, is printed and
            // gives null.
            format = new SimpleDateFormat(pattern);

            result = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // Compares year and day of year, so time of day is ignored.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Formats with Spanish names. With checkDay, a date on today's calendar day, or the day
     * after or before, is replaced by the localized today, tomorrow or yesterday.
     */
    public static String convertDateToString(Date date, String pattern, boolean checkDay, Context context) {
        SimpleDateFormat format = null;

        String result = null;
        try {
            format = new SimpleDateFormat(pattern, new Locale("es", "ES"));

            result = format.format(date);


            Calendar now = Calendar.getInstance();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Copies of now moved by one day; Calendar rolls the year, so the last day of a year
            // plus one matches the first day of the next.
            Calendar tomorrow = (Calendar) now.clone();
            tomorrow.add(Calendar.DAY_OF_YEAR, 1);
            Calendar yesterday = (Calendar) now.clone();
            yesterday.add(Calendar.DAY_OF_YEAR, -1);

            // Checked as today, tomorrow, yesterday; without checkDay or a match, the
            // Spanish-formatted text stays, and context is read only on a match.
            if (checkDay && isSameDay(now, calendar)) {
                result = context.getString(R.string.today);
            } else if (checkDay && isSameDay(tomorrow, calendar)) {
                result = context.getString(R.string.tomorrow);
            } else if (checkDay && isSameDay(yesterday, calendar)) {
                    result = context.getString(R.string.yesterday);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void openLinkInCustomTabs(String url, Context context) {

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        // Styles the tab with the app's white toolbar, a hiding URL bar and slide animations on
        // entry and exit.
        builder.setToolbarColor(context.getResources().getColor(R.color.white_cetramsa));
        builder.enableUrlBarHiding();
        builder.setStartAnimations(context, R.anim.slide_from_right, R.anim.slide_to_left);
        builder.setExitAnimations(context, R.anim.slide_from_left, R.anim.slide_to_rigth);

        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    @Nullable
    public static LatLng locationToLatLng(Location location) {
        // A null location gives null, so callers must check.
        if (location != null)
            return new LatLng(location.getLatitude(), location.getLongitude());
        return null;
    }

    @NonNull
    public static LatLng locationToLatLngDefault(Location location) {
        // Never null: a missing location falls back to fixed coordinates.
        if (location == null)
            return new LatLng(41.387917, 2.1699187); // MainActivity.BARCELONA_LATITUDE/LONGITUDE (ui/activities/MainActivity stays out)
        return new LatLng(location.getLatitude(), location.getLongitude());
    }
}
