/*
 * Pairs a route type with whether it is the selected option.
 */
package routeinput

import com.ixvolix.route.input.domain.RouteType

data class RouteTypeUi(
    val routeType: RouteType,
    val isSelected: Boolean
)
