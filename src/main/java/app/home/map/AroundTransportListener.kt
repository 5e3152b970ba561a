/*
 * Callback contract notified when the selected around transport mode changes.
 */
package app.home.map

import com.ixvolix.transport.around.domain.AroundTransportMode

interface AroundTransportListener {
    fun onAroundTransportModeChanged(transportMode: AroundTransportMode)
}
