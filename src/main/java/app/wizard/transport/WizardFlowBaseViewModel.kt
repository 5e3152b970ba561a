/*
 * Declares the contract that wizard screens share: navigation and transport-interest state flows,
 * plus next, back and per-item selection handlers that each subclass must implement.
 */
package app.wizard.transport

import app.dispatchers.FrontCoroutinesParams
import coroutine.lifecycle.ScopedViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class WizardFlowBaseViewModel(
    coroutinesParams: FrontCoroutinesParams,
) : ScopedViewModel(coroutinesParams, null, null) {
    abstract val navigationEvents: StateFlow<List<Any>>
    abstract val transportInterests: MutableStateFlow<List<String>>

    abstract fun onNextClicked()

    abstract fun onBackClicked()

    /**
     * Receives one interest string and its new selected flag, rather than a whole replacement
     * list.
     */
    abstract fun setTransportInterest(
        point: String,
        isSelected: Boolean,
    )
}
