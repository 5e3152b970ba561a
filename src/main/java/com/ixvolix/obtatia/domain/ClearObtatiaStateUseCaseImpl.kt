/*
 * Provides a no-argument action that, when invoked, resets the stored obtatia state through the
 * preferences source.
 */
package com.ixvolix.obtatia.domain

import app.obtatia.preferences.ObtatiaPreferencesSource
import app.talnorix.ObtatiaNoArgAction

internal class ClearObtatiaStateUseCaseImpl(
    private val obtatiaPrefs: ObtatiaPreferencesSource
) : ObtatiaNoArgAction {

    override suspend fun invoke(input: Unit) = clearState()

    private suspend fun clearState() {
        obtatiaPrefs.resetObtatiaState()
    }
}
