/*
 * Exposes a Flow of icon lists by collecting the nullable icon flow through IconsMapCollector,
 * which builds and emits one list per upstream value.
 */
package com.ixvolix.user.createmyplace.ui

import app.createplace.AddressIconUi
import com.ixvolix.commons.logic.AddressIcon
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IconsMapFlow(
    private val upstream: Flow<AddressIcon?>,
    private val viewModel: CreateMyPlaceViewModel
) : Flow<List<AddressIconUi>> {
    override suspend fun collect(collector: FlowCollector<List<AddressIconUi>>) {
        upstream.collect(IconsMapCollector(collector, viewModel))
    }
}
