/*
 * Declares queries over geo-point shared-service entities as flows (nearby, within bounds, by
 * slug) and a replace step that clears one shared-service slug before saving.
 */
package com.ixvolix.database.geopointsharedservice

import app.geopoint.GeoPointSharedServiceEntity
import kotlinx.coroutines.flow.Flow
import app.repository.Repository

interface GeoPointSharedServiceDao : Repository<GeoPointSharedServiceEntity> {
	fun observeNearby(
		latitude: Double,
		longitude: Double,
		metres: Double,
		limitRecycleStops: Double,
	): Flow<List<GeoPointSharedServiceEntity>>

	/**
	 * Unlike its sibling DAOs, observeAll emits whole entities rather than strings.
	 */
	fun observeAll(): Flow<List<GeoPointSharedServiceEntity>>

	suspend fun deleteAndInsertBySlug(
		geoPointSharedServiceEntityArray: ArrayList<GeoPointSharedServiceEntity>,
		sharedServiceSlug: String,
	) {
		// The delete comes first, so that rows just saved under the same slug are not removed.
		deleteBySlug(sharedServiceSlug)
		saveAll(geoPointSharedServiceEntityArray)
	}

	suspend fun deleteBySlug(sharedServiceSlug: String)

	fun observeBySlug(slug: String): Flow<GeoPointSharedServiceEntity?>

	fun observeInBounds(
		minLatitude: Double,
		maxLatitude: Double,
		minLongitude: Double,
		maxLongitude: Double,
		filters: List<String>
	): Flow<List<GeoPointSharedServiceEntity>>

}
