/*
 * Drives the map's service menu: a menu button animates a set of service buttons in and out, and
 * each service button turns a cycling tile layer or a set of map markers on or off. A click on a
 * service button flips its selected state. That state marks the menu button as selected when any
 * service is on, and it decides whether markers are fetched, shown or hidden. Fetches go through
 * the MapServicesManager singleton with a CustomApiListener, which draws markers only if the
 * button is still selected when the reply arrives. Each drawn marker is kept in a per-service list
 * and in a marker-to-item map, and the info-window and link-opening methods read those maps.
 */
package com.ixvolix.belvotra.map;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.application.CetramsaApplication;
import com.ixvolix.belvotra.helpers.external.firebase.FirebaseAnalyticsHelper;
import com.ixvolix.belvotra.map.services.ApiListener;
import com.ixvolix.belvotra.map.services.MapServicesManager;
import com.ixvolix.belvotra.map.services.bicibox.BiciboxStation;
import com.ixvolix.belvotra.map.services.bicing.BicingStation;
import com.ixvolix.belvotra.map.services.parkride.ParkRideStation;
import com.ixvolix.belvotra.map.services.taxi.TaxiStation;
import com.ixvolix.belvotra.map.services.vehicles.Vehicle;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance owns the buttons found under the container view and every marker it adds to the
 * map. The public methods getInfoWindowForMarker and onInfoWindowOpen turn a marker back into the
 * item it was drawn for.
 */
public class MapMenuController {

    /**
     * BIKETILES is the one value handled by a tile overlay instead of markers. It has no marker
     * list, fetch or update check, and the switches below fall through to their null or false
     * defaults for it.
     */
    private enum ServiceType {BIKETILES, BICING, BICIBOX, P_R, TAXI, CAR, MOTO};

    private View mContainerView;
    private GoogleMap mMap;
    /**
     * May be null, and every use checks for that. It is shown when a CustomApiListener is created
     * and hidden at the end of onResponse or in onFailed.
     */
    private View loadingView;

    /**
     * Looked up once in the constructor. getService matches on these exact references, so clicks
     * must come from these same view instances.
     */
    private View btnMenu, btnBike, btnBicibox, btnBicing, btnPR, btnTaxi, btnCar, btnMoto;
    /**
     * Null until the bike layer is first turned on. After that the same overlay is reused and only
     * its visibility changes.
     */
    private TileOverlay tileBikeNet;

    /**
     * Each list is null until a non-null reply for that service is drawn while its button is
     * selected, and clearStoredMarkers sets it back to null before a refetch. To toggleService,
     * null means the service must be fetched.
     */
    private List<Marker> bicingMarkers, biciboxMarkers, motoMarkers, carsMarkers, prMarkers, taxiMarkers;
    /**
     * Marker-to-item lookups filled alongside the lists. They are replaced only when a new reply
     * is drawn, so once a refetch begins they still hold the removed markers until that reply
     * lands.
     */
    private Map<Marker, BicingStation> listMarkerBicingStations;
    private Map<Marker, BiciboxStation> listMarkerBiciboxStations;
    private Map<Marker, ParkRideStation> listMarkerParkRideStations;
    private Map<Marker, TaxiStation> listMarkerTaxiStations;
    private Map<Marker, Vehicle> listMarkerCarItems;
    private Map<Marker, Vehicle> listMarkerMotoItems;

    public MapMenuController(View containerView, GoogleMap googleMap, View loadingView) {
        this.mContainerView = containerView;
        this.mMap = googleMap;
        this.loadingView = loadingView;
        btnMenu = mContainerView.findViewById(R.id.btn_menu);
        btnBike = mContainerView.findViewById(R.id.btn_bike);
        btnBicibox = mContainerView.findViewById(R.id.btn_bicibox);
        btnBicing = mContainerView.findViewById(R.id.btn_bicing);
        btnPR = mContainerView.findViewById(R.id.btn_pr);
        btnTaxi = mContainerView.findViewById(R.id.btn_taxi);
        btnCar = mContainerView.findViewById(R.id.btn_coche);
        btnMoto = mContainerView.findViewById(R.id.btn_moto);

        // init reads every button field, so all of them must be assigned before this call.
        init();
    }

    private void init() {

        // Configuracion inicial
        btnMenu.setVisibility(View.VISIBLE);

        // The menu's open or closed state is btnMenu's activated flag. It is set only in
        // onAnimationEnd, so a second click during an open or close animation still sees the old
        // state and starts the same animation again.
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mostrar o esconder el Menu
                if (!btnMenu.isActivated()) {
                    // Mostrar el menu
                    mContainerView.findViewById(R.id.layout_btn_menu).setVisibility(View.VISIBLE);

                    // Start delays in ms make the buttons appear in waves: bike at 0, bicing and
                    // park-and-ride at 50, bicibox and taxi at 100, car at 150, moto at 200. The
                    // layout holding them was made visible just before, so the animations are
                    // seen.
                    animateShowBtn(btnBike, 0);
                    animateShowBtn(btnBicing, 50);
                    animateShowBtn(btnBicibox, 100);
                    animateShowBtn(btnPR, 50);
                    animateShowBtn(btnTaxi, 100);
                    animateShowBtn(btnCar, 150);
                    animateShowBtn(btnMoto, 200);

                    // The menu button plays its own open animation, and the listener marks it
                    // activated only once that animation ends.
                    AnimatorSet mAnimationSet = (AnimatorSet) AnimatorInflater.loadAnimator(btnMenu.getContext(), R.animator.btn_menu_open);
                    mAnimationSet.setTarget(btnMenu);
                    mAnimationSet.start();
                    mAnimationSet.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            btnMenu.setActivated(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                    });
                } else {
                    // Esconder el menu
                    animateHideBtn(btnBike, 200);
                    // These delays reverse the show order. Bike, called just above with 200, gets
                    // the only delay that animateHideBtn treats as the last button, so the whole
                    // button layout is set GONE when bike's hide animation ends.
                    animateHideBtn(btnBicing, 150);
                    animateHideBtn(btnBicibox, 100);
                    animateHideBtn(btnPR, 150);
                    animateHideBtn(btnTaxi, 100);
                    animateHideBtn(btnCar, 50);
                    animateHideBtn(btnMoto, 0);


                    // Close animation for the menu button; its activated flag is cleared only when
                    // this ends.
                    AnimatorSet mAnimationSet = (AnimatorSet) AnimatorInflater.loadAnimator(btnMenu.getContext(), R.animator.btn_menu_close);
                    mAnimationSet.setTarget(btnMenu);
                    mAnimationSet.start();
                    mAnimationSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            btnMenu.setActivated(false);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                    });
                }
            }
        });

        // Every service button gets the same toggle handler. getService later tells them apart, so
        // the order of these calls has no effect.
        setupButton(btnBicibox);
        setupButton(btnBike);
        setupButton(btnMoto);
        setupButton(btnBicing);
        setupButton(btnCar);
        setupButton(btnPR);
        setupButton(btnTaxi);
    }

    /**
     * Inflates a fresh AnimatorSet from btn_show on each call, aims it at the button and delays
     * its start by delay ms. There is no end listener, so the buttons rely on their container
     * having been made visible first.
     */
    private void animateShowBtn(View btn, int delay) {
        AnimatorSet mAnimationSet = (AnimatorSet) AnimatorInflater.loadAnimator(btn.getContext(), R.animator.btn_show);
        mAnimationSet.setTarget(btn);
        mAnimationSet.setStartDelay(delay);
        mAnimationSet.start();
    }

    /**
     * Same as animateShowBtn but with btn_hide. Here the delay also tells the method which button
     * is last.
     */
    private void animateHideBtn(View btn, int delay) {
        AnimatorSet mAnimationSet = (AnimatorSet) AnimatorInflater.loadAnimator(btn.getContext(), R.animator.btn_hide);
        mAnimationSet.setTarget(btn);
        mAnimationSet.setStartDelay(delay);
        mAnimationSet.start();
        // Only the 200 ms call hides the layout. Every button loads the same btn_hide set, so the
        // 200 ms one finishes last, and hiding the layout at its end does not cut the other
        // animations short.
        if (delay == 200) {
            // Si es el ultimo boton, despues de animar desactivar todo el menu
            mAnimationSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE takes the whole button row out of layout, so the hidden buttons cannot
                    // be clicked until the menu opens again.
                    mContainerView.findViewById(R.id.layout_btn_menu).setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * The selection is flipped first, so checkAnyButtonSelected and toggleService both see the new
     * state, and toggleService receives it as the active flag.
     */
    private void setupButton(final View button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button.setSelected(!button.isSelected());
                checkAnyButtonSelected();
                toggleService(getService(button), button.isSelected());
            }
        });
    }

    private void checkAnyButtonSelected() {
        // True while at least one service is on. With only car on it is true; turning car off then
        // makes it false.
        btnMenu.setSelected(btnMoto.isSelected() || btnCar.isSelected() || btnTaxi.isSelected()
                || btnPR.isSelected() || btnBicing.isSelected() || btnBicibox.isSelected() || btnBike.isSelected());
    }

    /**
     * Compares by reference, not by id. Any view other than the seven buttons gives null.
     */
    private ServiceType getService(View button) {
        if (btnBike == button) {
            return ServiceType.BIKETILES;
        } else if (btnBicing == button) {
            return ServiceType.BICING;
        } else if (btnBicibox == button) {
            return ServiceType.BICIBOX;
        } else if (btnPR == button) {
            return ServiceType.P_R;
        } else if (btnTaxi == button) {
            return ServiceType.TAXI;
        } else if (btnCar == button) {
            return ServiceType.CAR;
        } else if (btnMoto == button) {
            return ServiceType.MOTO;
        }
        return null;
    }

    /**
     * Asked only when markers are already stored. True means the stored markers can be shown again
     * without a new request; bicing always answers false, so it is refetched on every activation.
     */
    private boolean isServiceUpdated(ServiceType serviceType) {
        switch (serviceType) {
            case BICING:
                // Bicing stations are always reloaded
                return false;
            case BICIBOX:
                return MapServicesManager.getInstance().isBiciboxUpdated();
            case P_R:
                return MapServicesManager.getInstance().isParkRideUpdated();
            case TAXI:
                return MapServicesManager.getInstance().isTaxiUpdated();
            case CAR:
                return MapServicesManager.getInstance().isCarsUpdated();
            case MOTO:
                return MapServicesManager.getInstance().isMotosUpdated();
        }
        return false;
    }

    /**
     * Returns null until a response for that service has been drawn since its last refetch began,
     * because the lists are only created in the add*Markers methods.
     */
    private List<Marker> getStoredMarkers(ServiceType serviceType) {
        switch (serviceType) {
            case BICING:
                return bicingMarkers;
            case BICIBOX:
                return biciboxMarkers;
            case P_R:
                return prMarkers;
            case TAXI:
                return taxiMarkers;
            case CAR:
                return carsMarkers;
            case MOTO:
                return motoMarkers;
        }
        return null;
    }

    /**
     * Drops only the list reference and leaves the lookup maps as they are. The caller must first
     * remove the markers from the map, as toggleService does, or they would stay drawn with no
     * list to reach them.
     */
    private void clearStoredMarkers(ServiceType serviceType) {
        switch (serviceType) {
            case BICING: bicingMarkers = null; break;
            case BICIBOX: biciboxMarkers = null; break;
            case P_R: prMarkers = null; break;
            case TAXI: taxiMarkers = null; break;
            case CAR: carsMarkers = null; break;
            case MOTO: motoMarkers = null; break;
        }
    }

    /**
     * Each request gets its own CustomApiListener tagged with the same service type. That tag is
     * what onResponse uses to cast and draw the reply, and the constructor shows the loading view.
     * BIKETILES sends no request.
     */
    private void fetchServiceItems(ServiceType serviceType) {
        switch (serviceType) {
            case BICING:
                MapServicesManager.getInstance().getBicingStations(new CustomApiListener<List<BicingStation>>(ServiceType.BICING));
                break;
            case BICIBOX:
                MapServicesManager.getInstance().getBiciboxStations(new CustomApiListener<List<BiciboxStation>>(ServiceType.BICIBOX));
                break;
            case P_R:
                MapServicesManager.getInstance().getParkRideStations(new CustomApiListener<List<ParkRideStation>>(ServiceType.P_R));
                break;
            case TAXI:
                MapServicesManager.getInstance().getTaxiStations(new CustomApiListener<List<TaxiStation>>(ServiceType.TAXI));
                break;
            case CAR:
                MapServicesManager.getInstance().getCarItems(new CustomApiListener<List<Vehicle>>(ServiceType.CAR));
                break;
            case MOTO:
                MapServicesManager.getInstance().getMotoItems(new CustomApiListener<List<Vehicle>>(ServiceType.MOTO));
                break;
        }
    }

    /**
     * Turning a marker service off only hides its markers, so the list and lookup map survive for
     * the next time it is on. Example: car on (fetch and draw), car off (hide), car on again. If
     * isCarsUpdated is true the same markers become visible; otherwise they are removed and a new
     * fetch starts.
     */
    private void toggleService(ServiceType serviceType, boolean active) {
        // The legend follows the active flag. The overlay is built from TileProviderFactory on the
        // first activation and afterwards only shown or hidden, never rebuilt; turning it off
        // before it was ever on leaves the map unchanged.
        if (serviceType == ServiceType.BIKETILES) {
            mContainerView.findViewById(R.id.layout_legend_bicycle).setVisibility(active ? View.VISIBLE : View.GONE);
            if (tileBikeNet != null) {
                tileBikeNet.setVisible(active);
            } else if (active) {
                TileProvider tileProviderBytis = TileProviderFactory.getTileProvider();
                tileBikeNet = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProviderBytis));
            }
        } else {
            List<Marker> currentStoredMarkers = getStoredMarkers(serviceType);
            if (active) {
                // The service is fetched again when nothing is stored yet or the stored data is no
                // longer current. Old markers are removed from the map and the stored list is
                // dropped now. The lookup map is only replaced when the response arrives.
                if ((currentStoredMarkers == null || !isServiceUpdated(serviceType))) {
                    // Si ya hemos cargado markers se borran
                    if (currentStoredMarkers != null) {
                        // The markers are removed from the map before the reference is dropped,
                        // because afterwards nothing would reach them.
                        for (Marker marker : currentStoredMarkers) {
                            marker.remove();
                        }
                        clearStoredMarkers(serviceType);
                    }
                    // Cargar Markers
                    fetchServiceItems(serviceType);
                } else {
                    // Mostrar Markers
                    for (Marker marker : currentStoredMarkers) {
                        // The stored data is current, so the markers from the last reply are
                        // reused as they are.
                        marker.setVisible(true);
                    }
                }
            } else if (currentStoredMarkers != null) {
                // Ocultar Markers
                for (Marker marker : currentStoredMarkers) {
                    // When nothing is stored (never fetched, reply pending or reply dropped),
                    // turning off changes nothing on the map.
                    marker.setVisible(false);
                }
            }
        }
        // Both analytics calls run on every toggle, on or off, so clearAllServices sends seven of
        // each.
        CetramsaApplication.sendAnalyticsEvent("UI_ACTION", "button_press", getFirebaseAnalyticsKey(serviceType), 1L);
        FirebaseAnalyticsHelper.getInstance().trackEvent(getFirebaseAnalyticsKey(serviceType));
    }

    /**
     * Gives the event key for both analytics calls and covers all seven service types.
     */
    private String getFirebaseAnalyticsKey(ServiceType serviceType) {
        switch (serviceType) {
            case BICING:
                return "map_bicing";
            case BICIBOX:
                return "map_bicibox";
            case P_R:
                return "map_parksride";
            case TAXI:
                return "map_taxi";
            case CAR:
                return "map_car";
            case MOTO:
                return "map_moto";
            case BIKETILES:
                return "map_biketiles";
        }
        return null;
    }

    /**
     * Builds a fresh list and map on each reply, with one marker per station. The icon depends on
     * isAMB, and new markers are visible because MarkerOptions is left at its default.
     */
    private void addPrMarkers(List<ParkRideStation> stations) {

        prMarkers = new ArrayList<>();
        listMarkerParkRideStations = new HashMap<>();
        for (ParkRideStation station : stations) {
            MarkerOptions markerOptions = new MarkerOptions().position(station.getLatLng()).icon(BitmapDescriptorFactory.fromResource(station.isAMB() ? R.drawable.marker_parkride_amb : R.drawable.marker_parkride_no_amb));
            Marker marker = mMap.addMarker(markerOptions);

            prMarkers.add(marker);
            listMarkerParkRideStations.put(marker, station);
        }
    }

    /**
     * One marker per taxi station, all with the same taxi icon, recorded in both the list and the
     * lookup map.
     */
    private void addTaxiMarkers(List<TaxiStation> taxiStations) {
        taxiMarkers = new ArrayList<Marker>();
        listMarkerTaxiStations = new HashMap<Marker, TaxiStation>();
        for (TaxiStation taxiStation : taxiStations) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(taxiStation.getLatLng())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_taxi));
            Marker marker = mMap.addMarker(markerOptions);

            taxiMarkers.add(marker);
            listMarkerTaxiStations.put(marker, taxiStation);
        }
    }

    /**
     * The icon comes from each station's getResourceMarker, so it is fixed when the marker is
     * drawn and changes only on a refetch.
     */
    private void addBicingMarkers(List<BicingStation> bicingStations) {
        bicingMarkers = new ArrayList<Marker>();
        listMarkerBicingStations = new HashMap<Marker, BicingStation>();
        for (BicingStation bicingStation : bicingStations) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(bicingStation.getLatLng())
                    .icon(BitmapDescriptorFactory.fromResource(bicingStation.getResourceMarker()));
            Marker marker = mMap.addMarker(markerOptions);

            bicingMarkers.add(marker);
            listMarkerBicingStations.put(marker, bicingStation);
        }
    }

    /**
     * Positions come from getPosition rather than getLatLng. Otherwise this follows the same
     * list-plus-map pattern as the other marker builders.
     */
    private void addBiciboxMarkers(List<BiciboxStation> biciboxStations) {
        biciboxMarkers = new ArrayList<Marker>();
        listMarkerBiciboxStations = new HashMap<Marker, BiciboxStation>();
        for (BiciboxStation bicibox : biciboxStations) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(bicibox.getPosition())
                    .icon(BitmapDescriptorFactory.fromResource(bicibox.getResourceMarker()));
            Marker marker = mMap.addMarker(markerOptions);

            biciboxMarkers.add(marker);
            listMarkerBiciboxStations.put(marker, bicibox);
        }
    }

    /**
     * Cars and motos share the Vehicle type but use separate lists and maps, which is how the info
     * window tells them apart.
     */
    private void addCarsMarkers(List<Vehicle> vehicles) {
        carsMarkers = new ArrayList<Marker>();
        listMarkerCarItems = new HashMap<Marker, Vehicle>();
        for (Vehicle vehicle : vehicles) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(vehicle.getLatLng())
                    .icon(BitmapDescriptorFactory.fromResource(vehicle.getResourceMarker()));
            Marker marker = mMap.addMarker(markerOptions);

            carsMarkers.add(marker);
            listMarkerCarItems.put(marker, vehicle);
        }
    }

    /**
     * Motos go into their own map so getInfoWindowForMarker can pass MOTO and show the battery
     * icon.
     */
    private void addMotosMarkers(List<Vehicle> vehicles) {
        motoMarkers = new ArrayList<Marker>();
        listMarkerMotoItems = new HashMap<Marker, Vehicle>();
        for (Vehicle vehicle : vehicles) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(vehicle.getLatLng())
                    .icon(BitmapDescriptorFactory.fromResource(vehicle.getResourceMarker()));
            Marker marker = mMap.addMarker(markerOptions);

            motoMarkers.add(marker);
            listMarkerMotoItems.put(marker, vehicle);
        }
    }


    /**
     * Searches the lookup maps in a fixed order: bicing, bicibox, car, moto, park-and-ride, taxi.
     * The first map that holds the marker picks the layout; null comes back when no map holds it
     * or none has been built.
     */
    public View getInfoWindowForMarker(Marker marker, Context context) {
        if (listMarkerBicingStations != null) {
            BicingStation bicingStation = listMarkerBicingStations.get(marker);
            if (bicingStation != null) {
                return getInfoWindowBicingStation(bicingStation, context);
            }
        }

        if (listMarkerBiciboxStations != null) {
            BiciboxStation biciboxStation = listMarkerBiciboxStations.get(marker);
            if (biciboxStation != null) {
                return getInfoWindowBiciboxStation(biciboxStation, context);
            }
        }

        if (listMarkerCarItems != null) {
            Vehicle carItem = listMarkerCarItems.get(marker);
            if (carItem != null) {
                return getInfoWindowVehicleItem(carItem, ServiceType.CAR, context);
            }
        }

        if (listMarkerMotoItems != null) {
            Vehicle motoItem = listMarkerMotoItems.get(marker);
            if (motoItem != null) {
                return getInfoWindowVehicleItem(motoItem, ServiceType.MOTO, context);
            }
        }

        if (listMarkerParkRideStations != null) {
            ParkRideStation parkRideStation = listMarkerParkRideStations.get(marker);
            if (parkRideStation != null) {
                return getInfoWindowParkRide(parkRideStation, context);
            }
        }

        if (listMarkerTaxiStations != null) {
            TaxiStation taxiStation = listMarkerTaxiStations.get(marker);
            if (taxiStation != null) {
                return getInfoWindowTaxiStation(taxiStation, context);
            }
        }

        return null;
    }

    private static View getInfoWindowBicingStation(BicingStation bicingStation, Context context) {
        // Inflates a new view with no parent on every call, so nothing carries over between
        // windows.
        LinearLayout root = (LinearLayout) View.inflate(context, R.layout.custom_info_window_bicing, null);

        TextView title = (TextView) root.findViewById(R.id.tv_name);
        TextView txtNumDocks = (TextView) root.findViewById(R.id.tv_num_docks);
        TextView txtNumMechanic = (TextView) root.findViewById(R.id.tv_num_mechanic);
        TextView txtNumElectric = (TextView) root.findViewById(R.id.tv_num_electric);

        title.setText(bicingStation.getName());

        // For a station that is not operational the counts are never written; the operation row is
        // hidden and the not-operational message is shown instead.
        if (bicingStation.isOperational()) {
            txtNumDocks.setText(String.valueOf(bicingStation.getFreeSlots()));
            txtNumElectric.setText(String.valueOf(bicingStation.getElectricBikes()));
            txtNumMechanic.setText(String.valueOf(bicingStation.getMechanicalBikes()));
        } else {
            root.findViewById(R.id.layout_station_operation).setVisibility(View.GONE);
            root.findViewById(R.id.tv_station_non_operational).setVisibility(View.VISIBLE);
        }
        return root;
    }

    private static View getInfoWindowBiciboxStation(BiciboxStation biciboxStation, Context context) {
        LinearLayout root = (LinearLayout) View.inflate(context, R.layout.custom_info_window_bicibox, null);

        TextView title = (TextView) root.findViewById(R.id.textTitle);
        TextView address = (TextView) root.findViewById(R.id.tv_bicibox_address);
        TextView free = (TextView) root.findViewById(R.id.tv_free);

        title.setText(biciboxStation.getName());
        address.setText(biciboxStation.getAddress());
        // The empty-slot count is filled into a format string. Its colour follows the station
        // state: EMPTY is red, LOW is orange and OK is green, and any other state keeps the
        // layout's default colour.
        free.setText(context.getString(R.string.bicibox_infowindow_free, biciboxStation.getNumEmpty()));
        switch (biciboxStation.getStationState()) {
            case EMPTY:
                free.setTextColor(context.getResources().getColor(R.color.marker_bicibox_red));
                break;
            case LOW:
                free.setTextColor(context.getResources().getColor(R.color.marker_bicibox_orange));
                break;
            case OK:
                free.setTextColor(context.getResources().getColor(R.color.marker_bicibox_green));
                break;
        }
        return root;
    }

    private static View getInfoWindowVehicleItem(Vehicle item, ServiceType vehicleType, Context context) {
        LinearLayout root = (LinearLayout) View.inflate(context, R.layout.custom_info_window_vehicle, null);

        TextView title = (TextView) root.findViewById(R.id.tv_title);
        TextView desc1 = (TextView) root.findViewById(R.id.tv_desc1);
        TextView desc2 = (TextView) root.findViewById(R.id.tv_desc2);
        ImageView iconCompany = (ImageView) root.findViewById(R.id.iv_icon_company);

        title.setText(item.getTitle());
        desc1.setText(item.getDescription1(context));
        desc2.setText(item.getDescription2(context));
        iconCompany.setImageResource(item.getResourceCompany());

        // Only motos turn the battery icon visible; for cars it stays as the layout declares it.
        if (vehicleType == ServiceType.MOTO) {
            root.findViewById(R.id.iv_battery).setVisibility(View.VISIBLE);
        }
        return root;
    }

    /**
     * Reuses the vehicle layout with the second line and company icon hidden. The launch icon
     * stays only for AMB stations, and isAMB also picks the title format that takes the station
     * name.
     */
    private static View getInfoWindowParkRide(ParkRideStation station, Context context) {
        LinearLayout root = (LinearLayout) View.inflate(context, R.layout.custom_info_window_vehicle, null);
        TextView title = (TextView) root.findViewById(R.id.tv_title);
        TextView desc1 = (TextView) root.findViewById(R.id.tv_desc1);
        TextView desc2 = (TextView) root.findViewById(R.id.tv_desc2);
        desc2.setVisibility(View.GONE);

        ImageView iconCompany = (ImageView) root.findViewById(R.id.iv_icon_company);
        iconCompany.setVisibility(View.GONE);

        if (!station.isAMB()) {
            ImageView launchIcon = (ImageView) root.findViewById(R.id.iv_launch);
            launchIcon.setVisibility(View.GONE);
        }

        title.setText(context.getString(station.isAMB() ? R.string.parkride_infowindow_title_amb : R.string.parkride_infowindow_title_noamb, station.getStationName()));

        desc1.setText(context.getString(R.string.parkride_infowindow_capacity, station.getCapacity()));

        return root;
    }

    /**
     * Also reuses the vehicle layout, with the company and launch icons hidden. The title holds
     * the stop code, the first line the address and the second line the capacity.
     */
    private static View getInfoWindowTaxiStation(TaxiStation taxiStation, Context context) {
        LinearLayout root = (LinearLayout) View.inflate(context, R.layout.custom_info_window_vehicle, null);
        TextView title = (TextView) root.findViewById(R.id.tv_title);
        TextView desc1 = (TextView) root.findViewById(R.id.tv_desc1);
        TextView desc2 = (TextView) root.findViewById(R.id.tv_desc2);
        ImageView iconCompany = (ImageView) root.findViewById(R.id.iv_icon_company);
        iconCompany.setVisibility(View.GONE);

        ImageView launchIcon = (ImageView) root.findViewById(R.id.iv_launch);
        launchIcon.setVisibility(View.GONE);

        title.setText(context.getString(R.string.taxi_infowindow_title, taxiStation.getStopCode()));
        desc1.setText(taxiStation.getAddress());
        desc2.setText(context.getString(R.string.taxi_infowindow_capacity, taxiStation.getCapacity()));

        return root;
    }

    /**
     * Only the car, moto and park-and-ride maps are checked, so bicing, bicibox and taxi markers
     * open nothing. A later match would overwrite an earlier one, but each marker is put into one
     * map only.
     */
    public void onInfoWindowOpen(Marker marker, Activity activity) {

        String deeplinkURL = null;

        if (listMarkerCarItems != null) {
            Vehicle carItem = listMarkerCarItems.get(marker);
            if (carItem != null) {
                deeplinkURL = carItem.getDeeplink();
            }
        }

        if (listMarkerMotoItems != null) {
            Vehicle motoItem = listMarkerMotoItems.get(marker);
            if (motoItem != null) {
                deeplinkURL = motoItem.getDeeplink();
            }
        }

        if (listMarkerParkRideStations != null) {
            ParkRideStation station = listMarkerParkRideStations.get(marker);
            if (station != null) {
                deeplinkURL = station.getDeeplink();
            }
        }

        // A null or empty link starts nothing.
        if (!TextUtils.isEmpty(deeplinkURL)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The link is parsed as a URI and sent with a view intent, and the system picks the
            // app that handles it.
            intent.setData(Uri.parse(deeplinkURL));
            activity.startActivity(intent);
        }
    }

    /**
     * Hides every layer and marker set without removing anything, then closes the menu if it is
     * open and deselects every button. Deselecting also makes onResponse drop any reply still in
     * flight. The menu button is cleared here directly because checkAnyButtonSelected is not
     * called.
     */
    public void clearAllServices() {
        toggleService(ServiceType.BIKETILES, false);
        toggleService(ServiceType.BICIBOX, false);
        toggleService(ServiceType.BICING, false);
        toggleService(ServiceType.CAR, false);
        toggleService(ServiceType.MOTO, false);
        toggleService(ServiceType.P_R, false);
        toggleService(ServiceType.TAXI, false);

        // Activated means the menu has finished opening. A menu still in its open animation is not
        // closed by this step.
        if (btnMenu.isActivated()) {
            btnMenu.performClick();
        }
        btnMenu.setSelected(false);
        btnBike.setSelected(false);
        btnBicibox.setSelected(false);
        btnBicing.setSelected(false);
        btnPR.setSelected(false);
        btnCar.setSelected(false);
        btnMoto.setSelected(false);
        btnTaxi.setSelected(false);
    }

    /**
     * The casts in onResponse depend on serviceType matching T, and fetchServiceItems pairs each
     * type with its matching list type.
     */
    private class CustomApiListener<T> implements ApiListener<T> {
        ServiceType serviceType;

        CustomApiListener(ServiceType serviceType) {
            this.serviceType = serviceType;
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onResponse(T response) {
            // A null reply draws nothing and leaves the stored list null, so the next activation
            // fetches again.
            if (response == null) {
                return;
            }
            // Markers are drawn only if the button is still selected. If it was turned off while
            // waiting, the reply is dropped and the list stays null, so turning it on again starts
            // a new fetch.
            switch (serviceType) {
                case BICING:
                    if (btnBicing.isSelected()) {
                        addBicingMarkers((List<BicingStation>) response);
                    }
                    break;
                case BICIBOX:
                    if (btnBicibox.isSelected()) {
                        addBiciboxMarkers((List<BiciboxStation>) response);
                    }
                    break;
                case P_R:
                    if (btnPR.isSelected()) {
                        addPrMarkers((List<ParkRideStation>) response);
                    }
                    break;
                case TAXI:
                    if (btnTaxi.isSelected()) {
                        addTaxiMarkers((List<TaxiStation>) response);
                    }
                    break;
                case CAR:
                    if (btnCar.isSelected()) {
                        addCarsMarkers((List<Vehicle>) response);
                    }
                    break;
                case MOTO:
                    if (btnMoto.isSelected()) {
                        addMotosMarkers((List<Vehicle>) response);
                    }
                    break;
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailed(String exception) {
            // A failure only hides the loading view. The stored list stays null, so the next time
            // the service is turned on it is fetched again.
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static, so it needs only a container. It reapplies the three bicycle-legend string
     * resources, and each lookup is null-checked so a container without one of these rows is
     * simply skipped.
     */
    public static void updateLegendText(View mContainerView) {
        TextView carrilBici = (TextView) mContainerView.findViewById(R.id.tv_legend_carril_bici);
        if (carrilBici != null) {
            carrilBici.setText(R.string.legend_layer_bicycle_carril_bici);
        }
        TextView viaPacificada = (TextView) mContainerView.findViewById(R.id.tv_legend_via_pacificada);
        if (viaPacificada != null) {
            viaPacificada.setText(R.string.legend_layer_bicycle_via_pacificada);
        }
        TextView CaminseVerd = (TextView) mContainerView.findViewById(R.id.tv_legend_cami_verd);
        if (CaminseVerd != null) {
            CaminseVerd.setText(R.string.legend_layer_bicycle_carril_verd);
        }
    }
}
