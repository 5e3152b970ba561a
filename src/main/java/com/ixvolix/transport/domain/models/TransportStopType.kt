/*
 * Lists Metro, Bus and Fgc, stored as Stop.transportStopType and parcelled by name.
 */
package com.ixvolix.transport.domain.models

enum class TransportStopType {
    Metro, Bus, Fgc
}
