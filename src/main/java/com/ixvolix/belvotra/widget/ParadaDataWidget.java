/*
 * Serializable record of one widget's stop, its lines, the last fetched times, the auto-update
 * flag and the time of the last update, as returned by WidgetDataHelper for a widget ID.
 */
package com.ixvolix.belvotra.widget;

import com.ixvolix.belvotra.model.LineTimes;
import com.ixvolix.belvotra.model.Linia;
import com.ixvolix.belvotra.model.Parada;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ParadaDataWidget implements Serializable {

    private int appWidgetId;
    private Parada parada;
    private ArrayList<Linia> lines;
    private ArrayList<LineTimes> times;
    private boolean autoUpdate;
    private Date lastUpdate;

    public int getAppWidgetId() {
        return appWidgetId;
    }

    public void setAppWidgetId(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    public Parada getParada() {
        return parada;
    }

    public void setParada(Parada parada) {
        this.parada = parada;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Linia> getLines() {
        return lines;
    }

    /**
     * Copies the given list into a new ArrayList so later changes to the caller's list do not
     * reach the record; it requires a non-null list.
     */
    public void setLines(List<Linia> l) {
        this.lines = new ArrayList<>(l);
    }

    public List<LineTimes> getTimes() {
        return times;
    }

    public void setTimes(List<LineTimes> l) {
        // Also copies, but keeps null as null, which LinesViewsFactory reads as no stored times.
        this.times = l != null ? new ArrayList<>(l) : null;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
