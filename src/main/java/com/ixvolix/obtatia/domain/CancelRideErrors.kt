package com.ixvolix.obtatia.domain

/** Errors of a ride cancellation that callers tell apart from the generic ones. */
enum class CancelRideErrors {
    /** The ride is not known to the taxi API any more (HTTP 404). */
    NotFound,
}
