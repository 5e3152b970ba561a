/*
 * Extends the generic Repository with an observable entity list, bulk deletion by id and timetable
 * updates.
 */
package app.service

import app.repository.Repository
import kotlinx.coroutines.flow.Flow

interface ServiceInfoRepository : Repository<ServiceInfoEntity> {

    fun observeServiceInfo(): Flow<List<ServiceInfoEntity>>

    suspend fun deleteByIds(ids: List<String>)

    fun updateTimetable(timetable: List<String>)
}
