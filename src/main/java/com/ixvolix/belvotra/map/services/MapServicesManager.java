/*
 * Serves six map-service lists to callers through ApiListener callbacks. A list is answered from
 * memory or SharedPreferences while its stored timestamp is within its cache window, and otherwise
 * fetched from the matching API class. Each fetch is wrapped in CustomApiListener, which writes
 * the list as JSON plus a last-update time before passing it on, so the next call inside the
 * window is answered locally. Freshness is decided by isUpdated, which compares that stored time
 * with the current clock. Bicing station info follows the same cache, but its status list is
 * requested on every call and merged into the stations before the caller is answered.
 */
package com.ixvolix.belvotra.map.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvolix.belvotra.application.CetramsaApplication;
import com.ixvolix.belvotra.map.services.bicibox.BiciboxAPI;
import com.ixvolix.belvotra.map.services.bicibox.BiciboxStation;
import com.ixvolix.belvotra.map.services.bicing.BicingAPI;
import com.ixvolix.belvotra.map.services.bicing.BicingStation;
import com.ixvolix.belvotra.map.services.bicing.BicingStationStatus;
import com.ixvolix.belvotra.map.services.parkride.ParkRideAPI;
import com.ixvolix.belvotra.map.services.parkride.ParkRideStation;
import com.ixvolix.belvotra.map.services.taxi.TaxiAPI;
import com.ixvolix.belvotra.map.services.taxi.TaxiStation;
import com.ixvolix.belvotra.map.services.vehicles.CarAvancar;
import com.ixvolix.belvotra.map.services.vehicles.CarDrivy;
import com.ixvolix.belvotra.map.services.vehicles.MotoEcooltra;
import com.ixvolix.belvotra.map.services.vehicles.MotoYugo;
import com.ixvolix.belvotra.map.services.vehicles.Vehicle;
import com.ixvolix.belvotra.map.services.vehicles.VehiclesAPI;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Handles the data from all the map services (parks & rides, taxi, bicing, bicibox, cars and motos
 *
 * The data is cached locally in shared preferences.
 *
 * Cache policy:
 *  - Bycing:       expire after 2 minutes
 *  - Bycibox:      expire after 2 minutes
 *  - Taxi:         expire after 24 hours
 *  - Parks&Rides:  expire after 24 hours
 *  - Cars:         expire after 2 minutes
 *  - Motos:        expire after 2 minutes
 *
 */

public class MapServicesManager{

    // Constants
    private static final String PREF_FILENAME = "cetramsa.mapservices.preferences";
    /**
     * Each key holds a list as JSON, and the same key plus LAST_UPDATE_SUFIX holds the time that
     * list was saved, in milliseconds.
     */
    private static final String KEY_PARKRIDE = "cetramsa.mapservices.parksandride2";
    private static final String KEY_BICING = "cetramsa.mapservices.bicing";
    private static final String KEY_BICIBOX = "cetramsa.mapservices.bicibox";
    private static final String KEY_TAXI = "cetramsa.mapservices.taxi";
    private static final String KEY_CARS = "cetramsa.mapservices.cars";
    private static final String KEY_MOTOS = "cetramsa.mapservices.motos";
    private static final String LAST_UPDATE_SUFIX = "_lastupdate";

    // Cache times
    private static final int CACHE_TWO_MINUTES = 120000;
    /**
     * Windows are in milliseconds: 120000 ms is two minutes and 86400000 ms is 24 hours; isUpdated
     * adds them to the stored save time.
     */
    private static final int CACHE_DAY = 86400000;
    private static final int CACHE_PARKRIDE = CACHE_DAY;
    private static final int CACHE_BICING = CACHE_TWO_MINUTES;
    private static final int CACHE_BICIBOX = CACHE_TWO_MINUTES;
    private static final int CACHE_TAXI = CACHE_DAY;
    private static final int CACHE_CARS = CACHE_TWO_MINUTES;
    private static final int CACHE_MOTOS = CACHE_TWO_MINUTES;

    /**
     * Created eagerly when the class loads, so CetramsaApplication.getContext() must already
     * return a context the first time this class is touched.
     */
    private static MapServicesManager mInstance = new MapServicesManager();

    // Vars
    private SharedPreferences sharedPrefs;
    /**
     * One editor is reused by setString and setLong, and each write is committed synchronously
     * before those methods return.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * In-memory lists stay null until a restore succeeds; only bicingStations is also assigned
     * from a network response, while fetched lists of the other kinds go straight to the caller
     * and these fields are refilled from preferences only when they are null.
     */
    private List<ParkRideStation> parkRideStations;
    private List<BicingStation> bicingStations;
    private List<BiciboxStation> biciboxStations;
    private List<TaxiStation> taxiStations;
    private List<Vehicle> carItems;
    private List<Vehicle> motoItems;

    public static MapServicesManager getInstance(){
        return mInstance;
    }

    /**
     * Loads into memory only the lists whose saved copy is still inside its cache window; expired
     * or missing ones stay null until first requested.
     */
    private MapServicesManager(){
        sharedPrefs = CetramsaApplication.getContext().getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE);
        prefsEditor = sharedPrefs.edit();
        if(isParkRideUpdated())
            restoreParkRide();
        if(isTaxiUpdated())
            restoreTaxi();
        if(isBicingUpdated())
            restoreBicing();
        if(isBiciboxUpdated())
            restoreBicibox();
        if(isCarsUpdated())
            restoreCars();
        if(isMotosUpdated())
            restoreMotos();
    }

    // Parks & Rides

    public void getParkRideStations(final ApiListener<List<ParkRideStation>> listener){
        // The cached path answers synchronously on the calling thread; the fetch path answers
        // later from the API callback, after the list has been stored.
        if(isParkRideUpdated()){
            // The field can be null here when the constructor found the cache expired and a later
            // fetch refreshed only the preferences.
            if(parkRideStations == null)
                restoreParkRide();
            listener.onResponse(parkRideStations);
        }else{
            // CustomApiListener saves the response and its timestamp under KEY_PARKRIDE before
            // calling the listener; a failed fetch reaches the listener as onResponse(null).
            ParkRideAPI.getParkRideStations(new CustomApiListener<>(listener, KEY_PARKRIDE));
        }
    }

    public boolean isParkRideUpdated(){
        return isUpdated(KEY_PARKRIDE, CACHE_PARKRIDE);
    }

    // Taxi

    public void getTaxiStations(final ApiListener<List<TaxiStation>> listener){
        // Same cache-or-fetch flow as getParkRideStations, with a 24-hour window.
        if(isTaxiUpdated()){
            if(taxiStations == null)
                restoreTaxi();
            listener.onResponse(taxiStations);
        }else{
            TaxiAPI.getTaxiStations(new CustomApiListener<>(listener, KEY_TAXI));
        }
    }

    public boolean isTaxiUpdated(){
        return isUpdated(KEY_TAXI, CACHE_TAXI);
    }


    // Bicing

    public void getBicingStations(final ApiListener<List<BicingStation>> listener){
        // A fresh cache covers only the station info; status data is requested again on every call
        // through updateBicingStationsStatus.
        if(isBicingUpdated()){   // must at least update stationStatus
            if(bicingStations == null)
                restoreBicing();
            updateBicingStationsStatus(listener);
        }else{
            // CustomApiListener stores the info list first; if the fetch fails it calls this inner
            // onResponse with null, so bicingStations becomes null and updateBicingStationsStatus
            // reports onFailed with an empty message.
            BicingAPI.getBicingStationsInfo(new CustomApiListener<List<BicingStation>>(new ApiListener<List<BicingStation>>() {
                @Override
                public void onResponse(List<BicingStation> response) {
                    bicingStations = response;
                    updateBicingStationsStatus(listener);
                }

                @Override
                public void onFailed(String failedMessage) {
                    listener.onFailed(failedMessage);
                }
            }, KEY_BICING));
        }
    }

    private void updateBicingStationsStatus(final ApiListener<List<BicingStation>> listener){
        // Covers a failed restore or fetch: the caller gets onFailed with an empty message instead
        // of a null list.
        if(bicingStations == null){
            listener.onFailed("");
            return;
        }
        BicingAPI.getBicingStationsStatus(new ApiListener<List<BicingStationStatus>>() {
            @Override
            public void onResponse(List<BicingStationStatus> response) {
                // Gives each station the first status whose id matches, scanning the whole status
                // list for each station; a station with no match keeps any status it already had.
                // Example: 3 stations and 4 statuses take up to 12 comparisons.
                for(BicingStation station: bicingStations){
                    for(BicingStationStatus status: response){
                        if(status.getStation_id() == station.getStation_id()){
                            station.setStationStatus(status);
                            break;
                        }
                    }
                }
                // The statuses are merged in memory only; nothing in this path writes them to
                // preferences.
                listener.onResponse(bicingStations);
            }
            @Override
            public void onFailed(String failedMessage) {
                listener.onFailed(failedMessage);
            }
        });
    }

    public boolean isBicingUpdated(){
        return isUpdated(KEY_BICING, CACHE_BICING);
    }

    // Bicibox

    public void getBiciboxStations(final ApiListener<List<BiciboxStation>> listener){
        if(isBiciboxUpdated()){
            if(biciboxStations == null)
                restoreBicibox();
            listener.onResponse(biciboxStations);
        }else{
            // Two-minute window; the refresh path works like getParkRideStations.
            BiciboxAPI.getBiciboxStations(new CustomApiListener<>(listener, KEY_BICIBOX));
        }
    }

    public boolean isBiciboxUpdated(){
        return isUpdated(KEY_BICIBOX, CACHE_BICIBOX);
    }

    // Cars

    public void getCarItems(final ApiListener<List<Vehicle>> listener){
        if(isCarsUpdated()){
            // Restoring this list relies on VehicleDeserialer to rebuild each element as its
            // concrete Vehicle subclass.
            if(carItems == null)
                restoreCars();
            listener.onResponse(carItems);
        }else{
            VehiclesAPI.getCars(new CustomApiListener<>(listener, KEY_CARS));
        }
    }

    public boolean isCarsUpdated(){
        return isUpdated(KEY_CARS, CACHE_CARS);
    }

    // Motos

    public void getMotoItems(final ApiListener<List<Vehicle>> listener){
        if(isMotosUpdated()){
            if(motoItems == null)
                restoreMotos();
            listener.onResponse(motoItems);
        }else{
            VehiclesAPI.getMotos(new CustomApiListener<>(listener, KEY_MOTOS));
        }
    }

    public boolean isMotosUpdated(){
        return isUpdated(KEY_MOTOS, CACHE_MOTOS);
    }

    // restore list from shared prefs

    private void restoreParkRide(){
        // As in every restore method, a parse error is swallowed and the field keeps its previous
        // value, so it stays null if it never held a list.
        try {
            parkRideStations = (new Gson()).fromJson(getString(KEY_PARKRIDE), new TypeToken<List<ParkRideStation>>() {
            }.getType());
        }catch (Exception e){ }
    }

    private void restoreTaxi(){
        try {
            taxiStations = (new Gson()).fromJson(getString(KEY_TAXI), new TypeToken<List<TaxiStation>>() {
            }.getType());
        }catch (Exception e){ }
    }

    private void restoreBicing(){
        try {
            bicingStations = (new Gson()).fromJson(getString(KEY_BICING), new TypeToken<List<BicingStation>>() {
            }.getType());
        }catch (Exception e){ }
    }

    private void restoreBicibox(){
        try {
            biciboxStations = (new Gson()).fromJson(getString(KEY_BICIBOX), new TypeToken<List<BiciboxStation>>() {
            }.getType());
        }catch (Exception e){}
    }

    private void restoreCars(){
        try {
            // Registers VehicleDeserialer so each element of the List<Vehicle> is built as the
            // subclass named by its type field rather than as plain Vehicle.
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Vehicle.class, new VehicleDeserialer());
            carItems = builder.create().fromJson(getString(KEY_CARS), new TypeToken<List<Vehicle>>() {}.getType());
        }catch (Exception e){}
    }

    private void restoreMotos(){
        try {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Vehicle.class, new VehicleDeserialer());
            motoItems = builder.create().fromJson(getString(KEY_MOTOS), new TypeToken<List<Vehicle>>() {}.getType());
        }catch (Exception e){}
    }

    // Shared preferences basic handling

    private void storeListAndLastUpdate(String key, List list){
        // The list is written before its timestamp, so a timestamp is only set after its list has
        // been saved; serialization uses a plain Gson instance.
        setString(key, (new Gson()).toJson(list));
        setLong(key + LAST_UPDATE_SUFIX, System.currentTimeMillis());
    }

    private boolean isUpdated(String key, long expirationTimeMillis){
        long lastTimeMillis = getLong(key + LAST_UPDATE_SUFIX, 0);
        // Example: a list saved at 1,000,000 ms with a 120000 ms window stays fresh while the
        // clock reads below 1,120,000; a missing timestamp defaults to 0, which is expired for the
        // current clock.
        return (lastTimeMillis + expirationTimeMillis) > System.currentTimeMillis();     // calculate the limit date for a cached value and compare it to the current moment
    }

    private void setString(String key, String value){
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    private void setLong(String key, long value){
        prefsEditor.putLong(key, value);
        prefsEditor.commit();
    }

    private String getString(String key){
        return sharedPrefs.getString(key, "");
    }

    private long getLong(String key, long defaultValue){
        return sharedPrefs.getLong(key, defaultValue);
    }


    /**
     * Picks the Vehicle subclass by comparing the JSON type field with each class's idCompany. An
     * unmatched type yields a null list element, and a failure while building the chosen subclass
     * is rethrown as JsonParseException naming the type. As an inner class it needs an enclosing
     * manager, which restoreCars and restoreMotos supply.
     */
    public class VehicleDeserialer implements JsonDeserializer<Vehicle> {
        @Override
        public Vehicle deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A missing type field makes get return null, so this line throws before the try; the
            // restore methods catch that and leave their list unchanged.
            String type = json.getAsJsonObject().get("type").getAsString();
            try{
                if(type.equals(MotoEcooltra.idCompany))
                    return context.deserialize(json, MotoEcooltra.class);
                else if(type.equals(MotoYugo.idCompany))
                    return context.deserialize(json, MotoYugo.class);
                else if(type.equals(CarAvancar.idCompany))
                    return context.deserialize(json, CarAvancar.class);
                else if(type.equals(CarDrivy.idCompany))
                    return context.deserialize(json, CarDrivy.class);
                else
                    return null;
            }catch(Exception e){
                throw new JsonParseException("Unknown element type: " + type, e);
            }
        }

    }

    /**
     * Wraps a caller's listener so that a successful response is persisted under key before it is
     * forwarded; T must be a List because onResponse casts it to one.
     */
    private class CustomApiListener<T> implements ApiListener<T>{
        private ApiListener<T> mListener;
        private String key;

        CustomApiListener(ApiListener<T> listener, String key){
            mListener = listener;
            this.key = key;
        }

        @Override
        public void onResponse(T response) {
            storeListAndLastUpdate(key, (List)response);
            mListener.onResponse(response);
        }

        @Override
        public void onFailed(String failedMessage) {
            // The failure message is dropped and the caller sees onResponse(null); nothing is
            // stored, so the cache stays expired and the next call fetches again.
            mListener.onResponse(null);
        }
    }


}
