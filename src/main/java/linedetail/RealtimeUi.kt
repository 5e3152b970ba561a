package linedetail

import com.ixvolix.commons.location.Location
import com.ixvolix.core.utils.TextWrapper

/**
 * Either arrival text may be null, and so may the location.
 */
data class RealtimeUi(
    val firstArrival: TextWrapper?,
    val secondArrival: TextWrapper?,
    val isArrival: Boolean,
    val location: Location?,
    val stopId: String
)
