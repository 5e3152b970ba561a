/*
 * Picks a title and body string resource for the status, then hands a single NotificationData and
 * the channel name to the displayer's show.
 */
package picminotifier

import android.content.Context
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.notification.NotificationPriority
import com.ixvolix.commons.notification.NotificationStyle
import com.ixvolix.commons.obtatia.ObtatiaNotificationStatus
import com.ixvolix.core.utils.TextWrapper
import n6.NotificationData
import n6.NotificationDisplayer

/**
 * Posts the system notification for a taxi status push on the "Obtatia notifications" channel.
 * The ride id is the notification id, so a newer status of the same ride replaces the older one.
 * Tapping it opens MainActivity.
 */
fun NotificationDisplayer.displayObtatiaNotification(
    context: Context,
    rideId: Int,
    status: ObtatiaNotificationStatus,
) {
    // The when has no else branch, so every status must be given a title and body here, and a new
    // status will not compile until it is.
    val (title, body) = when (status) {
        ObtatiaNotificationStatus.OnPlace ->
            R.string.obtatia_taxi_waiting_reminder_title to R.string.obtatia_taxi_waiting_reminder_body
        ObtatiaNotificationStatus.Served ->
            R.string.obtatia_pick_up_done_title to R.string.obtatia_pick_up_done_body
        ObtatiaNotificationStatus.CanceledHighDemand ->
            R.string.obtatia_no_taxis_available_title to R.string.obtatia_no_taxis_available_body
        ObtatiaNotificationStatus.CanceledError ->
            R.string.obtatia_service_cancelled_title to R.string.obtatia_general_error_body
        ObtatiaNotificationStatus.CanceledDriver ->
            R.string.obtatia_request_cancelled_by_driver_title to R.string.obtatia_request_cancelled_by_driver_body
        ObtatiaNotificationStatus.CanceledUserNotPresent ->
            R.string.obtatia_cancelled_not_in_location_title to R.string.obtatia_cancelled_not_in_location_body
        ObtatiaNotificationStatus.CanceledBo ->
            R.string.obtatia_cancelled_bo_title to R.string.obtatia_cancelled_bo_body
        // DriverCalling uses the on-the-way title with the meeting-point body.
        ObtatiaNotificationStatus.DriverCalling ->
            R.string.obtatia_taxi_on_the_way to R.string.obtatia_taxi_meeting_point
    }
    // The same text serves as the collapsed content and as the big-text style, so the expanded
    // notification shows the same body at full length.
    val text = TextWrapper.Resource(body)
    // Max priority asks for the most prominent display, and auto-cancel removes the notification
    // once it is tapped.
    show(
        NotificationData(
            notificationId = rideId,
            contentTitle = TextWrapper.Resource(title),
            contentText = text,
            priority = NotificationPriority.Max,
            intentData = IntentData.OpenActivity(context, MainActivity::class),
            isAutoCancelled = true,
            style = NotificationStyle.BigText(text),
        ),
        "Obtatia notifications",
    )
}
