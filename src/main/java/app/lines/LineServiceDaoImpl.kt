/*
 * Room DAO for the line_services table that stores LineServiceEntity rows and flattens their list
 * fields to strings through one shared StopConverters instance. Writes go through a single
 * EntityInsertionAdapter inside an explicit transaction. Reads build SQL text, bind each line id
 * as a 1-based argument and hand the statement to CoroutinesRoom.execute, so cursor work runs on
 * Room's executors. The single-id read maps rows itself, while the multi-id read passes its
 * statement to LineTripsCallable.
 */
package app.lines




import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import converters.StopConverters
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The insertion adapter and the reads both convert list columns through _converters, so encodeList
 * and decodeList must stay inverses for saved rows to read back unchanged.
 */
@Suppress("UNCHECKED_CAST")
class LineServiceDaoImpl(@JvmField val __db: RoomDatabase) : LineServiceDao {
    /**
     * Same instance as __db; every query and transaction below uses this alias.
     */
    private val database: RoomDatabase = __db

    /**
     * Created once per DAO, and Room's adapter reuses its compiled statement, calling bind once
     * per entity. bind reads _converters only when it is called, after construction, so declaring
     * that field further down is fine.
     */
    private val __insertionAdapterOfLineServiceEntity = object : EntityInsertionAdapter<LineServiceEntity>(database) {
        // nullif(?, 0) turns an id of 0 into NULL, which lets SQLite assign a new key when id is
        // an INTEGER PRIMARY KEY; a nonzero id that already exists replaces that row.
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `line_services` (`id`,`lineId`,`trip_ids`,`stop_ids`,`trip_headsign`,`direction_id`,`services_info_ids`,`shape_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

        // Parameter indices are 1-based and must follow the column order in createQuery.
        override fun bind(statement: SupportSQLiteStatement, entity: LineServiceEntity) {
            statement.bindLong(1, entity.id.toLong())
            val _tmpLineId: String? = entity.lineId
            if (_tmpLineId == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, _tmpLineId)
            }
            // encodeList turns the list into one string column; a null result is stored as SQL
            // NULL.
            val tripIds = _converters.encodeList(entity.tripIds)
            if (tripIds == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, tripIds)
            }

            val stopIds = _converters.encodeList(entity.stopIds)
            if (stopIds == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, stopIds)
            }

            val tripHeadsign: String? = entity.tripHeadsign
            if (tripHeadsign == null) {
                statement.bindNull(5)
            } else {
                statement.bindString(5, tripHeadsign)
            }
            // directionId is an Int, so it is always bound, widened to long.
            statement.bindLong(6, entity.directionId.toLong())

            val servicesInfoIdsList = _converters.encodeList(entity.servicesInfoIds)
            if (servicesInfoIdsList == null) {
                statement.bindNull(7)
            } else {
                statement.bindString(7, servicesInfoIdsList)
            }
            val shapeId: String? = entity.shapeId
            if (shapeId == null) {
                statement.bindNull(8)
            } else {
                statement.bindString(8, shapeId)
            }
        }
    }
    /**
     * One converter instance is shared by insert binding and cursor decoding.
     */
    private val _converters = StopConverters()
    /**
     * Exposes that same converter instance as a public JVM field.
     */
    @JvmField val __lineEntityConverters = _converters
    private val _cRoomStateListeners = AtomicBoolean(false)
    private val _cRoomStateVerifiers = AtomicBoolean(false)
    private val _cRoomStateVerifiersQuery = AtomicBoolean(false)


    /**
     * Inserts all entities in one transaction. If any row fails, endTransaction runs without
     * setTransactionSuccessful and the whole batch rolls back. An empty list commits an empty
     * transaction.
     */
    override suspend fun saveAll(entities: List<LineServiceEntity>) {
        // Passing true runs the callable on Room's transaction dispatcher, unless a transaction is
        // already open.
        return CoroutinesRoom.execute(database, true, object:Callable<Unit>{
            override fun call() {
                database.beginTransaction()
                try{
                    __insertionAdapterOfLineServiceEntity.insert(entities as Iterable<LineServiceEntity>)
                    database.setTransactionSuccessful()
                }finally {
                    database.endTransaction()
                }
            }

        })
    }

    /**
     * Builds an IN list with one placeholder per id. For ["a", "b"] the SQL ends "lineId IN(?,?)",
     * with "a" bound to index 1 and "b" to index 2. An empty list yields "IN()" with no arguments.
     */
    override suspend fun getServicesByLineIds(lineIds: List<String>): List<LineServiceEntity> {
        val _stringBuilder = StringBuilder("SELECT * FROM line_services WHERE lineId IN(")
        val _inputSize = lineIds.size
        appendPlaceholders(_stringBuilder, _inputSize)
        val _sql = _stringBuilder.append(")").toString()
        val _argCount = 0 + _inputSize
        // RoomSQLiteQuery instances come from a shared pool sized by argument count and go back to
        // it through release().
        val _statement = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex = 1
        for (_item in lineIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        var cancellationSignal = CancellationSignal()
        // Row mapping is delegated to LineTripsCallable, which receives this DAO and the bound
        // statement; passing false runs it on Room's query dispatcher.
        return CoroutinesRoom.execute(database,false,cancellationSignal,LineTripsCallable(this,_statement))
    }

    /**
     * Same read as getServicesByLineIds but for one id, mapping rows inline; when no row matches,
     * the result is an empty list.
     */
    override suspend fun getServicesByLineId(lineId: String): List<LineServiceEntity> {
        val _sql: String = "SELECT * FROM line_services WHERE lineId = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        if (lineId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, lineId)
        }
        val cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(database,false,cancellationSignal,object : Callable<List<LineServiceEntity>> {
            override fun call(): List<LineServiceEntity> {
                // Opens the cursor without a cancellation signal. The finally block below closes
                // it and releases the statement, whether mapping succeeds or throws.
                val _cursor = query(database, _statement, false, null)
                try {
                    // Indices are looked up once by column name, so the column order of SELECT *
                    // does not matter; a missing column throws IllegalArgumentException.
                    val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfLineId = getColumnIndexOrThrow(_cursor, "lineId")
                    val _cursorIndexOfTripIds = getColumnIndexOrThrow(_cursor, "trip_ids")
                    val _cursorIndexOfStopIds = getColumnIndexOrThrow(_cursor, "stop_ids")
                    val _cursorIndexOfTripHeadsign = getColumnIndexOrThrow(_cursor, "trip_headsign")
                    val _cursorIndexOfDirectionId = getColumnIndexOrThrow(_cursor, "direction_id")
                    val _cursorIndexOfServicesInfoIds = getColumnIndexOrThrow(_cursor, "services_info_ids")
                    val _cursorIndexOfShapeId = getColumnIndexOrThrow(_cursor, "shape_id")
                    // Presizes the list to the cursor's row count.
                    val _result = ArrayList<LineServiceEntity>(_cursor.count)
                    while (_cursor.moveToNext()) {
                        val _tmpId: Int
                        _tmpId = _cursor.getInt(_cursorIndexOfId)
                        val _tmpLineId: String?
                        if (_cursor.isNull(_cursorIndexOfLineId)) {
                            _tmpLineId = null
                        } else {
                            _tmpLineId = _cursor.getString(_cursorIndexOfLineId)
                        }
                        val _tmpTripIds: List<String>
                        val _tmp: String?
                        if (_cursor.isNull(_cursorIndexOfTripIds)) {
                            _tmp = null
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfTripIds)
                        }
                        // A NULL column reaches decodeList as null, and its result must be a
                        // non-null list to fit the field.
                        _tmpTripIds = _converters.decodeList(_tmp)
                        val _tmpStopIds: List<String>
                        val _tmp_1: String?
                        if (_cursor.isNull(_cursorIndexOfStopIds)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfStopIds)
                        }
                        _tmpStopIds = _converters.decodeList(_tmp_1)
                        val _tmpTripHeadsign: String?
                        if (_cursor.isNull(_cursorIndexOfTripHeadsign)) {
                            _tmpTripHeadsign = null
                        } else {
                            _tmpTripHeadsign = _cursor.getString(_cursorIndexOfTripHeadsign)
                        }
                        val _tmpDirectionId: Int
                        _tmpDirectionId = _cursor.getInt(_cursorIndexOfDirectionId)
                        val _tmpServicesInfoIds: List<String>
                        val _tmp_2: String?
                        if (_cursor.isNull(_cursorIndexOfServicesInfoIds)) {
                            _tmp_2 = null
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfServicesInfoIds)
                        }
                        _tmpServicesInfoIds = _converters.decodeList(_tmp_2)
                        val _tmpShapeId: String?
                        if (_cursor.isNull(_cursorIndexOfShapeId)) {
                            _tmpShapeId = null
                        } else {
                            _tmpShapeId = _cursor.getString(_cursorIndexOfShapeId)
                        }
                        // lineId, tripHeadsign and shapeId are non-null in LineServiceEntity. A
                        // NULL in any of those columns makes !! throw NullPointerException, so the
                        // cursor is closed and the whole read fails.
                        _result.add(LineServiceEntity(_tmpId,_tmpLineId!!,_tmpTripIds,_tmpStopIds,_tmpTripHeadsign!!,_tmpDirectionId,_tmpServicesInfoIds,_tmpShapeId!!))
                    }
                    return _result
                } finally {
                    _cursor.close()
                    // Returns the statement to the pool; it must not be used after this.
                    _statement.release()
                }
            }

        })
    }

    /**
     * Deletes every row whose lineId matches any given id, on Room's transaction dispatcher. For
     * ["a"] the SQL is "DELETE FROM line_services WHERE lineId IN (?)".
     */
    override suspend fun deleteByLineIds(lineIds: List<String>) {
        return CoroutinesRoom.execute(database, true, object : Callable<Unit> {
            override fun call() {
                var _stringBuilder = StringBuilder();
                _stringBuilder.append("DELETE FROM line_services WHERE lineId IN (")
                val size = lineIds.size
                appendPlaceholders(_stringBuilder, size)
                _stringBuilder.append(")")
                val _sql: String = _stringBuilder.toString()
                var _argIndex = 1
                // The statement is compiled and bound before the transaction starts. Only
                // executeUpdateDelete runs inside it.
                val _stmt: SupportSQLiteStatement = database.compileStatement(_sql);
                for (item in lineIds) {
                    if (item == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindString(_argIndex, item)
                    }
                    _argIndex++
                }
                // If executeUpdateDelete throws, the transaction ends without being marked
                // successful and rolls back; the count of deleted rows is discarded.
                database.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }

        })
    }

}
