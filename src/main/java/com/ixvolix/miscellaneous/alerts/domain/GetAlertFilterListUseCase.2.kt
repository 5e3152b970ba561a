package com.ixvolix.miscellaneous.alerts.domain

import app.transport.model.TransportNode
import usecase.UseCase
import com.ixvolix.commons.transport.Slug
import bridge.fetchBySlug
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class GetAlertFilterListUseCase(
    private val getAllServicesForSlugUseCase: UseCase<Slug, Flow<List<TransportNode.Service2>>>,
    private val getTransportInterestsUseCase: UseCase<Unit, Flow<List<String>>>
) : UseCase<Unit, Flow<Pair<List<TransportNode.Service2>, List<String>>>> {
    /**
     * Emits only after both sources have emitted once. It then re-pairs the latest services with
     * the latest interests whenever either changes.
     */
    override fun invoke(params: Unit) =
        combine(
            fetchBySlug(Slug("cat-transport-public"), getAllServicesForSlugUseCase),
            getTransportInterestsUseCase(Unit)
        ) { services, interests ->
            services to interests
        }
}
