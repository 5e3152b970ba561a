/*
 * Builds one selector entry per trip, giving each the line's colours and the trip headsign.
 */
package com.ixvolix.transport.line.ui

import com.ixvolix.commons.utils.ColorWrapper
import kotlinx.coroutines.flow.FlowCollector
import linedetail.LineServicesUi
import linedetail.ServiceSelectorUi

class ServicesCollector(
    val collector: FlowCollector<List<ServiceSelectorUi>>,
    val lineDetailViewModel: LineDetailViewModel,
) : FlowCollector<LineServicesUi> {
    override suspend fun emit(value: LineServicesUi) {
        collector.emit(
            value.trips.mapIndexed { tripIx, trip ->
                ServiceSelectorUi(
                    ColorWrapper.Color(value.lineColor),
                    ColorWrapper.Color(value.lineTextColor),
                    trip.tripHeadsign,
                    tripIx == value.selectedIndex
                )
            }

        )

    }
}
