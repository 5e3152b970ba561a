package com.ixvolix.database.zbearea

import com.ixvolix.map.wrapper.models.MapLatLng
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import app.zbe.ZbeAreaRepository
import zbesource.ZbeArea
import app.transport2.ZbeAreaDataSource

class ZbeAreaDataSourceImpl(
    private val zbeAreaDao: ZbeAreaRepository,
) : ZbeAreaDataSource {
    override fun getAllZbeAreas(): Flow<List<ZbeArea>?> {
        // Each stored coordinate list needs at least two values. A shorter one throws when
        // destructured, and values past the second are dropped.
        return zbeAreaDao.getAll().transformLatest { entities ->
            emit(entities.map { ZbeArea(it.id, it.coordinates.toMapLatLngList()) })
        }
    }
}

// Each coordinate pair is passed to MapLatLng in the order it is stored.
fun List<List<Double>>.toMapLatLngList(): List<MapLatLng> =
    asSequence().map { (first, second) -> MapLatLng(first, second) }.toList()
