package favorites.model

import androidx.annotation.StringRes
import kotlinx.coroutines.flow.Flow

/**
 * Data class representing a tab, containing its title resource and
 * the list of all [FavouritesListUiData] associated with it.
 */
data class FavouriteTabData(
    @StringRes val titleRes: Int,
    val items: Flow<List<FavouritesListUiData>>
)
