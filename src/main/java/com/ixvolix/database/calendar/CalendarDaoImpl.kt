/*
 * Implements the calendar DAO against a RoomDatabase and builds IN-clause SQL with one bound
 * placeholder per line id. Reads run through CoroutinesRoom.execute, and their cursor columns are
 * mapped by name into CalendarEntity rows or plain strings. Writes run inside explicit begin,
 * mark-successful and end transactions, so a thrown exception rolls the batch back. Inserts go
 * through CalendarInsertionAdapter. The chunked delete wraps the interface's default loop in
 * withTransaction, so all batches commit together or not at all.
 */
package com.ixvolix.database.calendar



import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.withTransaction
import app.calendar.CalendarEntity
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class CalendarDaoImpl(
  database: RoomDatabase,
) : CalendarDao {
  public val __db: RoomDatabase

  public val __insertionAdapterOfCalendarDayEntity: CalendarInsertionAdapter

  init {
    this.__db = database
    this.__insertionAdapterOfCalendarDayEntity = CalendarInsertionAdapter(database)
    // Flags created by the constructor but never stored
    AtomicBoolean(false)
    AtomicBoolean(false)
  }

  public override suspend fun getCalendarByLineIds(lineIds: List<String>): List<CalendarEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM calendar WHERE line_id IN (")
    val _inputSize: Int = lineIds.size
    // Appends one comma-separated ? per id, so ids [a, b] produce IN (?,?) ORDER BY date ASC.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") ORDER BY date ASC")
    // The ids are the statement's only parameters, so the argument count equals the list size.
    val _statementCount: Int = 0 + _inputSize
    val _sql: String = _stringBuilder.toString()
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _statementCount)
    // SQLite bind indexes start at 1, so the first id fills the first placeholder.
    var _argIndex: Int = 1
    for (_item: String in lineIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex)
      } else {
        _statement.bindString(_argIndex, _item)
      }
      _argIndex++
    }
    val _cancellationSignal: CancellationSignal? = CancellationSignal()
    // false marks a read that needs no transaction, and the cancellation signal lets the running
    // query be aborted when the coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable<List<CalendarEntity>> {
      val _cursor: Cursor = query(__db, _statement, false)
      try {
        // Column positions are looked up once by name before iterating, and a missing column
        // throws instead of being read from the wrong position.
        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
        val _cursorIndexOfLineId: Int = getColumnIndexOrThrow(_cursor, "line_id")
        val _cursorIndexOfServiceId: Int = getColumnIndexOrThrow(_cursor, "service_id")
        val _cursorIndexOfDate: Int = getColumnIndexOrThrow(_cursor, "date")
        // The list is presized to the cursor's row count.
        val _result: MutableList<CalendarEntity> = ArrayList<CalendarEntity>(_cursor.getCount())
        while (_cursor.moveToNext()) {
          val _item_1: CalendarEntity
          val _tmpId: Long = _cursor.getLong(_cursorIndexOfId)
          val _tmpLineId: String?
          if (_cursor.isNull(_cursorIndexOfLineId)) {
            _tmpLineId = null
          } else {
            _tmpLineId = _cursor.getString(_cursorIndexOfLineId)
          }
          val _tmpServiceId: String?
          if (_cursor.isNull(_cursorIndexOfServiceId)) {
            _tmpServiceId = null
          } else {
            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId)
          }
          val _tmpDate: Long = _cursor.getLong(_cursorIndexOfDate)
          _item_1 = CalendarEntity(_tmpId,_tmpLineId!!,_tmpServiceId!!,_tmpDate)
          // Rows are appended in cursor order, so the list keeps the query's ascending date order.
          _result.add(_item_1)
        }
        _result
      } finally {
        // The cursor is closed and the pooled query released even when mapping throws.
        _cursor.close()
        _statement.release()
      }
    })
  }

  /**
   * true marks a write, and the explicit transaction makes the whole list insert atomically, so a
   * failure leaves no partial batch.
   */
  public override suspend fun saveAll(items: List<CalendarEntity>): Unit = CoroutinesRoom.execute(__db, true, Callable<Unit> {
    __db.beginTransaction()
    try {
      __insertionAdapterOfCalendarDayEntity.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  })

  public override suspend fun removeCalendarByLineIds(lineIds: List<String>): Unit = CoroutinesRoom.execute(__db, true, Callable<Unit> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM calendar WHERE line_id IN (")
    appendPlaceholders(_stringBuilder, lineIds.size)
    _stringBuilder.append(")")
    // The delete is compiled and bound first and executed only after the transaction opens.
    val _stmt = __db.compileStatement(_stringBuilder.toString())
    var _argIndex: Int = 1
    for (_item: String in lineIds) {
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

  public override suspend fun removeCalendarByChunkedLineIds(chunkedLineIds: List<List<String>>) {
    // Each chunk's delete opens its own transaction nested inside this outer one, so a failure in
    // a later chunk also undoes the earlier chunks.
    __db.withTransaction {
      super.removeCalendarByChunkedLineIds(chunkedLineIds)
    }
  }

  public override suspend fun getDistinctLineIds(): List<String> {
    val _sql: String = "SELECT DISTINCT line_id FROM calendar"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable<List<String>> {
      val _cursor: Cursor = query(__db, _statement, false)
      try {
        // Values are collected as nullable because cell 0, the only projected column, can be NULL,
        // and the list is cast to List<String> on return.
        val _result: MutableList<String?> = ArrayList<String?>(_cursor.getCount())
        while (_cursor.moveToNext()) {
          val _item: String?
          if (_cursor.isNull(0)) {
            _item = null
          } else {
            _item = _cursor.getString(0)
          }
          _result.add(_item)
        }
        _result as List<String>
      } finally {
        _cursor.close()
        _statement.release()
      }
    })
  }
}
