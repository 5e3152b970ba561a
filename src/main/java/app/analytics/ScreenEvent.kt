/*
 * Lists every tracked screen as a sealed set of singleton objects over the tracking Screen base,
 * each with a fixed name that starts with "obtatia_". The name is passed to Screen and also fixed
 * here as a final override.
 */
package app.analytics

import tracking.Screen

sealed class ScreenEvent(name: String) : Screen(name) {
    /**
     * Final, so no screen object can report a name other than the one given to its constructor.
     */
    final override val name: String = name

    object SelectPosition : ScreenEvent("obtatia_select_position")
    object ChooseTaxiType : ScreenEvent("obtatia_choose_taxi_type")
    object AcceptConditions : ScreenEvent("obtatia_accept_conditions")
    object Searching : ScreenEvent("obtatia_searching")
    object DriverCalling : ScreenEvent("obtatia_driver_calling")
    object OnWay : ScreenEvent("obtatia_on_way")
    object OnPlace : ScreenEvent("obtatia_on_place")
    object Served : ScreenEvent("obtatia_served")
    object EditAddress : ScreenEvent("obtatia_edit_address")
    object ReportIncidence : ScreenEvent("obtatia_report_incidence")
    object ActiveBlocked : ScreenEvent("obtatia_active_blocked")
    /**
     * One screen per cancellation cause, from CancelledBo through CancelledUserNotPresent, so each
     * cause is tracked under its own name and not through a parameter.
     */
    object CancelledBo : ScreenEvent("obtatia_cancelled_bo")
    object CancelledCloseTaxiStop : ScreenEvent("obtatia_cancelled_close_taxi_stop")
    object CancelledDriver : ScreenEvent("obtatia_cancelled_driver")
    object CancelledHighDemand : ScreenEvent("obtatia_cancelled_high_demand")
    object CancelledExclusionZone : ScreenEvent("obtatia_cancelled_exclusion_zone")
    object CancelledOutOfAmb : ScreenEvent("obtatia_cancelled_out_of_amb")
    object CancelledTaxiUnavailable : ScreenEvent("obtatia_cancelled_taxi_unavailable")
    object CancelledUserNoAnswer : ScreenEvent("obtatia_cancelled_user_no_answer")
    object CancelledUserNotPresent : ScreenEvent("obtatia_cancelled_user_not_present")
    /**
     * Sits outside the cancellation group and has its own name.
     */
    object ServerError : ScreenEvent("obtatia_server_error")
}
