/*
 * Supplies the raw transport service list as a flow, which ServicesHierarchyUseCase turns into a
 * hierarchy.
 */
package app.transport2

import kotlinx.coroutines.flow.Flow
import transport.model.TransportServiceRaw

interface TransportServicesDataSource {
    fun getAllTransportServices(): Flow<List<TransportServiceRaw>>
}
