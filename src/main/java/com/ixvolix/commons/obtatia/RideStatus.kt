/*
 * Lists the ride states, grouped by block comments into in-process, success and canceled stages;
 * entries carry nothing beyond their names.
 */
package com.ixvolix.commons.obtatia

enum class RideStatus {
    /* IN PROCESS */

    Searching,
    TaxiAvailable,
    OnWay,
    OnPlace,

    /* SUCCESS */

    Served,

    /* CANCELED */

    CanceledCloseTaxiStop,
    CanceledExclusionZone,
    CanceledHighDemand,
    CanceledTaxiUnavailable,
    CanceledError,
    CanceledNobody,
    CanceledUserNoAnswer,
    CanceledUser,
    CanceledDriver,
    CanceledUserNoAccept,
    CanceledOutOfAmb,
    CanceledBO
}
