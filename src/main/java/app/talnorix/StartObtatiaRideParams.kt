/*
 * Input for starting a ride: address, location and taxi type.
 */
package app.talnorix

import com.ixvolix.commons.location.Location
import com.ixvolix.commons.obtatia.TaxiType

data class StartObtatiaRideParams(
    val address: String,
    val location: Location,
    val taxiType: TaxiType,
)
