package alerts.ui

import com.ixvolix.belvotra.R
import com.ixvolix.commons.transport.AlertType

/** The name of the alert's type, as the alert screens show it. */
fun AlertType.toTitle(): Int = when (this) {
    AlertType.CancelledStop -> R.string.misc_alert_type_cancelled_stop
    AlertType.Notice -> R.string.misc_alert_type_notice
    AlertType.Detour -> R.string.misc_alert_type_detour
    AlertType.Schedule -> R.string.misc_alert_type_schedule
}

/** The icon of the alert's type. */
fun AlertType.toIcon(): Int = when (this) {
    AlertType.CancelledStop -> R.drawable.ic_cross
    AlertType.Notice -> R.drawable.ic_information
    AlertType.Detour -> R.drawable.ic_alert_general
    AlertType.Schedule -> R.drawable.ic_hour
}
