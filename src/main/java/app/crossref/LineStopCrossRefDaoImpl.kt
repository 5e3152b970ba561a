/*
 * Writes and deletes line–stop link rows. saveAll upserts links in one suspending transaction,
 * while deleteByStopId is a blocking delete of every link of the given stops.
 */
package app.crossref


import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

/**
 * Room implementation of LineStopCrossRefDao over the `LineStopCrossRef` table.
 */
class LineStopCrossRefDaoImpl(private val __db: RoomDatabase) : LineStopCrossRefDao {

    private val __insertionAdapterOfLineStopCrossRef = object : EntityInsertionAdapter<LineStopCrossRef>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `LineStopCrossRef` (`stopId`,`lineId`) VALUES (?,?)"

        // Placeholder 1 takes stopId and 2 takes lineId, in the column order of createQuery; with
        // OR REPLACE, a row that conflicts with a stored one on a unique key replaces it.
        override fun bind(statement: SupportSQLiteStatement, entity: LineStopCrossRef) {
            statement.bindString(1, entity.stopId)
            statement.bindString(2, entity.lineId)
        }
    }

    override suspend fun saveAll(items: List<LineStopCrossRef>) {
        return CoroutinesRoom.execute(__db, true, Callable<Unit> {
            __db.beginTransaction()
            try {
                __insertionAdapterOfLineStopCrossRef.insert(items)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    override fun deleteByStopId(stopId: List<String>) {
        // Room's check that this blocking call is not made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction()
        val _stringBuilder = newStringBuilder()
        _stringBuilder.append("DELETE FROM LineStopCrossRef WHERE stopId IN (")
        // One ? per id: for ["s1","s2"] the SQL becomes DELETE FROM LineStopCrossRef WHERE stopId
        // IN (?,?), then the loop binds s1 at 1 and s2 at 2.
        appendPlaceholders(_stringBuilder, stopId.size)
        _stringBuilder.append(")")
        val _stmt = __db.compileStatement(_stringBuilder.toString())
        var _argIndex = 1
        for (_item in stopId) {
            _stmt.bindString(_argIndex, _item)
            _argIndex++
        }
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }
}
