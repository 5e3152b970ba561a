/*
 * Builds the navigation actions for the map screen. Each nested data class implements
 * NavDirections by pairing a fixed action id with an arguments Bundle that is built fresh from its
 * constructor fields on every read. Strings and Ints go straight into the bundle. Typed values are
 * checked at runtime, Parcelable first and then Serializable, and stored with the matching put
 * call. A required value of neither kind throws UnsupportedOperationException when arguments is
 * read, while a ScreenTransition of neither kind is silently left out, and two directions with
 * equal fields compare equal.
 */
package app.home.map

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixvolix.belvotra.R
import com.ixvolix.commons.obtatia.ObtatiaNavigation
import com.ixvolix.commons.routes.PlaceSelection
import com.ixvolix.commons.ui.ScreenTransition
import com.ixvolix.commons.user.MyPlace
import com.ixvolix.commons.user.sendcomment.SendCommentComingFromScreen
import java.io.Serializable

/**
 * Only OpenMyInterests has a factory here; every other direction is constructed directly.
 */
class MapNavDirections {
    companion object {
        /**
         * Uses the ZAxis default transition.
         */
        fun openMyInterests() = OpenMyInterests()
    }

    data class OpenMyInterests(
        val NavigationParameterTransition: ScreenTransition = ScreenTransition.ZAxis
    ) : NavDirections {
        /**
         * Resource id of the navigation action this direction triggers; it is fixed for every
         * instance.
         */
        override val actionId: Int = R.id.openMyInterests

        /**
         * The getter rebuilds the bundle on every access, so changes made to a returned bundle do
         * not carry over to the next read.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is checked before Serializable, so a type implementing both is stored
                // as Parcelable.
                if (Parcelable::class.java.isAssignableFrom(ScreenTransition::class.java)) {
                    // The key string is the exact name the value is stored and looked up under, so
                    // it must match on both sides.
                    result.putParcelable("NavigationParameterTransition", this.NavigationParameterTransition as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ScreenTransition::class.java)) {
                    result.putSerializable("NavigationParameterTransition", this.NavigationParameterTransition as Serializable)
                }
                // When the transition is neither Parcelable nor Serializable, no branch runs and
                // an empty bundle is returned.
                return result
            }
    }

    data class OpenWebView(
        val url: String
    ) : NavDirections {
        override val actionId: Int = R.id.openWebView

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The url is stored exactly as given; nothing is validated here.
                result.putString("url", this.url)
                return result
            }
    }

    /**
     * Same transition handling as OpenMyInterests, applied to the map layers action.
     */
    data class OpenMapLayers(
        val NavigationParameterTransition: ScreenTransition = ScreenTransition.ZAxis
    ) : NavDirections {
        override val actionId: Int = R.id.openMapLayers

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ScreenTransition::class.java)) {
                    result.putParcelable("NavigationParameterTransition", this.NavigationParameterTransition as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ScreenTransition::class.java)) {
                    result.putSerializable("NavigationParameterTransition", this.NavigationParameterTransition as Serializable)
                }
                return result
            }
    }

    /**
     * Unlike the other transition fields, this one has no default and must always be passed.
     */
    data class NavToCreateMyPlace(
        val myPlace: MyPlace,
        val NavigationParameterTransition: ScreenTransition
    ) : NavDirections {
        override val actionId: Int = R.id.navToCreateMyPlace

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // myPlace is mandatory, so a type that is neither Parcelable nor Serializable
                // throws instead of being skipped.
                if (Parcelable::class.java.isAssignableFrom(MyPlace::class.java)) {
                    result.putParcelable("myPlace", this.myPlace as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(MyPlace::class.java)) {
                    result.putSerializable("myPlace", this.myPlace as Serializable)
                } else {
                    // The exception is thrown when arguments is read, not when the direction is
                    // created.
                    throw UnsupportedOperationException(MyPlace::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The transition check only runs after myPlace has been stored, and a transition
                // of neither kind is again left out.
                if (Parcelable::class.java.isAssignableFrom(ScreenTransition::class.java)) {
                    result.putParcelable("NavigationParameterTransition", this.NavigationParameterTransition as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ScreenTransition::class.java)) {
                    result.putSerializable("NavigationParameterTransition", this.NavigationParameterTransition as Serializable)
                }
                return result
            }
    }

    data class NavToLineDetail(
        val lineId: String,
        val selectedStopId: String?,
        val selectedStopTripHeadsign: String?
    ) : NavDirections {
        override val actionId: Int = R.id.nav_to_line_detail

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("lineId", this.lineId)
                // A null stop id or headsign is stored as a null entry under its key rather than
                // being omitted.
                result.putString("selectedStopId", this.selectedStopId)
                result.putString("selectedStopTripHeadsign", this.selectedStopTripHeadsign)
                return result
            }
    }

    /** Opens the lines list (the drawer's Lines item opens the same destination). */
    data class NavToLinesFragment(
        val NavigationParameterTransition: ScreenTransition = ScreenTransition.ZAxis
    ) : NavDirections {
        override val actionId: Int = R.id.navToLinesFragment

        /**
         * Stored with putSerializable directly, so ScreenTransition must be Serializable for this
         * to compile, and the Parcelable branch used by the other transitions does not apply here.
         */
        override val arguments: Bundle
            get() = Bundle().apply { putSerializable("NavigationParameterTransition", NavigationParameterTransition) }
    }

    data class NavToStopDetail(
        val stop: String
    ) : NavDirections {
        override val actionId: Int = R.id.nav_to_stop_detail

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("stop", this.stop)
                return result
            }
    }

    /**
     * destination is required and follows the same throw-if-unsupported rule as myPlace.
     */
    data class NavToRouteInputFragmentFromHomeFragment(val destination: PlaceSelection)
        : NavDirections {
        override val actionId: Int = R.id.navToRouteInputFragmentFromHomeFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(PlaceSelection::class.java)) {
                    result.putParcelable("destination", this.destination as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PlaceSelection::class.java)) {
                    result.putSerializable("destination", this.destination as Serializable)
                } else {
                    throw UnsupportedOperationException(PlaceSelection::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    data class NavToSendComment(
        val comingFromScreen: SendCommentComingFromScreen
    ) : NavDirections {
        override val actionId: Int = R.id.navToSendComment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Same runtime check as above: an unsupported comingFromScreen type throws rather
                // than being skipped.
                if (Parcelable::class.java.isAssignableFrom(SendCommentComingFromScreen::class.java)) {
                    result.putParcelable("comingFromScreen", this.comingFromScreen as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SendCommentComingFromScreen::class.java)) {
                    result.putSerializable("comingFromScreen", this.comingFromScreen as Serializable)
                } else {
                    throw UnsupportedOperationException(SendCommentComingFromScreen::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    data class NavToObtatia(val state: ObtatiaNavigation) : NavDirections {
        override val actionId: Int = R.id.navToObtatia

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // ObtatiaNavigation state is required as well and gets the same runtime check.
                if (Parcelable::class.java.isAssignableFrom(ObtatiaNavigation::class.java)) {
                    result.putParcelable("state", this.state as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ObtatiaNavigation::class.java)) {
                    result.putSerializable("state", this.state as Serializable)
                } else {
                    throw UnsupportedOperationException(ObtatiaNavigation::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    data class NavToObtatiaReportIncidenceFromHome(val obtatiaId: Int) : NavDirections {
        /**
         * A computed getter that returns the same id on every read, so it behaves like the stored
         * ids elsewhere.
         */
        override val actionId: Int
            get() = R.id.navToObtatiaReportIncidenceFromHome

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Any Int, including zero or a negative value, is stored unchanged.
                result.putInt("obtatiaId", this.obtatiaId)
                return result
            }
    }

    /** "See stop": the taxi stop's screen (TaxiStopDetailFragment) for the stop [taxiStopId]. */
    data class NavToTaxiStopDetail(val taxiStopId: String) : NavDirections {
        override val actionId: Int = R.id.navToTaxiStopDetail

        /**
         * Same fresh-bundle pattern in shorthand, with taxiStopId stored as given.
         */
        override val arguments: Bundle
            get() = Bundle().apply { putString("taxiStopId", taxiStopId) }
    }
}
