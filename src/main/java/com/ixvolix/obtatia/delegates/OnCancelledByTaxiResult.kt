package com.ixvolix.obtatia.delegates

import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.navigation.dialogs.DialogResult
import kotlinx.coroutines.flow.first

internal suspend fun ObtatiaEventsHandlerImpl.onCancelledByTaxiResult(buttons: DialogResult.DialogButtons) {
    when (buttons) {
        DialogResult.DialogButtons.OK -> {
            useCase(newState = null)
        }
        DialogResult.DialogButtons.CANCEL -> {
            navigator.close()
        }
        DialogResult.DialogButtons.OTHER -> {
            // Open the official form link
            val form = conditionsFlow(Unit).first()
            // Suspends until conditionsFlow emits its first value; if it never emits, no link is
            // sent.
            webLinks.sender.send(IntentData.WebLink(url = form.url))
        }
    }
}
