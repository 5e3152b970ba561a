package com.ixvolix.obtatia.presentation

import androidx.annotation.StringRes
import com.ixvolix.core.utils.TextWrapper

/** The popup the taxi flow shows over its screen; null when none is shown. */
sealed class ObtatiaServicePopup {
    /** Asks whether to cancel the ride in progress. */
    object CancelService : ObtatiaServicePopup()

    /** The user has cancelled too many rides: blocked [blockCount] times, until [blockedUntil] (epoch ms). */
    data class Blocked(val blockCount: Int, val blockedUntil: Long?) : ObtatiaServicePopup()

    /** The conditions changed since the user accepted them. */
    data class MustAcceptConditions(val conditionsUrl: TextWrapper.TranslatedText) : ObtatiaServicePopup() {
        val termsUrl: TextWrapper.TranslatedText get() = conditionsUrl
    }

    /** A first use: the conditions to accept to register. */
    data class WelcomeNewUser(val conditionsUrl: TextWrapper.TranslatedText) : ObtatiaServicePopup() {
        val termsUrl: TextWrapper.TranslatedText get() = conditionsUrl
    }

    /** The service has blocked the user. */
    object UserBlockedBySystem : ObtatiaServicePopup()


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
    ) : ObtatiaServicePopup() {
        val message: Int get() = body
        val positiveEvent: ObtatiaFlowDialogResult? get() = onPositive
        val negativeEvent: ObtatiaFlowDialogResult? get() = onNegative
    }
}
