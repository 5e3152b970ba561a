package favorites.usecases

import usecase.UseCase

/**
 * Moves a favourite from the first index of the pair to the second.
 */
interface UpdateFavoritesOrderUseCase : UseCase<Pair<Int, Int>, Unit>
