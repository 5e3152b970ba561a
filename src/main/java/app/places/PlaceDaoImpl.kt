/*
 * Implements PlaceDao on a RoomDatabase, running each call as a suspend call through
 * CoroutinesRoom.execute. Writes (save, saveAll, deleteByPlaceId) run inside a transaction that
 * commits only once setTransactionSuccessful has been reached. Reads bind their arguments, run a
 * cancellable query and map each cursor row to a PlaceEntity. The insertion adapter and the shared
 * delete statement are built once in init and reused by every call. Booleans are stored as
 * integers: the adapter writes is_local as 1 or 0, and the readers treat any nonzero value as
 * true.
 */
package app.places


import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.SharedSQLiteStatement
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

public class PlaceDaoImpl(
  __db: RoomDatabase,
) : PlaceDao {
  public val __db: RoomDatabase

  public val __insertAdapterOfPlaceEntity: EntityInsertionAdapter<PlaceEntity>

  /**
   * Holds the compiled delete statement, which is handed out and taken back through acquire and
   * release, so every delete reuses it instead of preparing the SQL again.
   */
  public val __preparedStmtOfDeleteByPlaceId: SharedSQLiteStatement
  init {
    this.__db = __db
    this.__insertAdapterOfPlaceEntity = PlaceDaoImpl.PlaceInsertionAdapter(__db)
    // Flags that are created but never kept.
    AtomicBoolean(false)
    AtomicBoolean(false)
    this.__preparedStmtOfDeleteByPlaceId = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM places WHERE place_id = ?"
    }
  }

  /**
   * Runs the insert inside a transaction. If insert throws, endTransaction runs without the
   * success mark and the write is rolled back. Because the adapter uses INSERT OR REPLACE, saving
   * a place whose place_id already exists overwrites that row.
   */
  public override suspend fun save(place: PlaceEntity): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun `call`() {
      __db.beginTransaction()
      try {
        __insertAdapterOfPlaceEntity.insert(place)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteByPlaceId(placeId: String): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun `call`() {
      // The statement is acquired before binding and released in the finally below, which hands it
      // back for the next delete even when the update throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByPlaceId.acquire()
      var _argIndex: Int = 1
      val _tmpPlaceId: String? = placeId
      if (_tmpPlaceId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindString(_argIndex, _tmpPlaceId)
      }
      __db.beginTransaction()
      try {
        // Deleting an id that matches no row changes nothing and raises no error, since the
        // returned row count is ignored.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
        __preparedStmtOfDeleteByPlaceId.release(_stmt)
      }
    }
  })

  /**
   * All places are inserted under one transaction, so either every row is written or, if any
   * insert throws, none are. An empty list commits a transaction that writes nothing.
   */
  public override suspend fun saveAll(places: List<PlaceEntity>): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun `call`() {
      __db.beginTransaction()
      try {
        __insertAdapterOfPlaceEntity.insert(places)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun getAll(): List<PlaceEntity> {
    val _sql: String = "SELECT * FROM places"
    // Borrowed from Room's query pool with zero bound arguments and given back by release in the
    // finally, after the cursor has been closed.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // The same signal goes to both execute and query, so cancelling the calling coroutine can stop
    // the running query.
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    // false means no transaction is opened, because this is a read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<PlaceEntity>> {
      public override fun `call`(): List<PlaceEntity> {
        val _cursor: Cursor = query(__db, _statement, false, _cancellationSignal)
        try {
          // Column indexes are resolved once, before the loop. getColumnIndexOrThrow throws if the
          // result lacks any of these columns.
          val _cursorIndexOfPlaceId: Int = getColumnIndexOrThrow(_cursor, "place_id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfAddress: Int = getColumnIndexOrThrow(_cursor, "address")
          val _cursorIndexOfLat: Int = getColumnIndexOrThrow(_cursor, "lat")
          val _cursorIndexOfLng: Int = getColumnIndexOrThrow(_cursor, "lng")
          val _cursorIndexOfIsLocal: Int = getColumnIndexOrThrow(_cursor, "is_local")
          // Capacity is preset to the row count. An empty table yields an empty list, not null.
          val _result: ArrayList<PlaceEntity> = ArrayList<PlaceEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: PlaceEntity
            val _tmpPlaceId: String?
            if (_cursor.isNull(_cursorIndexOfPlaceId)) {
              _tmpPlaceId = null
            } else {
              _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId)
            }
            val _tmpName: String?
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName)
            }
            val _tmpAddress: String?
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress)
            }
            val _tmpLat: Double
            _tmpLat = _cursor.getDouble(_cursorIndexOfLat)
            val _tmpLng: Double
            _tmpLng = _cursor.getDouble(_cursorIndexOfLng)
            val _tmpIsLocal: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsLocal)
            // Any nonzero stored value reads as true, so 1 gives true and 0 gives false, matching
            // the 1 or 0 that the insertion adapter writes.
            _tmpIsLocal = _tmp != 0
            // name stays nullable, but placeId and address are asserted non-null. A row holding
            // NULL in either column throws NullPointerException and ends the whole read.
            _item = PlaceEntity(
                placeId = _tmpPlaceId!!,
                name = _tmpName,
                address = _tmpAddress!!,
                lat = _tmpLat,
                lng = _tmpLng,
                isLocal = _tmpIsLocal
            )
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  public override suspend fun countLocal(): Int? {
    val _sql: String = "SELECT COUNT(*) FROM places WHERE is_local = 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<Int?> {
      public override fun `call`(): Int? {
        val _cursor: Cursor = query(__db, _statement, false, _cancellationSignal)
        try {
          val _result: Int?
          if (_cursor.moveToFirst()) {
            val _tmp: Int?
            if (_cursor.isNull(0)) {
              _tmp = null
            } else {
              _tmp = _cursor.getInt(0)
            }
            _result = _tmp
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * place_id is the primary key, so at most one row matches. Only the first row is read, and when
   * nothing matches the result is null.
   */
  public override suspend fun findByPlaceId(placeId: String): PlaceEntity? {
    val _sql: String = "SELECT * FROM places WHERE place_id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    val _tmpArgPlaceId: String? = placeId
    if (_tmpArgPlaceId == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, _tmpArgPlaceId)
    }
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<PlaceEntity?> {
      public override fun `call`(): PlaceEntity? {
        val _cursor: Cursor = query(__db, _statement, false, _cancellationSignal)
        try {
          val _cursorIndexOfPlaceId: Int = getColumnIndexOrThrow(_cursor, "place_id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfAddress: Int = getColumnIndexOrThrow(_cursor, "address")
          val _cursorIndexOfLat: Int = getColumnIndexOrThrow(_cursor, "lat")
          val _cursorIndexOfLng: Int = getColumnIndexOrThrow(_cursor, "lng")
          val _cursorIndexOfIsLocal: Int = getColumnIndexOrThrow(_cursor, "is_local")
          val _result: PlaceEntity?
          if (_cursor.moveToFirst()) {
            val _tmpPlaceId: String?
            if (_cursor.isNull(_cursorIndexOfPlaceId)) {
              _tmpPlaceId = null
            } else {
              _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId)
            }
            val _tmpName: String?
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName)
            }
            val _tmpAddress: String?
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress)
            }
            val _tmpLat: Double
            _tmpLat = _cursor.getDouble(_cursorIndexOfLat)
            val _tmpLng: Double
            _tmpLng = _cursor.getDouble(_cursorIndexOfLng)
            val _tmpIsLocal: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsLocal)
            _tmpIsLocal = _tmp != 0
            // As in getAll, a NULL place_id or address in the matched row throws instead of
            // returning an entity.
            _result = PlaceEntity(
                placeId = _tmpPlaceId!!,
                name = _tmpName,
                address = _tmpAddress!!,
                lat = _tmpLat,
                lng = _tmpLng,
                isLocal = _tmpIsLocal
            )
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Supplies the insert SQL and per-entity binding used by save and saveAll.
   * EntityInsertionAdapter prepares the statement and calls bind once for each entity.
   */
  public class PlaceInsertionAdapter(
    db: RoomDatabase,
  ) : EntityInsertionAdapter<PlaceEntity>(db) {
    /**
     * OR REPLACE makes a duplicate place_id replace the stored row rather than fail the insert.
     */
    public override fun createQuery(): String =
        "INSERT OR REPLACE INTO `places` (`place_id`,`name`,`address`,`lat`,`lng`,`is_local`) VALUES (?,?,?,?,?,?)"

    /**
     * Binds positions 1 to 6 in the same order as the column list in createQuery. Reordering one
     * without the other would store values in the wrong columns.
     */
    public override fun bind(statement: SupportSQLiteStatement, entity: PlaceEntity) {
      var _argIndex: Int = 1
      val _tmpPlaceId: String? = entity.placeId
      if (_tmpPlaceId == null) {
        statement.bindNull(_argIndex)
      } else {
        statement.bindString(_argIndex, _tmpPlaceId)
      }
      _argIndex = 2
      val _tmpName: String? = entity.name
      if (_tmpName == null) {
        statement.bindNull(_argIndex)
      } else {
        statement.bindString(_argIndex, _tmpName)
      }
      _argIndex = 3
      val _tmpAddress: String? = entity.address
      if (_tmpAddress == null) {
        statement.bindNull(_argIndex)
      } else {
        statement.bindString(_argIndex, _tmpAddress)
      }
      _argIndex = 4
      statement.bindDouble(_argIndex, entity.lat)
      _argIndex = 5
      statement.bindDouble(_argIndex, entity.lng)
      _argIndex = 6
      // isLocal is stored as 1 or 0, which is the value that countLocal's is_local = 1 filter
      // matches.
      val _tmpIsLocal: Int = if (entity.isLocal) {
          1
      } else {
          0
      }
      statement.bindLong(_argIndex, _tmpIsLocal.toLong())
    }
  }
}
