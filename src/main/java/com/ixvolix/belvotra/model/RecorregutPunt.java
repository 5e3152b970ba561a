/*
 * Serializable record of one route point, with public fields for string coordinates, stop code and
 * name, and the ids and names of route, version, line and municipality.
 */
package com.ixvolix.belvotra.model;

import java.io.Serializable;

public class RecorregutPunt implements Serializable {

    private static final long serialVersionUID = 435412956369253525L;

    public int Id;
    public String uTMX;
    public String uTMY;
    public String codAMB;
    public String nomParada;
    public int routeId;
    public int verId;
    public int linId;
    public String nomLinia;
    public int munId;
    public String nomMunicipi;
    public String ruptura;
}
