/*
 * Enumerates data feed options; the companion object is empty.
 */
package com.ixvolix.commons.transport

enum class ServiceDataTypeOptions {
    StationInformation,
    StationStatus,
    FreeBikeStatus,
    RealTime,
    ;

    companion object {

    }
}
