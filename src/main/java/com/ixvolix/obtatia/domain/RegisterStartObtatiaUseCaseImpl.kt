/*
 * Appends the current time to a stored list of timestamps, after pruning entries older than one
 * hour, and saves timesTaps as the last sync time.
 */
package com.ixvolix.obtatia.domain

import app.talnorix.ObtatiaParamsByIdUseCase
import preferences.PreferencesDataSource

class RegisterStartObtatiaUseCaseImpl(private val appPreferencesDataSource: PreferencesDataSource) :
    ObtatiaParamsByIdUseCase {

    override suspend fun invoke(timesTaps: Long) {
        val currentFavorites = appPreferencesDataSource.getFavoriteIds().toMutableList()
        // Keep only the entries from the last hour
        val validFavorites =
            currentFavorites.filter { System.currentTimeMillis() - it < (1000 * 60 * 60) }.toMutableList()
        // Appended after pruning, so the saved list always ends with this call's timestamp.
        validFavorites.add(System.currentTimeMillis())
        appPreferencesDataSource.saveFavoriteIds(validFavorites.toList())
        appPreferencesDataSource.saveLastSyncTime(timesTaps ?: System.currentTimeMillis())
    }
}
