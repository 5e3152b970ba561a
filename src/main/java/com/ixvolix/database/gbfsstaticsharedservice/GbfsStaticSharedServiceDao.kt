/*
 * Declares queries over static shared-service entities as flows (nearby, within bounds, by slug,
 * and strings from observeAll), plus a replace step for one service slug.
 */
package com.ixvolix.database.gbfsstaticsharedservice

import gbfs.entity.GbfsStaticSharedServiceEntity
import kotlinx.coroutines.flow.Flow
import app.repository.Repository

interface GbfsStaticSharedServiceDao : Repository<GbfsStaticSharedServiceEntity> {
	fun observeNearby(
		latitude: Double,
		longitude: Double,
		metres: Double,
		limitRecycleStops: Double,
	): Flow<List<GbfsStaticSharedServiceEntity>>

	fun observeAll(): Flow<List<String>>

	suspend fun deleteAndInsertBySlug(
		stations: ArrayList<GbfsStaticSharedServiceEntity>,
		serviceSlug: String,
	) {
		// The delete comes first because saving first would erase the new stations if they share
		// serviceSlug, and the list comes before the slug here.
		deleteBySlug(serviceSlug)
		saveAll(stations)
	}

	suspend fun deleteBySlug(serviceSlug: String)

	fun observeBySlug(slug: String): Flow<GbfsStaticSharedServiceEntity?>

	fun observeInBounds(
		minLatitude: Double,
		maxLatitude: Double,
		minLongitude: Double,
		maxLongitude: Double,
		filters: List<String>
	): Flow<List<GbfsStaticSharedServiceEntity>>

}
