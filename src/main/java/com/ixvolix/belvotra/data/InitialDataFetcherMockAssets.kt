/*
 * Serves the app's initial transport data from JSON files bundled in the app's assets, as an
 * implementation of InitialDataService. Each loader opens one or more assets, reads the whole
 * text, decodes it with FileUtils.jsonFormat and wraps the result in Result2.Ok. The two lookups
 * keyed by a caller's id, ZBE area and GBFS provider, return Result2.Err(GenericApiError.Unknown)
 * when no file is mapped to that id. Most loaders stamp the decoded records with a slug, taken
 * from a JSON object key, a fixed tag or the caller's id. The class keeps no state between calls,
 * so its methods can be called in any order.
 */
package com.ixvolix.belvotra.data

import android.content.Context
import app.dispatchers.BackgroundDispatchers
import app.initialdata.InitialDataService
import app.transport.model.OperatorModel
import api.result.Result2
import com.ixvolix.commons.utils.FileUtils
import com.ixvolix.core.result.GenericApiError
import com.ixvolix.network.initialdata.model.AlertData
import com.ixvolix.network.initialdata.model.GbfsSharedServiceInformation
import com.ixvolix.network.initialdata.model.GeoPointCoordinates
import com.ixvolix.network.initialdata.model.GeoPointData
import com.ixvolix.network.initialdata.model.RoutesAndStopsData
import com.ixvolix.network.initialdata.model.RoutesAndStopsUpdateData
import com.ixvolix.network.initialdata.model.RoutesUpdateData
import com.ixvolix.network.initialdata.model.StopsUpdateData
import com.ixvolix.network.initialdata.model.TransportServiceData
import com.ixvolix.network.models.maps.GeoServicesData
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString

/**
 * Mock implementation of [InitialDataService] that reads its data from bundled asset files.
 */
class InitialDataFetcherMockAssets(
    private val context: Context,
    private val dispatchers: BackgroundDispatchers,
) : InitialDataService {
    /**
     * Decodes service-catalogue.json as one TransportServiceData and returns it unchanged; unlike
     * the other loaders, it sets no slug.
     */
    override suspend fun getServicesCatalog(): Result2<TransportServiceData, GenericApiError> {
        val json = context.assets
            .open("service-catalogue.json")
            .bufferedReader()
            .use { it.readText() }
        // A missing asset or malformed JSON throws out of this call instead of returning
        // Result2.Err. The same holds for every loader in this class.
        val data = FileUtils.jsonFormat.decodeFromString<TransportServiceData>(json)
        return Result2.Ok(data)
    }

    /**
     * The asset is a JSON object whose keys group the data, and each key yields one
     * RoutesAndStopsData, so an empty object gives an empty list. For example, an entry under "x"
     * with two routes produces one element whose two routes both have slug "x".
     */
    override suspend fun getAllLinesAndStops(): Result2<List<RoutesAndStopsData>, GenericApiError> {
        val json = context.assets
            .open("routes-and-stops.json")
            .bufferedReader()
            .use { it.readText() }

        // Deserialize the JSON into a Map<String, RoutesAndStopsData>
        val items = FileUtils.jsonFormat.decodeFromString<Map<String, RoutesAndStopsData>>(json)

        // Tag every route and stop with the key it was stored under
        val list = items.entries.map { (key, value) ->
            RoutesAndStopsData(
                routes = value.routes.map { it.copy(slug = key) },
                stops = value.stops.map { it.copy(slug = key) },
            )
        }
        return Result2.Ok(list)
    }

    /**
     * Loads four assets one after another in the listed order and concatenates them, so taxi stops
     * come first and the second park-and-ride file comes last. Each file's points carry the tag
     * paired with it, for example "taxi" for taxi_stops.json.
     */
    override suspend fun getGeoPointSharedServicesData(operatorModel: OperatorModel): Result2<List<GeoPointData>, GenericApiError> {
        val list = listOf(
            "taxi_stops.json" to "taxi",
            "charging_stations.json" to "punts-carrega",
            "park_and_ride_amb.json" to "park-ride-amb",
            "park_and_ride_others.json" to "parkride-altres",
        ).map { loadGeoPointData(it.first, it.second) }
            .flatten()
        return Result2.Ok(list)
    }

    private suspend fun loadGeoPointData(
        fileName: String,
        key: String,
    ): List<GeoPointData> {
        // Reading, decoding and tagging run on the IO dispatcher. Only the tagged list comes back
        // to the caller's context, and the coordinate swap below runs there.
        val json = withContext(dispatchers.io) {
            val json = context.assets
                .open(fileName)
                .bufferedReader()
                .use { it.readText() }

            val items = FileUtils.jsonFormat.decodeFromString<List<GeoPointData>>(json)
            items.map { it.copy(slug = key) }
        }
        // The two coordinate components are swapped
        val processed = json.map {
            // For example, a point decoded with latitude 2.1 and longitude 41.3 is returned with
            // latitude 41.3 and longitude 2.1; every other field is copied as it is.
            it.copy(
                coordinates = GeoPointCoordinates(
                    longitude = it.coordinates.latitude,
                    latitude = it.coordinates.longitude,
                ),
            )
        }
        return processed
    }

    override suspend fun getZbeArea(areaKey: String): Result2<GeoServicesData, GenericApiError> {
        // areaKey is matched against the second element of each pair, so "zbe_municipalities"
        // selects zbe_municipalities.json.
        val item = listOf(
            "zbe.json" to "zbe",
            "zbe_municipalities.json" to "zbe_municipalities",
        ).firstOrNull { it.second == areaKey }
        // An unmatched key returns here, before any asset is opened.
        if (item == null) {
            return Result2.Err(GenericApiError.Unknown)
        }
        val data = withContext(dispatchers.io) {
            val json = context.assets
                .open(item.first)
                .bufferedReader()
                .use { it.readText() }
            FileUtils.jsonFormat.decodeFromString<GeoServicesData>(json)
        }
        return Result2.Ok(data)
    }

    override suspend fun getAlerts(): Result2<List<AlertData>, GenericApiError> {
        val data = withContext(dispatchers.io) {
            val json = context.assets
                .open("alerts.json")
                .bufferedReader()
                .use { it.readText() }
            FileUtils.jsonFormat.decodeFromString<Map<String, AlertData>>(json)
        }
        // Each alert is stored under a JSON object key, and that key becomes its slug.
        return Result2.Ok(data.map { it.value.copy(slug = it.key) })
    }

    override suspend fun getGbfsSharedServicesInformation(
        providerId: String,
    ): Result2<GbfsSharedServiceInformation, GenericApiError> {
        // Only these two provider ids have files. Any other id, including a different
        // capitalisation such as "Bicing", looks up null.
        val file = mapOf(
            "bicing" to "bicing_station_information.json",
            "donkey-republic" to "donkey-republic_station_information.json",
        )[providerId]
        if (file == null) return Result2.Err(GenericApiError.Unknown)
        val data = withContext(dispatchers.io) {
            val json = context.assets
                .open(file)
                .bufferedReader()
                .use { it.readText() }
            // The copy keeps the decoded data as it is and replaces only the slug with providerId.
            val data = FileUtils.jsonFormat.decodeFromString<GbfsSharedServiceInformation>(json)
            // Return with slug updated
            data.copy(
                data = data.data,
                slug = providerId,
            )
        }
        return Result2.Ok(data)
    }

    override suspend fun getUpdatedLinesAndStops(key: String): Result2<List<RoutesAndStopsUpdateData>, GenericApiError> {
        // Builds on getAllLinesAndStops, so routes-and-stops.json is read and decoded again on
        // every call. An Err from that call is handed back unchanged by the second branch.
        return when (val result: Result2<List<RoutesAndStopsData>, GenericApiError> = getAllLinesAndStops()) {
            is Result2.Ok -> {
                // There is one update entry per routes-and-stops entry. Every route and stop comes
                // back as active, and nothing is deleted.
                val lastVersions = result.value.map {
                    // For example, an entry with three routes and two stops becomes an update
                    // whose active lists hold those same three routes and two stops, both with
                    // empty deleted lists.
                    RoutesAndStopsUpdateData(
                        routes = RoutesUpdateData(
                            active = it.routes,
                            deleted = emptyList(),
                        ),
                        stops = StopsUpdateData(
                            active = it.stops,
                            deleted = emptyList(),
                        ),
                    )
                }
                Result2.Ok(lastVersions)
            }
            is Result2.Err -> result
        }
    }
}
