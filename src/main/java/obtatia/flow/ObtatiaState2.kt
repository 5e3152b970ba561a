/*
 * A closed set of five stateless objects and two number-carrying data classes, so a when over
 * ObtatiaState2 can be exhaustive without an else branch.
 */
package obtatia.flow

sealed class ObtatiaState2 {

    object Pending : ObtatiaState2()

    object Arrived : ObtatiaState2()

    object Dismissed : ObtatiaState2()

    data class ObtatiaAcceptReject(
        val answerLimitDate: Long,
        val minutesToArrive: Int,
        val distanceInMeters: Int,
    ) : ObtatiaState2()

    object Searching : ObtatiaState2()

    data class ObtatiaDriverAccepted(val minutesToArrive: Int, val progressBarDuration: Int) : ObtatiaState2()

    object Cancelled : ObtatiaState2()
}
