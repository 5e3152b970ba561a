/*
 * Repository of LineAlertCrossRef rows that adds a suspend clear-all and a suspend delete by line
 * ids.
 */
package app.lines

import app.crossref.LineAlertCrossRef
import app.repository.Repository

interface AlertedLineDao : Repository<LineAlertCrossRef> {

    suspend fun clearAll()

    suspend fun deleteByLineIds(lineIds: List<String>)
}
