/*
 * Publishes the stored obtatia state as a StateFlow that reads null while a refresh is loading, so
 * a value from before the refresh stays hidden until loading ends. It is shared eagerly in the app
 * scope and starts as null before either source emits.
 */
package com.ixvolix.obtatia.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import app.obtatia.preferences.ObtatiaPreferencesSource
import usecase.UseCase

class GetObtatiaStateUseCase(
    appScope: CoroutineScope,
    obtatiaPrefs: ObtatiaPreferencesSource,
    refreshObtatiaStateUseCase: RefreshObtatiaStateUseCase
) : UseCase<Unit, StateFlow<ObtatiaState?>> {

    private val obtatiaState = combine(
        refreshObtatiaStateUseCase.loading, obtatiaPrefs.getObtatiaState()
    ) { refreshing, obtatiaState ->
        if (refreshing) {
            null
        } else {
            obtatiaState
        }
    }.stateIn(appScope, SharingStarted.Eagerly, null)

    override fun invoke(params: Unit): StateFlow<ObtatiaState?> = obtatiaState

}
