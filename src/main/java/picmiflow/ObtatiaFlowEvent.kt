package picmiflow

/** Events the taxi flow's handlers send to the flow screen. */
sealed class ObtatiaFlowEvent {

    /** A taxi is offered: ask the user to accept or reject it before answerDateLimit (epoch ms). */
    data class ObtatiaAcceptReject(
        val minutesToPickUp: Int,
        val taxiDistance: Int,
        val answerDateLimit: Long,
    ) : ObtatiaFlowEvent()
}
