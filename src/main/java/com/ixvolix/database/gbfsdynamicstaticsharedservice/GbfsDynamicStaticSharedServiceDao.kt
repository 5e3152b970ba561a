/*
 * Declares lookups of these entities by a single slug or a list of ids, plus a replace step that
 * deletes by slug first and only then saves the given batch.
 */
package com.ixvolix.database.gbfsdynamicstaticsharedservice

import app.caldevo.GbfsDynamicStaticSharedServiceEntity
import kotlinx.coroutines.flow.Flow
import app.repository.Repository

interface GbfsDynamicStaticSharedServiceDao : Repository<GbfsDynamicStaticSharedServiceEntity> {

	fun observeBySlug(slug: String): Flow<GbfsDynamicStaticSharedServiceEntity?>

	fun observeByIds(ids: ArrayList<String>): Flow<List<GbfsDynamicStaticSharedServiceEntity>>

	suspend fun deleteAndInsert(
		slug: String,
		data: ArrayList<GbfsDynamicStaticSharedServiceEntity>,
	) {
		deleteBySlug(slug)
		saveAll(data)
	}

	suspend fun deleteBySlug(slug: String)
}
