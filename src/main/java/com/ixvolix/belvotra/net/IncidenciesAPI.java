/*
 * Fetches the list of service incidents from an open-data JSON feed through Retrofit, choosing the
 * Spanish or the default feed from the stored locale preference. getIncidencies reads the
 * preference, asks getApi for a client, runs the call synchronously and returns the parsed body.
 * getApi registers the two custom Gson deserializers, for dates and for the stops field, before
 * passing the builder to the base class's getRetrofit. Because execute() blocks, callers must not
 * run this on the main thread.
 */
package com.ixvolix.belvotra.net;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.application.CetramsaApplication;
import com.ixvolix.belvotra.model.incidencies.Incidencia;
import com.ixvolix.belvotra.model.incidencies.IncidenciesAPIResponse;
import com.ixvolix.belvotra.net.parsers.DateTypeDeserializer;
import com.ixvolix.belvotra.net.parsers.ParadesIncidenciaTypeDeserializer;
import com.google.gson.GsonBuilder;

import java.util.Date;

import retrofit2.Call;
import retrofit2.http.GET;

public class IncidenciesAPI extends BaseRetrofitAPI {

    public static IncidenciesAPIResponse getIncidencies() {
        IncidenciesAPIResponse response = null;

        try {
            Context context = CetramsaApplication.getContext();
            // The empty default means a missing preference falls through to the default feed.
            String lang = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.pref_locale), "");
            // Only the exact value "es" selects the _ES file; any other value, including empty,
            // gets the plain one.
            if ("es".equals(lang))
                response = getApi().getIncidencies_ES().execute().body();
            else
                response = getApi().getIncidencies().execute().body();

        } catch (Exception e) {
            // Errors are swallowed, so callers see null here; body() is also null for an
            // unsuccessful HTTP response.
            e.printStackTrace();
        }
        return response;
    }

    /**
     * A new GsonBuilder and adapter set are prepared on every call.
     */
    private static IncidenciesAPIInterface getApi() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Without these adapters, date strings and the variable-shaped stops field would not map
        // onto the model.
        gsonBuilder.registerTypeAdapter(Date.class, new DateTypeDeserializer());
        gsonBuilder.registerTypeAdapter(Incidencia.ParadesBean.class, new ParadesIncidenciaTypeDeserializer());

        return getRetrofit("http://www.ambmobilitat.cat/", gsonBuilder).create(IncidenciesAPIInterface.class);
    }

    public interface IncidenciesAPIInterface {
        @GET("OpenData/ObtenirIncidencies.json")
        Call<IncidenciesAPIResponse> getIncidencies();

        @GET("OpenData/ObtenirIncidencies_ES.json")
        Call<IncidenciesAPIResponse> getIncidencies_ES();
    }
}
