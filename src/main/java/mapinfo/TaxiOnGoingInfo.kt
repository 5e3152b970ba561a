package mapinfo

import com.ixvolix.commons.location.Location
import com.ixvolix.obtatia.presentation.TaxiInfo

/** A taxi flow state with a taxi on its way: its position (null until known) and its details. */
interface TaxiOnGoingInfo {
    val taxiLocation: Location?
    val taxiInfo: TaxiInfo?
}
