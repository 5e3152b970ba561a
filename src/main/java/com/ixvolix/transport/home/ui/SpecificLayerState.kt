/*
 * Enumerates the specific layer states: hidden, or bike or ZBE layer selected or unselected.
 */
package com.ixvolix.transport.home.ui

enum class SpecificLayerState {
    Hidden,
    BikeSelected,
    BikeUnselected,
    ZbeSelected,
    ZbeUnselected,
}
