package com.ixvolix.obtatia.presentation

import com.ixvolix.commons.obtatia.TaxiType

/**
 * What the user has chosen in the taxi flow before a ride exists: a pickup point being chosen, then a chosen point and
 * taxi type. (The flow's other files import it as Stop2, with Choosing and TaxiChoice.)
 */
sealed class ObtatiaUserConfiguration {
    /** Choosing the pickup point. */
    open class Choosing(val state: ChoosingLocationState) : ObtatiaUserConfiguration() {
        val choosingState: ChoosingLocationState get() = state
    }

    class ChoosingLocation(state: ChoosingLocationState) : Choosing(state)

    /** The pickup point is chosen; the taxi type is being chosen. */
    data class TaxiChoice(val selectedLocation: SelectedObtatiaLocation, val taxiType: TaxiType) : ObtatiaUserConfiguration()
}
