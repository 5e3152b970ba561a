package selection

import app.common.buildImageUrl
import app.transport.model.OperatorModel
import app.transport.model.ServiceModel
import app.transport.model.TransportNode
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.miscellaneous.wizard.SelectableService

/** A public transport service as a choice of the wizard, selected when its slug is among [selections]. */
fun TransportNode.Service2.mapToSelectable(selections: List<String>, baseUrl: String): SelectableService =
    SelectableService.Transport(
        id = slug,
        name = name,
        icon = ThemedIcon(buildImageUrl(iconLightId, baseUrl), buildImageUrl(iconDarkId, baseUrl)),
        color = ThemedColor(lightColor, darkColor),
        selected = selections.contains(slug),
    )

/** A shared service with its operators that [include] keeps, each a choice selected when its slug is among [selections]. */
fun ServiceModel.mapToSelectable(selections: List<String>, include: (OperatorModel) -> Boolean): SelectableService =
    SelectableService.Group(
        id = slug,
        name = serviceName,
        iconRes = type.iconRes,
        services = operators.filter(include).map { operator ->
            SelectableService.Transport(
                id = operator.slug,
                name = operator.title,
                icon = ThemedIcon(operator.iconLightUrl, operator.iconDarkUrl),
                color = ThemedColor(operator.lightColor, operator.darkColor),
                selected = selections.contains(operator.slug),
            )
        },
    )
