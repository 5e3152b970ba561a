/*
 * Pairs each notification status with its upper-snake-case code string; the empty companion lets
 * extension functions be declared on ObtatiaNotificationStatus.Companion.
 */
package com.ixvolix.commons.obtatia

/**
 * No two entries share a code.
 */
enum class ObtatiaNotificationStatus(val code: String) {

    OnPlace("ON_PLACE"),
    Served("SERVED"),
    CanceledHighDemand("CANCELED_HIGH_DEMAND"),
    CanceledError("CANCELED_ERROR"),
    CanceledDriver("CANCELED_DRIVER"),
    CanceledUserNotPresent("CANCELED_USER_NOT_PRESENT"),
    CanceledBo("CANCELED_BO"),
    DriverCalling("DRIVER_CALLING");

    /**
     * Empty, so extension functions can be declared on ObtatiaNotificationStatus.Companion.
     */
    companion object
}
