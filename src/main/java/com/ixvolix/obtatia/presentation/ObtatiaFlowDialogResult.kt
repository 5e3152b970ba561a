package com.ixvolix.obtatia.presentation

/** What the user chose in a popup of the taxi flow. */
sealed class ObtatiaFlowDialogResult {

    /** Leave the taxi flow. */
    object ExitObtatiaFlow : ObtatiaFlowDialogResult()

    /** Decline the updated conditions of use. */
    object RejectConditions : ObtatiaFlowDialogResult()

    /** Accept the updated conditions of use. */
    object AcceptUpdatedConditions : ObtatiaFlowDialogResult()

    /** Accept the conditions of use on a first use: registers the user. */
    object WelcomeAcceptConditions : ObtatiaFlowDialogResult()

    /** Open the conditions of use at [link]. */
    data class SeeConditionsLink(val link: String) : ObtatiaFlowDialogResult()

    /** Cancel the ride in progress. */
    object CancelObtatia : ObtatiaFlowDialogResult()

    /** Acknowledge the blocked notice: leaves the flow. */
    object OkBlocked : ObtatiaFlowDialogResult()

    /** Ask for the notifications permission. */
    object RequestNotificationsPermission : ObtatiaFlowDialogResult()
}
