package routeselection

import api.result.Result2
import app.favorites2.FavoriteAddress
import addresses.FavoriteAddressRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import usecase.UseCase

/** The user's places that the route planner offers as origin or destination. */
class SelectionHolder(repository: FavoriteAddressRepository) {
    val selection = object : UseCase<Unit, Flow<Result2<List<FavoriteAddress>, Nothing>>> {
        override fun invoke(params: Unit) = repository.favoriteAddresses.map { Result2.Ok(it) }
    }
}
