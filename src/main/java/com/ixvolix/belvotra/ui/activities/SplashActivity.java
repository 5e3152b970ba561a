/*
 * Runs the launch screen. On the first launch it copies the bundled database from assets into app
 * storage, then downloads a remote hash and compares it with the stored one. When they match, or
 * the download yields nothing while a hash is stored, it waits briefly and opens MainActivity.
 * Otherwise it records the new hash as temporary, shows an updating message and starts
 * UpdateDadesAMB, and a local broadcast with the action registered in onCreate later resumes the
 * same exit path. The two tasks run in sequence, each started from the other's onPostExecute.
 */
package com.ixvolix.belvotra.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.application.CetramsaApplication;
import com.ixvolix.belvotra.controller.KeyStoreController;
import com.ixvolix.belvotra.db.DatabaseHelper;
import com.ixvolix.belvotra.helpers.external.firebase.FirebaseAnalyticsHelper;
import com.ixvolix.belvotra.preferences.AppPreferences;
import com.ixvolix.belvotra.utils.UpdateDadesAMB;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class SplashActivity extends Activity {

    /**
     * First of the chained tasks: it shows the progress bar, does first-launch database setup off
     * the UI thread, then hands over to the hash check.
     */
    private class DownloadInfoTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            // Set on the UI thread before the background work begins, so the splash delay is
            // measured from this point.
            startTime = System.currentTimeMillis();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            // The database is opened before the asset copy, and the first-launch flag is cleared
            // only after the copy returns, so a launch that dies mid-copy repeats the copy next
            // time.
            if (KeyStoreController.getKeyStore(SplashActivity.this).getIsFirsTimeAppLaunch()) {
                DatabaseHelper.getInstance(SplashActivity.this).getReadableDatabase();
                //caso especial en el que tenemos que copiar la bb.dd en assets a data
               DatabaseHelper.getInstance(SplashActivity.this).copyFromAssetsToData(SplashActivity.this);
                KeyStoreController.getKeyStore(SplashActivity.this).setFirsTimeAppLaunch(false);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The hash check starts only after the first-launch copy has finished, so the
            // comparison never overlaps the copy.
            new GetDatabaseHashTask().execute();
        }
    }

    /**
     * Millisecond timestamp taken when the first task starts; calculateTimeAndGoToMain reads it to
     * work out how long loading took.
     */
    long startTime;

    private class GetDatabaseHashTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // Starts empty, so a failure before or during reading returns an empty or partial
            // string rather than null; lines are joined with no separator.
            String hash = "";
            BufferedReader br = null;
            try {
                URL url = new URL("https://www.ambmobilitat.cat/opendata/ambhashv2.txt");
                br = new BufferedReader(new InputStreamReader(url.openStream()));
                String line;
                while ((line = br.readLine()) != null) {
                    hash += line;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.d("GetDatabaseHashTask", "hash: " + hash);
            return hash;
        }

        @Override
        protected void onPostExecute(String hash) {
            AppPreferences preferences = new AppPreferences(SplashActivity.this);
            String currentHash = preferences.getDatabseHash();
            // Skips the update when a hash is stored and the download either failed (empty) or
            // matches it. An empty stored hash, as on a fresh install, always leads to the update,
            // even when the download is also empty.
            if ((!TextUtils.isEmpty(currentHash))
                    && (TextUtils.isEmpty(hash) || hash.equals(currentHash))) {
                calculateTimeAndGoToMain();
            } else {
                Log.d("GetDatabaseHashTask", "UPDATING DATABASE!! current hash: " + currentHash);
                // The fetched value is kept only as a temporary hash here, and it may be empty if
                // the download failed.
                preferences.setDatabaseHashTemp(hash);
                updateDatabase();
            }
        }
    }

    /**
     * Handles the local broadcast registered in onCreate: it refreshes the database helper, hides
     * the updating text and runs the normal exit delay.
     */
    private class SplashFinishUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DatabaseHelper.refreshHelper(context);
            findViewById(R.id.textUpdate).setVisibility(View.GONE);
            calculateTimeAndGoToMain();
        }
    }

    private SplashFinishUpdateReceiver splashFinishUpdateReceiver = new SplashFinishUpdateReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        // Registered before the first task starts, so a finishing broadcast cannot arrive unheard;
        // onDestroy removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(splashFinishUpdateReceiver, new IntentFilter(
                "com.ixvolix.eventfinishupdatesplash"));
        new DownloadInfoTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(splashFinishUpdateReceiver);
    }

    /**
     * The no-argument Handler binds to the calling thread's looper, so this needs a thread that
     * has one; the callers here run on the UI thread.
     */
    public void esperarYCerrar(int waitTime) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finalizarApp();
            }
        }, waitTime);
    }

    /**
     * finish() takes the splash off the back stack, so Back from MainActivity does not return
     * here.
     */
    public void finalizarApp() {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Actualiza la base de datos. Muestra el icono de pantalla de espera
     */
    private void updateDatabase() {
        ((TextView) findViewById(R.id.textUpdate)).setText(getString(R.string.layout_configuracion_actualizacion_actualizando));
        findViewById(R.id.textUpdate).setVisibility(View.VISIBLE);
        CetramsaApplication.sendAnalyticsEvent("UI_ACTION",
                "button_press",
                "update",
                0L);
        FirebaseAnalyticsHelper.getInstance().trackEvent("update");
        // Nothing here waits for the update; the splash moves on only when
        // SplashFinishUpdateReceiver gets its broadcast.
        new UpdateDadesAMB(this, null).execute();
    }


    /**
     * Pads the splash so it lasts about half a second from startTime. For example, a loadTime of
     * 200 ms gives a sleepTime of 800 and a 300 ms wait, while 700 ms gives -200, clamped to 0.
     * The printed seconds use integer division, so anything under 1000 ms prints 0.
     */
    public void calculateTimeAndGoToMain() {
        long loadTime = System.currentTimeMillis() - startTime;
        System.out.println("Loading elapsedTime: " + (loadTime / 1000) + " segs");
        long sleepTime = 1000 - loadTime;
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        esperarYCerrar((int) ((sleepTime - 500) >= 0 ? (sleepTime - 500) : 0));
    }
}
