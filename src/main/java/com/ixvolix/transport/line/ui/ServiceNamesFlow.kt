/*
 * Turns a flow of service selector lists into a flow of selected service names, collecting the
 * source through ServiceNamesCollector each time.
 */
package com.ixvolix.transport.line.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import linedetail.ServiceSelectorUi

class ServiceNamesFlow(
    val getServices: Flow<List<ServiceSelectorUi>>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        getServices.collect(
            ServiceNamesCollector(collector)
        )
    }
}
