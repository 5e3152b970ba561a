/*
 * Shows a Google map in one of three modes chosen by the factory methods: drawing a route's steps
 * as colored polylines with its stops as tappable markers, or letting the user pick an origin or
 * destination with a draggable marker. onViewCreated reads the mode from the arguments and sets
 * the title, and the base class's initMode hook then sets up the map for that mode, so mMap must
 * be ready by then. In the picking modes, each marker move by drag or long press runs a reverse
 * geocoding lookup whose first address becomes the marker title. Tapping that title hands the
 * address and mode to the LocationFragmentListener.
 */
package com.ixvolix.belvotra.ui.fragments;

import android.graphics.Color;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.map.MapHelper;
import com.ixvolix.belvotra.model.Parada;
import com.ixvolix.belvotra.model.bottombar.Section;
import com.ixvolix.belvotra.wsdl2code.vullanar.Route;
import com.ixvolix.belvotra.wsdl2code.vullanar.Step;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VullAnarMapFragment extends BaseMapFragment implements GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
    /**
     * These values reach LocationFragmentListener.onAddressSelected as its second argument.
     */
    public static final int MODE_SELECT_ORIGIN = 2;
    public static final int MODE_SELECT_DESTINATION = 3;

    private static final int MODE_PRINT_ROUTE = 1;

    /**
     * Zero until onViewCreated reads ARG_MODE; with no arguments it stays zero, no title is set
     * and initMode does nothing.
     */
    private int mode;

    private static final String ARG_MODE = "mode";
    private static final String ARG_ROUTE = "route";

    /**
     * Filled by MapHelper.addMarkerToMap in route mode, mapping each stop marker to its stop for
     * the info window adapter and click handler; null in the picking modes and for routes without
     * stops.
     */
    private Map<Marker, Parada> listMarkerParada;
    private List<Marker> markers;

    /**
     * Latest reverse geocoding lookup, kept so a new marker position can cancel it.
     */
    private AsyncTask<LatLng, Void, List<Address>> mTask;
    /**
     * First address from the most recent finished lookup; reported when the marker's info window
     * is tapped.
     */
    private Address mSelectedAddress;


    /**
     * Route mode: the route is serialized into the arguments and read back in initMode.
     */
    public static VullAnarMapFragment newInstance(Route route) {
        VullAnarMapFragment fragment = new VullAnarMapFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ROUTE, route);
        args.putSerializable(ARG_MODE, MODE_PRINT_ROUTE);
        fragment.setArguments(args);
        return fragment;
    }


    public static VullAnarMapFragment newInstanceSelectOrigin() {
        VullAnarMapFragment fragment = new VullAnarMapFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MODE, MODE_SELECT_ORIGIN);
        fragment.setArguments(args);
        return fragment;
    }

    public static VullAnarMapFragment newInstanceSelectDestination() {
        VullAnarMapFragment fragment = new VullAnarMapFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MODE, MODE_SELECT_DESTINATION);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            // The mode was stored with putSerializable as a boxed Integer, which getInt reads
            // back.
            mode = getArguments().getInt(ARG_MODE);
        }

        TextView title = view.findViewById(R.id.title);

        switch (mode) {
            case MODE_SELECT_ORIGIN:
                title.setText(R.string.vull_anar_select_origin_map_title);
                break;
            case MODE_SELECT_DESTINATION:
                title.setText(R.string.vull_anar_select_destination_map_title);
                break;
            case MODE_PRINT_ROUTE:
                title.setText(R.string.vull_anar_route_label);
                break;
        }
    }

    @Override
    protected void initMode() {
        switch (mode) {
            case MODE_SELECT_ORIGIN:
            case MODE_SELECT_DESTINATION:
                // Picking modes start at the user's position; the marker is only placed when a
                // listener can supply that position.
                centerCameraInMyPosition();
                if (mListener != null) {
                    configureDraggableMarker(mListener.getCurrentPosition(), mMap);
                }
                break;
            case MODE_PRINT_ROUTE:
                // getArguments is not null here because MODE_PRINT_ROUTE can only have been read
                // from arguments set by newInstance(Route).
                Route route = (Route) getArguments().getSerializable(ARG_ROUTE);
                printRoute(route);
                printParadasInRoute(route);

                // The fragment handles stop info window taps itself, and the adapter supplies the
                // stop views.
                mMap.setOnInfoWindowClickListener(this);
                mMap.setOnMarkerClickListener(this);
                CustomInfoWindowAdapter adapter = new CustomInfoWindowAdapter();
                mMap.setInfoWindowAdapter(adapter);
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default behaviour of centring on the marker and opening
        // its info window.
        return false;
    }

    /**
     * Draws each step of the first leg as its own polyline, colored by its transit line, then fits
     * the camera to all decoded points and marks the start and end.
     */
    private void printRoute(Route route) {
        if (route == null) {
            return;
        }

        List<LatLng> list;
        ArrayList<LatLng> listAux = new ArrayList<>();
        for (Step s : route.legs.get(0).steps) {

            // Steps without a parsable transit line color fall back to gray, because any exception
            // from the field lookup or the parse is caught.
            int color = getResources().getColor(R.color.want_go_gray);
            try {
                color = Color.parseColor(s.transit_details.line.color);
            } catch (Exception e) {
            }

            PolylineOptions options = new PolylineOptions().width(5).color(color).geodesic(true);

            list = decodePolyline(s.polyline.points);
            for (int i = 0; i < list.size(); i++) {
                LatLng point = list.get(i);
                options.add(new LatLng(point.latitude, point.longitude));
            }
            mMap.addPolyline(options);
            // All step points are collected so the camera bounds cover the whole route.
            listAux.addAll(list);
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (LatLng latLng : listAux) {
            builder.include(latLng);
        }
        // The 20 px padding keeps the route's outer points off the map edge.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 20);

        // The move applies the bounds at once, then the same update is animated over 1000 ms.
        mMap.moveCamera(cu);
        mMap.animateCamera(cu, 1000, null);

        // Start and end markers come from the first and last point of the overview polyline, not
        // from the steps.
        list = decodePolyline(route.overview_polyline.points);
        if (list != null && list.size() > 0) {
            mMap.addMarker(new MarkerOptions()
                    .position(list.get(0))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_itinerari_start)));
            mMap.addMarker(new MarkerOptions()
                    .position(list.get(list.size() - 1))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_itinerari_end)));
        }
    }

    private void printParadasInRoute(Route route) {
        if (route == null || route.paradas == null || route.paradas.size() <= 0) {
            return;
        }

        // Fresh collections for each call; MapHelper adds each stop's marker to both.
        markers = new ArrayList<>();
        listMarkerParada = new HashMap<>();

        for (Parada p : route.paradas) {
            MapHelper.addMarkerToMap(p, mMap, markers, listMarkerParada);
        }
    }


    @Override
    public void onInfoWindowClick(Marker marker) {
        // The do/while(false) block lets each failed check break out; a detail screen opens only
        // for a stop whose trimmed code is non-empty.
        Parada p = listMarkerParada.get(marker);
        String codAMB;
        do {
            if (p == null) {
                break;
            }
            if (p.getCodAMB() == null) {
                break;
            }
            codAMB = p.getCodAMB().trim();
            if (TextUtils.isEmpty(codAMB)) {
                break;
            }
            mAMBFragmentListener.addFragment(DetalleDeParadaFragment.newInstance(codAMB), DetalleDeParadaFragment.class.getName());
        } while (false);
    }

    @Override
    public Section getSection() {
        return Section.NO_SECTION;
    }

    class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null lets the map fall back to getInfoContents, which also returns null,
            // so the default info window is drawn. Markers with no stop, like the start and end
            // icons, pass null to MapHelper.
            if (listMarkerParada != null) {
                return MapHelper.getInfoWindow(listMarkerParada.get(marker));
            }
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    }

    /**
     * The single marker used in the picking modes; null in route mode, which getMarkerPosition
     * reports as null.
     */
    private Marker markerSelectLocation;
    private void configureDraggableMarker(LatLng latLng, GoogleMap map) {

        // Removing the old marker keeps only one selection marker on the map when this is called
        // again.
        if (markerSelectLocation != null) {
            markerSelectLocation.remove();
        }

        markerSelectLocation = map.addMarker(new MarkerOptions().position(latLng).draggable(true));

        map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker arg0) {
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                // Only the final drop position is geocoded, not each intermediate drag position.
                setMarkerPosition(marker.getPosition());
            }

            @Override
            public void onMarkerDragStart(Marker arg0) {

            }
        });
        // Starts a lookup for the initial position so the address appears without any user action.
        setMarkerPosition(latLng);


        map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                setMarkerPosition(latLng);
            }
        });

        // Replaces the route-mode info window listener; the address is only reported once a lookup
        // has returned one.
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker arg0) {
                if (mSelectedAddress != null) {
                    if (mListener != null) {
                        mListener.onAddressSelected(mSelectedAddress, mode);
                    }
                }
            }
        });
    }

    public LatLng getMarkerPosition() {
        if (markerSelectLocation != null) {
            return markerSelectLocation.getPosition();
        } else {
            return null;
        }
    }

    /**
     * Moves the marker and starts a new reverse geocoding lookup; the title shows when the first
     * address arrives.
     */
    public void setMarkerPosition(LatLng latLng) {
        if (markerSelectLocation == null) {
            return;
        }
        // The old title is cleared and its window hidden so the previous address isn't shown at
        // the new position while the lookup runs.
        markerSelectLocation.setTitle(null);
        markerSelectLocation.hideInfoWindow();
        markerSelectLocation.setPosition(latLng);

            if (mTask != null) {
                // An AsyncTask cancelled before finishing skips onPostExecute, so an older lookup
                // can't overwrite the title for a newer position.
                mTask.cancel(true);
            }
            mTask = new BaseLocationFragment.ResolveLocationTask(getActivity(), new BaseLocationFragment.TaskListener() {
                @Override
                public void onPostExecute(List<Address> addresses) {
                    // No result leaves the title cleared and the stored address unchanged.
                    if (addresses == null || addresses.isEmpty()) {
                        return;
                    }
                    Address address = addresses.get(0);
                    markerSelectLocation.setTitle(address.getAddressLine(0));
                    markerSelectLocation.showInfoWindow();
                    mSelectedAddress = address;
                }
            }).execute(latLng);
    }

}
