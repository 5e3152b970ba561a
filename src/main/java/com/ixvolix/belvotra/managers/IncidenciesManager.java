/*
 * Keeps a cache of service incidents and a list of incident IDs the user has marked read, both
 * restored from the key store when the singleton is built. Lookups by stop code or line name go
 * through getIncidencies. It refetches when nothing is cached or when isDataUpdated finds the
 * cache stale, and then persists the data, timestamp and language. It returns only unexpired
 * incidents, each with its read flag set from the read-ID list. The API call runs inside the
 * lookup, on the caller's thread.
 */
package com.ixvolix.belvotra.managers;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.application.CetramsaApplication;
import com.ixvolix.belvotra.controller.KeyStoreController;
import com.ixvolix.belvotra.model.incidencies.Incidencia;
import com.ixvolix.belvotra.model.incidencies.IncidenciesAPIResponse;
import com.ixvolix.belvotra.net.IncidenciesAPI;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class IncidenciesManager {
    private static IncidenciesManager myInstance;
    private IncidenciesAPIResponse incidencies = KeyStoreController.getKeyStore(CetramsaApplication.getContext()).getIncidencies();
    private long lastUpdate = KeyStoreController.getKeyStore(CetramsaApplication.getContext()).getIncidenciesLastUpdate();
    /**
     * Stored language of the cached data, default "". isDataUpdated compares it with the current
     * preference, so a language change invalidates data restored from storage.
     */
    private String dataLanguage = KeyStoreController.getKeyStore(CetramsaApplication.getContext()).getString("cetramsa.incidencies.language", "");
    private List<Integer> incidenciesRead = KeyStoreController.getKeyStore(CetramsaApplication.getContext()).getIncidenciesRead();

    public static IncidenciesManager getInstance() {
        if (myInstance == null) {
            myInstance = new IncidenciesManager();
        }
        return myInstance;
    }

    public List<Incidencia> getIncidenciesForStopCode(String stopCode) {
        List<Incidencia> incidenciesForStop = new ArrayList<>();
        for (Incidencia incidencia : getIncidencies()) {
            if (incidencia.getParades().isStopAffected(stopCode)) {
                incidenciesForStop.add(incidencia);
            }
        }
        return incidenciesForStop;
    }

    public List<Incidencia> getIncidenciesForLine(String lineName) {
        List<Incidencia> incidenciesForLine = new ArrayList<>();
        for (Incidencia incidencia : getIncidencies()) {
            if (incidencia.isLineAffected(lineName)) {
                incidenciesForLine.add(incidencia);
            }
        }
        return incidenciesForLine;
    }

    @NonNull
    private List<Incidencia> getIncidencies() {
        // If the API returns null, lastUpdate is still set, but the loop below is skipped and an
        // empty list is returned. The next call then fetches again because incidencies is still
        // null.
        if (incidencies == null || !isDataUpdated()) {
            incidencies = IncidenciesAPI.getIncidencies();
            lastUpdate = System.currentTimeMillis();
            final Context context = CetramsaApplication.getContext();
            dataLanguage = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.pref_locale), "");
            // "en" is stored as "ca". isDataUpdated applies the same mapping, so both sides must
            // change together or English users would refetch on every call.
            if (dataLanguage.equals("en")) {
                dataLanguage = "ca";
            }
            KeyStoreController.getKeyStore(CetramsaApplication.getContext()).setIncidencies(incidencies);
            KeyStoreController.getKeyStore(CetramsaApplication.getContext()).setIncidenciesLastUpdate(lastUpdate);
            KeyStoreController.getKeyStore(CetramsaApplication.getContext()).setPreference("cetramsa.incidencies.language", dataLanguage);
        }
        List<Incidencia> incidenciesUpdated = new ArrayList<>();
        if (incidencies != null) {
            for (Incidencia incidencia : incidencies.getIncidencies()) {
                if (!incidencia.isExpired()) {
                    // The read flag is written onto the cached objects on every call, so flags
                    // added since the last call show up without a refetch.
                    incidencia.setIsRead(isIncidenciaRead(incidencia.getIdNoticia()));
                    incidenciesUpdated.add(incidencia);
                }
            }
        }
        return incidenciesUpdated;
    }

    /**
     * Data is stale when it is older than 1,800,000 ms, fetched on another day of the year, or
     * fetched in another language. For example, an update at 10:00 is fresh at 10:20 and stale at
     * 10:31. An update at 23:50 is stale at 00:05 because of the day check, even though it is only
     * 15 minutes old.
     */
    private boolean isDataUpdated() {
        // cached data expires after 30 minutes
        if ((lastUpdate + 1800000L) < System.currentTimeMillis()) {
            return false;
        }
        Calendar calendarLastUpdate = Calendar.getInstance();
        calendarLastUpdate.setTimeInMillis(lastUpdate);

        Calendar calendarCurrent = Calendar.getInstance();
        if (calendarCurrent.get(Calendar.DAY_OF_YEAR) != calendarLastUpdate.get(Calendar.DAY_OF_YEAR)) {
            return false;
        }
        Context context = CetramsaApplication.getContext();
        String languageSelected = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.pref_locale), "");
        if (languageSelected.equals("en")) {
            languageSelected = "ca";
        }
        if (!dataLanguage.equals(languageSelected)) {
            return false;
        }

        return true;
    }

    /**
     * Updates the in-memory list and the key store, so the flag survives a restart. Adding an ID
     * twice leaves a duplicate, which contains() tolerates.
     */
    public void addIncidenciaRead(int incidenciaID) {
        if (incidenciesRead == null) {
            incidenciesRead = new ArrayList<>();
        }
        incidenciesRead.add(incidenciaID);
        KeyStoreController.getKeyStore(CetramsaApplication.getContext()).addIncidenciaRead(incidenciaID);
    }

    public boolean isIncidenciaRead(int incidenciaID) {
        return incidenciesRead != null && incidenciesRead.contains(incidenciaID);
    }
}
