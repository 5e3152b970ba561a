/*
 * Display state for one stop access: position, access type and selection flag.
 */
package app.stop

import com.ixvolix.transport.domain.models.StopAccessType

data class StopAccessUiModel(
    val id: String,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val type: StopAccessType,
    val isSelected: Boolean
)
