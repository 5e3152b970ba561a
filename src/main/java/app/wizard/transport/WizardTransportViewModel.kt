/*
 * Holds the wizard's shared view model and a tracker as public properties on top of a
 * coroutine-scoped base view model.
 */
package app.wizard.transport

import app.dispatchers.FrontCoroutinesParams
import com.ixvolix.miscellaneous.wizard.WizardFlowSharedViewModel
import coroutine.lifecycle.ScopedViewModel
import tracking.Tracker

class WizardTransportViewModel(
    coroutinesParams: FrontCoroutinesParams,
    val flowViewModel: WizardFlowSharedViewModel,
    val analytics: Tracker,
) : ScopedViewModel(coroutinesParams, null, null)
