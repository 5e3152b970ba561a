package com.ixvolix.belvotra.model.incidencies;

import java.io.Serializable;

/**
 * The older Java version's service incident, written from its callers in the build: a line (model/Linia) holds
 * the list of its incidents. The incidents' API, their store and screens stay out of the build (README).
 */
public class Incidencia implements Serializable {
}
