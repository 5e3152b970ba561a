/*
 * Enumerates the kinds of data source a transport service can have.
 */
package com.ixvolix.commons.transport

enum class ServiceDataType {
    Category,
    GeoPoints,
    Gbfs,
    Gtfs,
    MapImageLayer,
}
