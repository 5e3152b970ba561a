package favoriteaddress

import addresses.FavoriteAddressRepository
import app.favorites2.FavoriteAddress
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

/** The user's places in their slots (My places), as the repository keeps them. */
class FavoriteAddressUseCase(
    private val userFavoriteAddressRepository: FavoriteAddressRepository
) : UseCase<Unit, Flow<List<FavoriteAddress>>> {
    override fun invoke(params: Unit): Flow<List<FavoriteAddress>> = userFavoriteAddressRepository.favoriteAddresses
}
