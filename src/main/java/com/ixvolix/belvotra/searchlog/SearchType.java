/*
 * Kinds of entries the search log stores or offers as suggestions.
 */
package com.ixvolix.belvotra.searchlog;

public enum SearchType {

    STOP,
    LINE,
    ADDRESS,
    ADDRESS_LOCATION,
    MY_LOCATION,
    MAP
}
