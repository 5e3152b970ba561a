/*
 * Keeps the stop, lines, auto-update flag, arrival times and last-update time of every configured
 * widget in one serialized file in app-private storage. Each operation loads the whole
 * ParadaWidgetDataModel through getData, finds entries by app widget id, changes them, and writes
 * the whole model back through saveData. A missing or unreadable file is treated as "no data", so
 * readers get null and saveWidgetConfiguration starts a fresh model.
 */
package com.ixvolix.belvotra.widget;

import android.content.Context;

import com.ixvolix.belvotra.controller.DataController;
import com.ixvolix.belvotra.model.LineTimes;
import com.ixvolix.belvotra.model.Linia;
import com.ixvolix.belvotra.model.Parada;
import com.ixvolix.belvotra.utils.FileUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;

public class WidgetDataHelper {

    private static final String FILE_DATA = "widget_parada_data";

    /**
     * Updates the entry for this id, or appends a new one when none exists, then writes the file.
     * It returns the result of saveData, so false means the write failed.
     */
    static boolean saveWidgetConfiguration(Context context, int appWidgetId, Parada parada, List<Linia> lineas, boolean autoUpdate) {
        ParadaWidgetDataModel data = getData(context);

        if (data == null) {
            data = new ParadaWidgetDataModel();
        }

        boolean appWidgetFound = false;
        for (ParadaDataWidget paradaA : data.getParadas()) {
            if (paradaA.getAppWidgetId() == appWidgetId) {
                paradaA.setParada(parada);
                paradaA.setLines(lineas);
                paradaA.setAutoUpdate(autoUpdate);
                // Times are cleared so the widget does not show arrivals for the stop or lines it
                // had before.
                paradaA.setTimes(null);
                appWidgetFound = true;
                break;
            }
        }
        if (!appWidgetFound) {
            ParadaDataWidget paradaA = new ParadaDataWidget();
            paradaA.setParada(parada);
            paradaA.setLines(lineas);
            paradaA.setAutoUpdate(autoUpdate);
            paradaA.setAppWidgetId(appWidgetId);
            paradaA.setTimes(null);
            data.getParadas().add(paradaA);
        }
        return saveData(context, data);
    }

    static Parada getParada(Context context, int appWidgetId) {
        Parada result = null;

        ParadaDataWidget paradaDataWidget = getParadaDataWidget(context, appWidgetId);

        if (paradaDataWidget != null) {
            result = paradaDataWidget.getParada();
        }
        return result;
    }

    /**
     * Returns the first entry with this id. It returns null when there is no such entry or no
     * readable file.
     */
    static ParadaDataWidget getParadaDataWidget(Context context, int appWidgetId) {

        ParadaWidgetDataModel data = getData(context);

        if (data != null) {
            for (ParadaDataWidget paradaDataWidget : data.getParadas()) {
                if (paradaDataWidget.getAppWidgetId() == appWidgetId) {
                    return paradaDataWidget;
                }
            }
        }
        return null;
    }

    /**
     * Stores the times and stamps lastUpdate with the current time. It returns false without
     * writing when there is no data or no entry for this id.
     */
    static boolean setTimes(Context context, int appWidgetId, List<LineTimes> times) {
        ParadaWidgetDataModel data = getData(context);

        if (data != null) {
            for (ParadaDataWidget paradaDataWidget : data.getParadas()) {
                if (paradaDataWidget.getAppWidgetId() == appWidgetId) {
                    paradaDataWidget.setTimes(times);
                    paradaDataWidget.setLastUpdate(Calendar.getInstance().getTime());
                    return saveData(context, data);
                }
            }
        }
        return false;
    }

    /**
     * Removes every entry whose id matches any of the given ids. The file is rewritten even when
     * nothing was removed, and false is returned only when there is no data or the write fails.
     */
    static boolean deleteParadaWidgets(Context context, int[] appWidgetIds) {

        ParadaWidgetDataModel data = getData(context);

        if (data != null) {
            ListIterator<ParadaDataWidget> iterator = data.getParadas().listIterator();
            while (iterator.hasNext()) {
                ParadaDataWidget ambPopularConfiguration = iterator.next();
                for (int appWidgetId : appWidgetIds) {
                    if (ambPopularConfiguration.getAppWidgetId() == appWidgetId) {
                        // Removing through the iterator keeps the outer traversal valid while
                        // entries are taken out.
                        iterator.remove();
                    }
                }
            }

            return saveData(context, data);
        }
        return false;
    }

    /**
     * Returns the list inside a freshly loaded model. Changes made to it are not stored unless the
     * model is written back.
     */
    static List<ParadaDataWidget> getDataWidgets(Context context) {
        ParadaWidgetDataModel data = getData(context);

        if (data != null) {
            return data.getParadas();
        }
        return null;
    }

    /**
     * Replaces each stored stop with the current one from DataController, looked up by its AMB
     * code. A stop whose lookup returns null is kept as it was. The file is then rewritten.
     */
    public static void updateParadasData(Context context) {
        ParadaWidgetDataModel data = getData(context);

        if (data != null) {
            ListIterator<ParadaDataWidget> iterator = data.getParadas().listIterator();
            while (iterator.hasNext()) {
                ParadaDataWidget paradaData = iterator.next();
                if (paradaData.getParada() != null){
                    Parada parada = DataController.getInstance().getParadaByCodeAMB(paradaData.getParada().getCodAMB(), context);
                    if (parada != null){
                        paradaData.setParada(parada);
                    }
                }
            }
            saveData(context, data);
        }

    }

    /**
     * Reads the stored binary data and deserializes it into the data model,
     * or returns null if there is none.
     */
    private synchronized static ParadaWidgetDataModel getData(Context context) {
        FileInputStream inputStream = null;

        try {
            inputStream = context.openFileInput(FILE_DATA);

            FileChannel fc = inputStream.getChannel();
            // The buffer is sized from the channel's size, so the whole file is read into one
            // array and deserialized at once.
            byte[] data = new byte[(int) fc.size()];
            inputStream.read(data);

            Object o = FileUtils.deserializeObject(data);
            // Any other deserialization result, including null, is reported as no data.
            if (o instanceof ParadaWidgetDataModel) {
                return (ParadaWidgetDataModel) o;
            } else {
                return null;
            }

        } catch (FileNotFoundException e) {

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Serializes the data model into binary data and stores it.
     */
    private synchronized static boolean saveData(Context context, ParadaWidgetDataModel data) {
        FileOutputStream outputStream;

        byte[] rawData = FileUtils.serializeObject(data);

        boolean result = false;
        try {
            // MODE_PRIVATE replaces the whole file, which matches storing the complete model on
            // every save.
            outputStream = context.openFileOutput(FILE_DATA, Context.MODE_PRIVATE);
            outputStream.write(rawData);
            outputStream.close();
            result = true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
}
