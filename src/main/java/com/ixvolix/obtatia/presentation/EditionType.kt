package com.ixvolix.obtatia.presentation

/**
 * How the pickup position was last edited, as the position-accept analytics event reports it.
 */
enum class EditionType {
    Untouched,
    Map,
    Text,
}
