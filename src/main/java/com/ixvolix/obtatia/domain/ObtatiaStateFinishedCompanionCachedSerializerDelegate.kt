@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.ixvolix.obtatia.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * Builds the polymorphic serializer covering every finished [ObtatiaState].
 */
internal val _cachedSerializerObtatiaStateFinished = object : () -> KSerializer<*> {
    // This lists only the Cancelled states and Served, the same thirteen entries as the full
    // ObtatiaState serializer. A finished state added there must also be added here, with its
    // serializer at the matching index.
    override fun invoke(): KSerializer<*> = SealedClassSerializer(
        "com.ixvolix.obtatia.domain.ObtatiaState.Finished",
        ObtatiaState.Finished::class,
        arrayOf(
            ObtatiaState.CancelledBySystem::class,
            ObtatiaState.CancelledCloseKnownTaxiStop::class,
            ObtatiaState.CancelledCloseUnknownTaxiStop::class,
            ObtatiaState.CancelledDriver::class,
            ObtatiaState.CancelledExclusionZone::class,
            ObtatiaState.CancelledHighDemand::class,
            ObtatiaState.CancelledOnWayError::class,
            ObtatiaState.CancelledOutOfAmb::class,
            ObtatiaState.CancelledTaxiUnavailable::class,
            ObtatiaState.CancelledUserNoAccept::class,
            ObtatiaState.CancelledUserNoAnswer::class,
            ObtatiaState.CancelledUserNotPresent::class,
            ObtatiaState.Served::class
        ),
        arrayOf(
            ObtatiaState.CancelledBySystem.serializer(),
            ObtatiaState.CancelledCloseKnownTaxiStop.serializer(),
            ObtatiaState.CancelledCloseUnknownTaxiStop.serializer(),
            ObtatiaState.CancelledDriver.serializer(),
            ObtatiaState.CancelledExclusionZone.serializer(),
            ObtatiaState.CancelledHighDemand.serializer(),
            ObtatiaState.CancelledOnWayError.serializer(),
            ObtatiaState.CancelledOutOfAmb.serializer(),
            ObtatiaState.CancelledTaxiUnavailable.serializer(),
            ObtatiaState.CancelledUserNoAccept.serializer(),
            ObtatiaState.CancelledUserNoAnswer.serializer(),
            ObtatiaState.CancelledUserNotPresent.serializer(),
            ObtatiaState.Served.serializer()
        )
    )
}
