/*
 * Keeps several kinds of initial data refreshed on separate schedules, sharing one concurrent map
 * of per-type fetch info across all refresh loops. invoke loads the persisted info, adds default
 * entries for missing types, then launches one endless coroutine per type in the given scope and
 * returns. Each loop waits out the type's expiry in executeAfterDelay, calls a repository update
 * and records the outcome in the map. Successful fetches also persist a snapshot built by
 * copyWithFetchTime. Lines and stops differ: with no earlier fetch time they are fully inserted at
 * once, and after each pass their timestamp is written for every known service slug.
 */
package com.ixvolix.transport.initialdata.domain

import com.ixvolix.commons.initialdata.DataType
import com.ixvolix.commons.initialdata.LastFetchStatus
import com.ixvolix.commons.initialdata.LoadedDataInfo
import com.ixvolix.commons.transport.Slug
import format.formatTimestamp
import app.initialdata.InitialDataRepository
import api.result.Result2
import app.timing.ExpiryPolicy
import usecase.SuspendUseCase
import usecase.UseCase
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class LoadDataUseCase(
    val repository: InitialDataRepository,
    val getAllServiceSlugsForSlugUseCase: UseCase<Slug, Flow<List<Slug>>>
) : SuspendUseCase<CoroutineScope, Unit> {
    /**
     * Read and written by the concurrently running loops; holds the last fetch time, expiry and
     * status of each type.
     */
    val loadedDataInfoByType = ConcurrentHashMap<DataType, LoadedDataInfo>()

    suspend fun executeAfterDelay(
        dataType: DataType,
        action: suspend () -> Result2<*, *>
    ) {
        // Does nothing for a type that has no entry.
        val info = loadedDataInfoByType[dataType] ?: return

        // Suspends for the time ExpiryPolicy reports as remaining for this entry.
        delay(ExpiryPolicy.getRemainingMillis(info))

        val result = action()
        // Taken after the action finishes, so it marks when the fetch ended.
        val currentTime = Date().time

        // Only an Ok result persists data, and the snapshot is built before this type's map entry
        // is updated below.
        val status = if (result !is Result2.Ok) LastFetchStatus.Failure
        else {
            repository.storeData(
                copyWithFetchTime(
                    dataType,
                    currentTime
                )
            )
            LastFetchStatus.Success
        }

        // The time is recorded even on failure; later snapshots from copyWithFetchTime drop it
        // while the status stays Failure.
        loadedDataInfoByType[dataType] = info.copy(lastFetch = currentTime, lastFetchStatus = status)
    }

    suspend fun handleLinesAndStops() {
        val dataType = DataType.LinesAndStops
        val info = loadedDataInfoByType[dataType] ?: return
        // Only the first list the flow emits is used.
        val allKnwonSlugs = getAllServiceSlugsForSlugUseCase(
            Slug("cat-transport-public")
        ).first()

        allKnwonSlugs.forEach { slug ->
            if (slug.value != "taxi") {
                // With no recorded fetch, the current clock is used.
                val lastFetchValue = info.lastFetch ?: System.currentTimeMillis()
                repository.updateTimestamp(lastFetchValue, slug.value)
            }
        }
    }

    suspend fun insertAllLinesAndStops() {
        val dataType = DataType.LinesAndStops
        // Used when no earlier fetch time exists, so it runs without any delay.
        val refreshResponse = repository.insertAllLinesAndStops()
        val timestamp = repository.getLastUpdatedTimestamp()

        val status: LastFetchStatus = if (refreshResponse !is Result2.Ok) LastFetchStatus.Failure
        else {
            repository.storeData(copyWithFetchTime(dataType, timestamp))
            LastFetchStatus.Success
        }

        // Replaces the entry outright, using the repository's last updated timestamp as the fetch
        // time.
        loadedDataInfoByType[dataType] =
            LoadedDataInfo(timestamp, ExpiryPolicy.getExpiry(dataType), status)
    }

    override suspend fun invoke(scope: CoroutineScope) {
        // Load data requiring repeat at certain intervals
        val servicesCatalogueDataType = DataType.ServicesCatalogue
        // Persisted info goes in first so the defaults added below never overwrite it.
        loadedDataInfoByType.putAll(repository.getAllLoadedInfo())

        if (!loadedDataInfoByType.containsKey(servicesCatalogueDataType)) {
            repository.addInitialServiceCatalogue()
            loadedDataInfoByType[servicesCatalogueDataType] =
                LoadedDataInfo(null, ExpiryPolicy.getExpiry(servicesCatalogueDataType), null)
        }

        scope.launch {
            while (true) {
                // Lets other coroutines run between passes.
                yield()
                executeAfterDelay(servicesCatalogueDataType, repository::updateServicesCatalog)
            }
        }

        loadedDataInfoByType.putIfAbsent(
            DataType.LinesAndStops,
            LoadedDataInfo(null, ExpiryPolicy.getExpiry(DataType.LinesAndStops), null)
        )

        scope.launch {
            while (true) {
                yield()
                loadedDataInfoByType[DataType.LinesAndStops]?.let { info ->
                    info.lastFetch?.let { lastFetch ->
                        executeAfterDelay(DataType.LinesAndStops) {
                            // Updates are requested relative to the last fetch, formatted to the
                            // minute.
                            val lastFetchFormatted = formatTimestamp("yyyyMMddHHmm", lastFetch)
                            repository.updateLinesAndStopsData(lastFetchFormatted)
                        }
                    } ?: insertAllLinesAndStops()

                    handleLinesAndStops()
                }
            }
        }

        loadedDataInfoByType.putIfAbsent(
            DataType.Alerts,
            LoadedDataInfo(null, ExpiryPolicy.getExpiry(DataType.Alerts), null)
        )

        scope.launch {
            while (true) {
                yield()
                executeAfterDelay(DataType.Alerts, repository::updateAlertsData)
            }
        }
    }

    // Stamps the given type with the fetch time and clears the fetch time of failed entries
    fun copyWithFetchTime(
        dataType: DataType,
        time: Long?
    ): LinkedHashMap<DataType, LoadedDataInfo> {
        // For example, if Alerts failed with time 5 and this is called for LinesAndStops with 10,
        // LinesAndStops gets 10, Alerts loses its time, and other entries are unchanged.
        return LinkedHashMap(loadedDataInfoByType.mapValues { (type, info) ->
            when (type) {
                dataType -> info.copy(lastFetch = time)
                else -> when (info.lastFetchStatus) {
                    LastFetchStatus.Failure -> info.copy(lastFetch = null)
                    else -> info
                }
            }
        })
    }
}
