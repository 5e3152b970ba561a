/*
 * Maps ServiceInfoEntity rows to and from the service_info table through Room. saveAll and
 * deleteByIds run as suspending calls on Room's transaction dispatcher, observeServiceInfo returns
 * a flow that re-queries the table whenever Room marks it changed, and updateTimetable writes on
 * the calling thread. The timetable list passes through the same StopConverters instance in both
 * directions, listToString on writes and stringToList on reads, so both ends share one encoding.
 * Each write wraps its statement in begin, setTransactionSuccessful and end, so a write that
 * throws before success is rolled back.
 */
package app.service


import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import converters.StopConverters
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Room implementation of ServiceInfoRepository over the `service_info` table. The timetable
 * lines are stored as one JSON array.
 */
class ServiceInfoDaoImpl(private val __db: RoomDatabase) : ServiceInfoRepository {

    private val __converters = StopConverters()

    /**
     * Room compiles this insert once and binds each entity's five fields to the placeholders in
     * column order; under OR REPLACE a row that conflicts with a stored key replaces it instead of
     * failing the batch.
     */
    private val __insertionAdapterOfServiceInfoEntity = object : EntityInsertionAdapter<ServiceInfoEntity>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `service_info` (`serviceId`,`serverId`,`description`,`timetable`,`timetableDescription`) VALUES (?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ServiceInfoEntity) {
            statement.bindString(1, entity.serviceId)
            statement.bindString(2, entity.serverId)
            statement.bindString(3, entity.description)
            // The converter may return null; that case binds SQL NULL to the timetable column, and
            // any other value binds as text.
            val _tmp = __converters.listToString(entity.timetable)
            if (_tmp == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, _tmp)
            }
            statement.bindString(5, entity.timetableDescription)
        }
    }

    override suspend fun saveAll(items: List<ServiceInfoEntity>) {
        // The true flag runs the block on Room's transaction dispatcher and suspends the caller
        // until it returns; the explicit begin and end commit all items together or none of them.
        return CoroutinesRoom.execute(__db, true, Callable<Unit> {
            __db.beginTransaction()
            try {
                __insertionAdapterOfServiceInfoEntity.insert(items)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    override fun observeServiceInfo(): Flow<List<ServiceInfoEntity>> {
        // The pooled query takes no arguments; every run of the flow reuses it, and it goes back
        // to the pool only in finalize.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM service_info", 0)
        // Room runs call once when the flow is collected and again each time a write invalidates
        // service_info, emitting a fresh list each time; false runs the query outside a
        // transaction.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("service_info"), object : Callable<List<ServiceInfoEntity>> {
            override fun call(): List<ServiceInfoEntity> {
                val _cursor = query(__db, _statement, false, null)
                try {
                    // Columns are found by name, so the column order of SELECT * does not matter,
                    // and a missing column throws instead of reading the wrong field.
                    val _cursorIndexOfServiceId = getColumnIndexOrThrow(_cursor, "serviceId")
                    val _cursorIndexOfServerId = getColumnIndexOrThrow(_cursor, "serverId")
                    val _cursorIndexOfDescription = getColumnIndexOrThrow(_cursor, "description")
                    val _cursorIndexOfTimetable = getColumnIndexOrThrow(_cursor, "timetable")
                    val _cursorIndexOfTimetableDescription = getColumnIndexOrThrow(_cursor, "timetableDescription")
                    // The list is sized to the row count up front; an empty table yields an empty
                    // list.
                    val _result = ArrayList<ServiceInfoEntity>(_cursor.count)
                    while (_cursor.moveToNext()) {
                        _result.add(
                            ServiceInfoEntity(
                                _cursor.getString(_cursorIndexOfServiceId),
                                _cursor.getString(_cursorIndexOfServerId),
                                _cursor.getString(_cursorIndexOfDescription),
                                __converters.stringToList(_cursor.getString(_cursorIndexOfTimetable)),
                                _cursor.getString(_cursorIndexOfTimetableDescription),
                            )
                        )
                    }
                    return _result
                } finally {
                    // Closing in finally frees the cursor even when building an entity throws.
                    _cursor.close()
                }
            }

            // Runs when the callable is garbage-collected, returning the query to Room's pool once
            // no run of the flow can use it.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Writes the timetable lines into every stored service.
     */
    override fun updateTimetable(timetable: List<String>) {
        // Throws when called from inside a suspending Room transaction, because this method blocks
        // its thread.
        __db.assertNotSuspendingTransaction()
        val _stmt = __db.compileStatement("UPDATE service_info SET timetable = ?")
        // Encoded once before the transaction starts, so all rows receive identical text; a null
        // encoding clears the column everywhere.
        val _tmp = __converters.listToString(timetable)
        if (_tmp == null) {
            _stmt.bindNull(1)
        } else {
            _stmt.bindString(1, _tmp)
        }
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    override suspend fun deleteByIds(ids: List<String>) {
        return CoroutinesRoom.execute(__db, true, Callable<Unit> {
            // One placeholder is added per id, so the statement text depends on the list size: ids
            // ["a", "b"] give IN (?,?), with a bound to index 1 and b to index 2.
            val _stringBuilder = newStringBuilder()
            _stringBuilder.append("DELETE FROM service_info WHERE serviceId IN (")
            appendPlaceholders(_stringBuilder, ids.size)
            _stringBuilder.append(")")
            val _stmt = __db.compileStatement(_stringBuilder.toString())
            // SQLite argument indexes start at 1.
            var _argIndex = 1
            for (_item in ids) {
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
        })
    }
}
