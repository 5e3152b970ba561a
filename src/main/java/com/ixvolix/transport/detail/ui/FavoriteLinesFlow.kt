/*
 * Re-emits each upstream favorites list filtered to its Favorite.Line entries, in order; a list
 * without lines still emits, as an empty list.
 */
package com.ixvolix.transport.detail.ui

import com.ixvolix.commons.user.favorites.Favorite
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoriteLinesFlow(private val upstream: Flow<List<Favorite>>) :
	Flow<List<Favorite.Line>> {
	override suspend fun collect(collector: FlowCollector<List<Favorite.Line>>) {
		upstream.collect {
			collector.emit(it.filterIsInstance<Favorite.Line>())
		}
	}
}
