/*
 * A saved favorite address for display: name, address text, icon resources and location.
 */
package routeinput

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.ixvolix.commons.location.Location

data class FavoriteAddressUi(
    val name: String,
    val address: String,
    @DrawableRes val icon: Int,
    @ColorRes val iconColor: Int,
    val location: Location
)
