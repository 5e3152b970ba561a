/*
 * Builds the transport services hierarchy from the raw service list and shares it as a StateFlow
 * in the given scope, for other use cases to read.
 */
package app.transport2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import app.transport.model.TransportServiceHierarchy
import usecase.UseCase
import com.ixvolix.transport.domain.ServicesHierarchyFlow

class ServicesHierarchyUseCase(
    private val servicesDataSource: TransportServicesDataSource,
    private val scope: CoroutineScope
) : UseCase<Unit, Flow<TransportServiceHierarchy?>> {
    /**
     * Each call creates a new StateFlow that starts at null. It collects upstream only while
     * subscribed, stops as soon as the last subscriber leaves, and keeps its last value.
     */
    override fun invoke(params: Unit) = servicesDataSource
        .getAllTransportServices()
        .let { ServicesHierarchyFlow(it) }
        .stateIn(
            scope = scope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = null
        )
}
