package picmiflow

/**
 * Which taxi dialog a custom dialog view draws (ObtatiaCustomViewProvider): the cases of the events handler's
 * obtatia.flow.ObtatiaState2. The dialog view factory builds the two with data as Confirming and Waiting.
 */
sealed class ObtatiaDialogType {
    object Pending : ObtatiaDialogType()
    object Arrived : ObtatiaDialogType()
    object Dismissed : ObtatiaDialogType()
    object Searching : ObtatiaDialogType()
    object Cancelled : ObtatiaDialogType()

    data class ObtatiaAcceptReject(
        val answerLimitDate: Long,
        val minutesToArrive: Int,
        val distanceInMeters: Int,
    ) : ObtatiaDialogType()

    data class ObtatiaDriverAccepted(val minutesToArrive: Int, val progressBarDuration: Int) : ObtatiaDialogType()

    companion object {
        /** A taxi is offered [distanceInMeters] away, [minutesToArrive] from the pickup, to accept until [answerLimitDate]. */
        @Suppress("FunctionName")
        fun Confirming(distanceInMeters: Int, minutesToArrive: Int, answerLimitDate: Long): ObtatiaDialogType =
            ObtatiaAcceptReject(answerLimitDate, minutesToArrive, distanceInMeters)

        /** The driver took the ride; it arrives in [minutesToArrive]. */
        @Suppress("FunctionName")
        fun Waiting(minutesToArrive: Int, progressBarDuration: Int): ObtatiaDialogType =
            ObtatiaDriverAccepted(minutesToArrive, progressBarDuration)
    }
}
