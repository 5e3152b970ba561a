/*
 * Implements the timetable DAO on a Room database by building SQL text with one placeholder per
 * list item, binding values by 1-based index and running each statement through
 * CoroutinesRoom.execute. Reads pass a CancellationSignal and run outside a transaction. Writes
 * ask execute for a transaction and also open their own with beginTransaction, marking it
 * successful only after the statement runs. The timetable list is turned into one string by
 * StopConverters for both insert and update. The shared UPDATE statement is acquired per call and
 * released in a finally block.
 */
package com.ixvolix.database.timetable



import androidx.room.util.appendPlaceholders
import androidx.room.util.query
import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.withTransaction
import converters.StopConverters
import androidx.sqlite.db.SupportSQLiteStatement
import app.timetable.TimetableEntity
import androidx.room.RoomSQLiteQuery
import androidx.room.EntityInsertionAdapter
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

class TimetableDaoImpl(
    val database: RoomDatabase
) : TimetableDao {

    /**
     * Shared by the insert adapter and updateTimetable, so both store the timetable list in the
     * same string form.
     */
    val converter = StopConverters()
    /**
     * Binds all nine columns of one entity per row; with INSERT OR REPLACE, a row that hits a
     * uniqueness conflict replaces the stored row instead of failing.
     */
    val __insertionAdapterOfTimetableEntity = object : EntityInsertionAdapter<TimetableEntity>(database) {
        override fun createQuery(): String {
            return "INSERT OR REPLACE INTO `timetable` (`id`,`description`," +
                    "`service_id`,`line_id`,`stop_id`,`timetable`," +
                    "`trip_headsign`,`slug`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"
        }

        // Indices are 1-based and follow the column order of the INSERT. This SupportSQLiteStatement takes
        // the value first and the index second.
        override fun bind(statement: SupportSQLiteStatement, entity: TimetableEntity) {
            // The id goes to the first placeholder, where nullif(?, 0) turns 0 into NULL, so an
            // entity with id 0 is inserted without an explicit id value.
            statement.bindLong(1, entity.id)
            val _tmpDescription: String? = entity.description
            if (_tmpDescription == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, _tmpDescription)
            }
            val _tmpServiceId: String? = entity.serviceId
            if (_tmpServiceId == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, _tmpServiceId)
            }
            val _tmpLineId: String? = entity.lineId
            if (_tmpLineId == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, _tmpLineId)
            }
            val _tmpStopId: String? = entity.stopId
            if (_tmpStopId == null) {
                statement.bindNull(5)
            } else {
                statement.bindString(5, _tmpStopId)
            }
            // The timetable list is stored as the single string StopConverters returns; a null
            // result is written as NULL.
            val _tmp: String? = converter.fromList(entity.timetable)
            if (_tmp == null) {
                statement.bindNull(6)
            } else {
                statement.bindString(6, _tmp)
            }
            val _tmpTripHeadsign: String? = entity.tripHeadsign
            if (_tmpTripHeadsign == null) {
                statement.bindNull(7)
            } else {
                statement.bindString(7, _tmpTripHeadsign)
            }
            val _tmpSlug: String? = entity.slug
            if (_tmpSlug == null) {
                statement.bindNull(8)
            } else {
                statement.bindString(8, _tmpSlug)
            }
            // date has no null branch and is always bound as a long.
            statement.bindLong(9, entity.date)
        }
    }
    /**
     * One UPDATE statement reused across calls; updateTimetable acquires it per call and must
     * release it when done.
     */
    val __preparedStmtOfUpdate = UpdateAdapter(database)

    init {
        AtomicBoolean(false)
        AtomicBoolean(false)
    }

    /**
     * Runs the interface's lookup, per-entry updates and saveAll as separate executions, with no
     * transaction around all of them.
     */
    override suspend fun updateOrInsertTimetables(timetables: ArrayList<TimetableEntity>) {
        super.updateOrInsertTimetables(timetables)
    }

    override suspend fun deleteTimetablesForChunkedStops(stopIdChunks: ArrayList<List<String>>) {
        // withTransaction wraps every chunk delete, so they commit together, or none is kept if
        // one fails.
        database.withTransaction {
            super.deleteTimetablesForChunkedStops(stopIdChunks)
        }
    }

    override suspend fun findTimetablesByStopsLinesServicesAndHeadsigns(
        stopIds: ArrayList<String?>,
        lineIds: ArrayList<String?>,
        serviceIds: ArrayList<String?>,
        headsigns: ArrayList<String?>
    ): List<TimetableEntity> {
        // Each list gets its own IN group sized to that list; an empty list appends no
        // placeholders and leaves an empty group.
        val _stringBuilder: StringBuilder = StringBuilder("\n").append("            SELECT * FROM timetable WHERE stop_id IN (")
        val _inputSize: Int = stopIds.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(") AND line_id IN (")
        val _inputSize_1: Int = lineIds.size
        appendPlaceholders(_stringBuilder, _inputSize_1)
        _stringBuilder.append(") ")
        _stringBuilder.append("\n")
        _stringBuilder.append("            AND service_id IN (")
        val _inputSize_2: Int = serviceIds.size
        appendPlaceholders(_stringBuilder, _inputSize_2)
        _stringBuilder.append(") and trip_headsign IN (")
        val _inputSize_3: Int = headsigns.size
        appendPlaceholders(_stringBuilder, _inputSize_3)
        _stringBuilder.append(")")
        _stringBuilder.append("\n")
        _stringBuilder.append("        ")
        val _sql: String = _stringBuilder.toString()
        // Example: 2 stops, 2 lines, 1 service and 2 headsigns give 7 arguments, bound as stops at
        // 1 to 2, lines at 3 to 4, the service at 5 and headsigns at 6 to 7.
        val _argCount: Int = (0 + _inputSize) + _inputSize_1 + _inputSize_2 + _inputSize_3
        val _statement: RoomSQLiteQuery =
            RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex = 1
        for (_item in stopIds) {
            // A null id is bound as NULL, which never satisfies IN, so it matches no row.
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        // Each group starts at 1 plus the sizes of the groups before it, which is where the
        // previous loop's counter already stands.
        _argIndex = 1 + _inputSize
        for (_item_1 in lineIds) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item_1)
            }
            _argIndex++
        }
        _argIndex = (1 + _inputSize) + _inputSize_1
        for (_item_2 in serviceIds) {
            if (_item_2 == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item_2)
            }
            _argIndex++
        }
        var _argIndex_1: Int = ((1 + _inputSize) + _inputSize_1) + _inputSize_2
        for (_item_3 in headsigns) {
            if (_item_3 == null) {
                _statement.bindNull(_argIndex_1)
            } else {
                _statement.bindString(_argIndex_1, _item_3)
            }
            _argIndex_1++
        }
        val _cancellationSignal: CancellationSignal = CancellationSignal()
        // TimetablesQuery, given this DAO and the bound statement, supplies the Callable that
        // execute runs with inTransaction set to false.
        val _callable: Callable<List<TimetableEntity>> = TimetablesQuery(this, _statement)
        return CoroutinesRoom.execute(
            database,
            false,
            _cancellationSignal,
            _callable
        )
    }

    override suspend fun updateTimetable(id: Long, timetable: List<String>, date: Long) {
        CoroutinesRoom.execute(database, true, Callable {
            // Binding order follows UpdateAdapter's SQL: timetable text at 1, date at 2, id at 3.
            with(__preparedStmtOfUpdate.acquire()) {
                val _tmpTimetable: String? = converter.fromList(
                    timetable
                )
                if (_tmpTimetable == null) {
                    bindNull(1)
                } else {
                    bindString(1, _tmpTimetable)
                }
                bindLong(2, date)
                bindLong(3, id)
                // The update runs inside its own transaction, which is marked successful only
                // after executeUpdateDelete returns.
                database.beginTransaction()
                try {
                    this.executeUpdateDelete()
                    database.setTransactionSuccessful()
                    Unit
                } finally {
                    database.endTransaction()
                    // Releasing in finally returns the shared statement even when the update
                    // throws, so the next call can acquire it.
                    __preparedStmtOfUpdate.release(this)
                }
            }
        })
    }

    override suspend fun saveAll(entries: List<TimetableEntity>) {
        CoroutinesRoom.execute(database, true, Callable {
            // All entries are inserted in one transaction, so a failure on any row rolls back the
            // whole batch.
            database.beginTransaction()
            try {
                __insertionAdapterOfTimetableEntity.insert(entries)
                database.setTransactionSuccessful()
                Unit
            } finally {
                database.endTransaction()
            }
        })
    }

    override suspend fun deleteTimetablesForStops(stopIds: List<String?>) {
        CoroutinesRoom.execute(database, true, Callable {
            // A new statement is compiled on each call because the placeholder count follows
            // stopIds.size; with 3 ids the SQL ends in stop_id in (?,?,?).
            val _stringBuilder: StringBuilder = StringBuilder("DELETE FROM timetable WHERE stop_id in (")
            appendPlaceholders(_stringBuilder, stopIds.size)
            _stringBuilder.append(")")
            val _sql: String = _stringBuilder.toString()
            val _stmt: SupportSQLiteStatement = database.compileStatement(_sql)
            var _argIndex = 1
            for (_item in stopIds) {
                // A null id is bound as NULL and deletes nothing, since NULL never satisfies IN.
                if (_item == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindString(_argIndex, _item)
                }
                _argIndex++
            }
            database.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
                Unit
            } finally {
                database.endTransaction()
            }
        })
    }

    override suspend fun findTimetablesByStopAndServices(
        stopId: String?,
        serviceIds: ArrayList<String?>
    ): List<TimetableEntity> {
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * from timetable WHERE stop_id = ")
        _stringBuilder.append("?")
        _stringBuilder.append(" ")
        _stringBuilder.append("\n")
        _stringBuilder.append("        AND service_id IN (")
        val _inputSize: Int = serviceIds.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // One slot for the stop plus one per service id; with 3 services that is 4, and the
        // services sit at 2 to 4.
        val _argCount = 1 + _inputSize
        val _statement: RoomSQLiteQuery =
            RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex = 1
        // A null stopId makes stop_id = ? compare with NULL, which is never true, so no row is
        // returned.
        if (stopId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, stopId)
        }
        _argIndex = 2
        for (_item in serviceIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        val _cancellationSignal: CancellationSignal = CancellationSignal()
        val _callable: Callable<List<TimetableEntity>> = TimetablesQuery(this, _statement)
        return CoroutinesRoom.execute(
            database,
            false,
            _cancellationSignal,
            _callable
        )
    }

    override suspend fun getDistinctStopIds(): List<String?> {
        // DISTINCT folds every NULL stop_id into a single null entry in the result.
        val _sql = "SELECT DISTINCT stop_id from timetable"
        val _statement: RoomSQLiteQuery =
            RoomSQLiteQuery.acquire(_sql, 0)
        val _cancellationSignal: CancellationSignal = CancellationSignal()
        val _callable: Callable<List<String?>> = object : Callable<List<String?>> {
            override fun call(): List<String?> {
                val _cursor: Cursor = query(database, _statement, false, _cancellationSignal)
                try {
                    // Presized to the cursor's row count; column 0 is the only selected column.
                    val _result: ArrayList<String?> = ArrayList<String?>(_cursor.count)
                    while (_cursor.moveToNext()) {
                        val _item: String?
                        if (_cursor.isNull(0)) {
                            _item = null
                        } else {
                            _item = _cursor.getString(0)
                        }
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // The cursor is closed and the pooled query released even if reading a row
                    // throws.
                    _cursor.close()
                    _statement.release()
                }
            }
        }
        // Runs outside a transaction; cancelling the calling coroutine can use _cancellationSignal
        // to stop the query.
        return CoroutinesRoom.execute(
            database,
            false,
            _cancellationSignal,
            _callable
        )
    }

}
