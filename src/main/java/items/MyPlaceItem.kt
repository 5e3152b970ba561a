package items

import com.ixvolix.core.utils.TextWrapper

/** One row of My places (MyPlacesViewModel.myPlaces): a saved place, or the numbered placeholder of an empty one. */
data class MyPlaceItem(
    val id: Int,
    val title: TextWrapper,
    val subtitle: TextWrapper,
    val icon: Int,
    val color: Int,
    val position: Int,
    val latitude: Double?,
    val longitude: Double?,
    val isMissing: Boolean,
    val isEditing: Boolean,
)
