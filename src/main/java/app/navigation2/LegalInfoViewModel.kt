package app.navigation2

import androidx.navigation.NavDirections
import app.dispatchers.AppConfigSource
import app.dispatchers.FrontCoroutinesParams
import app.intents.IntentEmitter
import app.legal.GetLegalUrlUseCase
import app.ui.common.AccessFinder
import coroutine.lifecycle.ScopedViewModel
import navigation.events.NavigationEvents
import zm.t_2

class LegalInfoViewModel(
    val navigator: NavigationEvents,
    val contactDirections: NavDirections,
    val intentEmitter: IntentEmitter,
    val configProvider: AppConfigSource,
    coroutinesParams: FrontCoroutinesParams,
    getLegalUseCase: GetLegalUrlUseCase,
) : ScopedViewModel(coroutinesParams, null, null) {
    /**
     * Built once when the view model is constructed, by invoking the use case with Unit.
     */
    val legalFlow: t_2<AccessFinder> = getLegalUseCase(Unit)
}
