/*
 * Serializable container holding one ParadaDataWidget entry per configured widget;
 * WidgetDataHelper stores and loads it as a whole.
 */
package com.ixvolix.belvotra.widget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParadaWidgetDataModel implements Serializable {

    private ArrayList<ParadaDataWidget> paradas;

    public ParadaWidgetDataModel() {
        paradas = new ArrayList<ParadaDataWidget>();
    }

    public List<ParadaDataWidget> getParadas() {
        return paradas;
    }
}
