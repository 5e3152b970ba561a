/*
 * Builds the flat row list for the around screen from nearby stops with their lines, or else from
 * stations, falling back to default services when no rows result.
 */
package com.ixvolix.transport.around.ui

import com.ixvolix.commons.location.Location
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.transport.domain.models.Stop
import com.ixvolix.transport.utils.distanceBetween
import app.transit.StopDetailLineInfo
import app.around.AroundDefaults
import formatting.formatDistance
import lookup.valueFor
import mappers.toServiceUi
import serviceui.ServiceUi
import app.stations.model.Station
import app.transport.model.TransportNode
import kotlin.Triple
import kotlin.Pair

suspend fun servicesUiList1(stops: Map<Stop, List<StopDetailLineInfo>>?, stations: List<Station>, location: Location?, slugInfo: Triple<Map<String?, Pair<ThemedIcon?, ThemedColor?>>?, Map<String?, *>?, List<TransportNode.Service2>?>, viewModel: AroundDetailViewModelImpl) : Any  {
  // A null icon and color map becomes empty, so every stop gets the themed fallbacks.
  val networkTypeData = slugInfo.component1() ?: emptyMap()
  val slugToInfo = slugInfo.component2()
  val selectedServices = slugInfo.component3()
  val services: List<Any> = if (!stops.isNullOrEmpty()) {
    val items = ArrayList<ServiceUi>()
    stops.map { (stop, lines) ->
      val lineNames = lines.map { it.name }
      val distance = if (location != null) formatDistance(distanceBetween(stop, location)) else ""
      val icon = valueFor(stop.slug, networkTypeData)?.first ?: ThemedIcon.fallback()
      val color = valueFor(stop.slug, networkTypeData)?.second ?: ThemedColor.fallback()
      // The bus flag is true only when the current mode's category key equals the bus key, so all
      // stops in one call share the same value.
      val isBus = viewModel.transportMode.value.categoryKey == "cat-bus"
      items.add(ServiceUi.StopUi(stop.id, stop.name, stop.address, lineNames, distance, color, icon, isBus))
      // Each stop row is followed by one row per line serving it
      lines.map { line ->
        items.add(ServiceUi.LineUi(line.lineId, line.destination, line.icon, line.name, stop.id, line.isEnabled))
      }
    }
    // Two stops with three and one lines give six rows: stop, three lines, stop, one line.
    items
  } else if (stations.isNotEmpty()) {
    val nodes = selectedServices ?: emptyList()
    // Stations are used only when there are no stops; each station receives just the first
    // selected node's name, or null when none is selected.
    stations.map { toServiceUi(it, location, slugToInfo, nodes.firstOrNull()?.name) }
  } else {
    emptyList()
  }
  return services.ifEmpty { AroundDefaults.defaultServices }
}
