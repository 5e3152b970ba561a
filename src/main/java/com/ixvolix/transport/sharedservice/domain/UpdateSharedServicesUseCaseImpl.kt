/*
 * Reloads shared-service data for one slug whenever the operator list changes, after the stored
 * data for that slug expires. Operator lists are filtered to station-information or untyped
 * services. Each call starts a collector that replaces any earlier one for the same slug, and each
 * reload ends by stamping the slug with the current time.
 */
package com.ixvolix.transport.sharedservice.domain

import app.initialdata.InitialDataRepository
import app.sharedservices.SlugFlowUseCase
import app.timing.ExpiryPolicy
import app.transport.model.OperatorModel
import usecase.UseCase
import com.ixvolix.commons.transport.ServiceDataTypeOptions
import com.ixvolix.commons.transport.Slug
import java.util.Date
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class UpdateSharedServicesUseCaseImpl(
    private val coroutineExceptionHandler: CoroutineExceptionHandler,
    private val loadDataRepository: InitialDataRepository,
    getGeopointsSharedOperatorsUseCase: UseCase<Unit, Flow<List<OperatorModel>>>,
) : SlugFlowUseCase {

    /**
     * Operators with no data type options also match, and lists left empty are dropped, so
     * collectors never receive an empty list.
     */
    private val filteredServices = getGeopointsSharedOperatorsUseCase.invoke(Unit)
        .map { operators ->
            operators.filter {
                it.dataTypeOptions.contains(ServiceDataTypeOptions.StationInformation)
                        || it.dataTypeOptions.isEmpty()
            }
        }
        .filter { it.isNotEmpty() }

    /**
     * Holds one collector per slug, kept across calls so that a repeat call for a slug cancels its
     * previous collector.
     */
    private val jobs = mutableMapOf<Slug, Job>()

    override suspend operator fun invoke(slug: Slug) {
        updateSharedServices(slug.value)
    }

    /**
     * coroutineScope waits for its child, so this call suspends until the launched collection
     * completes or is cancelled.
     */
    private suspend fun updateSharedServices(slug: String) = coroutineScope {
        jobs[Slug(slug)]?.cancel()

        jobs[Slug(slug)] = launch(coroutineExceptionHandler) {
            // collectLatest cancels a pending wait or reload when a newer operator list arrives,
            // so the wait restarts.
            filteredServices.collectLatest { services ->
                val matchingServices = services.filter { it.slug == slug }
                val operator = matchingServices.firstOrNull() ?: return@collectLatest

                val info = loadDataRepository.getInfoByKey(operator.slug)

                // Wait until the stored data expires before reloading it
                val remainingMillis = info?.let { ExpiryPolicy.getRemainingMillis(it) } ?: 0L
                // With no stored info the delay is 0 and the reload runs at once.
                delay(remainingMillis)

                loadDataRepository.getDataForSlugs(matchingServices)

                loadDataRepository.updateTimestamp(
                    timestamp = Date().time,
                    slug = operator.slug
                )
            }
        }
    }
}
