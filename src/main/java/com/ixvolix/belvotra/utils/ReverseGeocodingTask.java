package com.ixvolix.belvotra.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Looks up the address at the coordinates given as the first execute argument.
 */
public abstract class ReverseGeocodingTask extends AsyncTask<LatLng, Void, List<Address>> {
    private final Context mContext;

    double lowerLeftLatitude = 41.2702316;
    double lowerLeftLongitude = 1.94049815;
    double upperRightLatitude = 41.5154033;
    double upperRightLongitude = 2.27983963;


    public ReverseGeocodingTask(Context context) {
        super();
        mContext = context;
    }

    /**
     * Get a Geocoder instance, get the latitude and longitude
     * look up the address, and return it
     *
     * @return A list with the address found at the given
     * coordinates, or null if no address could be found.
     */
    @Override
    protected List<Address> doInBackground(LatLng... params) {
        if (mContext == null)
            return null;

        Geocoder geocoder =
                new Geocoder(mContext);

        List<Address> addresses = null;


        // Only params[0] is read. A null LatLng throws here, outside the try.
        double latitude = params[0].latitude;
        double longitude = params[0].longitude;

        try {
            // maxResults is 1, so a non-null result holds a single address.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Failure and no match both give null.
        if (addresses != null && addresses.size() > 0)
            return addresses;
        else
            return null;
    }
}
