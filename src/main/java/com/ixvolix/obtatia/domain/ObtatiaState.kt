/*
 * Models each stage of one request as a sealed, serializable state tree, split into OnGoing stages
 * still in progress and Finished outcomes. Every state carries its id, a flag recording whether
 * its status has been shown, and a stateOrder rank. withStatusDisplayed gives back the same stage
 * with the flag set, so a holder can replace its state after showing it; Finished stages give null
 * instead. Each subclass is marked @Serializable under the sealed parent, so kotlinx.serialization
 * can encode and decode them polymorphically as ObtatiaState.
 */
package com.ixvolix.obtatia.domain

import com.ixvolix.commons.location.Location
import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.commons.obtatia.TaxiType
import com.ixvolix.obtatia.presentation.SelectedObtatiaLocation
import com.ixvolix.obtatia.presentation.TaxiInfo
import kotlinx.serialization.Serializable

@Serializable
sealed class ObtatiaState {
    abstract val id: ObtatiaId
    /**
     * Some subclasses take this flag as a constructor value, others pin it to true in their body,
     * and Finished fixes it at false.
     */
    abstract val statusAlreadyDisplayed: Boolean
    /**
     * Nullable because Finished returns null; every OnGoing subclass returns a non-null state,
     * either a new instance with the flag set or itself when the flag is already fixed at true.
     */
    abstract fun withStatusDisplayed(): ObtatiaState?

    abstract val stateOrder: Int


    /**
     * Declares nothing itself, so each subclass must supply id, flag, rank and
     * withStatusDisplayed.
     */
    @Serializable
    sealed class OnGoing : ObtatiaState()

    @Serializable
    sealed class Finished(override val statusAlreadyDisplayed: Boolean = false, override val stateOrder: Int = 5) : ObtatiaState() {
        override fun withStatusDisplayed(): ObtatiaState? = null
    }

    @Serializable
    data class Searching constructor(
        override val id: ObtatiaId,
        override val statusAlreadyDisplayed: Boolean,
        val pickupLocation: Location,
        val taxiType: TaxiType,
        val minutesToPickUp: Int?,
    ) : OnGoing() {
        /**
         * Ranks across the tree are Searching 0, DriverAccepted 1, TaxiAvailable, Accepting and
         * TaxiSelected 2, OnWay 3, OnPlace 4 and Finished 5, so several stages share a rank and
         * ranks do not follow declaration order.
         */
        override val stateOrder: Int = 0

        /**
         * Rebuilds the instance field by field with the flag forced to true, which matches
         * copy(statusAlreadyDisplayed = true).
         */
        override fun withStatusDisplayed() = Searching(id, true, pickupLocation, taxiType, minutesToPickUp)

        /**
         * Spelled out with the same fields and format as the generated data-class toString.
         */
        override fun toString(): String =
            "Searching(id=$id, statusAlreadyDisplayed=$statusAlreadyDisplayed, pickupLocation=$pickupLocation, taxiType=$taxiType, minutesToPickUp=$minutesToPickUp)"
    }

    @Serializable
    data class TaxiAvailable(
        override val id: ObtatiaId,
        override val statusAlreadyDisplayed: Boolean,
        val answerDateLimit: Long,
        val taxiDistance: Int,
        val minutesToPickUp: Int,
        val address: String,
        val pickupLocation: Location,
        val taxiType: TaxiType,
    ) : OnGoing() {
        override val stateOrder: Int = 2

        override fun withStatusDisplayed() =
            TaxiAvailable(id, true, answerDateLimit, taxiDistance, minutesToPickUp, address, pickupLocation, taxiType)

        override fun toString(): String =
            "TaxiAvailable(id=$id, statusAlreadyDisplayed=$statusAlreadyDisplayed, answerDateLimit=$answerDateLimit, taxiDistance=$taxiDistance, minutesToPickUp=$minutesToPickUp, address=$address, pickupLocation=$pickupLocation, taxiType=$taxiType)"
    }

    @Serializable
    data class Accepting(
        override val id: ObtatiaId,
        val pickupLocation: Location,
        val taxiType: TaxiType,
    ) : OnGoing() {
        /**
         * Declared in the body rather than the constructor, so it stays out of equals, hashCode
         * and copy, and is always true.
         */
        override val statusAlreadyDisplayed: Boolean = true
        override val stateOrder: Int = 2

        /**
         * Returns itself because the flag is already true.
         */
        override fun withStatusDisplayed() = this

        override fun toString(): String =
            "Accepting(id=$id, pickupLocation=$pickupLocation, taxiType=$taxiType)"
    }

    @Serializable
    data class TaxiSelected(
        override val id: ObtatiaId,
        val minutesToPickup: Int?,
    ) : OnGoing() {
        override val statusAlreadyDisplayed: Boolean = true
        override val stateOrder: Int = 2
        override fun withStatusDisplayed() = this

        override fun toString(): String =
            "TaxiSelected(id=$id, minutesToPickup=$minutesToPickup)"
    }

    @Serializable
    data class DriverAccepted(
        override val id: ObtatiaId,
        val minutesToPickup: Int,
    ) : OnGoing() {
        override val statusAlreadyDisplayed: Boolean = true
        /**
         * Ranks 1, below TaxiAvailable's 2 although declared after it.
         */
        override val stateOrder: Int = 1
        override fun withStatusDisplayed() = this

        override fun toString(): String =
            "DriverAccepted(id=$id, minutesToPickup=$minutesToPickup)"
    }

    /**
     * Taxi position, taxi details and minutes may be null, while the pickup location and
     * identifierPin must be present.
     */
    @Serializable
    data class OnWay(
        override val id: ObtatiaId,
        val pickupLocation: Location,
        val taxiLocation: Location?,
        val taxiInfo: TaxiInfo?,
        val minutesToPickup: Int?,
        val identifierPin: String,
    ) : OnGoing() {
        override val statusAlreadyDisplayed: Boolean = true
        override val stateOrder: Int = 3
        override fun withStatusDisplayed() = this

        override fun toString(): String =
            "OnWay(id=$id, pickupLocation=$pickupLocation, taxiLocation=$taxiLocation, taxiInfo=$taxiInfo, minutesToPickup=$minutesToPickup, identifierPin=$identifierPin)"
    }

    @Serializable
    data class OnPlace(
        override val id: ObtatiaId,
        override val statusAlreadyDisplayed: Boolean,
        val pickupLocation: Location,
        val taxiLocation: Location?,
        val taxiInfo: TaxiInfo?,
        val identifierPin: String,
    ) : OnGoing() {
        /**
         * Unlike the other states after Searching and TaxiAvailable, OnPlace takes the flag from
         * its constructor, so it can start unseen and later be marked.
         */
        override val stateOrder: Int = 4

        /**
         * Uses the generated copy, so every other field is kept unchanged.
         */
        override fun withStatusDisplayed() = copy(statusAlreadyDisplayed = true)

        override fun toString(): String =
            "OnPlace(id=$id, statusAlreadyDisplayed=$statusAlreadyDisplayed, pickupLocation=$pickupLocation, taxiLocation=$taxiLocation, taxiInfo=$taxiInfo, identifierPin=$identifierPin)"
    }

    @Serializable
    data class Served(override val id: ObtatiaId) : Finished() {
        override fun toString(): String = "Served(id=$id)"
    }

    @Serializable
    data class CancelledUserNoAccept(override val id: ObtatiaId) : Finished() {
        override fun toString(): String = "CancelledUserNoAccept(id=$id)"
    }

    @Serializable
    data class CancelledHighDemand(override val id: ObtatiaId) : Finished() {
        override fun toString(): String = "CancelledHighDemand(id=$id)"
    }

    @Serializable
    data class CancelledTaxiUnavailable(
        override val id: ObtatiaId,
        val selectedLocation: SelectedObtatiaLocation,
        val taxiType: TaxiType,
    ) : Finished() {
        override fun toString(): String =
            "CancelledTaxiUnavailable(id=$id, selectedLocation=$selectedLocation, taxiType=$taxiType)"
    }

    @Serializable
    data class CancelledDriver(override val id: ObtatiaId) : Finished() {
        override fun toString(): String = "CancelledDriver(id=$id)"
    }

    @Serializable
    data class CancelledUserNotPresent(override val id: ObtatiaId) : Finished() {
        override fun toString(): String = "CancelledUserNotPresent(id=$id)"
    }

    @Serializable
    data class CancelledCloseKnownTaxiStop(
        override val id: ObtatiaId,
        val stopId: String,
        val address: String,
        val location: Location,
        val pickUpLocation: Location
    ) : Finished() {
        override fun toString(): String =
            "CancelledCloseKnownTaxiStop(id=$id, stopId=$stopId, address=$address, location=$location, pickUpLocation=$pickUpLocation)"
    }

    @Serializable
    data class CancelledCloseUnknownTaxiStop(
        override val id: ObtatiaId,
        val address: String?,
        val location: Location?,
        val pickUpLocation: Location
    ) : Finished() {
        override fun toString(): String =
            "CancelledCloseUnknownTaxiStop(id=$id, address=$address, location=$location, pickUpLocation=$pickUpLocation)"
    }

    @Serializable
    data class CancelledExclusionZone(override val id: ObtatiaId) : Finished() {
        override fun toString(): String = "CancelledExclusionZone(id=$id)"
    }

    @Serializable
    data class CancelledBySystem(override val id: ObtatiaId) : Finished() {
        override fun toString(): String = "CancelledBySystem(id=$id)"
    }

    @Serializable
    data class CancelledOnWayError(override val id: ObtatiaId) : Finished() {
        override fun toString(): String = "CancelledOnWayError(id=$id)"
    }

    @Serializable
    data class CancelledUserNoAnswer(
        override val id: ObtatiaId,
        val address: String,
        val pickUpLocation: Location,
        val taxiType: TaxiType,
    ) : Finished() {
        override fun toString(): String =
            "CancelledUserNoAnswer(id=$id, address=$address, pickUpLocation=$pickUpLocation, taxiType=$taxiType)"
    }

    @Serializable
    data class CancelledOutOfAmb(override val id: ObtatiaId) : Finished() {
        /**
         * Uses an expression body, so the String return type is inferred.
         */
        override fun toString() = "CancelledOutOfAmb(id=$id)"
    }

}
