package extensions

import android.content.res.Resources
import com.ixvolix.miscellaneous.wizard.SelectableService
import tabs.model.TabItem

/** The resources whose theme the wizard's list items are shown in. */
class ThemedResources(val resources: Resources) {
    val theme: ThemedResources get() = this
}

fun Resources.toThemedRes(): ThemedResources = ThemedResources(this)

/** The wizard's choices as the list's items: a transport as a chip, a group as its title over its chips. */
fun ThemedResources.map(services: List<Any>): List<TabItem> = services.filterIsInstance<SelectableService>().map { service ->
    when (service) {
        is SelectableService.Transport -> TabItem.TransportType(service.id, service.icon, service.color, service.name, service.selected)
        is SelectableService.Group -> TabItem.SharedService(
            service.id, service.iconRes, service.name, expanded = true,
            servicesList = service.services.map { TabItem.SharedServiceTransportType(it.id, it.icon, it.color, it.name, it.selected) },
        )
    }
}
