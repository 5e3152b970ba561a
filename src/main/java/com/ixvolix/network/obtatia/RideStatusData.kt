/*
 * Maps each ride status wire string to an enum constant for kotlinx.serialization: Searching, four
 * non-cancel states, then twelve cancellation reasons. Only the SerialName strings are encoded or
 * matched, so renaming a constant is safe, but changing a SerialName breaks decoding.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class RideStatusData {
    @SerialName("SEARCHING")
    Searching,

    @SerialName("TAXI_AVAILABLE")
    TaxiAvailable,

    @SerialName("ON_WAY")
    OnWay,

    @SerialName("ON_PLACE")
    OnPlace,

    @SerialName("SERVED")
    Served,

    /**
     * Every constant from here down is a cancellation variant.
     */
    @SerialName("CANCELED_CLOSE_TAXI_STOP")
    CanceledCloseTaxiStop,

    @SerialName("CANCELED_EXCLUSION_ZONE")
    CanceledExclusionZone,

    @SerialName("CANCELED_HIGH_DEMAND")
    CanceledHighDemand,

    @SerialName("CANCELED_TAXI_UNAVAILABLE")
    CanceledTaxiUnavailable,

    @SerialName("CANCELED_ERROR")
    CanceledError,

    /**
     * The constant name differs from its wire value, which is the string actually matched.
     */
    @SerialName("CANCELED_NO_BODY_ACCEPTED")
    CanceledNobody,

    @SerialName("CANCELED_USER_NO_ANSWER")
    CanceledUserNoAnswer,

    @SerialName("CANCELED_USER")
    CanceledUser,

    @SerialName("CANCELED_DRIVER")
    CanceledDriver,

    @SerialName("CANCELED_USER_NO_ACCEPT")
    CanceledUserNoAccept,

    @SerialName("CANCELED_OUT_OF_AMB")
    CanceledOutOfAMB,

    @SerialName("CANCELED_BO")
    CanceledBO
}
