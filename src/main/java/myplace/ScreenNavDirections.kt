package myplace

import androidx.navigation.NavDirections
import app.home.map.MapNavDirections
import com.ixvolix.commons.ui.ScreenTransition
import com.ixvolix.commons.user.MyPlace

/** The navigation actions of the screens that open a place (MyPlaceNavFactory, for My places). */
class ScreenNavDirections private constructor() {

    /** Opens [myPlace] in the place screen: the home map's action to it (navToCreateMyPlace), with its arguments. */
    data class NavToMyPlace(
        val myPlace: MyPlace,
        val NavigationParameterTransition: ScreenTransition
    ) : NavDirections by MapNavDirections.NavToCreateMyPlace(myPlace, NavigationParameterTransition)
}
