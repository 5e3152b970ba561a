package com.ixvolix.obtatia.presentation

/** What the user chose in a popup of the taxi flow. */
sealed class ObtatiaFlowDialogResult {

    /** Leave the taxi flow. */
    object ExitObtatiaFlow : ObtatiaFlowDialogResult()

    /** Decline the updated conditions of use. */
    object RejectConditions : ObtatiaFlowDialogResult()
}
