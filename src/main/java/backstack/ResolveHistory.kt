package backstack

import com.ixvolix.transport.home.ui.ComingFromSubscreen
import com.ixvolix.transport.home.ui.HomeNavigationParcelable

/**
 * The home navigation state to go back to from a detail opened from [history]: the subscreen is
 * rebuilt from its saved state; Root and Other go back to the root sheet.
 */
fun resolveHistory(history: ComingFromSubscreen): HomeNavigationParcelable = when (history) {
    ComingFromSubscreen.Root, ComingFromSubscreen.Other -> HomeNavigationParcelable.Root
    ComingFromSubscreen.Favorites -> HomeNavigationParcelable.Favorites
    is ComingFromSubscreen.Place -> HomeNavigationParcelable.Place(
        location = history.state.location,
        selectedPlace = history.state.place,
        transportMode = history.state.selectedTransportMode,
        selectedService = history.state.selectedService,
        selectedSlugs = history.state.selectedSlugs,
    )
    is ComingFromSubscreen.Around -> HomeNavigationParcelable.AroundDetail(
        transportMode = history.state.selectedTransportMode,
        selectedService = history.state.selectedService,
        selectedSlugs = history.state.selectedSlugs,
    )
}
