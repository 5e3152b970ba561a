/*
 * Exposes the area list as a Flow, alongside a suspending loadAreas call.
 */
package app.zbe

import app.repository.Repository
import kotlinx.coroutines.flow.Flow

interface ZbeAreaRepository : Repository<ZbeAreaEntity> {
    val all: Flow<List<ZbeAreaEntity>>

    suspend fun loadAreas()
}
