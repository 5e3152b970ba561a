package picmiintent

import com.ixvolix.commons.obtatia.TaxiType
import com.ixvolix.obtatia.presentation.SelectedObtatiaLocation

/** Where a ride request came from: the place and taxi type the user chose in the taxi flow. */
sealed class ObtatiaOrigin {
    data class FromLocation(val location: SelectedObtatiaLocation, val taxiType: TaxiType) : ObtatiaOrigin()
}
