/*
 * Subclasses ScopedViewModel with the given params and two null arguments.
 */
package app.coroutines2

import app.dispatchers.FrontCoroutinesParams
import coroutine.lifecycle.ScopedViewModel

class CoroutinesParamsHolder(coroutinesParams: FrontCoroutinesParams) : ScopedViewModel(coroutinesParams, null, null)
