/*
 * Hides the searching view by emitting a single INVISIBLE value.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.binding.Visibility
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<Visibility>.hideSearching() {
    emit(Visibility.INVISIBLE)
}
