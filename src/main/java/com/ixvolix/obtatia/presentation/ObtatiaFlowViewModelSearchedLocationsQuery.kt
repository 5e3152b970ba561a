/*
 * Sets the searched-locations query flag to true exactly when the pair's first element is null,
 * and to false otherwise.
 */
package com.ixvolix.obtatia.presentation

private fun ObtatiaFlowViewModel.searchedLocationsQuery(value: Pair<*, String?>) {
    searchedLocationsQuerySource.value = value.first == null
}
