package com.ixvolix.belvotra.application;

import android.app.Application;
import android.content.Context;

/**
 * The older Java version's Application class, written from its callers in the build: it keeps the application
 * context for the older version's static helpers. The manifest names BaseApplication, so this class is not
 * registered and its context stays null until an Application of this class is created.
 */
public class CetramsaApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
