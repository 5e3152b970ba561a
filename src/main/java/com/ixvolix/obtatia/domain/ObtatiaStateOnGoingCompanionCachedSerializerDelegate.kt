@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.ixvolix.obtatia.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * Builds the polymorphic serializer covering every ongoing [ObtatiaState].
 */
internal val _cachedSerializerObtatiaStateOnGoing = object : () -> KSerializer<*> {
    // This covers the seven ongoing states, matching the last seven entries of the full ObtatiaState
    // serializer. The class and serializer arrays must stay index-aligned.
    override fun invoke(): KSerializer<*> = SealedClassSerializer(
        "com.ixvolix.obtatia.domain.ObtatiaState.OnGoing",
        ObtatiaState.OnGoing::class,
        arrayOf(
            ObtatiaState.Accepting::class,
            ObtatiaState.DriverAccepted::class,
            ObtatiaState.OnPlace::class,
            ObtatiaState.OnWay::class,
            ObtatiaState.Searching::class,
            ObtatiaState.TaxiAvailable::class,
            ObtatiaState.TaxiSelected::class
        ),
        arrayOf(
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
