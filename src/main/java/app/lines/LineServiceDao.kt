/*
 * Repository of LineServiceEntity rows with suspend lookups by one or many line ids and a bulk
 * delete by line ids.
 */
package app.lines

import app.repository.Repository

interface LineServiceDao : Repository<LineServiceEntity> {
    suspend fun getServicesByLineIds(lineIds: List<String>): List<LineServiceEntity>

    suspend fun getServicesByLineId(lineId: String): List<LineServiceEntity>
    
    suspend fun deleteByLineIds(lineIds: List<String>)
}
