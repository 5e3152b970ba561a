/*
 * Reconciles running per-service jobs with the services that should be active. When enabled, each
 * option slug is matched to a configured service; when disabled, nothing is expected. Jobs whose
 * slug is no longer expected are cancelled and removed from currentJobs. Each expected service not
 * yet in currentJobs gets a static-data job in pendingJobs and, for GBFS with free bike status,
 * also an update job in currentJobs.
 */
package com.ixvolix.transport.home.ui

import com.ixvolix.commons.transport.ServiceDataType
import com.ixvolix.commons.transport.ServiceDataTypeOptions
import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import transportdata.TransportConfig

internal fun handleDynamicDataJobs(
    viewModel: HomeViewModel,
    enabled: Boolean,
    services: List<TransportConfig.Service>,
    serviceOptions: List<String>,
    currentJobs: MutableMap<Slug, Job>,
    pendingJobs: MutableMap<Slug, Job>,
) {
    val currentSlugs = currentJobs.entries.map { it.key.value }
    val expectedServices = if (enabled) {
        serviceOptions
            .mapNotNull { option -> services.find { it.slug == option } }
    } else {
        emptyList()
    }
    val expectedSlugs = expectedServices.map { it.slug }
    val disabledScrapers = currentSlugs.filter { it !in expectedSlugs }
    val newServices = expectedServices.filter { it.slug !in currentSlugs }

    // remove returns null for a missing key, so the cancel is skipped then.
    disabledScrapers.forEach { currentJobs.remove(Slug(it))?.cancel() }

    // GBFS services with free bike status get a periodic update job; every new service gets a static data job.
    newServices.forEach { service ->
        if (service.dataType == ServiceDataType.Gbfs &&
            service.dataTypeOptions.contains(ServiceDataTypeOptions.FreeBikeStatus)
        ) {
            currentJobs[Slug(service.slug)] = viewModel.scope.launch {
                viewModel.dynamicUpdateUseCase(Slug(service.slug) to service.dataTypeOptions)
            }
        }
        pendingJobs[Slug(service.slug)] = viewModel.scope.launch {
            viewModel.staticDataUseCase(Slug(service.slug))
        }
    }
}
