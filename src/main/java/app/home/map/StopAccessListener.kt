/*
 * Callback for a stop access selection, where null means none is selected.
 */
package app.home.map

import com.ixvolix.transport.domain.models.StopAccessModel

interface StopAccessListener {
    fun onStopAccessSelected(model: StopAccessModel?)
}
