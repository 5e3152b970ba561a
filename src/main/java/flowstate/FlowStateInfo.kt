package flowstate

/** The map's names for the taxi flow states with a pickup point and with a taxi position. */
typealias HasPickupLocation = mapinfo.PickupLocationInfo
typealias HasTaxiLocation = mapinfo.TaxiOnGoingInfo
