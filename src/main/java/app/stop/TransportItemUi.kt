/*
 * UI item pairing a transport mode with an integer name, an integer icon and a selection flag.
 */
package app.stop

import com.ixvolix.transport.around.domain.AroundTransportMode

data class TransportItemUi(
    val transportMode: AroundTransportMode,
    val name: Int,
    val icon: Int,
    val selected: Boolean
)
