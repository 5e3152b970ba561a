package app.location2

import com.ixvolix.commons.location.Location
import kotlinx.coroutines.flow.Flow

/**
 * Supplies permission state and location updates as flows, plus a synchronous availability check.
 */
interface LocationSource {

    fun observePermissionGranted(): Flow<Boolean>

    fun observeLocation(): Flow<Location>

    fun isLocationAvailable(): Boolean

}
