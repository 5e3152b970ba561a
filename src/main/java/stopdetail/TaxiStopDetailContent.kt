package stopdetail

import app.favorites.FavoriteUi
import app.stop.StopUiContent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import viewmodels.SharedServiceViewModel

/**
 * The taxi stop's sheet content: the stop's card, its favourite and directions, read by the geo-point shared
 * service's sheet (GeoPointSharedServiceDetailLayout) as any shared service's. A taxi stop has no operator's app.
 */
interface TaxiStopDetailContent : SharedServiceViewModel {
    fun stopContent(): Flow<StopUiContent?>

    fun favoriteState(): Flow<FavoriteUi?>

    fun onDirectionsClick()

    override fun getSharedServiceUi(): Flow<StopUiContent> = stopContent().filterNotNull()

    override fun getFavorite(): Flow<FavoriteUi> = favoriteState().filterNotNull()

    override fun openDirections() = onDirectionsClick()

    override fun getHasOperatorApp(): Flow<Boolean> = flowOf(false)

    override fun openOperatorApp() {}
}
