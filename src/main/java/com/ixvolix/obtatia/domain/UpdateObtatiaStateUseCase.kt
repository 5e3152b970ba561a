package com.ixvolix.obtatia.domain

import app.obtatia.preferences.ObtatiaPreferencesSource
import usecase.UseCase2

/** Stores the given state, or clears the stored state when given null. */
class UpdateObtatiaStateUseCase(
    private val obtatiaPrefs: ObtatiaPreferencesSource,
) : UseCase2<ObtatiaState?, Unit> {
    override suspend fun invoke(params: ObtatiaState?) {
        if (params == null) {
            obtatiaPrefs.resetObtatiaState()
        } else {
            obtatiaPrefs.saveObtatiaState(params)
        }
    }
}
