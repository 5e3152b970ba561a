package app.zbe

import app.repository.Repository
import zm.o_2

interface ZbeAreaRepository : Repository<ZbeAreaEntity> {
    val all: o_2

    /**
     * Suspends, so callers must invoke it from a coroutine.
     */
    suspend fun loadAreas()
}
