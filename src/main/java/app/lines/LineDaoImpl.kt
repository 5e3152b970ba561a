package app.lines

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.RoomDatabase
import app.common.SqlStrings
import app.common.StopConverters
import app.common.StringBuilders
import com.ixvolix.commons.pridetix.IconShape
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

class LineDaoImpl(
    val database: RoomDatabase
) : LineDao {

    val converter = StopConverters()

    val insertionAdapter: i4.e_2<LineEntity> = object :
        i4.e_2<LineEntity>(database) {
        // OR REPLACE deletes and rewrites a row that collides on a unique or primary key instead
        // of failing the batch.
        override fun b(): String =
            "INSERT OR REPLACE INTO `lines` (`lineId`,`serverLineId`,`name`,`clean_name`,`short_name`,`slug`,`transport_type`,`transport_icon`,`icon_shape`,`line_icon`,`line_color`,`line_text_color`,`description`,`sorted_stops`,`more_data_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Bind positions 1 to 15 follow the column list in the INSERT text. Adding or reordering a
        // column means shifting every later index.
        override fun d(statement: m4.f, entity: LineEntity) {
            if (entity.lineId == null) {
                statement.L0(1)
            } else {
                statement.o0(entity.lineId, 1)
            }
            if (entity.serverLineId == null) {
                statement.L0(2)
            } else {
                statement.o0(entity.serverLineId, 2)
            }
            if (entity.name == null) {
                statement.L0(3)
            } else {
                statement.o0(entity.name, 3)
            }
            if (entity.cleanName == null) {
                statement.L0(4)
            } else {
                statement.o0(entity.cleanName, 4)
            }
            if (entity.shortName == null) {
                statement.L0(5)
            } else {
                statement.o0(entity.shortName, 5)
            }
            if (entity.slug == null) {
                statement.L0(6)
            } else {
                statement.o0(entity.slug, 6)
            }
            val tmp: String? = converter.transportLineTypeToString(entity.transportType)
            if (tmp == null) {
                statement.L0(7)
            } else {
                statement.o0(tmp, 7)
            }
            if (entity.transportIcon == null) {
                statement.L0(8)
            } else {
                statement.o0(entity.transportIcon, 8)
            }
            val _tmp: IconShape? = entity.iconShape
            if (_tmp == null) {
                statement.L0(9)
            } else {
                // The stored text must stay identical to what shapeFromString accepts, or rows
                // written here cannot be read back. A new IconShape value throws here and aborts
                // the write.
                val _result: String = when (_tmp) {
                    IconShape.Square -> "Square"
                    IconShape.Circle -> "Circle"
                    else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _tmp)
                }
                statement.o0(_result, 9)
            }
            if (entity.lineIcon == null) {
                statement.L0(10)
            } else {
                statement.o0(entity.lineIcon, 10)
            }
            // Both color fields are bound without a null branch, unlike the other columns.
            statement.S(entity.lineColor, 11)
            statement.S(entity.lineTextColor, 12)
            if (entity.description == null) {
                statement.L0(13)
            } else {
                statement.o0(entity.description, 13)
            }
            val _tmp_1: String? = converter.listToString(entity.sortedStops)
            if (_tmp_1 == null) {
                statement.L0(14)
            } else {
                statement.o0(_tmp_1, 14)
            }
            if (entity.moreDataUrl == null) {
                statement.L0(15)
            } else {
                statement.o0(entity.moreDataUrl, 15)
            }
        }
    }

    init {
        AtomicBoolean(false)
        AtomicBoolean(false)
        AtomicBoolean(false)
    }

    /**
     * All lines are written in one transaction. If any row throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back the whole list.
     */
    override suspend fun saveAll(lines: List<LineEntity>) {
        return androidx.room.a_2.b(database, Callable<Unit> {
                database.beginTransaction()
                try {
                    insertionAdapter.f(lines)
                    database.setTransactionSuccessful()
                    return@Callable Unit
                } finally {
                    database.endTransaction()
                }
            })
    }

    override suspend fun findLineById(lineId: String?): LineEntity? {
        val _statement: i4.k_2 = i4.k_2.d("SELECT * FROM lines WHERE lineId = ?", 1)
        var _argIndex: Int = 1
        if (lineId == null) {
            _statement.L0(_argIndex)
        } else {
            _statement.o0(lineId, _argIndex)
        }
        val _cancellationSignal: CancellationSignal = CancellationSignal()
        return androidx.room.a_2.c(database, false, _cancellationSignal,
            LinesReloadCallable(this, _statement))
    }

    override fun observeLineById(lineId: String?): zm.o_2<List<LineEntity>> {
        // The argument is compared with LineStopCrossRef.stopId, not with lines.lineId.
        val _sql: String = "SELECT * FROM lines WHERE lineId IN \n            (SELECT lineId FROM LineStopCrossRef WHERE stopId = ?) \n            "
        val _statement: i4.k_2 = i4.k_2.d(_sql, 1)
        var _argIndex: Int = 1
        if (lineId == null) {
            _statement.L0(_argIndex)
        } else {
            _statement.o0(lineId, _argIndex)
        }
        return androidx.room.a_2.a(database, false, arrayOf("line_services", "lines", "LineStopCrossRef"),
                LinesCallable(this, _statement))
    }

    override fun observeLinesByQuery(query: m4.a_2): zm.o_2<List<LineEntity>> {
        return androidx.room.a_2.a(database, false, arrayOf("lines",
                "LineAlertCrossRef",
                "alert"), LineListQuery(this, query))
    }

    override fun observeLinesByCity(cityId: String?): zm.o_2<List<LineEntity>> {
        // The argument is compared with the lineId column.
        val _statement = i4.k_2.d("SELECT * FROM lines WHERE lineId == ?", 1)
        var _argIndex: Int = 1
        if (cityId == null) {
            _statement.L0(_argIndex)
        } else {
            _statement.o0(cityId, _argIndex)
        }
        return androidx.room.a_2.a(database, true,
            arrayOf("line_services",
                "lines"), LineFirstQuery(this,
                _statement))
    }

    override fun observeLinesByTransportType(transportType: String):
            zm.o_2<List<LineEntity>> {
        // The argument is compared with the slug column.
        val _statement: i4.k_2 = i4.k_2.d("SELECT * FROM lines WHERE slug == ?", 1)
        var _argIndex: Int = 1
        _statement.o0(transportType, _argIndex)
        return androidx.room.a_2.a(database, false, arrayOf("lines"),
            LinesBySlugCallable(this, _statement))
    }

    fun loadServicesForLines(_map: r.a_2<String, ArrayList<LineServiceEntity>>) {
        val _sb: StringBuilder
        var _stmt: i4.k_2
        var _argIndex: Int
        val _stepCount: Int
        val _keySet = _map.keys
        // An empty key set returns before any SQL is built, so no query with an empty IN list is
        // run.
        if (_keySet.isEmpty()) {
            return
        }
        // SQLite's default limit on host parameters in one statement is 999, so larger key sets
        // are split: 2500 keys run as batches of 999, 999 and 502, each filling the same
        // caller-owned lists.
        if (_map.size > 999) {
            // Load oversized maps recursively in chunks of 999 keys
            var _tmpInnerMap: r.a_2<String, ArrayList<LineServiceEntity>> =
                r.a_2<String, ArrayList<LineServiceEntity>>(999)
            var _tmpIndex: Int = 0
            var _mapIndex: Int = 0
            val _limit: Int = _map.size
            while (_tmpIndex < _limit) {
                _tmpInnerMap.put(_map.i(_tmpIndex), _map.m(_tmpIndex))
                _tmpIndex++
                _mapIndex++
                if (_mapIndex == 999) {
                    loadServicesForLines(_tmpInnerMap)
                    _tmpInnerMap = r.a_2<String, ArrayList<LineServiceEntity>>(999)
                    _mapIndex = 0
                }
            }
            if (_mapIndex > 0) {
                loadServicesForLines(_tmpInnerMap)
            }
            return
        }
        _sb = StringBuilders.newStringBuilder("SELECT `id`,`lineId`,`trip_ids`,`stop_ids`,`trip_headsign`,`direction_id`,`services_info_ids`,`shape_id` FROM `line_services` WHERE `lineId` IN (")
        _stepCount = (_map.size)
        SqlStrings.appendPlaceholders(_stepCount, _sb)
        _sb.append(")")
        _stmt = i4.k_2.d(_sb.toString(), 0 + _stepCount)
        _argIndex = 1
        var _tmpKey_1: String?
        for (_tmpKey in _keySet) {
            _tmpKey_1 = _tmpKey
            if (_tmpKey_1 == null) {
                _stmt.L0(_argIndex)
            } else {
                _stmt.o0(_tmpKey_1, _argIndex)
            }
            _argIndex++
        }
        val _cursor: Cursor = k4.c_2.a(database, _stmt, false)
        try {
            val _itemKeyIndex_1: Int = k4.b_2.a(_cursor, "lineId")
            // Without a lineId column in the result no row can be matched to a key, so the method
            // returns and leaves every list unchanged.
            if (_itemKeyIndex_1 == -1) {
                return
            }
            // These fixed positions follow the column order of the SELECT above. Changing that
            // column list means changing these indices too.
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
                // Rows are appended to lists the caller already put in the map. A row whose lineId
                // has no entry is dropped, and no new keys are ever added.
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
                    // The constructor order differs from the SELECT order: id, direction, lineId,
                    // headsign, shape, then the three lists.
                    _item =
                        LineServiceEntity(_tmpId, _tmpDirectionId, _tmpLineId, _tmpTripHeadsign, _tmpShapeId,
                            _tmpTripIds, _tmpStopIds, _tmpServicesInfoIds)
                    _tmpChildList.add(_item)
                }
            }
        } finally {
            // Closed in finally so neither an exception while reading rows nor the early return
            // above leaves the cursor open.
            _cursor.close()
        }
    }

    override fun observeLinesByTypeAndCity(
        search: String,
        pattern: String,
        query: String?
    ): zm.o_2<List<LineEntity>> {
        // Rows rank as exact lowercase match first, pattern match second and any other LIKE hit
        // last, with ties ordered by short_name and at most 10 rows returned. With query "%h1%",
        // search "h1" and pattern "h1%", "h1" ranks 1, "h10" ranks 2 and "xh1" ranks 3.
        val _statement: i4.k_2 = i4.k_2.d("SELECT * FROM lines WHERE lower(short_name) LIKE ?\n            ORDER BY CASE\n        WHEN lower(short_name) = ? THEN 1\n        WHEN lower(short_name) LIKE ? THEN 2\n        ELSE 3\n        END ASC, short_name ASC\n        LIMIT ?\n        ", 4)
        var _argIndex: Int = 1
        if (query == null) {
            _statement.L0(_argIndex)
        } else {
            _statement.o0(query, _argIndex)
        }
        _argIndex = 2
        // This value is compared with lower(short_name) by plain equality, so only a lowercase
        // search can reach rank 1.
        if (search == null) {
            _statement.L0(_argIndex)
        } else {
            _statement.o0(search, _argIndex)
        }
        _argIndex = 3
        if (pattern == null) {
            _statement.L0(_argIndex)
        } else {
            _statement.o0(pattern, _argIndex)
        }
        _argIndex = 4
        _statement.S(10, _argIndex)
        return androidx.room.a_2.a(database, false, arrayOf("lines"),
                LinesFetchCallable(this, _statement))
    }

    override fun observeLinesByTypeAndSlug(
        search: String,
        pattern: String,
        query: String?
    ): zm.o_2<List<LineEntity>> {
        // Seven placeholders: query twice for the filter, search twice for exact ranking, pattern
        // twice for partial ranking, then the limit of 10. clean_name is compared with =
        // case-sensitively, while SQLite's LIKE ignores ASCII case by default.
        val _statement: i4.k_2 = i4.k_2.d("SELECT * FROM lines \n        WHERE lower(short_name) \n        LIKE ? \n        OR clean_name LIKE ?\n        ORDER BY CASE\n        WHEN clean_name = ? OR lower(short_name) = ? THEN 1\n        WHEN clean_name LIKE ? OR lower(short_name) LIKE ? THEN 2\n        ELSE 3\n        END ASC, short_name ASC \n        LIMIT ?\n        ", 7)
        var _argIndex: Int = 1
        if (query == null) {
            _statement.L0(_argIndex)
        } else {
            _statement.o0(query, _argIndex)
        }
        _argIndex = 2
        if (query == null) {
            _statement.L0(_argIndex)
        } else {
            _statement.o0(query, _argIndex)
        }
        _argIndex = 3
        _statement.o0(search, _argIndex)
        _argIndex = 4
        _statement.o0(search, _argIndex)
        _argIndex = 5
        if (pattern == null) {
            _statement.L0(_argIndex)
        } else {
            _statement.o0(pattern, _argIndex)
        }
        _argIndex = 6
        if (pattern == null) {
            _statement.L0(_argIndex)
        } else {
            _statement.o0(pattern, _argIndex)
        }
        _argIndex = 7
        _statement.S(10, _argIndex)
        return androidx.room.a_2.a(database, false, arrayOf("lines"),
                LineListWithStopsQuery(this, _statement))
    }

    override fun observeLineByName(name: String): zm.o_2<LineEntity?> {
        // name fills both placeholders. As a LIKE pattern, any % or _ in it acts as a wildcard,
        // and an exact lowercase match sorts first. No LIMIT applies.
        val _statement: i4.k_2 = i4.k_2.d("SELECT * FROM lines WHERE lower(short_name) LIKE ?\n            ORDER BY CASE\n        WHEN lower(short_name) = ? THEN 1\n        ELSE 2\n        END ASC, short_name ASC\n        ", 2)
        var _argIndex: Int = 1
        if (name == null) {
            _statement.L0(_argIndex)
        } else {
            _statement.o0(name, _argIndex)
        }
        _argIndex = 2
        if (name == null) {
            _statement.L0(_argIndex)
        } else {
            _statement.o0(name, _argIndex)
        }
        return androidx.room.a_2.a(database, false, arrayOf("lines"),
                LinesByShortNameCallable(this, _statement))
    }

    override suspend fun deleteLines(lineIds: List<String>) {
        return androidx.room.a_2.b(database, Callable<Unit> {
                // One placeholder per id. SQLite accepts an empty IN list, so an empty list
                // deletes nothing.
                val _stringBuilder: StringBuilder = StringBuilders.newStringBuilder("DELETE FROM lines WHERE lineId IN (")
                val _inputSize: Int = lineIds.size
                SqlStrings.appendPlaceholders(_inputSize, _stringBuilder)
                _stringBuilder.append(")")
                val _sql: String = _stringBuilder.toString()
                val _stmt: m4.f = database.compileStatement(_sql)
                var _argIndex: Int = 1
                for (_item: String? in lineIds) {
                    if (_item == null) {
                        _stmt.L0(_argIndex)
                    } else {
                        _stmt.o0(_item, _argIndex)
                    }
                    _argIndex++
                }
                // The statement is built and bound before the transaction opens. Only the
                // execution runs inside it, so a failure rolls the delete back.
                database.beginTransaction()
                try {
                    _stmt.I()
                    database.setTransactionSuccessful()
                    return@Callable Unit
                } finally {
                    database.endTransaction()
                }
            })
    }

    /**
     * Inverse of the icon_shape mapping in the insert adapter: null stays null, and any text other
     * than "Square" or "Circle" throws IllegalArgumentException.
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
