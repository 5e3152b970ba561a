package com.ixvolix.miscellaneous.prefs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import preferences.PreferencesDataSource
import usecase.UseCase

class SetInterestsToAlreadySelectedUseCase(
    private val appPreferencesDataSource: PreferencesDataSource,
    private val scope: CoroutineScope
) : UseCase<Unit, Unit> {
    override operator fun invoke(params: Unit) {
        // Fire-and-forget: invoke returns before clearing finishes, and the work is cancelled with
        // the scope.
        scope.launch {
            appPreferencesDataSource.saveInterests(emptyList())
        }
    }
}
