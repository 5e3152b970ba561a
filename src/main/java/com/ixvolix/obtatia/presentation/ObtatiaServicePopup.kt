package com.ixvolix.obtatia.presentation

import androidx.annotation.StringRes

/** The popup the taxi flow shows over its screen; null when none is shown. */
sealed class ObtatiaServicePopup {

    /** A request to the taxi service is running. */
    object Loading : ObtatiaServicePopup()

    /** The ride was cancelled without penalty. */
    object ServiceCancelled : ObtatiaServicePopup()

    /** The ride was cancelled and counted against the user's allowed cancellations. */
    data class ServiceCancelledWithPenalty(
        val userCancellations: Int,
        val maxCancellations: Int,
    ) : ObtatiaServicePopup()

    /** A message with a positive and an optional negative button, each answering with its result. */
    data class GenericDialog(
        @StringRes val title: Int,
        @StringRes val body: Int,
        @StringRes val positiveLabel: Int,
        @StringRes val negativeLabel: Int?,
        val onPositive: ObtatiaFlowDialogResult?,
        val onNegative: ObtatiaFlowDialogResult?,
    ) : ObtatiaServicePopup()
}
