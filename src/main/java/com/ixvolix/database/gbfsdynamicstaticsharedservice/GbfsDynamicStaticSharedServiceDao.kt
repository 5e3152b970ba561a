package com.ixvolix.database.gbfsdynamicstaticsharedservice

import app.caldevo.GbfsStationStatus
import kotlinx.coroutines.flow.Flow
import app.repository.Repository

interface GbfsDynamicStaticSharedServiceDao : Repository<GbfsStationStatus> {

	fun observeBySlug(slug: String): Flow<GbfsStationStatus?>

	fun observeByIds(ids: ArrayList<String>): Flow<List<GbfsStationStatus>>

	suspend fun deleteAndInsert(
		slug: String,
		data: ArrayList<GbfsStationStatus>,
	) {
		// Clears rows for slug before saving, so only data remains for it; an empty list leaves
		// none.
		deleteBySlug(slug)
		saveAll(data)
	}

	suspend fun deleteBySlug(slug: String)
}
