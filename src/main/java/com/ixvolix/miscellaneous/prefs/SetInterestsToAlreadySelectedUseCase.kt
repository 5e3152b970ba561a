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
        // Fire-and-forget: invoke returns before the flag is stored, and the work is cancelled with
        // the scope.
        scope.launch {
            appPreferencesDataSource.setInterestsToAlreadySelected()
        }
    }
}
