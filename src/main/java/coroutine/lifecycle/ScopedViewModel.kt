/*
 * ViewModel base whose coroutine scope comes from the params, parented on a supplied scope or else
 * viewModelScope; clearing it releases the attached Koin scope.
 */
package coroutine.lifecycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dispatchers.FrontCoroutinesParams
import kotlinx.coroutines.CoroutineScope
import org.koin.core.scope.Scope

open class ScopedViewModel(
    coroutinesParams: FrontCoroutinesParams,
    scope: CoroutineScope? = null,
    var koinScope : Scope? = null
) : ViewModel() {

    val coroutineScope = coroutinesParams.createScope(
        scope = scope ?: viewModelScope
    )

    override fun onCleared() {
        // Close is skipped when the Koin scope is absent or already closed; the reference is
        // dropped in every case.
        if (koinScope?.closed == false) {
            koinScope?.close()
        }
        koinScope = null
    }

}
