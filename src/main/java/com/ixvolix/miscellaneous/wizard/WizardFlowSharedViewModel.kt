/*
 * Keeps the wizard's selections and finishes the wizard for every page that shares this view
 * model. Both selections are stored in the SavedStateHandle through auto-save flows, so they
 * survive process recreation. onCloseWizard starts two coroutines on appScope rather than the view
 * model's own scope, so they keep running after the wizard's screens are gone. One coroutine marks
 * the wizard as opened, and the other merges the selections, initializes prefs and then closes the
 * wizard.
 */
package com.ixvolix.miscellaneous.wizard

import androidx.lifecycle.SavedStateHandle
import com.ixvolix.commons.ui.getAutoSaveFlow
import com.ixvolix.commons.ui.getNullableAutoSaveFlow
import app.dispatchers.FrontCoroutinesParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import usecase.UseCase
import usecase.UseCase2
import coroutine.lifecycle.ScopedViewModel
import home.WizardController

class WizardFlowSharedViewModel(
    state: SavedStateHandle,
    coroutinesParams: FrontCoroutinesParams,
    val appScope: CoroutineScope,
    private val initPrefsUseCase: UseCase2<List<String>?, Unit>,
    private val setWizardOpenedUseCase: UseCase<Unit, Unit>,
    private val wizardCloser: WizardController,
) : ScopedViewModel(coroutinesParams) {

    /**
     * A null value here means no public choice was made; onCloseWizard then passes null to the
     * prefs use case instead of any list.
     */
    val publicSelection = state.getNullableAutoSaveFlow<List<String>>(coroutineScope, "wizardFlow_publicSelection_key", null)
    val sharedSelection = state.getAutoSaveFlow(coroutineScope, "wizardFlow_sharedSelection_key", emptyList<String>())

    fun onCloseWizard(addPublic: Boolean) {
        appScope.launch {
            setWizardOpenedUseCase(Unit)
        }
        appScope.launch {
            val public = publicSelection.value
            // The shared list is used only when a public list exists: shared ["a"] with public
            // ["b"] gives ["a", "b"], while shared ["a"] with public null gives null.
            val prefs = if (public != null) {
                sharedSelection.value + public
            } else null
            // This is awaited before closeWizard, so prefs are initialized first, but it is not
            // ordered against the opened-flag coroutine above.
            initPrefsUseCase(prefs)
            wizardCloser.closeWizard(addPublic)
        }
    }

}
