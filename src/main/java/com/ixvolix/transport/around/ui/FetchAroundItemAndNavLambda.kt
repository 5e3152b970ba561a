/*
 * Turns a tapped around-screen item into a navigation step: a stop or shared service is looked up
 * and shown as the clicked map marker, and a route opens its line screen. Subtypes not matched
 * below do nothing.
 */
package com.ixvolix.transport.around.ui

import app.stop.StopUi
import com.ixvolix.commons.sharedservices.SharedServiceId
import com.ixvolix.commons.transport.LineId
import com.ixvolix.commons.transport.StopId
import com.ixvolix.transport.utils.sharedServiceToMapMarker
import com.ixvolix.transport.utils.stopToMapMarker
import kotlinx.coroutines.flow.first

internal class FetchAroundItemAndNavLambda(
  private val item: StopUi,
  private val impl: AroundDetailViewModelImpl,
) {
  suspend operator fun invoke() {
    when {
      item is StopUi.Stop2 -> {
        // A stop that cannot be found ends the call without navigating. The marker is built
        // against the current selected services, with an empty value when there are none.
        val station = impl.stopByIdFlow.fetch(StopId(item.id)) ?: return
        val selectedMarker = station.stopToMapMarker(impl.selectedServiceFlow.value.orEmpty())
        impl.navigationController.value.onMarkerClicked(
          area = item,
          selectedMarker = selectedMarker,
        )
      }

      item is StopUi.Route2 -> {
        // Routes need no lookup. The line id, stop id and name are passed straight to
        // routeLineFlow to build the destination.
        val lineId = LineId(item.id)
        impl.navigator.navigate(
          impl.routeLineFlow(
            lineId,
            StopId(item.stopId),
            item.name,
          ),
        )
      }

      item is StopUi.Vehicle ||
          item is StopUi.Parking ||
          item is StopUi.GeoPoint -> {
        // Only the first emission of the service flow is read, and a null service ends the call
        // quietly.
        val sharedService = impl.sharedServiceByIdFlow
          .get(SharedServiceId(item.id))
          .first() ?: return

        // getValue throws if either slug key is missing from serviceSlugsFlow. Both lists are read
        // once, and their union is what the marker builder gets as the car-related slugs.
        val carSharingFlow = impl.serviceSlugsFlow.getValue("cat-cotxes-compartits")
        val carFlow = impl.serviceSlugsFlow.getValue("cat-cotxe")
        val carSharingServices = carSharingFlow.first()
        val carServices = carFlow.first().plus(carSharingServices)

        val navController = impl.navigationController.value
        navController.onMarkerClicked(
          area = item,
          selectedMarker = sharedService.sharedServiceToMapMarker(
            impl.selectedServiceFlow.value.orEmpty(),
            carServices,
          ),
        )
      }
    }
  }
}
