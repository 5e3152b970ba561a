package app.transport2

import kotlinx.coroutines.flow.Flow

interface TransportServicesDataSource {
    /**
     * Untyped flow; ServicesHierarchyUseCase turns it into the hierarchy through
     * getServicesHierarchyFlow.
     */
    fun getAllTransportServices(): Flow<*>
}
