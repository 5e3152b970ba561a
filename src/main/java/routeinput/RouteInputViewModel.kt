/*
 * Offers every RouteType to the route input screen as selectable items.
 */
package routeinput

import com.ixvolix.route.input.domain.RouteType
import app.dispatchers.FrontCoroutinesParams
import flows.toStateFlow
import coroutine.lifecycle.ScopedViewModel
import navigation.events.NavigationEvents

class RouteInputViewModel(
    coroutinesParams: FrontCoroutinesParams,
    private val navigator: NavigationEvents
) : ScopedViewModel(coroutinesParams, null, null) {

    /**
     * The order follows RouteType's declaration, and only index 0 starts selected.
     */
    val routeTypes = RouteType.values().mapIndexed { index, type -> RouteTypeUi(type, index == 0) }
        .toStateFlow()
}
