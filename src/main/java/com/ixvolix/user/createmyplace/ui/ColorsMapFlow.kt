/*
 * Exposes a Flow of color lists by collecting the nullable color flow through ColorsMapCollector,
 * which builds and emits one list per upstream value.
 */
package com.ixvolix.user.createmyplace.ui

import app.createplace.AddressColorUi
import com.ixvolix.commons.user.AddressColors
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ColorsMapFlow(
    private val upstream: Flow<AddressColors?>,
    private val viewModel: CreateMyPlaceViewModel
) : Flow<List<AddressColorUi>> {
    override suspend fun collect(collector: FlowCollector<List<AddressColorUi>>) {
        upstream.collect(ColorsMapCollector(collector, viewModel))
    }
}
