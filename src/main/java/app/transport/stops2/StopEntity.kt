/*
 * Immutable stop record combining identifiers, display names, transport and stop types, access
 * points and line schedules. Because it overrides latitude and longitude from GeoPoint, it can be
 * passed wherever a geographic point is expected. wheelAdapted is nullable, so an unknown value
 * stays distinct from false.
 */
package app.transport.stops2

import app.location2.GeoPoint
import com.ixvolix.transport.domain.models.LineScheduleModel
import com.ixvolix.transport.domain.models.StopAccessModel
import com.ixvolix.transport.domain.models.StopType
import com.ixvolix.transport.domain.models.TransportStopType

data class StopEntity(
    val stopId: String,
    val serverId: String,
    val code: String,
    val slug: String,
    override val latitude: Double,
    override val longitude: Double,
    val name: String,
    val cleanName: String,
    val transportStopType: TransportStopType,
    val connections: List<String>,
    val wheelAdapted: Boolean?,
    val stopType: StopType,
    val hasRealtime: Boolean,
    val accesses: List<StopAccessModel>,
    val lineSchedules: List<LineScheduleModel>,
    val isLabelable: Boolean,
) : GeoPoint
