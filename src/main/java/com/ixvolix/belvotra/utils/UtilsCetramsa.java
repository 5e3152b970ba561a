/*
 * Broadcast action names shared by senders and receivers, plus small checks: whether a string is a
 * decimal number, an approximate distance between two points, and whether GPS or a Wi-Fi or mobile
 * link is on.
 */
package com.ixvolix.belvotra.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.maps.model.LatLng;

public class UtilsCetramsa {

    /**
     * Each action must match exactly between the sending Intent and every receiver's filter;
     * UpdateDadesAMB sends the update ones.
     */
    public static final String NOTIFICATION_SHOW_STOP = "com.ixvolix.eventmapshowstop";
    public static final String NOTIFICATION_SHOW_ITINERARY = "com.ixvolix.eventmapshowitinerary";

    public static final String NOTIFICATION_REFRESH_MAP = "com.ixvolix.eventrefreshmap";
    public static final String NOTIFICATION_UPDATE_FINISH = "com.ixvolix.eventfinishupdate";
    public static final String NOTIFICATION_UPDATE_FINISH_SPLASH = "com.ixvolix.eventfinishupdatesplash";
    public static final String NOTIFICATION_UPDATE_INIT = "com.ixvolix.eventinitupdate";
    /**
     * The platform's connectivity-change action, not one this app sends.
     */
    public static final String NOTIFICATION_CHANGE_NETWORK = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Accepts an optional sign, optional integer digits and an optional fraction. "12", "-3.5" and
     * ".5" match. A bare "+" or "-" and "1." do not match. A null str throws.
     */
    public static boolean isNumeric(String str) {
        if (str.equalsIgnoreCase(""))
            return false;
        // matches must cover the whole string, so "12a" fails.
        return str.matches("[+-]?(\\d+(\\.\\d+)?|\\.\\d+)");
    }

    public static double distanceFromTo(LatLng from, LatLng to) {
        // A missing point counts as the farthest possible.
        if (from == null || to == null)
            return Double.MAX_VALUE;

        double lat1 = Math.toRadians(from.latitude);
        double lng1 = Math.toRadians(from.longitude);
        double lat2 = Math.toRadians(to.latitude);
        double lng2 = Math.toRadians(to.longitude);

        double earthRadius = 6371; //kilometers
        double lonDelta = lng2 - lng1;
        double a = (lat2 - lat1);
        // Flat approximation: the longitude gap is scaled by the cosine of the mean latitude, then
        // Pythagoras and the radius give km; 0.01 degrees of latitude is 0.000175 rad, times 6371,
        // about 1.11 km.
        double b = lonDelta * Math.cos((lat1 + lat2) / 2);
        double d = Math.sqrt(a * a + b * b) * earthRadius;

        return d;
    }

    public static Boolean isGPSActive(Context context){
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Boolean isActive = false;
        // Only the GPS provider counts; network location does not.
        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            isActive = true;

        return isActive;
    }

    public static Boolean isConnected(Context context){
        ConnectivityManager conMgr =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Boolean isActive = false;
        if (conMgr != null) {
            // Only Wi-Fi and mobile are checked; other network types give false.
            NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Devices without a radio of a given type return no info for it
            if ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected())) {
                return true;
            }
        }

        return isActive;
    }
}
