/*
 * Implements StopRepository on a Room database. Each method builds SQL for the stops table,
 * appending placeholders at runtime for variable-length IN lists, and binds arguments by 1-based
 * position. The statement then either runs once in a coroutine through CoroutinesRoom.execute, or
 * is wrapped in a Flow through CoroutinesRoom.createFlow that queries again when the listed tables
 * change. Cursor-to-entity mapping is handed to the callable classes that receive each statement.
 * Writes go through the insertion adapter built in init or through a compiled DELETE. fillLines
 * attaches LineEntity rows to stop ids through the LineStopCrossRef junction and splits large key
 * sets into batches.
 */
package app.transport.stops2



import androidx.room.util.appendPlaceholders
import androidx.room.util.query
import android.database.Cursor
import android.os.CancellationSignal
import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.ixvolix.commons.logic.TransportLineType
import com.ixvolix.commons.pridetix.IconShape
import com.ixvolix.transport.domain.models.LineScheduleModel
import com.ixvolix.transport.domain.models.StopAccessModel
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import app.lines.LineEntity
import converters.StopConverters

internal class StopDaoImpl(
    val __db: RoomDatabase,
) : StopRepository {

    /**
     * Shared by the insert adapter and fillLines to turn enums, lists and line types into and out
     * of their stored string form.
     */
    @JvmField val converter = StopConverters()
    /**
     * Exposes the same instance as __db as a JVM field; every query in this class uses __db.
     */
    @JvmField val db: RoomDatabase = __db
    /**
     * Assigned once in init and used only by saveAll. A column added to stops must be added both
     * to the INSERT column list and to bind, at matching positions.
     */
    val __insertAdapterOfStopEntity: EntityInsertionAdapter<StopEntity>

    init {
        this.__insertAdapterOfStopEntity = object : EntityInsertionAdapter<StopEntity>(__db) {
            // INSERT OR REPLACE overwrites a row that conflicts on a uniqueness constraint instead
            // of failing, so saveAll can be called again with refreshed data for the same stops.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `stops` (`stopId`,`serverId`,`code`,`slug`,`latitude`,`longitude`,`name`,`clean_name`,`transport_type`,`connections`,`wheel_adapted`,`stop_type`,`has_real_time`,`accesses`,`line_schedules`,`is_labelable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Placeholder numbers follow the column order in createQuery: stopId is 1, latitude 5,
            // accesses 14 and is_labelable 16. Nullable text fields are bound as SQL NULL.
            override fun bind(statement: SupportSQLiteStatement, entity: StopEntity) {
                val _tmpStopId: String? = entity.stopId
                if (_tmpStopId == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, _tmpStopId)
                }
                val _tmpServerId: String? = entity.serverId
                if (_tmpServerId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, _tmpServerId)
                }
                val _tmpCode: String? = entity.code
                if (_tmpCode == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, _tmpCode)
                }
                val _tmpSlug: String? = entity.slug
                if (_tmpSlug == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, _tmpSlug)
                }
                // Coordinates are non-null doubles, so they bind directly with no null branch.
                statement.bindDouble(5, entity.latitude)
                statement.bindDouble(6, entity.longitude)
                val _tmpName: String? = entity.name
                if (_tmpName == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, _tmpName)
                }
                val _tmpCleanName: String? = entity.cleanName
                if (_tmpCleanName == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, _tmpCleanName)
                }
                val _tmp: String?
                _tmp = converter.enumToString(entity.transportStopType)
                if (_tmp == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, _tmp)
                }
                val _tmp_1: String?
                _tmp_1 = converter.listToString(entity.connections)
                if (_tmp_1 == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, _tmp_1)
                }
                val _tmp_2: Int?
                _tmp_2 = entity.wheelAdapted?.let { if (it) 1 else 0 }
                if (_tmp_2 == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindLong(11, _tmp_2.toLong())
                }
                val _tmp_3: String?
                _tmp_3 = converter.enumToString(entity.stopType)
                if (_tmp_3 == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, _tmp_3)
                }
                // hasRealtime and isLabelable are non-null and are stored as 1 or 0.
                statement.bindLong(13, if (entity.hasRealtime) 1L else 0L)
                val _tmp_4: String?
                _tmp_4 = Json.encodeToString(ListSerializer(StopAccessModel.serializer()), entity.accesses)
                if (_tmp_4 == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindString(14, _tmp_4)
                }
                val _tmp_5: String?
                _tmp_5 = Json.encodeToString(ListSerializer(LineScheduleModel.serializer()), entity.lineSchedules)
                if (_tmp_5 == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindString(15, _tmp_5)
                }
                statement.bindLong(16, if (entity.isLabelable) 1L else 0L)
            }
        }
        AtomicBoolean(false)
        AtomicBoolean(false)
        AtomicBoolean(false)
    }

    /**
     * Returns null when no stop has this id.
     */
    override suspend fun loadStop(
        id: String,
    ): StopEntity? {
        // Takes one bind parameter, and the id must match stopId exactly.
        val _sql: String = "SELECT * FROM stops WHERE stopId = ?"
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        if (id == null) {
            _stmt.bindNull(1)
        } else {
            _stmt.bindString(1, id)
        }
        // The signal lets Room cancel the running query when the calling coroutine is cancelled.
        val _cancellationSignal: CancellationSignal = CancellationSignal()
        // inTransaction is false because this is a single read. The result is whatever
        // SingleStopCallable builds from the cursor.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, SingleStopCallable(this, _stmt))
    }

    /**
     * Only reads. It returns a live list of stops whose slug is in slugs and whose clean_name
     * matches a LIKE pattern. Rows are ranked by an exact clean_name match first, then a second
     * LIKE match, then the rest, with ties ordered by name.
     */
    override fun saveStop(
        query: String?,
        cleanQuery: String?,
        municipio: String?,
        slugs: List<String>,
    ): Flow<List<StopEntity>> {
        val _builder = StringBuilder()
        _builder.append("\n")
        _builder.append("        SELECT s.serverId, s.stopId,s.longitude,s.latitude,s.code,s.name,s.clean_name,")
        _builder.append("\n")
        _builder.append("        s.transport_type,s.accesses,s.connections,s.has_real_time,s.line_schedules,s.stop_type,")
        _builder.append("\n")
        _builder.append("            s.slug,s.wheel_adapted, s.is_labelable")
        _builder.append("\n")
        _builder.append("        FROM stops s")
        _builder.append("\n")
        _builder.append("        WHERE s.slug IN(")
        // The slug count sets how many placeholders the IN list gets and shifts the index of every
        // later argument.
        val _inputSize: Int = slugs.size
        appendPlaceholders(_builder, _inputSize)
        _builder.append(") AND s.clean_name LIKE ")
        _builder.append("?")
        _builder.append("\n")
        _builder.append("        ORDER BY CASE")
        _builder.append("\n")
        _builder.append("        WHEN s.clean_name = ")
        _builder.append("?")
        _builder.append(" THEN 1")
        _builder.append("\n")
        _builder.append("        WHEN s.clean_name LIKE ")
        _builder.append("?")
        _builder.append(" THEN 2")
        _builder.append("\n")
        _builder.append("        ELSE 3")
        _builder.append("\n")
        _builder.append("        END ASC, s.name ASC")
        _builder.append("\n")
        _builder.append("        ")
        val _sql: String = _builder.toString()
        // The arguments are the slugs, then one LIKE filter value, then two ranking values. With
        // three slugs that makes 6 parameters.
        val _argCount: Int = 1 + _inputSize + 2
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        for (_item: String? in slugs) {
            if (_item == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        // Index _inputSize + 1 is the WHERE clause's clean_name LIKE filter, and it receives
        // municipio. With three slugs that is index 4.
        if (municipio == null) {
            _stmt.bindNull(_inputSize + 1)
        } else {
            _stmt.bindString(_inputSize + 1, municipio)
        }
        // Index _inputSize + 2 is the rank-1 equality test, bound to query. Index _inputSize + 3
        // is the rank-2 LIKE test, bound to cleanQuery. LIKE values are used as given, so any %
        // wildcards must come from the caller.
        if (query == null) {
            _stmt.bindNull(_inputSize + 2)
        } else {
            _stmt.bindString(_inputSize + 2, query)
        }
        if (cleanQuery == null) {
            _stmt.bindNull(1 + _inputSize + 2)
        } else {
            _stmt.bindString(1 + _inputSize + 2, cleanQuery)
        }

        // Only changes to stops make this Flow query again.
        val  returningTables = arrayOf("stops")

        return CoroutinesRoom.createFlow(__db, false, returningTables, StopListByIndex(this, _stmt))
    }

    /**
     * The caller supplies the whole query, so the watched tables are listed by hand. The Flow is
     * invalidated by changes to stops, StopAlertCrossRef or alert; a filter that reads any other
     * table will not refresh when that table changes.
     */
    override fun observeStopFilter(filter: SupportSQLiteQuery): Flow<List<StopEntity>> =
        CoroutinesRoom.createFlow(
            __db,
            false,
            arrayOf("stops", "StopAlertCrossRef", "alert"),
            StopListCallable(this, filter)
        )

    override suspend fun deleteStops(stopIds: List<String>) {
        // inTransaction is true, and the body also opens its own transaction around the delete.
        return CoroutinesRoom.execute(__db, true, Callable<Unit> {
            val _sb: StringBuilder = StringBuilder()
            _sb.append("DELETE FROM stops WHERE stopId IN (")
            val _inputSize: Int = stopIds.size
            // Adds one placeholder per id. Ids not present in stops simply match no row.
            appendPlaceholders(_sb, _inputSize)
            _sb.append(")")
            val _sql: String = _sb.toString()
            val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
            var _argIndex: Int = 1
            for (_item: String? in stopIds) {
                if (_item == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindString(_argIndex, _item)
                }
                _argIndex++
            }
            // The statement is compiled and bound before the transaction begins, so only
            // executeUpdateDelete runs inside it. endTransaction in finally rolls back when the
            // update throws before setTransactionSuccessful.
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    /**
     * Only reads. It returns a live list of stops whose code equals either of two bound values and
     * whose slug is in slugs.
     */
    override fun updateStopName(
        stopId: String?,
        name: String?,
        slugs: List<String>,
    ): Flow<List<StopEntity>> {
        val _builder = StringBuilder()
        _builder.append("SELECT * from stops WHERE ")
        _builder.append("\n")
        _builder.append("        (code = ")
        _builder.append("?")
        _builder.append(" OR code = ")
        _builder.append("?")
        _builder.append(") AND slug IN (")
        appendPlaceholders(_builder, slugs.size)
        _builder.append(")")
        _builder.append("\n")
        _builder.append("        ")
        val _sql: String = _builder.toString()
        // The two code parameters come first, so slug placeholders start at index 3. With two
        // slugs the query has 4 parameters.
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2 + slugs.size)
        // The first code comparison is bound to name and the second to stopId.
        if (name == null) {
            _stmt.bindNull(1)
        } else {
            _stmt.bindString(1, name)
        }
        if (stopId == null) {
            _stmt.bindNull(2)
        } else {
            _stmt.bindString(2, stopId)
        }
        var _argIndex: Int = 3
        for (_item: String? in slugs) {
            if (_item == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, _item)
            }
            _argIndex++
        }

        return CoroutinesRoom.createFlow(
            __db,
            false,
            arrayOf("stops"),
            StopListByNameCopy(this, _stmt)
        )
    }

    /**
     * Runs with inTransaction true and also opens an explicit transaction, so the whole list is
     * committed together or rolled back. Each row goes through the adapter's INSERT OR REPLACE.
     */
    override suspend fun saveAll(stopList: List<StopEntity>) {
        return CoroutinesRoom.execute(__db, true, Callable<Unit> {
            __db.beginTransaction()
            try {
                __insertAdapterOfStopEntity.insert(stopList)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    /**
     * Returns a live list of stops inside an inclusive latitude/longitude box. A box whose minLon
     * is greater than maxLon matches nothing.
     */
    override fun fetchStopsInBounds(
        maxLat: Double,
        maxLon: Double,
        minLat: Double,
        minLon: Double,
    ): Flow<List<StopEntity>> {
        val _sql: String = "SELECT * FROM stops WHERE latitude <= ? AND latitude >= ?\n                AND longitude >= ? AND longitude <= ?"
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 4)
        // Binding follows the placeholder order, not the parameter order: maxLat, minLat, minLon,
        // maxLon. For example, with maxLat 40.5 and minLat 40.3, a stop at latitude 40.4 is kept
        // and one at 40.6 is dropped.
        _stmt.bindDouble(1, maxLat)
        _stmt.bindDouble(2, minLat)
        _stmt.bindDouble(3, minLon)
        _stmt.bindDouble(4, maxLon)
        return CoroutinesRoom.createFlow(__db, false, arrayOf("stops"), StopListByName(this, _stmt))
    }

    /**
     * Uses the same inclusive box as fetchStopsInBounds and also restricts results to the given
     * slugs.
     */
    override fun fetchNearbyStops(
        maxLat: Double,
        maxLon: Double,
        minLat: Double,
        minLon: Double,
        slugs: List<String>,
    ): Flow<List<StopEntity>> {
        val _sb: StringBuilder = StringBuilder()
        _sb.append("SELECT * FROM stops WHERE latitude <= ")
        _sb.append("?")
        _sb.append(" AND latitude >= ")
        _sb.append("?")
        _sb.append("\n")
        _sb.append("                AND longitude >= ")
        _sb.append("?")
        _sb.append(" AND longitude <= ")
        _sb.append("?")
        _sb.append(" ")
        _sb.append("\n")
        _sb.append("                AND slug IN (")
        val _inputSize: Int = slugs.size
        appendPlaceholders(_sb, _inputSize)
        _sb.append(")")
        val  _sql: String = _sb.toString()
        // The four coordinate parameters come first, so slug binding starts at index 5. With three
        // slugs there are 7 parameters.
        val _argCount: Int = 4 + _inputSize
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        _stmt.bindDouble(1, maxLat)
        _stmt.bindDouble(2, minLat)
        _stmt.bindDouble(3, minLon)
        _stmt.bindDouble(4, maxLon)
        var _argIndex: Int = 5
        for (_item: String? in slugs) {
            if (_item == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, _item)
            }
            _argIndex++
        }

        return CoroutinesRoom.createFlow(__db, false, arrayOf("stops"), StopListWithFinalizeCallable(this, _stmt))
    }

    /**
     * Uses the same ranked clean_name search and argument layout as saveStop. municipio fills the
     * WHERE LIKE, query the rank-1 equality and cleanQuery the rank-2 LIKE.
     */
    override fun fetchStopsByArea(
        query: String?,
        cleanQuery: String?,
        municipio: String?,
        slugs: List<String>,
    ): Flow<List<StopEntity>> {
        val _builder = StringBuilder()
        _builder.append("SELECT s.serverId, s.stopId,s.longitude,s.latitude,s.code,s.name,s.clean_name,")
        _builder.append("\n")
        _builder.append("            s.transport_type,s.accesses,s.connections,s.has_real_time,s.line_schedules,s.stop_type,")
        _builder.append("\n")
        _builder.append("            s.slug,s.wheel_adapted, s.is_labelable")
        _builder.append("\n")
        _builder.append("        FROM stops s")
        _builder.append("\n")
        _builder.append("        WHERE s.slug IN (")
        val _inputSize: Int = slugs.size
        appendPlaceholders(_builder, _inputSize)
        _builder.append(") AND s.clean_name LIKE ")
        _builder.append("?")
        _builder.append("\n")
        _builder.append("        ORDER BY CASE")
        _builder.append("\n")
        _builder.append("        WHEN s.clean_name = ")
        _builder.append("?")
        _builder.append(" THEN 1")
        _builder.append("\n")
        _builder.append("        WHEN s.clean_name LIKE ")
        _builder.append("?")
        _builder.append(" THEN 2")
        _builder.append("\n")
        _builder.append("        ELSE 3")
        _builder.append("\n")
        _builder.append("        END ASC, s.name ASC")
        val _sql: String = _builder.toString()
        val _argCount: Int = 1 + _inputSize + 2
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        for (_item: String? in slugs) {
            if (_item == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        if (municipio == null) {
            _stmt.bindNull(_inputSize + 1)
        } else {
            _stmt.bindString(_inputSize + 1, municipio)
        }
        if (query == null) {
            _stmt.bindNull(_inputSize + 2)
        } else {
            _stmt.bindString(_inputSize + 2, query)
        }
        if (cleanQuery == null) {
            _stmt.bindNull(1 + _inputSize + 2)
        } else {
            _stmt.bindString(1 + _inputSize + 2, cleanQuery)
        }

        return CoroutinesRoom.createFlow(__db, false, arrayOf("stops"), StopListByIndex(this, _stmt))
    }

    /**
     * Matches the code argument against the stopId column, not the code column, and emits the
     * single stop or null. This Flow runs its query with inTransaction true.
     */
    override fun fetchStopByCode(code: String): Flow<StopEntity?> {
        val _sql: String = "SELECT * FROM stops WHERE stopId == ?"
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        _stmt.bindString(1, code)
        return CoroutinesRoom.createFlow(__db, true, arrayOf("stops"), StopByName(this, _stmt))
    }

    /**
     * Returns a live list of stops whose code matches a LIKE pattern within the given slugs.
     * Results are ordered in four ranks, then by name.
     */
    override fun updateStop(
        query: String?,
        cleanQuery: String?,
        municipio: String?,
        code: String?,
        slugs: List<String>,
    ): Flow<List<StopEntity>> {
        val _builder = StringBuilder()
        _builder.append("SELECT * from stops WHERE code LIKE ? AND slug IN (")
        appendPlaceholders(_builder, slugs.size)
        _builder.append(")\n" +
                "        ORDER BY CASE\n" +
                "        WHEN code = ? THEN 1\n" +
                "        WHEN code = ? THEN 2\n" +
                "        WHEN code LIKE ? THEN 3\n" +
                "        ELSE 4\n" +
                "        END ASC, stops.name ASC\n" +
                "    ")
        val _sql: String = _builder.toString()
        // The parameters are the WHERE pattern, the slugs, then three ranking values. With two
        // slugs the count is 6.
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 4 + slugs.size)
        // The WHERE filter takes code. After the slugs, cleanQuery is the rank-1 equality, query
        // the rank-2 equality and municipio the rank-3 LIKE, at offsets 2, 3 and 4 past the slug
        // count.
        if (code == null) {
            _stmt.bindNull(1)
        } else {
            _stmt.bindString(1, code)
        }
        var _argIndex: Int = 2
        for (_item: String? in slugs) {
            if (_item == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        if (cleanQuery == null) {
            _stmt.bindNull(2 + slugs.size)
        } else {
            _stmt.bindString(2 + slugs.size, cleanQuery)
        }
        if (query == null) {
            _stmt.bindNull(3 + slugs.size)
        } else {
            _stmt.bindString(3 + slugs.size, query)
        }
        if (municipio == null) {
            _stmt.bindNull(4 + slugs.size)
        } else {
            _stmt.bindString(4 + slugs.size, municipio)
        }

        return CoroutinesRoom.createFlow(
            __db,
            false,
            arrayOf("stops"),
            StopListByNameCopy(this, _stmt)
        )
    }


    /**
     * Checks the favorite table, not stops. EXISTS yields one row holding 0 or 1, so the result is
     * null only if the cursor has no row or the value is NULL.
     */
    override suspend fun isFavorite(itemId: String?): Boolean? {
        val _sql: String = "SELECT EXISTS(SELECT * FROM favorite where favorite_item_id = ?)"
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        if (itemId == null) {
            _stmt.bindNull(1)
        } else {
            _stmt.bindString(1, itemId)
        }
        val _cancellationSignal: CancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable<Boolean?> {
            val _cursor: Cursor = query(__db, _stmt, false)
            try {
                val _result: Boolean?
                if (_cursor.moveToFirst()) {
                    val _tmp: Int?
                    if (_cursor.isNull(0)) {
                        _tmp = null
                    } else {
                        _tmp = _cursor.getInt(0)
                    }
                    // Any non-zero integer counts as true: 1 gives true and 0 gives false.
                    _result = if (_tmp == null) null else _tmp != 0
                } else {
                    _result = null
                }
                _result
            } finally {
                _cursor.close()
                _stmt.release()
            }
        })
    }

    /**
     * Suspend, one-shot form of fetchNearbyStops: the same box and slug filter, run once with
     * inTransaction true and with no change tracking.
     */
    override suspend fun findStopsWithin(
        maxLat: Double,
        maxLon: Double,
        minLat: Double,
        minLon: Double,
        slugs: List<String>,
    ): List<StopEntity> {
        val _builder = StringBuilder()
        _builder.append("\n")
        _builder.append("            SELECT * FROM stops")
        _builder.append("\n")
        _builder.append("            WHERE latitude <= ")
        _builder.append("?")
        _builder.append(" AND latitude >= ")
        _builder.append("?")
        _builder.append("\n")
        _builder.append("            AND longitude >= ")
        _builder.append("?")
        _builder.append(" AND longitude <= ")
        _builder.append("?")
        _builder.append(" ")
        _builder.append("\n")
        _builder.append("            AND slug IN (")
        val inputs = slugs.size
        appendPlaceholders(_builder, inputs)
        _builder.append(")")
        _builder.append("\n")
        _builder.append("        ")
        val _sql = _builder.toString()
        val _argCount = 4 + slugs.size
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        _stmt.bindDouble(1, maxLat)
        _stmt.bindDouble(2, minLat)
        _stmt.bindDouble(3, minLon)
        _stmt.bindDouble(4, maxLon)
        var _argIndex: Int = 5
        for (_item: String? in slugs) {
            if (_item == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        val _cancellationSignal: CancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(
            __db,
            true,
            _cancellationSignal,
            StopListByName(this, _stmt)
        )
    }

    /**
     * Returns a live list of stops whose stopId is in ids. The statement has exactly one parameter
     * per id.
     */
    override fun fetchStopsByIds(ids: List<String>): Flow<List<StopEntity>> {
        val _builder = StringBuilder()
        _builder.append("SELECT * FROM stops WHERE stopId IN (")
        val size = ids.size
        appendPlaceholders(_builder, size)
        _builder.append(")")
        val query = _builder.toString()
        val statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(query, size)
        var _argIndex: Int = 1

        for (_item: String? in ids) {
            if (_item == null) {
                statement.bindNull(_argIndex)
            } else {
                statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }

        val returnsTables = arrayOf("stops")
        // Unlike most readers here, this Flow runs its query with inTransaction true.
        return CoroutinesRoom.createFlow(__db, true, returnsTables, StopListQuery(this, statement))
    }

    /**
     * Appends each line linked to a stop through LineStopCrossRef to the list stored under that
     * stop's id in _map. Lists are filled in place, so the caller must put an ArrayList under
     * every stop id before calling.
     */
    fun fillLines(
        _map: ArrayMap<String, ArrayList<LineEntity>>,
    ) {
        // There are no keys to look up, so no query runs.
        if (_map.isEmpty()) {
            return
        }
        // Splits the lookup into batches that fit SQLite's bind-parameter limit
        if (_map.size > 999) {
            // Each batch map holds at most RoomDatabase.MAX_BIND_PARAMETER_CNT keys. The batches
            // share _map's ArrayList values, so lines added by the recursive calls land in _map's
            // lists. With the constant at 999, 2500 keys give calls of 999, 999 and 502 keys, and
            // each call takes the query branch below.
            var _tmpInnerMap: ArrayMap<String, ArrayList<LineEntity>> = ArrayMap(RoomDatabase.MAX_BIND_PARAMETER_CNT)
            var _tmpIndex: Int = 0
            var _mapIndex: Int = 0
            val _limit: Int = _map.size
            while (_mapIndex < _limit) {
                val _item: String = _map.keyAt(_mapIndex)
                _tmpInnerMap.put(_item, _map.valueAt(_mapIndex))
                _mapIndex++
                _tmpIndex++
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    fillLines(_tmpInnerMap)
                    _tmpInnerMap = ArrayMap(RoomDatabase.MAX_BIND_PARAMETER_CNT)
                    _tmpIndex = 0
                }
            }
            // Flushes the last partial batch. When the key count is an exact multiple of the batch
            // size, _tmpIndex is 0 here and no extra call is made.
            if (_tmpIndex > 0) {
                fillLines(_tmpInnerMap)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        // The column order of this SELECT fixes the cursor indexes below, and the junction's
        // stopId is appended last at index 15. Any change to the column list needs matching index
        // changes.
        _stringBuilder.append("SELECT `lines`.`lineId` AS `lineId`,`lines`.`serverLineId` AS `serverLineId`,`lines`.`name` AS `name`,`lines`.`clean_name` AS `clean_name`,`lines`.`short_name` AS `short_name`,`lines`.`slug` AS `slug`,`lines`.`transport_type` AS `transport_type`,`lines`.`transport_icon` AS `transport_icon`,`lines`.`icon_shape` AS `icon_shape`,`lines`.`line_icon` AS `line_icon`,`lines`.`line_color` AS `line_color`,`lines`.`line_text_color` AS `line_text_color`,`lines`.`description` AS `description`,`lines`.`sorted_stops` AS `sorted_stops`,`lines`.`more_data_url` AS `more_data_url`,_junction.`stopId` FROM `LineStopCrossRef` AS _junction INNER JOIN `lines` ON (_junction.`lineId` = `lines`.`lineId`) WHERE _junction.`stopId` IN (")
        val _inputSize: Int = _map.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val  _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize)
        var _argIndex: Int = 1
        for (k: String? in _map.keys) {
            if (k == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, k)
            }
            _argIndex++
        }

        // The indexes are fixed numbers rather than name lookups, so they depend only on the
        // positions in the SELECT above.
        val _cursorIndexOfStopId: Int = 15
        val _cursorIndexOfLineId: Int = 0
        val _cursorIndexOfServerLineId: Int = 1
        val _cursorIndexOfName: Int = 2
        val _cursorIndexOfCleanName: Int = 3
        val _cursorIndexOfShortName: Int = 4
        val _cursorIndexOfSlug: Int = 5
        val _cursorIndexOfLineType: Int = 6
        val _cursorIndexOfTransportIcon: Int = 7
        val _cursorIndexOfIconShape: Int = 8
        val _cursorIndexOfIconId: Int = 9
        val _cursorIndexOfBackColor: Int = 10
        val _cursorIndexOfTextColor: Int = 11
        val _cursorIndexOfDescription: Int = 12
        val _cursorIndexOfSortedStops: Int = 13
        val _cursorIndexOfMoreDataUrl: Int = 14
        val _cursor: Cursor = query(__db, _stmt, false)
        try {
            while (_cursor.moveToNext()) {
                // Rows are routed by their junction stopId. A stop linked to several lines gets
                // one add per row, and a row whose stopId is not a key is skipped.
                val _collection: ArrayList<LineEntity>? = _map[_cursor.getString(_cursorIndexOfStopId)]
                if (_collection != null) {
                    val _item_1: LineEntity
                    val _tmpId: String?
                    if (_cursor.isNull(_cursorIndexOfLineId)) {
                        _tmpId = null
                    } else {
                        _tmpId = _cursor.getString(_cursorIndexOfLineId)
                    }
                    val _tmpServerLineId: String?
                    if (_cursor.isNull(_cursorIndexOfServerLineId)) {
                        _tmpServerLineId = null
                    } else {
                        _tmpServerLineId = _cursor.getString(_cursorIndexOfServerLineId)
                    }
                    val _tmpName: String?
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                    }
                    val _tmpCleanName: String?
                    if (_cursor.isNull(_cursorIndexOfCleanName)) {
                        _tmpCleanName = null
                    } else {
                        _tmpCleanName = _cursor.getString(_cursorIndexOfCleanName)
                    }
                    val _tmpShortName: String?
                    if (_cursor.isNull(_cursorIndexOfShortName)) {
                        _tmpShortName = null
                    } else {
                        _tmpShortName = _cursor.getString(_cursorIndexOfShortName)
                    }
                    val _tmpSlug: String?
                    if (_cursor.isNull(_cursorIndexOfSlug)) {
                        _tmpSlug = null
                    } else {
                        _tmpSlug = _cursor.getString(_cursorIndexOfSlug)
                    }
                    val _tmpLineType: TransportLineType
                    val _tmp: String?
                    if (_cursor.isNull(_cursorIndexOfLineType)) {
                        _tmp = null
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfLineType)
                    }
                    // The line type goes through the converter even when the column is NULL, so
                    // the converter decides what a missing type becomes.
                    _tmpLineType = converter.stringToLineType(_tmp)
                    val _tmpTransportIcon: String?
                    if (_cursor.isNull(_cursorIndexOfTransportIcon)) {
                        _tmpTransportIcon = null
                    } else {
                        _tmpTransportIcon = _cursor.getString(_cursorIndexOfTransportIcon)
                    }
                    val _tmpIconShape: IconShape?
                    _tmpIconShape = toIconShape(_cursor.getString(_cursorIndexOfIconShape))
                    val _tmpIconId: String?
                    if (_cursor.isNull(_cursorIndexOfIconId)) {
                        _tmpIconId = null
                    } else {
                        _tmpIconId = _cursor.getString(_cursorIndexOfIconId)
                    }
                    val _tmpBackColor: Int
                    _tmpBackColor = _cursor.getInt(_cursorIndexOfBackColor)
                    val _tmpTextColor: Int
                    _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor)
                    val _tmpDescription: String?
                    if (_cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
                    }
                    val _tmp_2: String?
                    if (_cursor.isNull(_cursorIndexOfSortedStops)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _cursor.getString(_cursorIndexOfSortedStops)
                    }
                    val _tmpSortedStops = converter.stringToList(_tmp_2)
                    val _tmpMoreDataUrl: String?
                    if (_cursor.isNull(_cursorIndexOfMoreDataUrl)) {
                        _tmpMoreDataUrl = null
                    } else {
                        _tmpMoreDataUrl = _cursor.getString(_cursorIndexOfMoreDataUrl)
                    }
                    // Each !! throws NullPointerException if that column was NULL. iconId, both
                    // colors, the line type and the sorted stops are passed without an assertion.
                    _item_1 = LineEntity(_tmpId!!,_tmpServerLineId!!,_tmpName!!,_tmpCleanName!!,_tmpShortName!!,_tmpSlug!!,_tmpLineType,_tmpTransportIcon!!,_tmpIconShape!!,_tmpIconId,_tmpBackColor,_tmpTextColor,_tmpDescription!!,_tmpSortedStops,_tmpMoreDataUrl!!)
                    _collection.add(_item_1)
                }
            }
        } finally {
            // Closes the cursor even when mapping a row throws.
            _cursor.close()
        }
    }

    /**
     * Maps the stored names "Square" and "Circle" to IconShape with a case-sensitive match. null
     * stays null, and any other text throws, so "square" fails.
     */
    fun toIconShape(value: String?): IconShape? {
        if (value == null) {
            return null
        }
        return when (value) {
            "Square" -> IconShape.Square
            "Circle" -> IconShape.Circle
            else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + value)
        }
    }

}
