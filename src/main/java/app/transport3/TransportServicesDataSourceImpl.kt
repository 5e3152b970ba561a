package app.transport3

import app.transport2.TransportServicesDataSource
import com.ixvolix.database.transportservice.TransportServicesDao
import com.ixvolix.transport.domain.models.ServerImageType
import java.util.Date
import kotlinx.coroutines.flow.map
import transport.model.Icon
import transport.model.ServerIcon
import transport.model.TransportServiceRaw

class TransportServicesDataSourceImpl(private val transportServicesDao: TransportServicesDao) :
    TransportServicesDataSource {
    /**
     * Emits a freshly mapped list each time observeAll emits. An empty result gives an empty list.
     */
    override fun getAllTransportServices() = transportServicesDao.observeAll().map {
        it.map { entity -> entity.toTransportService() }
    }
}

/**
 * The stored row as the services hierarchy reads it; the fetch time of the static data becomes a
 * Date.
 */
private fun TransportServiceEntity.toTransportService() = TransportServiceRaw(
    id = id,
    slug = slug,
    serviceDataType = serviceDataType,
    serviceOptions = serviceOptions,
    name = name,
    description = description,
    lastStaticDataFetch = lastStaticDataFetch?.let { Date(it) },
    iconLight = iconLight?.toIcon(),
    iconDark = iconDark?.toIcon(),
    logoLight = logoLight?.toIcon(),
    logoDark = logoDark?.toIcon(),
    lightColor = lightColor,
    darkColor = darkColor,
    parentId = parentId,
    dataUrl = dataUrl,
    webUrl = webUrl,
    androidLink = androidLink,
)

// An icon without an asset id can't be shown, so it maps to no icon.
private fun ServerIcon.toIcon(): Icon? = id?.let { Icon(it, type ?: ServerImageType.None) }
