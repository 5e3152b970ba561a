/*
 * Maps a flow of line service states into selector lists by collecting it through
 * ServicesCollector, passing the view model along each time.
 */
package com.ixvolix.transport.line.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import linedetail.LineServicesUi
import linedetail.ServiceSelectorUi

class ServicesFlow(
    val getServices: Flow<LineServicesUi>,
    val lineDetailViewModel: LineDetailViewModel,
) : Flow<List<ServiceSelectorUi>> {
    override suspend fun collect(collector: FlowCollector<List<ServiceSelectorUi>>) {
        getServices.collect(ServicesCollector(collector, lineDetailViewModel))
    }
}
