/*
 * Stores favorite addresses in a Room database table named favorite_address. Writes go through an
 * insert-or-replace adapter or through two shared prepared statements, and each runs in a write
 * transaction. Reads run SQL queries and map each cursor row back into a FavoriteAddressEntity.
 * One StopConverters instance turns icons into strings and back, so the binder and both row
 * readers depend on the same string form. The observing methods return flows that Room queries
 * again whenever favorite_address changes. One-shot reads release their query as soon as they
 * finish, while a flow keeps its query until its callable is finalized.
 */
package app.places.favorite

import androidx.room.util.query
import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.ixvolix.commons.logic.AddressIcon
import converters.StopConverters
import androidx.room.SharedSQLiteStatement
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomSQLiteQuery
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * All database work is passed to CoroutinesRoom, so callers only need to be in a coroutine and
 * never touch a cursor or a transaction directly.
 */
internal class FavoriteAddressDaoImpl(
  private val __db: RoomDatabase,
) : FavoriteAddressDao {
  /**
   * INSERT OR REPLACE means that saving a row which clashes with an existing row on a unique
   * column overwrites that row instead of failing.
   */
  private val __insertionAdapterOfFavoriteAddressEntity: EntityInsertionAdapter<FavoriteAddressEntity> =
      object : EntityInsertionAdapter<FavoriteAddressEntity>(__db) {
        // nullif(?, 0) writes NULL instead of 0 into id, so an entity built with id 0 is stored
        // without 0 as its id; any other id is written exactly as given.
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `favorite_address` (`id`,`latitude`,`longitude`,`name`,`icon`,`color`,`address`,`my_places_position`,`is_local`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

        // The statement binders take the value first and the 1-based column index second.
        protected override fun bind(statement: SupportSQLiteStatement, entity: FavoriteAddressEntity) {
          // The placeholder index comes first and the value second, and the indexes follow the
          // column order of the INSERT above; for example, index 1 is id and index 9 is is_local.
          statement.bindLong(1, entity.id.toLong())
          val _tmpLatitude: Double? = entity.latitude
          // Coordinates are optional and are stored as SQL NULL when absent, which is what
          // observeCoordinateCount filters on.
          if (_tmpLatitude == null) {
            statement.bindNull(2)
          } else {
            statement.bindDouble(2, _tmpLatitude)
          }
          val _tmpLongitude: Double? = entity.longitude
          if (_tmpLongitude == null) {
            statement.bindNull(3)
          } else {
            statement.bindDouble(3, _tmpLongitude)
          }
          statement.bindString(4, entity.name)
          // The icon is stored as the converter's string. If the converter returns null, the
          // column holds NULL, and both readers then throw on that row.
          val _tmp: String? = __converter.fromAddressIcon(entity.icon)
          if (_tmp == null) {
            statement.bindNull(5)
          } else {
            statement.bindString(5, _tmp)
          }
          statement.bindLong(6, entity.color.toLong())
          statement.bindString(7, entity.address)
          val _tmpMyPlacesPosition: Int? = entity.myPlacesPosition
          if (_tmpMyPlacesPosition == null) {
            statement.bindNull(8)
          } else {
            statement.bindLong(8, _tmpMyPlacesPosition.toLong())
          }
          // The boolean is stored as 1 or 0, matching the is_local = 1 filter in countLocal.
          val _tmp_1: Int = if (entity.isLocal) 1 else 0
          statement.bindLong(9, _tmp_1.toLong())
        }
      }

  /**
   * A single converter is shared by the insert binder and both row mappers.
   */
  private val __converter: StopConverters = StopConverters()

  /**
   * Shared statements are compiled once and reused across calls; each use must pair acquire with
   * release.
   */
  private val __preparedStmtOfResetPositions: SharedSQLiteStatement

  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement

  init {
    AtomicBoolean(false)
    AtomicBoolean(false)
    AtomicBoolean(false)
    AtomicBoolean(false)
    this.__preparedStmtOfResetPositions = object : SharedSQLiteStatement(__db) {
      // Each row's position is derived from its own id: id 1 gets position 0 and id 7 gets
      // position 6. Gaps between ids therefore leave gaps between positions, and no earlier
      // ordering survives.
      protected override fun createQuery(): String = "UPDATE favorite_address SET my_places_position = id - 1"
    }
    this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
      protected override fun createQuery(): String = "DELETE FROM favorite_address"
    }
  }

  /**
   * The true flag makes Room run the insert as a write transaction on its transaction dispatcher.
   */
  public override suspend fun save(entity: FavoriteAddressEntity): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __insertionAdapterOfFavoriteAddressEntity.insert(entity)
    }
  })

  public override suspend fun saveAll(`data`: List<FavoriteAddressEntity>): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      // The explicit transaction makes the whole list land together or not at all; an empty list
      // commits without changing anything.
      __db.beginTransaction()
      try {
        __insertionAdapterOfFavoriteAddressEntity.insert(`data`)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override fun observeCoordinateCount(): Flow<Int> {
    // Only rows where both latitude and longitude are set are counted; a row with just one of them
    // is left out.
    val _sql: String = "SELECT COUNT(*) FROM favorite_address WHERE latitude IS NOT NULL AND longitude IS NOT NULL"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // false means the query runs outside a transaction. The callable runs once for the first value
    // and again after every invalidation of favorite_address.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("favorite_address"), object : Callable<Int> {
      public override fun call(): Int {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: Int
          // COUNT(*) returns a single row, and the 0 branch covers a cursor that comes back with
          // no rows.
          if (_cursor.moveToFirst()) {
            val _tmp: Int
            _tmp = _cursor.getInt(0)
            _result = _tmp
          } else {
            _result = 0
          }
          return _result
        } finally {
          _cursor.close()
        }
      }
      // Kept for the flow's later queries (each change to favorite_address runs it again); released with the flow.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public override suspend fun getAllAddresses(): List<FavoriteAddressEntity> {
    val _sql: String = "SELECT * FROM favorite_address"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // The signal ties the query to the coroutine, so cancelling the caller can abort a query that
    // is still running.
    val _cancellationSignal: CancellationSignal? = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<FavoriteAddressEntity>> {
      public override fun call(): List<FavoriteAddressEntity> {
        val _cursor: Cursor = query(__db, _statement, false, _cancellationSignal)
        try {
          // Column indexes are looked up by name once, before the row loop. A missing column
          // throws IllegalArgumentException, so the read fails before any row is mapped.
          val _tmpId: Int = _cursor.getColumnIndexOrThrow("id")
          val _tmpLatitude: Int = _cursor.getColumnIndexOrThrow("latitude")
          val _tmpLongitude: Int = _cursor.getColumnIndexOrThrow("longitude")
          val _tmpName: Int = _cursor.getColumnIndexOrThrow("name")
          val _tmpIcon: Int = _cursor.getColumnIndexOrThrow("icon")
          val _tmpColor: Int = _cursor.getColumnIndexOrThrow("color")
          val _tmpAddress: Int = _cursor.getColumnIndexOrThrow("address")
          val _tmpMyPlacesPosition: Int = _cursor.getColumnIndexOrThrow("my_places_position")
          val _tmpIsLocal: Int = _cursor.getColumnIndexOrThrow("is_local")
          // The list is sized to the row count up front; an empty table gives an empty list rather
          // than null.
          val _result: MutableList<FavoriteAddressEntity> = ArrayList<FavoriteAddressEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val `_item`: FavoriteAddressEntity
            val _tmpId_1: Int
            _tmpId_1 = _cursor.getInt(_tmpId)
            val _tmpLatitude_1: Double?
            if (_cursor.isNull(_tmpLatitude)) {
              _tmpLatitude_1 = null
            } else {
              _tmpLatitude_1 = _cursor.getDouble(_tmpLatitude)
            }
            val _tmpLongitude_1: Double?
            if (_cursor.isNull(_tmpLongitude)) {
              _tmpLongitude_1 = null
            } else {
              _tmpLongitude_1 = _cursor.getDouble(_tmpLongitude)
            }
            val _tmpName_1: String
            _tmpName_1 = _cursor.getString(_tmpName)
            val _tmpIcon_1: AddressIcon
            val _tmpStringFormat: String?
            if (_cursor.isNull(_tmpIcon)) {
              _tmpStringFormat = null
            } else {
              _tmpStringFormat = _cursor.getString(_tmpIcon)
            }
            // A NULL icon, or one the converter cannot map, throws NullPointerException, which
            // fails the entire read instead of skipping that row.
            _tmpIcon_1 = __converter.toAddressIcon(_tmpStringFormat)
                ?: throw NullPointerException("null cannot be cast to non-null type com.ixvolix.commons.logic.AddressIcon")
            val _tmpColor_1: Int
            _tmpColor_1 = _cursor.getInt(_tmpColor)
            val _tmpAddress_1: String
            _tmpAddress_1 = _cursor.getString(_tmpAddress)
            val _tmpMyPlacesPosition_1: Int?
            if (_cursor.isNull(_tmpMyPlacesPosition)) {
              _tmpMyPlacesPosition_1 = null
            } else {
              _tmpMyPlacesPosition_1 = _cursor.getInt(_tmpMyPlacesPosition)
            }
            val _tmpIsLocal_1: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_tmpIsLocal)
            // Any non-zero stored value reads as true, not just 1.
            _tmpIsLocal_1 = _tmp != 0
            `_item` = FavoriteAddressEntity(_tmpId_1,_tmpLatitude_1,_tmpLongitude_1,_tmpName_1,_tmpIcon_1,_tmpColor_1,_tmpAddress_1,_tmpMyPlacesPosition_1,_tmpIsLocal_1)
            _result.add(`_item`)
          }
          return _result
        } finally {
          _cursor.close()
          // The statement was acquired for this call only, so it is released together with the
          // cursor, including when mapping throws.
          _statement.release()
        }
      }
    })
  }

  public override suspend fun deleteAll(): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      // The statement is acquired before the transaction starts. It is released in finally, after
      // endTransaction, so it returns to the shared slot even when the delete throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.acquire()
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
        __preparedStmtOfDeleteAll.release(_stmt)
      }
    }
  })

  public override suspend fun resetPositions(): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      // The order is the same as in deleteAll: acquire, transaction, update, then end the
      // transaction and release in finally.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfResetPositions.acquire()
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
        __preparedStmtOfResetPositions.release(_stmt)
      }
    }
  })

  /**
   * The rows are mapped the same way as in getAllAddresses, but the flow emits a fresh full list
   * after every change to favorite_address.
   */
  public override fun observeAll(): Flow<List<FavoriteAddressEntity>> {
    val _sql: String = "SELECT * FROM favorite_address"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("favorite_address"), object : Callable<List<FavoriteAddressEntity>> {
      public override fun call(): List<FavoriteAddressEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _tmpId: Int = _cursor.getColumnIndexOrThrow("id")
          val _tmpLatitude: Int = _cursor.getColumnIndexOrThrow("latitude")
          val _tmpLongitude: Int = _cursor.getColumnIndexOrThrow("longitude")
          val _tmpName: Int = _cursor.getColumnIndexOrThrow("name")
          val _tmpIcon: Int = _cursor.getColumnIndexOrThrow("icon")
          val _tmpColor: Int = _cursor.getColumnIndexOrThrow("color")
          val _tmpAddress: Int = _cursor.getColumnIndexOrThrow("address")
          val _tmpMyPlacesPosition: Int = _cursor.getColumnIndexOrThrow("my_places_position")
          val _tmpIsLocal: Int = _cursor.getColumnIndexOrThrow("is_local")
          val _result: MutableList<FavoriteAddressEntity> = ArrayList<FavoriteAddressEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val `_item`: FavoriteAddressEntity
            val _tmpId_1: Int
            _tmpId_1 = _cursor.getInt(_tmpId)
            val _tmpLatitude_1: Double?
            if (_cursor.isNull(_tmpLatitude)) {
              _tmpLatitude_1 = null
            } else {
              _tmpLatitude_1 = _cursor.getDouble(_tmpLatitude)
            }
            val _tmpLongitude_1: Double?
            if (_cursor.isNull(_tmpLongitude)) {
              _tmpLongitude_1 = null
            } else {
              _tmpLongitude_1 = _cursor.getDouble(_tmpLongitude)
            }
            val _tmpName_1: String
            _tmpName_1 = _cursor.getString(_tmpName)
            val _tmpIcon_1: AddressIcon
            val _tmpStringFormat: String?
            if (_cursor.isNull(_tmpIcon)) {
              _tmpStringFormat = null
            } else {
              _tmpStringFormat = _cursor.getString(_tmpIcon)
            }
            // The same rule as the one-shot read applies here: an unmappable icon throws inside
            // the flow's query and reaches the collector as an error.
            _tmpIcon_1 = __converter.toAddressIcon(_tmpStringFormat)
                ?: throw NullPointerException("null cannot be cast to non-null type com.ixvolix.commons.logic.AddressIcon")
            val _tmpColor_1: Int
            _tmpColor_1 = _cursor.getInt(_tmpColor)
            val _tmpAddress_1: String
            _tmpAddress_1 = _cursor.getString(_tmpAddress)
            val _tmpMyPlacesPosition_1: Int?
            if (_cursor.isNull(_tmpMyPlacesPosition)) {
              _tmpMyPlacesPosition_1 = null
            } else {
              _tmpMyPlacesPosition_1 = _cursor.getInt(_tmpMyPlacesPosition)
            }
            val _tmpIsLocal_1: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_tmpIsLocal)
            _tmpIsLocal_1 = _tmp != 0
            `_item` = FavoriteAddressEntity(_tmpId_1,_tmpLatitude_1,_tmpLongitude_1,_tmpName_1,_tmpIcon_1,_tmpColor_1,_tmpAddress_1,_tmpMyPlacesPosition_1,_tmpIsLocal_1)
            _result.add(`_item`)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }
      // Kept for the flow's later queries (each change to favorite_address runs it again); released with the flow.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public override suspend fun countLocal(): Int? {
    // This counts only rows stored with is_local = 1, which is how the binder writes true.
    val _sql: String = "SELECT COUNT(*) FROM favorite_address WHERE is_local = 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<Int?> {
      public override fun call(): Int? {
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
          // The one-shot statement is released here, after the cursor is closed.
          _statement.release()
        }
      }
    })
  }
}
