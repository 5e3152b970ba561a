/*
 * Serves theoretical times per line and stop code, caching each response as JSON in a private
 * preferences file under a key built from both. getTempsTeoric answers from the cache when the
 * entry was stored today and parses with non-null linies. Otherwise it starts an asynchronous
 * service request whose callback stores the result and then notifies the listener. The listener
 * receives null when starting the request throws or the service reports an exception, so callers
 * must handle a null result.
 */
package com.ixvolix.belvotra.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvolix.belvotra.application.CetramsaApplication;
import com.ixvolix.belvotra.wsdl2code.IWsdl2CodeEvents;
import com.ixvolix.belvotra.wsdl2code.Service;
import com.ixvolix.belvotra.wsdl2code.tempsteoric.DadesObtenirTempsTeoricActual;
import com.google.gson.Gson;

import java.util.Calendar;

public class TempsTeoricManager {
    private static TempsTeoricManager myInstance;
    private SharedPreferences preferences = null;

    private TempsTeoricManager() {
        // One private preferences file holds every cached line/stop entry and its timestamp.
        preferences = CetramsaApplication.getContext().getSharedPreferences("temps_teoric_data", Context.MODE_PRIVATE);
    }

    public static TempsTeoricManager getInstance() {
        if (myInstance == null) {
            myInstance = new TempsTeoricManager();
        }
        return myInstance;
    }

    public interface TempsTeoricListener {
        public void onGetTempsTeoric(DadesObtenirTempsTeoricActual temps);
    }

    public void getTempsTeoric(final String line, final String codAMB, final TempsTeoricListener listener) {
        final String keyData = getKeyData(line, codAMB);
        // A fresh entry that fails to parse or has null linies falls through to a network request.
        // So does any fresh entry when the listener is null, and that request's result is still
        // stored.
        if (isDataUpdated(line, codAMB)) {
            DadesObtenirTempsTeoricActual temps = getTemps(keyData);
            if (temps != null && temps.linies != null && listener != null) {
                listener.onGetTempsTeoric(temps);
                return;
            }
        }
        Service service = new Service(new IWsdl2CodeEvents() {
            @Override
            public void Wsdl2CodeFinished(String methodName, Object Data) {
                // Data of any other type, including null, is not stored and the listener is not
                // called.
                if (Data instanceof DadesObtenirTempsTeoricActual) {
                    DadesObtenirTempsTeoricActual temps = (DadesObtenirTempsTeoricActual) Data;
                    storeTemps(temps, line, codAMB);
                    if (listener != null) {
                        listener.onGetTempsTeoric(temps);
                    }
                }
            }

            @Override
            public void Wsdl2CodeFinishedWithException(Exception ex) {
                if (listener != null) {
                    listener.onGetTempsTeoric(null);
                }
            }

            @Override
            public void Wsdl2CodeEndedRequest() {

            }

            @Override
            public void Wsdl2CodeStartedRequest() {

            }
        });
        try {
            // A synchronous failure while starting the request is reported through the same null
            // callback as an asynchronous one.
            service.ObtenirTempsTeoricActualAsync(line, codAMB);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onGetTempsTeoric(null);
            }
        }
    }

    private String getKeyData(String line, String codAMB) {
        // Line "H12" with stop "1234" gives "lineH12_stop1234". The timestamp key adds "_updated"
        // to the same string.
        return "line" + line + "_stop" + codAMB;
    }

    private String getKeyLastUpdate(String line, String codAMB) {
        return "line" + line + "_stop" + codAMB + "_updated";
    }

    private void storeTemps(DadesObtenirTempsTeoricActual temps, String line, String codAMB) {
        Gson gson = new Gson();
        String sTemps = gson.toJson(temps);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getKeyData(line, codAMB), sTemps);
        editor.putLong(getKeyLastUpdate(line, codAMB), System.currentTimeMillis());
        // commit() writes before returning, so the timestamp and data land together before the
        // listener is notified.
        editor.commit();
    }

    private DadesObtenirTempsTeoricActual getTemps(String keyLine) {
        DadesObtenirTempsTeoricActual temps = null;
        try {
            Gson gson = new Gson();
            // A missing key yields "", which Gson parses to null. Any parse exception is swallowed
            // and also yields null.
            String sTemps = preferences.getString(keyLine, "");
            temps = gson.fromJson(sTemps, DadesObtenirTempsTeoricActual.class);
        } catch (Exception e) {

        }
        return temps;
    }

    private boolean isDataUpdated(String line, String codAMB) {

        // With no timestamp, 0 falls in a year long past, so the entry counts as stale and a
        // request is made.
        long lastUpdate = preferences.getLong(getKeyLastUpdate(line, codAMB), 0);

        Calendar calendarLastUpdate = Calendar.getInstance();
        calendarLastUpdate.setTimeInMillis(lastUpdate);

        Calendar calendarCurrent = Calendar.getInstance();
        // The year and day of year are compared, so data stays fresh until local midnight whatever
        // its age within the day.
        if (calendarCurrent.get(Calendar.YEAR) != calendarLastUpdate.get(Calendar.YEAR)
                || calendarCurrent.get(Calendar.DAY_OF_YEAR) != calendarLastUpdate.get(Calendar.DAY_OF_YEAR)) {
            return false;
        }
        return true;
    }

}
