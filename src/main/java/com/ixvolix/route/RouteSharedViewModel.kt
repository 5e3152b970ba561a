/*
 * Holds the origin and destination selections that the route screens share, and derives display
 * flows from them. The name and icon flows map each selection, so a null selection gives an empty
 * name or a null icon. bottomLayout shows the origin chooser while either selection is null, and
 * otherwise follows bottomLayoutId. favoriteAddresses keeps only successful results from the
 * places use case and turns each place into a UI item, dropping places flagged with missing
 * coordinates.
 */
package com.ixvolix.route

import api.result.Result2
import app.dispatchers.FrontCoroutinesParams
import app.favorites2.FavoriteAddress
import com.ixvolix.belvotra.R
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.routes.PlaceSelection
import com.ixvolix.route.input.domain.RouteType
import coroutine.lifecycle.ScopedViewModel
import flows.StateFlows
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.mapLatest
import perflog.toIcon
import routeinput.FavoriteAddressUi
import usecase.UseCase

class RouteSharedViewModel(
    params: FrontCoroutinesParams,
    getMyPlacesUseCase: UseCase<Unit, Flow<Result2<List<FavoriteAddress>, Any?>>>,
) : ScopedViewModel(params) {

    val originSelection: MutableStateFlow<PlaceSelection?> = StateFlows.of(null)
    val destinationSelection: MutableStateFlow<PlaceSelection?> = StateFlows.of(null)
    /**
     * A null selection maps to an empty string, so name bindings never receive null.
     */
    val originName = originSelection.mapLatest { it?.name ?: "" }
    val destinationName = destinationSelection.mapLatest { it?.name ?: "" }
    val originIcon = originSelection.mapLatest { selection -> selection?.image }
    val destinationIcon = destinationSelection.mapLatest { selection -> selection?.image }
    val routeType = StateFlows.of(RouteType.Transit)

    /**
     * Writes here only become visible through bottomLayout once origin and destination are both
     * non-null; until then the origin chooser id wins.
     */
    val bottomLayoutId: MutableStateFlow<Int> = StateFlows.of(R.id.route_transit)

    // Stays on the origin chooser until both origin and destination are selected.
    val bottomLayout = originSelection.combine(
        destinationSelection
    ) { o, d -> o != null && d != null }
        .combine(bottomLayoutId) { canShowMap, id -> if (!canShowMap) R.id.route_choose_origin else id }


    /**
     * Results that are not Ok are filtered out, so a failed load causes no emission rather than an
     * error item.
     */
    val favoriteAddresses = getMyPlacesUseCase(Unit)
        .filterIsInstance<Result2.Ok<List<FavoriteAddress>>>()
        .mapLatest { places ->
            places.value
                .mapNotNull { place ->
                    if (place.hasMissingCoordinates()) {
                        null
                    } else {
                        FavoriteAddressUi(
                            name = place.name,
                            address = place.address,
                            icon = place.icon.toIcon(),
                            iconColor = place.color,
                            location = Location(
                                place.latitude ?: 0.0,
                                place.longitude ?: 0.0
                            )
                        )
                    }
                }
        }
}
