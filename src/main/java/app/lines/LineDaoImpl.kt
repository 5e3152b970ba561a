/*
 * Stores and reads transit lines in a Room database, writing LineEntity rows into the lines table
 * and turning query results back into entities. Writes go through insertionAdapter, which maps
 * each entity field to one of fifteen placeholders; StopConverters turns the transport type and
 * stop list into strings, and the icon shape is stored by its enum name. Reads build a
 * RoomSQLiteQuery with bound arguments and pass it to CoroutinesRoom, either once from a suspend
 * call or as a Flow that runs again when the listed tables change. loadServicesForLines fills a
 * caller-supplied map of line ids to service lists from line_services, splitting large maps into
 * chunks.
 */
package app.lines




import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.query
import androidx.room.RoomSQLiteQuery
import androidx.room.CoroutinesRoom
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.collection.ArrayMap
import kotlinx.coroutines.flow.Flow
import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.RoomDatabase
import converters.StopConverters
import com.ixvolix.commons.pridetix.IconShape
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every statement in this class runs against the database passed in here; database below is the
 * same reference under a second name.
 */
class LineDaoImpl(
    @JvmField val __db: RoomDatabase
) : LineDao {

    val database: RoomDatabase = __db

    /**
     * Shared by the insert path and loadServicesForLines to turn list and transport-type values
     * into their stored string form and back.
     */
    @JvmField val converter = StopConverters()

    /**
     * The adapter is tied to database, so each insert draws its statement from it; insert with a
     * list binds and executes that statement once per entity.
     */
    val insertionAdapter: EntityInsertionAdapter<LineEntity> = object :
        EntityInsertionAdapter<LineEntity>(database) {
        // With INSERT OR REPLACE, an entity whose key clashes with a stored row replaces that row
        // instead of failing, so saving the same line twice leaves one row holding the later
        // values. The column order here sets the 1-based indexes used in bind.
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `lines` (`lineId`,`serverLineId`,`name`,`clean_name`,`short_name`,`slug`,`transport_type`,`transport_icon`,`icon_shape`,`line_icon`,`line_color`,`line_text_color`,`description`,`sorted_stops`,`more_data_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Indexes 1 to 15 follow the column list in createQuery. Each nullable field gets bindNull
        // when absent, because bindString takes a non-null value.
        override fun bind(statement: SupportSQLiteStatement, entity: LineEntity) {
            if (entity.lineId == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, entity.lineId)
            }
            if (entity.serverLineId == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, entity.serverLineId)
            }
            if (entity.name == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, entity.name)
            }
            if (entity.cleanName == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, entity.cleanName)
            }
            if (entity.shortName == null) {
                statement.bindNull(5)
            } else {
                statement.bindString(5, entity.shortName)
            }
            if (entity.slug == null) {
                statement.bindNull(6)
            } else {
                statement.bindString(6, entity.slug)
            }
            // The converter result is nullable; a null result is stored as NULL rather than as
            // text.
            val tmp: String? = converter.transportLineTypeToString(entity.transportType)
            if (tmp == null) {
                statement.bindNull(7)
            } else {
                statement.bindString(7, tmp)
            }
            if (entity.transportIcon == null) {
                statement.bindNull(8)
            } else {
                statement.bindString(8, entity.transportIcon)
            }
            // The shape is stored as the text of its constant name, so Circle becomes the string
            // Circle. shapeFromString at the bottom of the class maps the same two strings back,
            // so both when blocks must list the same constants. A constant outside these two
            // throws IllegalArgumentException before the row is written.
            val _tmp: IconShape? = entity.iconShape
            if (_tmp == null) {
                statement.bindNull(9)
            } else {
                val _result: String = when (_tmp) {
                    IconShape.Square -> "Square"
                    IconShape.Circle -> "Circle"
                    else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _tmp)
                }
                statement.bindString(9, _result)
            }
            if (entity.lineIcon == null) {
                statement.bindNull(10)
            } else {
                statement.bindString(10, entity.lineIcon)
            }
            // The two color columns are non-null and are widened with toLong to fit SQLite's
            // integer binding.
            statement.bindLong(11, entity.lineColor.toLong())
            statement.bindLong(12, entity.lineTextColor.toLong())
            if (entity.description == null) {
                statement.bindNull(13)
            } else {
                statement.bindString(13, entity.description)
            }
            // sortedStops is flattened by the converter into a single text column; a null result
            // stores NULL.
            val _tmp_1: String? = converter.listToString(entity.sortedStops)
            if (_tmp_1 == null) {
                statement.bindNull(14)
            } else {
                statement.bindString(14, _tmp_1)
            }
            if (entity.moreDataUrl == null) {
                statement.bindNull(15)
            } else {
                statement.bindString(15, entity.moreDataUrl)
            }
        }
    }

    init {
        AtomicBoolean(false)
        AtomicBoolean(false)
        AtomicBoolean(false)
    }

    /**
     * The true flag tells CoroutinesRoom to run the callable on the database's transaction
     * executor, and the explicit transaction below makes the whole batch one unit.
     */
    override suspend fun saveAll(lines: List<LineEntity>) {
        return CoroutinesRoom.execute(database, true, Callable<Unit> {
                database.beginTransaction()
                try {
                    // If any bind throws, for example for an unrecognised icon shape,
                    // setTransactionSuccessful is skipped. endTransaction in finally then rolls
                    // back the lines already inserted by this call.
                    insertionAdapter.insert(lines)
                    database.setTransactionSuccessful()
                    return@Callable Unit
                } finally {
                    database.endTransaction()
                }
            })
    }

    /**
     * A one-shot read rather than a stream. The callable's result is reduced with firstOrNull, so
     * no matching row gives null and several matches give the first in cursor order.
     */
    override suspend fun findLineById(lineId: String): LineEntity? {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM lines WHERE lineId = ?", 1)
        var _argIndex: Int = 1
        if (lineId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, lineId)
        }
        // Handed to CoroutinesRoom so that cancelling the calling coroutine can also cancel the
        // running query.
        val _cancellationSignal: CancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal,
            LinesReloadCallable(this, _statement)).firstOrNull()
    }

    override fun observeLineById(lineId: String): Flow<List<LineEntity>> {
        // Selects the lines linked through LineStopCrossRef to the stopId that is bound as the
        // single argument.
        val _sql: String = "SELECT * FROM lines WHERE lineId IN \n            (SELECT lineId FROM LineStopCrossRef WHERE stopId = ?) \n            "
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        if (lineId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, lineId)
        }
        // The flow queries again whenever any of these three tables is invalidated.
        return CoroutinesRoom.createFlow(database, false, arrayOf("line_services", "lines", "LineStopCrossRef"),
                LinesCallable(this, _statement))
    }

    /**
     * Room cannot inspect a caller-built query, so the observed tables are named here. Changes to
     * tables outside lines, LineAlertCrossRef and alert will not make the flow emit again.
     */
    override fun observeLinesByQuery(query: SupportSQLiteQuery): Flow<List<LineEntity>> {
        return CoroutinesRoom.createFlow(database, false, arrayOf("lines",
                "LineAlertCrossRef",
                "alert"), LinesCallable(this, query))
    }

    override fun observeLinesByCity(cityId: String): Flow<List<LineEntity>> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM lines WHERE lineId == ?", 1)
        var _argIndex: Int = 1
        if (cityId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, cityId)
        }
        // With true, each run of this flow's query happens inside a transaction, and changes to
        // line_services or lines make it run again.
        return CoroutinesRoom.createFlow(database, true,
            arrayOf("line_services",
                "lines"), LinesCallable(this, _statement))
    }

    override fun observeLinesByTransportType(transportType: String):
            Flow<List<LineEntity>> {
        // The transportType argument is compared with the slug column by exact equality; being a
        // non-null String, it is bound without a null branch.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM lines WHERE slug == ?", 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, transportType)
        return CoroutinesRoom.createFlow(database, false, arrayOf("lines"),
            LinesCallable(this, _statement))
    }

    /**
     * Appends to the lists already in _map: for each line_services row whose lineId is a key, one
     * LineServiceEntity goes into that key's list. Rows for ids that are not keys are dropped, and
     * keys with no rows keep their lists as they were, so the caller must put a list in for every
     * wanted line id first.
     */
    fun loadServicesForLines(_map: ArrayMap<String, ArrayList<LineServiceEntity>>) {
        val _sb: StringBuilder
        var _stmt: RoomSQLiteQuery
        var _argIndex: Int
        val _stepCount: Int
        val _keySet = _map.keys
        // With no keys there is nothing to bind, so the method returns without building a query.
        if (_keySet.isEmpty()) {
            return
        }
        // SQLite's default limit on bound variables per statement is 999, so larger maps are
        // split. For example, 2100 keys become recursive calls with 999, 999 and 102 keys.
        if (_map.size > 999) {
            // Load oversized maps recursively in chunks of 999 keys
            var _tmpInnerMap: ArrayMap<String, ArrayList<LineServiceEntity>> =
                ArrayMap<String, ArrayList<LineServiceEntity>>(999)
            var _tmpIndex: Int = 0
            var _mapIndex: Int = 0
            val _limit: Int = _map.size
            while (_tmpIndex < _limit) {
                // The chunk holds the same list objects as _map, so rows added during the
                // recursive call land in the caller's lists.
                _tmpInnerMap.put(_map.keyAt(_tmpIndex), _map.valueAt(_tmpIndex))
                _tmpIndex++
                _mapIndex++
                if (_mapIndex == 999) {
                    loadServicesForLines(_tmpInnerMap)
                    // A fresh map is needed because the filled one has just been handed to the
                    // recursive call.
                    _tmpInnerMap = ArrayMap<String, ArrayList<LineServiceEntity>>(999)
                    _mapIndex = 0
                }
            }
            // Loads the final partial chunk, if any; an exact multiple of 999 leaves _mapIndex at
            // 0 and skips this.
            if (_mapIndex > 0) {
                loadServicesForLines(_tmpInnerMap)
            }
            return
        }
        _sb = StringBuilder("SELECT `id`,`lineId`,`trip_ids`,`stop_ids`,`trip_headsign`,`direction_id`,`services_info_ids`,`shape_id` FROM `line_services` WHERE `lineId` IN (")
        _stepCount = (_map.size)
        // One placeholder per key, so three keys give IN (?,?,?), and the statement is acquired
        // with the same argument count.
        appendPlaceholders(_sb, _stepCount)
        _sb.append(")")
        _stmt = RoomSQLiteQuery.acquire(_sb.toString(), 0 + _stepCount)
        _argIndex = 1
        var _tmpKey_1: String?
        for (_tmpKey in _keySet) {
            _tmpKey_1 = _tmpKey
            if (_tmpKey_1 == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, _tmpKey_1)
            }
            _argIndex++
        }
        val _cursor: Cursor = query(database, _stmt, false, null)
        try {
            // If the result has no lineId column, the method returns with the lists untouched;
            // finally still closes the cursor.
            val _itemKeyIndex_1: Int = getColumnIndex(_cursor, "lineId")
            if (_itemKeyIndex_1 == -1) {
                return
            }
            // These fixed positions follow the column order of the SELECT built above, so
            // reordering that column list means changing these too.
            val _cursorIndexOfId: Int = 0
            val _cursorIndexOfLineId: Int = 1
            val _cursorIndexOfTripIds: Int = 2
            val _cursorIndexOfStopIds: Int = 3
            val _cursorIndexOfTripHeadsign: Int = 4
            val _cursorIndexOfDirectionId: Int = 5
            val _cursorIndexOfServicesInfoIds: Int = 6
            val _cursorIndexOfShapeId: Int = 7
            while (_cursor.moveToNext()) {
                val _tmpKey_2: String? = _cursor.getString(_itemKeyIndex_1)
                // A row whose lineId has no list in the map yields null here and is skipped.
                val _tmpChildList: ArrayList<LineServiceEntity>? = _map.getOrDefault(_tmpKey_2, null)
                if (_tmpChildList != null) {
                    val _item: LineServiceEntity
                    val _tmpId: Int = _cursor.getInt(_cursorIndexOfId)
                    val _tmpLineId: String?
                    if (_cursor.isNull(_cursorIndexOfLineId)) {
                        _tmpLineId = null
                    } else {
                        _tmpLineId = _cursor.getString(_cursorIndexOfLineId)
                    }
                    val _tmpTripIds: List<String>?
                    val _tmp: String?
                    if (_cursor.isNull(_cursorIndexOfTripIds)) {
                        _tmp = null
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfTripIds)
                    }
                    // Stored text, or null, is turned back into a list by the same converter that
                    // the insert path uses.
                    _tmpTripIds = converter.stringToList(_tmp)
                    val _tmp_1: String?
                    val _tmpStopIds: List<String>?
                    if (_cursor.isNull(_cursorIndexOfStopIds)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _cursor.getString(_cursorIndexOfStopIds)
                    }
                    _tmpStopIds = converter.stringToList(_tmp_1)
                    val _tmpTripHeadsign: String?
                    if (_cursor.isNull(_cursorIndexOfTripHeadsign)) {
                        _tmpTripHeadsign = null
                    } else {
                        _tmpTripHeadsign = _cursor.getString(_cursorIndexOfTripHeadsign)
                    }
                    val _tmpDirectionId: Int = _cursor.getInt(_cursorIndexOfDirectionId)
                    val _tmp_2: String?
                    val _tmpServicesInfoIds: List<String>?
                    if (_cursor.isNull(_cursorIndexOfServicesInfoIds)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _cursor.getString(_cursorIndexOfServicesInfoIds)
                    }
                    _tmpServicesInfoIds = converter.stringToList(_tmp_2)
                    val _tmpShapeId: String?
                    if (_cursor.isNull(_cursorIndexOfShapeId)) {
                        _tmpShapeId = null
                    } else {
                        _tmpShapeId = _cursor.getString(_cursorIndexOfShapeId)
                    }
                    // The !! on lineId, trip headsign and shape id means a NULL in any of those
                    // columns throws NullPointerException. That stops loading the remaining rows,
                    // and the cursor is closed by finally.
                    _item =
                        LineServiceEntity(_tmpId, _tmpLineId!!, _tmpTripIds, _tmpStopIds, _tmpTripHeadsign!!,
                            _tmpDirectionId, _tmpServicesInfoIds, _tmpShapeId!!)
                    _tmpChildList.add(_item)
                }
            }
        } finally {
            _cursor.close()
        }
    }

    override fun observeLinesByTypeAndCity(
        search: String,
        pattern: String,
        query: String
    ): Flow<List<LineEntity>> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM lines WHERE lower(short_name) LIKE ?\n            ORDER BY CASE\n        WHEN lower(short_name) = ? THEN 1\n        WHEN lower(short_name) LIKE ? THEN 2\n        ELSE 3\n        END ASC, short_name ASC\n        LIMIT ?\n        ", 4)
        var _argIndex: Int = 1
        // query fills the WHERE filter, search the equality rank and pattern the LIKE rank,
        // matching placeholders 1 to 3 in that order.
        if (query == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, query)
        }
        _argIndex = 2
        if (search == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, search)
        }
        _argIndex = 3
        if (pattern == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, pattern)
        }
        _argIndex = 4
        // The row cap is fixed at 10 and cannot be set by the caller.
        _statement.bindLong(_argIndex, 10)
        return CoroutinesRoom.createFlow(database, false, arrayOf("lines"),
                LinesFetchCallable(this, _statement))
    }

    override fun observeLinesByTypeAndSlug(
        search: String,
        pattern: String,
        query: String
    ): Flow<List<LineEntity>> {
        // Same ranking scheme as the query above, but it also matches clean_name, which is
        // compared without lower(), so its case must match the arguments.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM lines \n        WHERE lower(short_name) \n        LIKE ? \n        OR clean_name LIKE ?\n        ORDER BY CASE\n        WHEN clean_name = ? OR lower(short_name) = ? THEN 1\n        WHEN clean_name LIKE ? OR lower(short_name) LIKE ? THEN 2\n        ELSE 3\n        END ASC, short_name ASC \n        LIMIT ?\n        ", 7)
        var _argIndex: Int = 1
        // query fills both filter placeholders, search both equality tests and pattern both LIKE
        // tests, so each pair applies one value to short_name and clean_name alike.
        if (query == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, query)
        }
        _argIndex = 2
        if (query == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, query)
        }
        _argIndex = 3
        _statement.bindString(_argIndex, search)
        _argIndex = 4
        _statement.bindString(_argIndex, search)
        _argIndex = 5
        if (pattern == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, pattern)
        }
        _argIndex = 6
        if (pattern == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, pattern)
        }
        _argIndex = 7
        _statement.bindLong(_argIndex, 10)
        return CoroutinesRoom.createFlow(database, false, arrayOf("lines"),
                LinesCallable(this, _statement))
    }

    override fun observeLineByName(name: String): Flow<List<LineEntity>> {
        // The same name is used as both the LIKE filter and the exact-match rank. Without a LIMIT,
        // every matching row is emitted, with exact lowercased matches listed first.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM lines WHERE lower(short_name) LIKE ?\n            ORDER BY CASE\n        WHEN lower(short_name) = ? THEN 1\n        ELSE 2\n        END ASC, short_name ASC\n        ", 2)
        var _argIndex: Int = 1
        if (name == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, name)
        }
        _argIndex = 2
        if (name == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, name)
        }
        return CoroutinesRoom.createFlow(database, false, arrayOf("lines"),
                LinesCallable(this, _statement))
    }

    override suspend fun deleteLines(lineIds: List<String>) {
        return CoroutinesRoom.execute(database, true, Callable<Unit> {
                // One placeholder per id is appended, so three ids give IN (?,?,?).
                val _stringBuilder: StringBuilder = StringBuilder("DELETE FROM lines WHERE lineId IN (")
                val _inputSize: Int = lineIds.size
                appendPlaceholders(_stringBuilder, _inputSize)
                _stringBuilder.append(")")
                val _sql: String = _stringBuilder.toString()
                val _stmt: SupportSQLiteStatement = database.compileStatement(_sql)
                var _argIndex: Int = 1
                for (_item: String? in lineIds) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindString(_argIndex, _item)
                    }
                    _argIndex++
                }
                // The transaction opens only after all ids are bound; if the delete throws,
                // endTransaction in finally rolls it back.
                database.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                    return@Callable Unit
                } finally {
                    database.endTransaction()
                }
            })
    }

    /**
     * Reverses the icon shape mapping in bind: null stays null, the two stored names map back to
     * their constants, and any other text throws IllegalArgumentException.
     */
    fun shapeFromString(state: String?): IconShape? {
        if (state == null) {
            return null
        }
        return when  {
            state == "Square" -> IconShape.Square
            state == "Circle" -> IconShape.Circle
            else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " +
                state)
        }
    }
}
