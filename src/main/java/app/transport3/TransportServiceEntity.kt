/*
 * Stored form of one transport service. It holds identity, type and options, links, translated
 * texts, optional light and dark icons, logos and colors, an optional parent id and Long fetch
 * times. The data source turns lastStaticDataFetch into a Date from epoch milliseconds.
 */
package app.transport3

import com.ixvolix.commons.transport.ServiceDataType
import com.ixvolix.core.utils.TextWrapper
import transport.model.ServerIcon

data class TransportServiceEntity(
    val id: Int,
    val slug: String,
    val serviceDataType: ServiceDataType,
    val serviceOptions: String,
    val webUrl: String?,
    val androidLink: String?,
    val name: TextWrapper.TranslatedText,
    val description: TextWrapper.TranslatedText,
    val iconLight: ServerIcon?,
    val iconDark: ServerIcon?,
    val logoLight: ServerIcon?,
    val logoDark: ServerIcon?,
    val lightColor: Int?,
    val darkColor: Int?,
    val parentId: Int?,
    val dataUrl: String?,
    val lastFetch: Long?,
    val lastStaticDataFetch: Long?
)
