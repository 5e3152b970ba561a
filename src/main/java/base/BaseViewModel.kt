package base

import coroutine.lifecycle.ScopedViewModel
import coroutines.CoroutinesParams
import kotlinx.coroutines.CoroutineScope
import org.koin.core.scope.Scope

/** A screen's view model: its coroutines run in [scope], cancelled when the view model is cleared. */
open class BaseViewModel(
    coroutinesParams: CoroutinesParams,
    scope: CoroutineScope?,
    koinScope: Scope?,
) : ScopedViewModel(coroutinesParams, scope, koinScope) {
    val scope: CoroutineScope get() = coroutineScope
}
