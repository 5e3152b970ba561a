/*
 * Enumerates six kinds of loadable data, including static and dynamic GTFS feeds.
 */
package com.ixvolix.commons.initialdata

enum class DataType {
    LinesAndStops,
    ServicesCatalogue,
    Alerts,
    StaticGtfs,
    DynamicGtfs,
    ZbeArea,
}
