package app.wizard.transport

import app.dispatchers.FrontCoroutinesParams
import coroutine.lifecycle.ScopedViewModel
import zm.l_2
import zm.n_2

/**
 * Common contract for wizard steps: exposes navigation and interests, and handles next, back and
 * selection.
 */
abstract class WizardFlowBaseViewModel(
    coroutinesParams: FrontCoroutinesParams,
) : ScopedViewModel(coroutinesParams, null, null) {
    abstract val navigationEvents: n_2
    abstract val transportInterests: l_2<List<String>>

    abstract fun onNextClicked()

    abstract fun onBackClicked()

    abstract fun setTransportInterest(
        point: String,
        isSelected: Boolean,
    )
}
