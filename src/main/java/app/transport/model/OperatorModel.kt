/*
 * Describes one transport operator: its slug, translated title and description, optional links,
 * icon and logo URLs and colors in light and dark variants, and its service data type with
 * options; ServiceModel groups a list of these.
 */
package app.transport.model

import com.ixvolix.commons.transport.ServiceDataType
import com.ixvolix.commons.transport.ServiceDataTypeOptions
import com.ixvolix.core.utils.TextWrapper
import java.util.Date

data class OperatorModel(
    val slug: String,
    val link: String?,
    val title: TextWrapper.TranslatedText,
    val description: TextWrapper,
    val lastStaticDataFetch: Date?,
    val iconLightUrl: String?,
    val iconDarkUrl: String?,
    val logoLightUrl: String?,
    val logoDarkUrl: String?,
    val lightColor: Int?,
    val darkColor: Int?,
    val webUrl: String?,
    val dataType: ServiceDataType,
    val dataTypeOptions: List<ServiceDataTypeOptions>,
)
