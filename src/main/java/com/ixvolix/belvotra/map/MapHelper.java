package com.ixvolix.belvotra.map;

import android.annotation.SuppressLint;
import android.location.Address;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.application.CetramsaApplication;
import com.ixvolix.belvotra.model.Parada;
import com.ixvolix.belvotra.ui.interfaces.LocationFragmentListener;
import com.ixvolix.belvotra.utils.SystemPermissions;
import com.ixvolix.belvotra.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Map;

/**
 * Static helpers that place stop markers on a GoogleMap and build the info window view for a stop
 * or a searched address.
 */
public class MapHelper {
    /**
     * Metodo para añadir una parada al mapa donde los iconos son diferentes segun su tipo
     */
    public static Marker addMarkerToMap(Parada parada, GoogleMap map, List<Marker> markers, Map<Marker, Parada> markerStopHashMap) {
        // The icon family comes from the second character of codAMB: '2' tram, '3' FGC, '4'
        // Rodalies, '7' metro, anything else bus.
        String codAmb = parada.getCodAMB();

        // An empty code gets the bus icon. A non-empty code needs at least two characters, or
        // charAt(1) throws.
        if (!codAmb.equals("")) {
            if (codAmb.charAt(1) == '2') {//Parada de TRAM
                return addTramStopToMap(parada, map, markers, markerStopHashMap);
            } else if (codAmb.charAt(1) == '3') {//Parada de FGC
                return addFgcStopToMap(parada, map, markers, markerStopHashMap);
            } else if (codAmb.charAt(1) == '4') {//Parada de RODALIES
                return addRodaliesStopToMap(parada, map, markers, markerStopHashMap);
            } else if (codAmb.charAt(1) == '7') {//Parada de METRO
                return addMetroStopToMap(parada, map, markers, markerStopHashMap);
            } else {//Parada de bus
                return addStopToMap(parada, map, markers, markerStopHashMap);
            }
        } else {
            return addStopToMap(parada, map, markers, markerStopHashMap);
        }


    }

    /**
     * Metodo privado que añade una parada generica al mapa
     */
    private static Marker addStopToMap(Parada parada, GoogleMap map, List<Marker> AddedMarkers, Map<Marker, Parada> markerStopHashMap) {
        // Each add method adds the marker, appends it to the caller's list and maps it back to its
        // stop, so both collections must be non-null and mutable. The map is how a tapped marker
        // resolves to its Parada. Only the drawable differs, chosen by isFavorite.
        final LatLng pos = new LatLng(parada.getUTM_X(), parada.getUTM_Y());
        Marker marca = map.addMarker(new MarkerOptions()
                .position(pos)
                .title(parada.getNom())
                .snippet(parada.getLinies())
                .icon(BitmapDescriptorFactory.fromResource(parada.isFavorite() ? R.drawable.icon_bus_fav : R.drawable.icon_bus)));
        AddedMarkers.add(marca);

        markerStopHashMap.put(marca, parada);

        return marca;
    }

    /**
     * Metodo privado que añade una parada de tram al mapa
     */
    private static Marker addTramStopToMap(Parada parada, GoogleMap map, List<Marker> AddedMarkers, Map<Marker, Parada> markerStopHashMap) {
        // Same steps as addStopToMap, with tram icons.
        final LatLng pos = new LatLng(parada.getUTM_X(), parada.getUTM_Y());
        Marker marca = map.addMarker(new MarkerOptions()
                .position(pos)
                .title(parada.getNom())
                .snippet(parada.getLinies())
                .icon(BitmapDescriptorFactory.fromResource(parada.isFavorite() ? R.drawable.icon_tram_fav : R.drawable.icon_tram)));
        AddedMarkers.add(marca);

        markerStopHashMap.put(marca, parada);

        return marca;
    }

    /**
     * Metodo privado que añade una parada de metro al mapa
     */
    private static Marker addMetroStopToMap(Parada parada, GoogleMap map, List<Marker> AddedMarkers, Map<Marker, Parada> markerStopHashMap) {
        // Same steps as addStopToMap, with metro icons.
        final LatLng pos = new LatLng(parada.getUTM_X(), parada.getUTM_Y());
        Marker marca = map.addMarker(new MarkerOptions()
                .position(pos)
                .title(parada.getNom())
                .snippet(parada.getLinies())
                .icon(BitmapDescriptorFactory.fromResource(parada.isFavorite() ? R.drawable.icon_metro_fav : R.drawable.icon_metro)));
        AddedMarkers.add(marca);

        markerStopHashMap.put(marca, parada);

        return marca;
    }

    /**
     * Metodo privado que añade una parada de rodalies al mapa
     */
    private static Marker addRodaliesStopToMap(Parada parada, GoogleMap map, List<Marker> AddedMarkers, Map<Marker, Parada> markerStopHashMap) {
        // Same steps as addStopToMap, with Rodalies icons.
        final LatLng pos = new LatLng(parada.getUTM_X(), parada.getUTM_Y());
        Marker marca = map.addMarker(new MarkerOptions()
                .position(pos)
                .title(parada.getNom())
                .snippet(parada.getLinies())
                .icon(BitmapDescriptorFactory.fromResource(parada.isFavorite() ? R.drawable.icon_rodalies_fav : R.drawable.icon_rodalies)));
        AddedMarkers.add(marca);

        markerStopHashMap.put(marca, parada);

        return marca;
    }

    /**
     * Metodo privado que añade una parada de FGC al mapa
     */
    private static Marker addFgcStopToMap(Parada parada, GoogleMap map, List<Marker> AddedMarkers, Map<Marker, Parada> markerStopHashMap) {
        // Same steps as addStopToMap, with FGC icons.
        final LatLng pos = new LatLng(parada.getUTM_X(), parada.getUTM_Y());
        Marker marca = map.addMarker(new MarkerOptions()
                .position(pos)
                .title(parada.getNom())
                .snippet(parada.getLinies())
                .icon(BitmapDescriptorFactory.fromResource(parada.isFavorite() ? R.drawable.icon_fgc_fav : R.drawable.icon_fgc)));
        AddedMarkers.add(marca);

        markerStopHashMap.put(marca, parada);

        return marca;
    }

    /**
     * Metodo que define el formato de la finestra que se muestra cuando se pulsa un marcador de parada
     *
     * @return devuelve la vista customizada que se pondra en la InfoWindow del mapa
     */
    public static View getInfoWindow(Parada parada) {
        // No search address: with a null stop this returns the layout with no text set.
        return getInfoWindow(parada, null);
    }

    /**
     * Metodo que define el formato de la finestra que se muestra cuando se pulsa un marcador de parada
     *
     * @return devuelve la vista customizada que se pondra en la InfoWindow del mapa
     */
    public static View getInfoWindow(Parada parada, Address searchAdress) {
        // Inflated from the application context with no parent, so each call returns a new view.
        final LinearLayout view = (LinearLayout) View.inflate(CetramsaApplication.getContext(), R.layout.custom_info_window, null);

        TextView txtLineas = (TextView) view.findViewById(R.id.textLines);
        TextView txtNom = (TextView) view.findViewById(R.id.textTitle);

        // A null stop together with a null address leaves the inflated layout unchanged.
        if (parada == null) {
            if (searchAdress != null) {
                txtNom.setText(R.string.layout_buscar_adreçaintroduida);
                // Only the first address line is shown.
                txtLineas.setText(searchAdress.getAddressLine(0));
                // For an address both the stop icon and imageView2 are hidden.
                ImageView img = (ImageView) view.findViewById(R.id.icon);
                img.setVisibility(View.GONE);
                ImageView img2 = (ImageView) view.findViewById(R.id.imageView2);
                img2.setVisibility(View.GONE);
            }
        } else {
            txtNom.setText(parada.getTitle());
            ImageView imgIconMobiliari = (ImageView) view.findViewById(R.id.imageIconMobiliario);
            imgIconMobiliari.setImageResource(parada.getMobiliariIcon());

            ImageView img = (ImageView) view.findViewById(R.id.iv_adaptada);
            img.setVisibility(parada.isAdaptada() ? View.VISIBLE : View.GONE);

            // Here only code '2' gets its own icon; every other code, including metro, FGC and
            // Rodalies, shows the bus icon. An empty code gets the bus icon; a non-empty code needs
            // at least two characters, or charAt(1) throws.
            if (!parada.getCodAMB().equals("") && parada.getCodAMB().charAt(1) == '2') {//Parada de TRAM
                img = (ImageView) view.findViewById(R.id.icon_tram);
                img.setVisibility(View.VISIBLE);
            } else {//Parada de bus
                img = (ImageView) view.findViewById(R.id.icon);
                img.setVisibility(View.VISIBLE);
            }

            txtLineas.setText(parada.getLinies());
        }
        return view;
    }

    /**
     * Configura los controles del mapa y el boton que centra la camara en la posicion actual
     *
     * @param view,    vista padre donde estan localizados los botones de accion
     * @param listener listener para obtener la posicion de forma asincrona
     */
    @SuppressLint("MissingPermission")
    public static void configureButtonsMap(View view, GoogleMap mMap, LocationFragmentListener listener) {
        // With a null map all map setup is skipped, but the location button still gets its
        // listener, which checks the map again on each click.
        if (mMap != null) {
            //Comprobamos el permiso de localizacion
            if (SystemPermissions.checkLocationPermissionWithoutRequest(CetramsaApplication.getContext())) {
                mMap.setMyLocationEnabled(true);
            }
            // The built-in location button is disabled; btn_location in the given view takes its
            // place.
            mMap.getUiSettings().setZoomControlsEnabled(false);
            mMap.getUiSettings().setCompassEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.getUiSettings().setMapToolbarEnabled(false);
        }
        view.findViewById(R.id.btn_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMap != null && listener != null) {
                    // The location arrives asynchronously. A null result leaves the camera where
                    // it is.
                    listener.getMyLocation((location) -> {
                        if (location != null) {
                            mMap.animateCamera(CameraUpdateFactory.newLatLng(Utils.locationToLatLng(location)));
                        }
                    });
                }
            }
        });
    }
}
