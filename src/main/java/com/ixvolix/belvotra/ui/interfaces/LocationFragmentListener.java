/*
 * Host callbacks for location fragments: fetching the user's location, receiving an address picked
 * in a given mode, and reading the current position.
 */
package com.ixvolix.belvotra.ui.interfaces;

import android.location.Address;

import com.ixvolix.belvotra.ui.activities.BaseActivity;
import com.google.android.gms.maps.model.LatLng;

public interface LocationFragmentListener {
    public void getMyLocation(BaseActivity.LocationListener locationListener);
    public void onAddressSelected(Address address, int modeSelectOperation);
    public LatLng getCurrentPosition();
}
