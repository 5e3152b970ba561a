/*
 * Adapts a collector of line lists to receive TransportServiceHierarchy values, flattening each
 * hierarchy into an ArrayList<TransportLine> before passing it downstream.
 */
package com.ixvolix.transport.home.ui

import app.transport.model.TransportLine
import app.transport.model.TransportServiceHierarchy
import kotlinx.coroutines.flow.FlowCollector

class FlattenedLinesCollector(
    private val downstream: FlowCollector<ArrayList<TransportLine>>,
) : FlowCollector<TransportServiceHierarchy> {
    override suspend fun emit(value: TransportServiceHierarchy) {
        downstream.emit(value.flattenElements())
    }
}
