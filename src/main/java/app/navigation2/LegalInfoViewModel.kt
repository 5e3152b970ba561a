/*
 * Holds what a legal information screen needs: navigation events, contact directions, an intent
 * emitter, app config, and a state flow of legal URLs built from the use case.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.dispatchers.AppConfigSource
import app.dispatchers.FrontCoroutinesParams
import intents.IntentEmitter
import app.legal.GetLegalUrlUseCase
import app.legal.LegalUrlsData
import coroutine.lifecycle.ScopedViewModel
import navigation.events.NavigationEvents
import kotlinx.coroutines.flow.StateFlow

class LegalInfoViewModel(
    val navigator: NavigationEvents,
    val contactDirections: NavDirections,
    val intentEmitter: IntentEmitter,
    val configProvider: AppConfigSource,
    coroutinesParams: FrontCoroutinesParams,
    getLegalUseCase: GetLegalUrlUseCase,
) : ScopedViewModel(coroutinesParams, null, null) {
    /**
     * The use case is called once, at construction, so every read of this property returns the
     * same StateFlow.
     */
    val legalFlow: StateFlow<LegalUrlsData> = getLegalUseCase(Unit)
}
