/*
 * Declares queries over dynamic shared-service entities as flows (nearby, within bounds, by slug,
 * and plain strings from observeAll), plus a replace step for one service's rows.
 */
package com.ixvolix.database.gbfsdynamicsharedservice

import gbfs.dynamic.GbfsDynamicSharedServiceEntity
import kotlinx.coroutines.flow.Flow
import app.repository.Repository

interface GbfsDynamicSharedServiceDao : Repository<GbfsDynamicSharedServiceEntity> {
	fun observeNearby(
		latitude: Double,
		longitude: Double,
		metres: Double,
		limitRecycleStops: Double,
	): Flow<List<GbfsDynamicSharedServiceEntity>>

	fun observeAll(): Flow<List<String>>

	suspend fun deleteAndInsert(
		serviceId: String,
		stations: ArrayList<GbfsDynamicSharedServiceEntity>,
	) {
		// The delete runs before saveAll, so new stations that carry this service id are not wiped
		// out right after being saved.
		deleteByServiceId(serviceId)
		saveAll(stations)
	}

	suspend fun deleteByServiceId(serviceId: String)

	fun observeBySlug(slug: String): Flow<GbfsDynamicSharedServiceEntity?>

	fun observeInBounds(
		minLatitude: Double,
		maxLatitude: Double,
		minLongitude: Double,
		maxLongitude: Double,
		filters: List<String>
	): Flow<List<GbfsDynamicSharedServiceEntity>>

}
