package ride

/** The statuses of a ride that the service or someone cancelled. */
val cancelledRideStatuses: Set<RideStatus> = setOf(
    RideStatus.CancelledCloseTaxiStop,
    RideStatus.CancelledExclusionZone,
    RideStatus.CancelledHighDemand,
    RideStatus.CancelledTaxiUnavailable,
    RideStatus.CancelledError,
    RideStatus.CancelledNobodyAccepted,
    RideStatus.CancelledUserNoAnswer,
    RideStatus.CancelledByUser,
    RideStatus.CancelledByDriver,
    RideStatus.CancelledUserNoAccept,
    RideStatus.CancelledOutOfAmb,
    RideStatus.CancelledBackOffice,
)
