/*
 * Holds a transport service record: slug, data type, options string, and translated name and
 * description. It also has a nullable last static-data fetch time, optional light and dark icons,
 * logos and colors, an optional parent id, and optional data, web and Android links.
 */
package transport.model

import com.ixvolix.commons.transport.ServiceDataType
import com.ixvolix.core.utils.TextWrapper
import java.util.Date

data class TransportServiceRaw(
    val id: Int,
    val slug: String,
    val serviceDataType: ServiceDataType,
    val serviceOptions: String,
    val name: TextWrapper.TranslatedText,
    val description: TextWrapper.TranslatedText,
    val lastStaticDataFetch: Date?,
    val iconLight: Icon?,
    val iconDark: Icon?,
    val logoLight: Icon?,
    val logoDark: Icon?,
    val lightColor: Int?,
    val darkColor: Int?,
    val parentId: Int?,
    val dataUrl: String?,
    val webUrl: String?,
    val androidLink: String?,
)
