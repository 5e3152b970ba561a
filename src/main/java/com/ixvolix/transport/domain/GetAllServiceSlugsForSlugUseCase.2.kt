package com.ixvolix.transport.domain

import app.transport.model.TransportServiceHierarchy
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.usecase.UseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest

class GetAllServiceSlugsForSlugUseCase(
    private val servicesHierarchyUseCase: UseCase<Unit, Flow<TransportServiceHierarchy?>>,
) : UseCase<Slug, Flow<Any?>> {

    /**
     * Null hierarchies are dropped, so nothing is emitted until one loads. A newer hierarchy
     * cancels the lookup still running for the previous one.
     */
    override fun invoke(params: Slug) =
        servicesHierarchyUseCase(Unit)
            .filterNotNull()
            .mapLatest { hierarchy ->
                hierarchy.getAllServiceSlugsForSlug(params.value)
            }
}
