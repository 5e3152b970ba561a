/*
 * Builds navigation directions for two destinations, filter and detail. Each one pairs a fixed
 * action id with an argument Bundle that is built anew each time the arguments property is read.
 * Callers get instances through the companion factories, since the outer class has a private
 * constructor and cannot be created.
 */
package alerts.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixvolix.belvotra.R
import com.ixvolix.commons.ui.ScreenTransition
import com.ixvolix.miscellaneous.alerts.domain.AlertDetailItem
import java.io.Serializable

class AlertsNavDirections private constructor() {
    data class NavToFilter(
        val NavigationParameterTransition: ScreenTransition = ScreenTransition.ZAxis
    ) : NavDirections {
        override val actionId: Int = R.id.nav_to_filter

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The check runs on the declared class, not on the value. ScreenTransition goes in
                // as Parcelable if its class implements it, otherwise as Serializable, and if it
                // implements neither the Bundle comes back with no entry.
                if (Parcelable::class.java.isAssignableFrom(ScreenTransition::class.java)) {
                    result.putParcelable("NavigationParameterTransition", this.NavigationParameterTransition as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ScreenTransition::class.java)) {
                    result.putSerializable("NavigationParameterTransition", this.NavigationParameterTransition as Serializable)
                }
                return result
            }
    }

    data class NavToDetail(
        val itemDetail: AlertDetailItem
    ) : NavDirections {
        override val actionId: Int = R.id.nav_to_detail

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Unlike the filter direction, a detail item whose class is neither Parcelable nor
                // Serializable makes reading arguments throw, so the failure shows up only when
                // navigation reads the Bundle.
                if (Parcelable::class.java.isAssignableFrom(AlertDetailItem::class.java)) {
                    result.putParcelable("itemDetail", this.itemDetail as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AlertDetailItem::class.java)) {
                    result.putSerializable("itemDetail", this.itemDetail as Serializable)
                } else {
                    throw UnsupportedOperationException(
                            AlertDetailItem::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * The default ZAxis transition matches the NavToFilter default, so toFilter() and
         * NavToFilter() build equal directions.
         */
        fun toFilter(NavigationParameterTransition: ScreenTransition = ScreenTransition.ZAxis): NavDirections =
            NavToFilter(NavigationParameterTransition)

        fun toDetail(itemDetail: AlertDetailItem): NavDirections = NavToDetail(itemDetail)
    }
}
