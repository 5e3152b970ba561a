/*
 * Display data for one stop: two optional times, a realtime flag and an optional location.
 */
package linedetail

import com.ixvolix.commons.location.Location
import com.ixvolix.core.utils.TextWrapper

data class RealtimeUi(
    val firstTime: TextWrapper?,
    val secondTime: TextWrapper?,
    val isRealTime: Boolean,
    val location: Location?,
    val stopId: String
)
