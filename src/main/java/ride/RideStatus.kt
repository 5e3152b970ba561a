package ride

/**
 * Status of a taxi ride, one per status the taxi API sends (RideStatusData), in the same order.
 */
enum class RideStatus {
    Searching,
    TaxiAvailable,
    OnWay,
    OnPlace,
    Served,
    CancelledCloseTaxiStop,
    CancelledExclusionZone,
    CancelledHighDemand,
    CancelledTaxiUnavailable,
    CancelledError,
    CancelledNobodyAccepted,
    CancelledUserNoAnswer,
    CancelledByUser,
    CancelledByDriver,
    CancelledUserNoAccept,
    CancelledOutOfAmb,
    CancelledBackOffice,
}
