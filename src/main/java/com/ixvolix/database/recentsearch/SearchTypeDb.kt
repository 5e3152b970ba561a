/*
 * The kind of record a stored recent search points to, which selects its lookup.
 */
package com.ixvolix.database.recentsearch

enum class SearchTypeDb {
    Place,
    Line,
    Stop,
    Station,
    ;
}
