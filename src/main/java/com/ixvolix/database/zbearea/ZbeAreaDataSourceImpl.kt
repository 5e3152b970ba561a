/*
 * Maps stored zone area rows from the repository's flow into ZbeArea domain models, building
 * coordinates with the toMapLatLngList extension below.
 */
package com.ixvolix.database.zbearea

import com.ixvolix.map.wrapper.models.MapLatLng
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import app.zbe.ZbeAreaRepository
import com.ixvolix.transport.domain.models.ZbeArea
import com.ixvolix.transport.domain.models.ZbeAreaId
import app.transport2.ZbeAreaDataSource

class ZbeAreaDataSourceImpl(
    private val zbeAreaDao: ZbeAreaRepository,
) : ZbeAreaDataSource {
    override fun getZbeArea(): Flow<List<ZbeArea>?> {
        // This mapping never emits null, though the type allows it, and each entity's coordinates
        // become one ring wrapped in a one-element list.
        return zbeAreaDao.all.transformLatest { entities ->
            emit(entities.map { ZbeArea(ZbeAreaId(it.id), it.ambit, listOf(it.coordinates.toMapLatLngList())) })
        }
    }
}

// Each coordinate pair is passed to MapLatLng in the order it is stored.
fun List<List<Double>>.toMapLatLngList(): List<MapLatLng> =
    asSequence().map { (first, second) -> MapLatLng(first, second) }.toList()
