/*
 * Collects favorite updates through lifecycleFlow for the given lifecycle. Each update pushes its
 * favorite flag and favorite into the fragment's stop detail view model, and the function suspends
 * while collection runs.
 */
package com.ixvolix.transport.home.ui

import androidx.lifecycle.Lifecycle
import app.favorites.FavoriteUi
import kotlinx.coroutines.flow.Flow

internal suspend fun observeStopDetailFavorites(
    flows: Flow<FavoriteUi>,
    lifecycle: Lifecycle,
    fragment: HomeFragment,
) {
    flows.lifecycleFlow(lifecycle).collect {
        fragment.stopDetailViewModel().updateFavorite(it.isFavorite, it.favorite)
    }
}
