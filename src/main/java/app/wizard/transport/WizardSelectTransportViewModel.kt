/*
 * Holds the transport selection screen's dependencies as public properties: the wizard's shared
 * view model, a navigator, a tracker, and a use case that takes Unit and returns a list of
 * strings.
 */
package app.wizard.transport

import app.dispatchers.FrontCoroutinesParams
import com.ixvolix.miscellaneous.wizard.WizardFlowSharedViewModel
import coroutine.lifecycle.ScopedViewModel
import navigation.events.NavigationEvents
import tracking.Tracker
import usecase.UseCase2

class WizardSelectTransportViewModel(
    coroutinesParams: FrontCoroutinesParams,
    val flowViewModel: WizardFlowSharedViewModel,
    val navigator: NavigationEvents,
    val analytics: Tracker,
    val defaultTransportInterestsUseCase: UseCase2<Unit, List<String>>,
) : ScopedViewModel(coroutinesParams, null, null)
