/*
 * Emits the name of the first selected service in each list, or an empty string when none is
 * selected.
 */
package com.ixvolix.transport.line.ui

import kotlinx.coroutines.flow.FlowCollector
import linedetail.ServiceSelectorUi

class ServiceNamesCollector(
    val collector: FlowCollector<String>
) : FlowCollector<List<ServiceSelectorUi>> {
    override suspend fun emit(value: List<ServiceSelectorUi>) {
        collector.emit(
            value.find { it.isSelected }?.name ?: ""
        )
    }
}
