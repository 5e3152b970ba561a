package nf

import app.common.buildImageUrl
import app.transport.model.ServiceModel
import app.transport.model.TransportNode
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import tabs.model.TabItem

/** A public transport service as a row of My interests, checked when its slug is among [saved]. */
fun TransportNode.Service2.toTransportService(saved: List<String>, baseUrl: String): TabItem.TransportType =
    TabItem.TransportType(
        id = slug,
        icon = ThemedIcon(buildImageUrl(iconLightId, baseUrl), buildImageUrl(iconDarkId, baseUrl)),
        backgroundColor = ThemedColor(lightColor, darkColor),
        name = name,
        checked = saved.contains(slug),
    )

/** A shared service as a group of My interests: its operators' rows, checked when saved; open when [isExpanded] says. */
fun ServiceModel.toSharedGroup(saved: List<String>, isExpanded: (Slug) -> Boolean): TabItem.SharedService =
    TabItem.SharedService(
        id = slug,
        serviceIcon = type.iconRes,
        name = serviceName,
        expanded = isExpanded(Slug(slug)),
        servicesList = operators.map { operator ->
            TabItem.SharedServiceTransportType(
                id = operator.slug,
                icon = ThemedIcon(operator.iconLightUrl, operator.iconDarkUrl),
                backgroundColor = ThemedColor(operator.lightColor, operator.darkColor),
                name = operator.title,
                checked = saved.contains(operator.slug),
            )
        },
    )
