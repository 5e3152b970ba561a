package app.transport3

import app.transport2.TransportServicesDataSource
import com.ixvolix.database.transportservice.TransportServicesDao
import kotlinx.coroutines.flow.map

class TransportServicesDataSourceImpl(private val transportServicesDao: TransportServicesDao) :
    TransportServicesDataSource {
    /**
     * Emits a freshly mapped list each time observeAll emits. An empty result gives an empty list.
     */
    override fun getAllTransportServices() = transportServicesDao.observeAll().map {
        it.map { entity -> entity.toTransportService() }
    }
}
