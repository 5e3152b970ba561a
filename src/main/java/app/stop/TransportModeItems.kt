package app.stop

import com.ixvolix.transport.around.domain.AroundTransportMode
import transportmode.transportModeStyle

object TransportModeItems {
    /**
     * One unselected item per AroundTransportMode entry, in declaration order. This single
     * ArrayList is shared, so edits to it persist.
     */
    val transportModes = ArrayList<TransportItemUi>().apply {
        addAll(AroundTransportMode.entries.map {
            TransportItemUi(
                transportMode = it,
                icon = it.labelResId,
                text = transportModeStyle(it).text,
                selected = false
            )
        })
    }

}
