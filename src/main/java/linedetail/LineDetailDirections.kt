/*
 * Navigation actions out of the line detail screen, each pairing a destination action ID with a
 * Bundle of arguments. The Bundle is rebuilt on every read of arguments, so each object holds only
 * its constructor values. An object argument is stored as Parcelable when its type implements that
 * interface, else as Serializable, else building the Bundle throws; string arguments go in
 * directly.
 */
package linedetail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixvolix.belvotra.R
import com.ixvolix.commons.user.sendcomment.SendCommentComingFromScreen
import com.ixvolix.miscellaneous.alerts.domain.AlertDetailItem
import java.io.Serializable

class LineDetailDirections {

    companion object

    data class NavToSendComment(val comingFromScreen: SendCommentComingFromScreen) :
        NavDirections {

        override val actionId = R.id.navToSendComment

        override val arguments: Bundle
            get() = Bundle().apply {
                // The test is made on the class at runtime, and Parcelable is tried first, so a
                // type that implements both interfaces is stored as Parcelable.
                if (Parcelable::class.java.isAssignableFrom(SendCommentComingFromScreen::class.java)) {
                    putParcelable("comingFromScreen", comingFromScreen as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SendCommentComingFromScreen::class.java)) {
                    putSerializable("comingFromScreen", comingFromScreen as Serializable)
                } else {
                    throw UnsupportedOperationException(SendCommentComingFromScreen::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
    }

    data class NavToAlertDetail(val itemDetail: AlertDetailItem.Line) : NavDirections {

        override val actionId = R.id.nav_to_alert_detail

        override val arguments: Bundle
            get() = Bundle().apply {

                // The test looks at AlertDetailItem rather than the Line type of itemDetail, and
                // the value is then cast to whichever interface that test picked.
                if (Parcelable::class.java.isAssignableFrom(AlertDetailItem::class.java)) {
                    putParcelable("itemDetail", itemDetail as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AlertDetailItem::class.java)) {
                    putSerializable("itemDetail", itemDetail as Serializable)
                } else {
                    throw UnsupportedOperationException(AlertDetailItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
    }

    data class NavToStopDetail(val stop: String) : NavDirections {

        override val actionId = R.id.nav_to_stop_detail

        override val arguments: Bundle
            get() = Bundle().apply {

                putString("stop", stop)
            }
    }

    data class NavToLineDetail(
        val lineId: String,
        val selectedStopId: String? = null,
        val selectedStopTripHeadsign: String? = null
    ) : NavDirections {

        override val actionId = R.id.nav_to_line_detail

        override val arguments: Bundle
            get() = Bundle().apply {

                // These three keys are the ones LineDetailFragmentArgs.fromBundle reads. A null
                // optional value is still stored under its key, and fromBundle reads it back as
                // null.
                putString("lineId", lineId)
                putString("selectedStopId", selectedStopId)
                putString("selectedStopTripHeadsign", selectedStopTripHeadsign)
            }
    }
}
