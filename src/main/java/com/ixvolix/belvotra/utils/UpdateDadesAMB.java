/*
 * Replaces the app's database with a fresh copy from a fixed open-data URL. onPreExecute
 * broadcasts the start and backs up the live database; doInBackground downloads and gunzips the
 * file to a temporary path off the main thread; onPostExecute swaps it in, restores the backup if
 * the copy fails, cleans up, broadcasts the end and refreshes widget data. The result is true on
 * success, false when another task is busy, null on failure.
 */
package com.ixvolix.belvotra.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.application.CetramsaApplication;
import com.ixvolix.belvotra.db.DatabaseHelper;
import com.ixvolix.belvotra.preferences.AppPreferences;
import com.ixvolix.belvotra.widget.WidgetDataHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.BufferOverflowException;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.xml.sax.InputSource;

public class UpdateDadesAMB extends AsyncTask<Void, Void, Boolean> {
    private Context mContext;
    private Bundle extras;
    public String databaseTmpPath = "";
    /**
     * Static, so shared by every instance. It is set in doInBackground and cleared only in
     * onPostExecute. A task started while another is downloading returns false without downloading.
     */
    public static boolean updating = false;

    public UpdateDadesAMB(Context context, Bundle extras) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Intent i = new Intent(UtilsCetramsa.NOTIFICATION_UPDATE_INIT);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);

        // The backup must exist before the download, since onPostExecute deletes the live database
        // and falls back on this copy.
        databaseTmpPath = mContext.getFilesDir() + "tmp.sqlite";
        // Creamos un backup en caso de que falle restaurar la base de datos.
        DatabaseHelper.getInstance(mContext).backupDatabase(mContext);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // A second task has already broadcast the start and made a backup by the time it reaches
        // this check.
        if (updating)
            return false;

        updating = true;
        try {

            URL url = new URL("https://www.ambmobilitat.cat/opendata/ambv2.sqlite.gz");

            URLConnection c = url.openConnection();

            InputStream is;
            is = c.getInputStream();

            //Combine with GZIPInputStream to unzip on the fly.
            is = new GZIPInputStream(is);

            // getByteStream hands back the same gzip stream, which is then wrapped in a buffer.
            InputSource iSource = new InputSource(is);
            is = new BufferedInputStream(iSource.getByteStream());


            OutputStream outStream = new FileOutputStream(databaseTmpPath);

            // 2 MiB (2,097,152 bytes) per read; read may return fewer, so only len bytes are
            // written each time.
            int bufferSize = 1024 * 1024 * 2;
            byte[] temp = new byte[bufferSize];

            int len = 0;
            while ((len = is.read(temp)) != -1) {
                outStream.write(temp, 0, len);
            }

            // The file must be complete on disk before true is returned, since onPostExecute
            // copies it over the live database.
            outStream.flush();
            outStream.close();
            is.close();

            return true;
        } catch (BufferOverflowException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Failure is signalled by null; false means another task is updating and leaves the
        // database, its backup and the flag to that task.
        return null;
    }

    @Override
    protected void onPostExecute(Boolean b) {
        super.onPostExecute(b);
        // Only an explicit false skips the rest; null passes and is handled below as a failed
        // download.
        if (Boolean.FALSE.equals(b))
            return;


        // Toast texts come from a Resources built with the language saved in preferences, or the
        // device language when that preference is empty.
        Configuration config = new Configuration(mContext.getResources().getConfiguration());

        String lang = PreferenceManager.getDefaultSharedPreferences(mContext).getString(mContext.getString(R.string.pref_locale), "");


        if (lang.equals(""))
            lang = Locale.getDefault().getLanguage();

        config.locale = new Locale(lang);

        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        Resources resources = new Resources(CetramsaApplication.getContext().getAssets(), metrics, config);

        if (b != null) {
            String path = mContext.getDatabasePath("cetramsa.sqlite").getAbsolutePath();
            // The live database is gone before the copy starts, so a failed copy leaves none until
            // the backup is restored below.
            mContext.deleteDatabase("cetramsa.sqlite");
            File from = new File(databaseTmpPath);
            File to = new File(path);
            try {
                copyFile(new FileInputStream(from), new FileOutputStream(to));

                Toast.makeText(mContext, resources.getString(R.string.layout_configuracion_actualizacion_finish), Toast.LENGTH_LONG).show();
                AppPreferences appPreferences = new AppPreferences(mContext);
                // The pending hash becomes the current one only after a successful copy.
                appPreferences.setDatabaseHash(appPreferences.getDatabseHashTemp());

            } catch (FileNotFoundException e) {
                DatabaseHelper.getInstance(mContext).restoreLastDatabaseBackup(mContext);
                Toast.makeText(mContext, resources.getString(R.string.layout_configuracion_actualizacion_finish_error), Toast.LENGTH_LONG).show();
                e.printStackTrace();

            } catch (IOException e) {
                DatabaseHelper.getInstance(mContext).restoreLastDatabaseBackup(mContext);
                Toast.makeText(mContext, resources.getString(R.string.layout_configuracion_actualizacion_finish_error), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            // The temp file and the backup are removed on both outcomes, after any restore has
            // run.
            from.delete();
            DatabaseHelper.getInstance(mContext).deleteLastDatabaseBackup(mContext);
        } else {
            // The download failed before the live database was touched, so only the backup is
            // removed.
            DatabaseHelper.getInstance(mContext).deleteLastDatabaseBackup(mContext);
            Toast.makeText(mContext, resources.getString(R.string.layout_configuracion_actualizacion_finish_error), Toast.LENGTH_LONG).show();
        }

        // Cleared here after success or failure; a task that returned false never reaches this
        // line.
        updating = false;
        Intent i = new Intent(UtilsCetramsa.NOTIFICATION_UPDATE_FINISH);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);

        Intent i2 = new Intent(UtilsCetramsa.NOTIFICATION_UPDATE_FINISH_SPLASH);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(i2);

        // Notificar a los widgets que se ha actualizado la base de datos
        WidgetDataHelper.updateParadasData(mContext);
    }

    /**
     * Copies in 1024-byte steps until end of stream; it neither flushes nor closes either stream.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
