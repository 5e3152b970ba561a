/*
 * Wraps a single, lazily created analytics handle. Each tracking method builds a Bundle of string
 * parameters and passes it to trackEvent(String, Bundle), the one place that calls logEvent. The
 * language and update-time methods also set a user property with the same key and value. The
 * handle is taken from the application context when the singleton is first built, so that context
 * must exist before the first getInstance call.
 */
package com.ixvolix.belvotra.helpers.external.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import com.ixvolix.belvotra.application.CetramsaApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsHelper {
    public static final String PROPERTY_LANGUAGE_SELECTED = "language_selected";
    public static final String PROPERTY_UPDATE_TIME = "update_frequency";
    public static final String PARAM_NOM_LINE = "line_name";

    private static FirebaseAnalyticsHelper mInstance;

    /**
     * Runs once, when getInstance first constructs the singleton.
     */
    private FirebaseAnalytics mFA = FirebaseAnalytics.getInstance(CetramsaApplication.getContext());

    public static FirebaseAnalyticsHelper getInstance() {
        if (mInstance == null) {
            mInstance = new FirebaseAnalyticsHelper();
        }
        return mInstance;
    }

    /**
     * Lanza un evento con el nombre del evento
     */
    public void trackEvent(String nomEvent) {
        // A null bundle means the event is logged with no parameters.
        trackEvent(nomEvent, null);
    }

    /**
     * Lanza un evento de modificación del idioma
     */
    public void trackEventChangeLanguage(String language) {
        Bundle b = new Bundle();
        b.putString(PROPERTY_LANGUAGE_SELECTED, language);
        trackEvent("language", b);
        // The event is logged first and the user property is set second, so the chosen value
        // appears both on this event and on the user.
        updateUserProperties(PROPERTY_LANGUAGE_SELECTED, language);
    }

    /**
     * Lanza un evento de modificación del tiempo de actualización
     */
    public void trackEventUpdateTime(String updateTime) {
        Bundle b = new Bundle();
        b.putString(PROPERTY_UPDATE_TIME, updateTime);
        trackEvent("update_time", b);
        updateUserProperties(PROPERTY_UPDATE_TIME, updateTime);
    }

    public void trackEventWithLineName(String nomEvent, String lineName) {
        Bundle b = new Bundle();
        b.putString(PARAM_NOM_LINE, lineName);
        trackEvent(nomEvent, b);
    }

    public void trackEventWithParams(String nomEvent, Pair<String, String>... params) {
        Bundle b = new Bundle();
        // An explicit null array and an empty one both give an empty bundle, and the event is
        // still logged. If two pairs share a key, the later value overwrites the earlier one.
        if (params != null && params.length > 0) {
            for (Pair<String, String> pair : params) {
                b.putString(pair.first, pair.second);
            }
        }
        trackEvent(nomEvent, b);
    }

    /**
     * Lanza un evento con parametros extra
     */
    public void trackEvent(String nomEvent, Bundle params) {
        // Every tracking helper in this class ends here.
        mFA.logEvent(nomEvent, params);
    }

    public void updateUserProperties(String property, String value) {
        mFA.setUserProperty(property, value);
    }

    public void trackScreenName(Activity referenciaActividad, String screenName) {
        mFA.setCurrentScreen(referenciaActividad, screenName, null);
    }

}
