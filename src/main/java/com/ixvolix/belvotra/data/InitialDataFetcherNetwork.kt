/*
 * Implements InitialDataService by calling Api and SharedServicesApi and reshaping their responses
 * into the network models. Most calls run inside ApiErrorHandling.runWithRetries with times = 2,
 * so each result comes back as a Result2 holding either the value or a GenericApiError. Keyed
 * responses are flattened into lists, and each key is copied as a slug onto the alerts, routes and
 * stops beneath it. The class keeps no mutable state beyond the two injected clients, so the
 * methods can be called in any order.
 */
package com.ixvolix.belvotra.data

import app.initialdata.InitialDataService
import api.Api
import api.SharedServicesApi
import app.transport.model.OperatorModel
import api.result.Result2
import com.ixvolix.core.result.ApiErrorHandling
import com.ixvolix.core.result.GenericApiError
import com.ixvolix.network.initialdata.model.AlertData
import com.ixvolix.network.initialdata.model.GbfsSharedServiceInformation
import com.ixvolix.network.initialdata.model.GeoPointCoordinates
import com.ixvolix.network.initialdata.model.GeoPointData
import com.ixvolix.network.initialdata.model.RoutesAndStopsData
import com.ixvolix.network.initialdata.model.RoutesAndStopsUpdateData
import com.ixvolix.network.initialdata.model.RoutesStopServicesStopsItemData
import com.ixvolix.network.initialdata.model.RoutesUpdateData
import com.ixvolix.network.initialdata.model.StopData
import com.ixvolix.network.initialdata.model.StopsUpdateData
import com.ixvolix.network.initialdata.model.TransportServiceData
import com.ixvolix.network.models.maps.GeoServicesData
import kotlin.math.max
import kotlin.math.min

/**
 * Both clients are supplied by the caller. Every public method is a suspend call that maps one
 * endpoint and ends in a Result2.
 */
internal class InitialDataFetcherNetwork(
  private val api: Api,
  private val sharedServicesApi: SharedServicesApi,
) : InitialDataService {

  /**
   * Each entry becomes AlertData.withSlug(value, key), so the entry's key becomes the alert's
   * slug. The list follows the order in which the response's entries are iterated, and an empty
   * response gives an empty successful list.
   */
  override suspend fun getAlerts(): Result2<List<AlertData>, GenericApiError> =
    ApiErrorHandling.runWithRetries(
      times = 2,
      block = {
        api.getAlerts().map { entry ->
          AlertData.withSlug(entry.value, entry.key)
        }
      },
    )

  /**
   * The slug in the response is overwritten with the requested slug, so the result is tagged with
   * what the caller asked for, whatever the server returned in that field.
   */
  override suspend fun getGbfsSharedServicesInformation(slug: String): Result2<GbfsSharedServiceInformation, GenericApiError> =
    ApiErrorHandling.runWithRetries(
      times = 2,
      block = {
        sharedServicesApi.getGbfsSharedServiceInformation(slug)
          .copy(slug = slug)
      },
    )

  /**
   * An operator with a null link yields an empty list as a success, and no request is made. The
   * labelled return@runWithRetries exits only the block. Every point is stamped with the
   * operator's slug. Coordinates (longitude = 3.5, latitude = 40.4) become
   * GeoPointCoordinates(40.4, 3.5), and a point already given as (40.4, 3.5) gives the same
   * result.
   */
  override suspend fun getGeoPointSharedServicesData(operator: OperatorModel): Result2<List<GeoPointData>, GenericApiError> =
    ApiErrorHandling.runWithRetries(
      times = 2,
      block = {
        val url = operator.link ?: return@runWithRetries emptyList()
        sharedServicesApi.getGeoPoints(url).map { item ->
          item.copy(
            slug = operator.slug,
            // The larger of the two values is always stored first.
            coordinates = GeoPointCoordinates(
              max(item.coordinates.longitude, item.coordinates.latitude),
              min(item.coordinates.longitude, item.coordinates.latitude),
            ),
          )
        }
      },
    )

  /**
   * The catalog is passed through unchanged; only the retry wrapper is added.
   */
  override suspend fun getServicesCatalog(): Result2<TransportServiceData, GenericApiError> = ApiErrorHandling.runWithRetries(
    times = 2,
    block = { api.getServicesCatalog() },
  )

  /**
   * Each map key becomes the slug of every route and of every stop under it. A failure passes
   * through unchanged.
   */
  override suspend fun getAllLinesAndStops(): Result2<List<RoutesAndStopsData>, GenericApiError> =
    when (
      val result = ApiErrorHandling.runWithRetries(
        times = 2,
        block = { api.getRoutesAndStops() },
      )
    ) {
      is Result2.Ok -> Result2.Ok(
        result.value.map { (key, value) ->
          RoutesAndStopsData(
            routes = attachRouteIdToServices(key, value.routes),
            stops = attachRouteIdToStops(key, value.stops),
          )
        },
      )
      is Result2.Err -> result
    }

  /**
   * Unlike the other methods, this one goes through runSuspend and passes no retry count.
   */
  override suspend fun getZbeArea(slug: String): Result2<GeoServicesData, GenericApiError> =
    ApiErrorHandling.runSuspend {
      api.getGeoServices(slug)
    }

  /**
   * Each response key is stamped onto its active routes and stops. In both parts, "deletedWithSlugs"
   * pairs that key with the deleted list.
   */
  override suspend fun getUpdatedLinesAndStops(slug: String): Result2<List<RoutesAndStopsUpdateData>, GenericApiError> =
    when (
      val result = ApiErrorHandling.runWithRetries(
        times = 2,
        block = { api.getRoutesAndStopsUpdates(slug) },
      )
    ) {
      is Result2.Ok -> Result2.Ok(
        result.value.map { (routeId, update) ->
          RoutesAndStopsUpdateData(
            routes = update.routes.let { routePart ->
              RoutesUpdateData(
                active = attachRouteIdToServices(routeId, routePart.active),
                deleted = routePart.deleted,
                deletedWithSlugs = routeId to routePart.deleted,
              )
            },
            stops = update.stops.let { stopPart ->
              StopsUpdateData(
                active = attachRouteIdToStops(routeId, stopPart.active),
                deleted = stopPart.deleted,
                deletedWithSlugs = routeId to stopPart.deleted,
              )
            },
          )
        },
      )
      is Result2.Err -> result
    }

  /**
   * The key is stored as the stop's slug.
   */
  private fun attachRouteIdToStops(
    routeId: String,
    stops: List<StopData>,
  ): List<StopData> =
    stops.map { stop ->
      stop.copy(slug = routeId)
    }

  /**
   * Does for route services what attachRouteIdToStops does for stops. Only slug is replaced
   * through copy, and an empty list gives an empty list.
   */
  private fun attachRouteIdToServices(
    routeId: String,
    services: List<RoutesStopServicesStopsItemData>,
  ) = services.map { service ->
    service.copy(slug = routeId)
  }
}
