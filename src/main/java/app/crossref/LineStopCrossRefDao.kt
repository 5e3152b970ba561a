/*
 * Room DAO for stop–line links, adding to the generic repository operations a bulk delete by stop
 * ids.
 */
package app.crossref

import androidx.room.Dao
import androidx.room.Query
import app.repository.Repository

@Dao
interface LineStopCrossRefDao : Repository<LineStopCrossRef> {
    @Query("DELETE FROM LineStopCrossRef WHERE stopId IN (:stopId)")
    fun deleteByStopId(stopId: List<String>)
}
