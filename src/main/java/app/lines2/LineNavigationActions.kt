/*
 * Holds a private navigation target for the line detail screen, carrying a line id plus an
 * optional stop id and trip headsign.
 */
package app.lines2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixvolix.belvotra.R

class LineNavigationActions {

    private data class NavToLineDetail(
        private val lineId: String,
        private val selectedStopId: String?,
        private val selectedStopTripHeadsign: String?
    ) : NavDirections {

        override val actionId: Int = R.id.nav_to_line_detail

        /**
         * A fresh Bundle is built on every read, and null stop values are still stored under their
         * keys.
         */
        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                bundle.putString("lineId", lineId)
                bundle.putString("selectedStopId", selectedStopId)
                bundle.putString("selectedStopTripHeadsign", selectedStopTripHeadsign)
                return bundle
            }
    }

    companion object
}
