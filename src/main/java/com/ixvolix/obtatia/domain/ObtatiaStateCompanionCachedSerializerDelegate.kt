/*
 * Supplies a factory for the kotlinx.serialization serializer of the sealed ObtatiaState
 * hierarchy, so any concrete state can be encoded and decoded through the base type. Invoking the
 * function object builds a SealedClassSerializer from the base class, its twenty concrete
 * subclasses and their generated serializers. The file-level opt-in is needed because
 * SealedClassSerializer is marked as internal serialization API. The Finished and OnGoing
 * factories list subsets of these same classes and must be kept in step with this one.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.ixvolix.obtatia.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * Builds the polymorphic serializer covering every concrete [ObtatiaState].
 */
internal val _cachedSerializerObtatiaState = object : () -> KSerializer<*> {
    // Each call builds a new serializer. The two arrays are matched by position, so the class at
    // index i needs its own serializer at index i. Arrays of different lengths are rejected when
    // the serializer is built. A state missing from both arrays can't be encoded or decoded
    // through ObtatiaState.
    override fun invoke(): KSerializer<*> = SealedClassSerializer(
        "com.ixvolix.obtatia.domain.ObtatiaState",
        ObtatiaState::class,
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
            ObtatiaState.Served::class,
            ObtatiaState.Accepting::class,
            ObtatiaState.DriverAccepted::class,
            ObtatiaState.OnPlace::class,
            ObtatiaState.OnWay::class,
            ObtatiaState.Searching::class,
            ObtatiaState.TaxiAvailable::class,
            ObtatiaState.TaxiSelected::class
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
            ObtatiaState.Served.serializer(),
            ObtatiaState.Accepting.serializer(),
            ObtatiaState.DriverAccepted.serializer(),
            ObtatiaState.OnPlace.serializer(),
            ObtatiaState.OnWay.serializer(),
            ObtatiaState.Searching.serializer(),
            ObtatiaState.TaxiAvailable.serializer(),
            ObtatiaState.TaxiSelected.serializer()
        )
    )
}
