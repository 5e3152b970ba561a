/*
 * Decides whether the in-app review may be shown by reading the favorites count and two stored
 * times from the preferences source. It answers true only when both of its limits pass.
 */
package com.ixvolix.obtatia.domain

import app.talnorix.ObtatiaAllowedCheck
import preferences.PreferencesDataSource

internal class CheckObtatiaInAppReviewConditionsUseCaseImpl(
    private val appPreferencesDataSource: PreferencesDataSource
) : ObtatiaAllowedCheck {

    override suspend fun invoke(input: Unit): Boolean {
        return shouldShowInAppReview()
    }

    private suspend fun shouldShowInAppReview(): Boolean {
        val favoritesNumber: Int = appPreferencesDataSource.getFavoriteIds().size
        if (favoritesNumber >= 2) {
            return false
        }

        val lastSyncTime =
            appPreferencesDataSource.getLastSyncTime(System.currentTimeMillis())
        val registerOpenTime =
            appPreferencesDataSource.getLastShownTime(System.currentTimeMillis())
        val timeRegisteredApp = 2 * 60 * 1000L

        // Returns false once the sync time is at least two minutes past the shown time. For
        // example, shown at 0 with sync at 120000 gives false, while sync at 119999 gives true.
        if (lastSyncTime >= (registerOpenTime + timeRegisteredApp)) {
            return false
        }

        return true
    }
}
