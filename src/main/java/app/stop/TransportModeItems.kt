/*
 * Builds once, on first use of the object, the transport-mode items for a mode picker: one
 * unselected item per AroundTransportMode in declaration order, each with the mode's label and an
 * icon.
 */
package app.stop

import com.ixvolix.transport.around.domain.AroundTransportMode
import com.ixvolix.belvotra.R

object TransportModeItems {
    /**
     * A single mutable ArrayList shared by all callers, so a change made through it is seen by
     * every reader.
     */
    val transportModes = ArrayList<TransportItemUi>().apply {
        addAll(AroundTransportMode.entries.map {
            TransportItemUi(
                transportMode = it,
                name = it.labelResId,
                icon = modeIcon(it),
                selected = false
            )
        })
    }

    /**
     * The icon drawn for each mode: public transport, taxi, bike sharing, car sharing and other
     * shared vehicles.
     */
    private fun modeIcon(mode: AroundTransportMode): Int = when (mode) {
        // The when has no else branch, so a mode added to AroundTransportMode does not compile
        // until it is given an icon here.
        AroundTransportMode.PublicTransport -> R.drawable.ic_transport_bus
        AroundTransportMode.Taxi -> R.drawable.ic_taxi
        AroundTransportMode.Bike -> R.drawable.ic_logo_bicisharing
        AroundTransportMode.Car -> R.drawable.ic_logo_carsharing
        AroundTransportMode.Shared -> R.drawable.ic_logo_motosharing
    }
}
