/*
 * Runs one endless refresh loop per slug, which reloads that slug's options each time the stored
 * copy expires and then deletes older entries. A new call for a slug cancels the previous loop for
 * it, and the call stays suspended while its own loop runs, since coroutineScope waits for its
 * children.
 */
package com.ixvolix.transport.sharedservice.domain

import com.ixvolix.commons.transport.ServiceDataTypeOptions
import com.ixvolix.commons.transport.Slug
import java.util.Date
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.initialdata.InitialDataRepository
import app.timing.ExpiryPolicy.getRemainingMillis
import usecase.UseCase2

class UpdateDynamicDataUseCase(
    private val loadDataRepository: InitialDataRepository,
    private val coroutineExceptionHandler: CoroutineExceptionHandler
) : UseCase2<Pair<Slug, List<ServiceDataTypeOptions>>, Unit> {

    /**
     * Holds the latest loop per slug so that a repeated call can stop it.
     */
    private val activeJobs = mutableMapOf<Slug, Job?>()

    override suspend fun invoke(param: Pair<Slug, List<ServiceDataTypeOptions>>) = coroutineScope {
        activeJobs[param.first]?.cancel()

        // Reloads the data each time the stored copy expires; retries after 10 s while nothing is stored.
        activeJobs[param.first] = launch(coroutineExceptionHandler) {
            while (true) {
                val dataType = loadDataRepository.getLoadedInfoFor(param.first.value)

                if (dataType != null) {
                    val timeToLive = getRemainingMillis(dataType)
                    // A remaining time of zero or less makes delay return at once, so the reload
                    // starts immediately.
                    delay(timeToLive)

                    loadDataRepository.saveOptions(param)
                    // Runs after the save, using the current epoch time in milliseconds as the
                    // cutoff for this slug.
                    loadDataRepository.deleteOlderThan(Date().time, param.first.value)
                } else {
                    delay(100 * 100)
                }
            }
        }
    }
}
