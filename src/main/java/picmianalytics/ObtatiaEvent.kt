/*
 * Each object is one event with a fixed name handed to Event, and that name is what analytics
 * receives, so renaming a string changes the reported event rather than the Kotlin object.
 */
package picmianalytics

import tracking.Event

/** What the taxi flow records as the ride's state changes. */
sealed class ObtatiaEvent(name: String) : Event(name) {
    object ActiveBlocked : ObtatiaEvent("obtatia_active_blocked")
    object AcceptConditions : ObtatiaEvent("obtatia_accept_conditions")
    object Served : ObtatiaEvent("obtatia_served")
    object CancelledDriver : ObtatiaEvent("obtatia_cancelled_driver")
    object CancelledUserNotPresent : ObtatiaEvent("obtatia_cancelled_user_not_present")
    object CancelledUserNoAnswer : ObtatiaEvent("obtatia_cancelled_user_no_answer")
    object DriverCalling : ObtatiaEvent("obtatia_driver_calling")
    object ServerError : ObtatiaEvent("obtatia_server_error")
}
