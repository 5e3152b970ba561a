/*
 * Starts or stops a loop that refreshes ZBE area data each time the stored loaded-data info
 * expires. Every invoke first cancels the loop from the previous call; true then launches a new
 * one, and false does nothing more. The loop is launched inside coroutineScope, so invoke keeps
 * suspending for as long as that loop runs. Each round fetches, saves a new info record, and reads
 * it back to decide how long to wait.
 */
package com.ixvolix.transport.initialdata.domain

import api.result.Result2
import app.initialdata.InitialDataRepository
import app.initialdata.ServiceToggleUseCase
import app.timing.ExpiryPolicy
import com.ixvolix.commons.initialdata.DataType
import com.ixvolix.commons.initialdata.LastFetchStatus
import com.ixvolix.commons.initialdata.LoadedDataInfo
import java.util.Date
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class UpdateZbeAreaUseCaseImpl(
    private val loadDataRepository: InitialDataRepository,
    private val coroutineExceptionHandler: CoroutineExceptionHandler,
) : ServiceToggleUseCase {

    /**
     * Holds the loop started by the last true call, so that a later invoke can cancel it.
     */
    private var job: Job? = null

    override suspend fun invoke(loadZbeArea: Boolean) {
        job?.cancel()
        coroutineScope {
            when (loadZbeArea) {
                true -> job =
                    launch(coroutineExceptionHandler) {

                        val dataType = DataType.ZbeArea

                        // Waits until the stored info expires, then records the fetch outcome and repeats
                        var loadedInfo: LoadedDataInfo? = loadDataRepository.getLastLoadedInfo()
                        // With no stored info the wait is 0, so the first fetch starts at once.
                        val timeUntilExpiry = loadedInfo?.let { ExpiryPolicy.getRemainingMillis(it) } ?: 0L
                        delay(timeUntilExpiry)

                        // The first fetch happens before the loop; each round then records the
                        // outcome of the previous fetch.
                        var result: Result2<*, *> = loadDataRepository.updateZbeAreaData()
                        while (true) {
                            // When nothing was stored before the loop began, the record carries
                            // only the periodicity, with a null fetch stamp and status, whatever
                            // the fetch returned.
                            val updatedLoadedInfo = loadedInfo?.let {
                                LoadedDataInfo(
                                    lastFetch = if (result is Result2.Ok) Date().time else null,
                                    periodicity = ExpiryPolicy.getExpiry(dataType),
                                    lastFetchStatus = if (result is Result2.Ok) LastFetchStatus.Success
                                    else LastFetchStatus.Failure
                                )
                            } ?: LoadedDataInfo(
                                lastFetch = null,
                                periodicity = ExpiryPolicy.getExpiry(dataType),
                                lastFetchStatus = null
                            )
                            loadDataRepository.saveLoadedInfo(updatedLoadedInfo)
                            // The wait is computed from the info read back from the repository,
                            // not from the record just built.
                            loadedInfo = loadDataRepository.getLastLoadedInfo()

                            val remainingTime = loadedInfo?.let {
                                ExpiryPolicy.getRemainingMillis(it)
                            } ?: 0L
                            // A failed fetch has a null stamp, so it waits a minute before the retry.
                            delay(if (result is Result2.Ok) remainingTime else maxOf(remainingTime, ExpiryPolicy.minuteTtl))

                            // The loop has no exit condition and ends only when its job is
                            // cancelled.
                            result = loadDataRepository.updateZbeAreaData()
                        }
                    }
                // After cancelling any running loop, a false call returns without starting a new
                // one.
                false -> return@coroutineScope
            }
        }
    }
}
