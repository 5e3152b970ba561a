package com.ixvolix.belvotra.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.util.List;

/**
 * Subclasses receive the result in onPostExecute. Only the first execute argument is looked up.
 */
public abstract class GeocodingTask extends AsyncTask<String, Void, List<Address>> {
    private final Context mContext;

    private static double lowerLeftLatitude = 41.2702316;
    private static double lowerLeftLongitude = 1.94049815;
    private static double upperRightLatitude = 41.5154033;
    private static double upperRightLongitude = 2.27983963;

    public GeocodingTask(Context context) {
        super();
        mContext = context;
    }

    /**
     * Get a Geocoder instance and look up the addresses
     * matching the given location name.
     *
     * @return A list with up to five matching addresses,
     * or null if no address could be found.
     */
    @Override
    protected List<Address> doInBackground(String... params) {
        if (mContext == null)
            return null;

        Geocoder geocoder =
                new Geocoder(mContext);

        List<Address> addresses = null;

        // Executing with no arguments throws ArrayIndexOutOfBoundsException here.
        String locationName = params[0];

        try {
            // Any exception, such as the geocoding service being unavailable, is only logged. The
            // caller gets null both on failure and when nothing matches.
            addresses = geocoder.getFromLocationName(locationName, 5);
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
        if (addresses != null && addresses.size() > 0)
            return addresses;
        else
            return null;
    }
}
