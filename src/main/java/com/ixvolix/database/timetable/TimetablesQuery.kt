/*
 * Runs a timetable query against the DAO's database and maps each row into a TimetableEntity. The
 * stored timetable column is turned back into a list by the DAO's converter. Whether it returns or
 * throws, the cursor is closed and the statement released at the end.
 */
package com.ixvolix.database.timetable

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.timetable.TimetableEntity
import java.util.concurrent.Callable

/**
 * Reads every row of a `timetable` query into TimetableEntity and releases the query afterwards.
 */
class TimetablesQuery(
    private val dao: TimetableDaoImpl,
    private val statement: RoomSQLiteQuery,
) : Callable<List<TimetableEntity>> {
    override fun call(): List<TimetableEntity> {
        val _cursor = query(dao.database, statement, false, null)
        try {
            // Looking columns up by name once, before the loop, ties the mapping to column names,
            // not positions. If a column is missing, it throws before any row is read.
            val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfDescription = getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfServiceId = getColumnIndexOrThrow(_cursor, "service_id")
            val _cursorIndexOfLineId = getColumnIndexOrThrow(_cursor, "line_id")
            val _cursorIndexOfStopId = getColumnIndexOrThrow(_cursor, "stop_id")
            val _cursorIndexOfTimetable = getColumnIndexOrThrow(_cursor, "timetable")
            val _cursorIndexOfTripHeadsign = getColumnIndexOrThrow(_cursor, "trip_headsign")
            val _cursorIndexOfSlug = getColumnIndexOrThrow(_cursor, "slug")
            val _cursorIndexOfDate = getColumnIndexOrThrow(_cursor, "date")
            // The capacity comes from the cursor's row count. A query with no rows returns an
            // empty list.
            val _result = ArrayList<TimetableEntity>(_cursor.count)
            while (_cursor.moveToNext()) {
                _result.add(
                    TimetableEntity(
                        _cursor.getLong(_cursorIndexOfId),
                        _cursor.getString(_cursorIndexOfDescription),
                        _cursor.getString(_cursorIndexOfServiceId),
                        _cursor.getString(_cursorIndexOfLineId),
                        _cursor.getString(_cursorIndexOfStopId),
                        dao.converter.stringToList(_cursor.getString(_cursorIndexOfTimetable)),
                        _cursor.getString(_cursorIndexOfTripHeadsign),
                        _cursor.getString(_cursorIndexOfSlug),
                        _cursor.getLong(_cursorIndexOfDate),
                    )
                )
            }
            return _result
        } finally {
            // This runs after the return and after any exception, so neither the cursor nor the
            // statement is left open.
            _cursor.close()
            statement.release()
        }
    }
}
