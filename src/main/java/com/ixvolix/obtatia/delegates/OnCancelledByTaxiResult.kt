/*
 * Handles the button chosen on the taxi-cancelled dialog. Positive clears the stored state,
 * negative closes navigation, and neutral emits the official form's web link as an intent.
 */
package com.ixvolix.obtatia.delegates

import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.navigation.dialogs.DialogResult
import kotlinx.coroutines.flow.first

internal suspend fun ObtatiaEventsHandlerImpl.onCancelledByTaxiResult(buttons: DialogResult.DialogButtons) {
    when (buttons) {
        DialogResult.DialogButtons.Positive -> {
            setObtatiaStateUseCase(null)
        }
        DialogResult.DialogButtons.Negative -> {
            navigator.close()
        }
        DialogResult.DialogButtons.Neutral -> {
            // Open the official form link
            val form = getObtatiaOfficialFormUseCase(Unit).first()
            obtatiaUrlIntentViewModel.emit(IntentData.WebLink(form.url))
        }
    }
}
