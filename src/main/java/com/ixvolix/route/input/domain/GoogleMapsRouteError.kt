package com.ixvolix.route.input.domain

// Domain errors
enum class GoogleMapsRouteError {
    /**
     * This is the sole constant; exhaustive when expressions need updating if constants are added.
     */
    NoResults,
}
