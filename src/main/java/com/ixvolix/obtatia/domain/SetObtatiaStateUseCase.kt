package com.ixvolix.obtatia.domain

import app.obtatia.preferences.ObtatiaPreferencesSource
import usecase.UseCase2

class SetObtatiaStateUseCase(
    private val obtatiaPrefs: ObtatiaPreferencesSource,
) : UseCase2<ObtatiaState, Unit> {
    /**
     * Persists the given state through the preferences source and returns nothing.
     */
    override suspend operator fun invoke(params: ObtatiaState) {
        obtatiaPrefs.saveObtatiaState(params)
    }

    /** Stores the given state, or clears the stored one when given null. */
    suspend fun execute(state: ObtatiaState?) {
        if (state == null) obtatiaPrefs.resetObtatiaState() else invoke(state)
    }
}
