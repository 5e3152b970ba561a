package com.ixvolix.obtatia.domain

import app.talnorix.ObtatiaNoArgUseCase
import preferences.PreferencesDataSource

/**
 * Uses a [PreferencesDataSource] to store the current time as the obtatia served timestamp.
 */
internal class SetObtatiaServedTimestampUseCaseImpl(
    private val appPreferencesDataSource: PreferencesDataSource,
) : ObtatiaNoArgUseCase {
    override suspend operator fun invoke(params: Unit) = setServedTimestamp()

    private suspend fun setServedTimestamp() {
        // Stores wall-clock epoch milliseconds, so the stored value shifts if the device clock is
        // changed.
        appPreferencesDataSource.saveLastShownTime(System.currentTimeMillis())
    }
}
