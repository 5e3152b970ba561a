/*
 * Enumerates three taxi kinds, with no data beyond each name.
 */
package com.ixvolix.commons.obtatia

enum class TaxiType {
    Standard,
    Big,
    LimitedMobilityCompatible;

}
