/*
 * Serializable bundle of public fields describing one route of a line: names, ids, version and its
 * points, plus a string key constant.
 */
package com.ixvolix.belvotra.model;

import java.io.Serializable;
import java.util.List;

public class Itinerary implements Serializable {

    private static final long serialVersionUID = 123312956369253432L;
    public static final String ITINERARY_SERIAL = "itinerary";

    public String nomLinia;
    public String nomMunicipi;
    public int routeId;
    public int versio;
    public String routeDescr;
    public int idMunicipi;
    public List<RecorregutPunt> recorregutPunts;
}
