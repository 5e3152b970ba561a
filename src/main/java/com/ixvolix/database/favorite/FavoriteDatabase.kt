/*
 * Single queries run through read on Room's executor with a cancellation signal. Updates and
 * deletes run through write inside a transaction. Observed queries become flows through
 * createFlow, which reruns them whenever the favorite table changes. All rows are mapped by
 * readEntities, which finds columns by name. order_index and order_section are plain integers that
 * the methods below set, move or swap; none of them renumbers the neighbouring rows.
 */
package com.ixvolix.database.favorite

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.favorite.query.FavoriteEntity
import com.ixvolix.commons.user.favorites.FavoriteType
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Room implementation of FavoriteDao over the `favorite` table. The type is stored by its enum
 * name; order_index orders the rows and order_section groups them.
 */
class FavoriteDatabase(@JvmField val __db: RoomDatabase) : FavoriteDao {

    /**
     * nullif turns a favoriteId of 0 into NULL, so a new entity is written without an id of its
     * own. With OR REPLACE, a row that conflicts on a key is replaced rather than failing the
     * insert.
     */
    private val __insertionAdapterOfFavoriteEntity = object : EntityInsertionAdapter<FavoriteEntity>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `favorite` (`favorite_id`,`favorite_item_id`,`favorite_type`,`label`,`is_local`,`order_index`,`order_section`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

        // Bind positions follow the column list. The type is stored by enum name, the boolean as 1
        // or 0, and each nullable field as NULL.
        override fun bind(statement: SupportSQLiteStatement, entity: FavoriteEntity) {
            statement.bindLong(1, entity.favoriteId.toLong())
            statement.bindString(2, entity.favoriteItemId)
            statement.bindString(3, entity.favoriteType.name)
            val _tmpLabel = entity.label
            if (_tmpLabel == null) statement.bindNull(4) else statement.bindString(4, _tmpLabel)
            statement.bindLong(5, if (entity.isLocal) 1L else 0L)
            val _tmpOrderIndex = entity.orderIndex
            if (_tmpOrderIndex == null) statement.bindNull(6) else statement.bindLong(6, _tmpOrderIndex.toLong())
            val _tmpOrderSection = entity.orderSection
            if (_tmpOrderSection == null) statement.bindNull(7) else statement.bindLong(7, _tmpOrderSection.toLong())
        }
    }

    /**
     * Every item is inserted within one transaction, so an exception on any item rolls back the
     * whole list.
     */
    override suspend fun saveAll(items: List<FavoriteEntity>) {
        return CoroutinesRoom.execute(__db, true, Callable<Unit> {
            __db.beginTransaction()
            try {
                __insertionAdapterOfFavoriteEntity.insert(items)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    /**
     * type.name matches what bind stores. LIMIT 1 with firstOrNull makes the flow emit null while
     * no row matches.
     */
    override fun observeFavourite(itemId: String, type: FavoriteType): Flow<FavoriteEntity?> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM favorite WHERE favorite_item_id = ? AND favorite_type = ? LIMIT 1", 2)
        _statement.bindString(1, itemId)
        _statement.bindString(2, type.name)
        // releasingCallable runs the same statement again on each table change, so the statement
        // is not released after a single run.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("favorite"), releasingCallable(_statement) { readEntities(it).firstOrNull() })
    }

    override val favouritesFlow: Flow<List<FavoriteEntity>>
        get() {
            // SQLite sorts NULL before numbers, so rows without a section or index come first.
            // Rows are ordered by section, then by index within it.
            val _statement = RoomSQLiteQuery.acquire("SELECT * FROM favorite ORDER BY order_section, order_index", 0)
            return CoroutinesRoom.createFlow(__db, false, arrayOf("favorite"), releasingCallable(_statement) { readEntities(it) })
        }

    /**
     * Both counting methods run the same query.
     */
    override suspend fun getFavouritesCount(): Int = count("SELECT COUNT(*) FROM favorite")

    override suspend fun countFavourites(): Int = count("SELECT COUNT(*) FROM favorite")

    /**
     * Matches any type. If several types share an item id, the row returned is whichever SQLite
     * yields first, since no ORDER BY is given.
     */
    override suspend fun findByItemId(itemId: String): FavoriteEntity? {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM favorite WHERE favorite_item_id = ? LIMIT 1", 1)
        _statement.bindString(1, itemId)
        return read(_statement) { readEntities(it).firstOrNull() }
    }

    override suspend fun deleteByItemIdAndType(itemId: String, type: FavoriteType) =
        write("DELETE FROM favorite WHERE favorite_item_id = ? AND favorite_type = ?") {
            it.bindString(1, itemId)
            it.bindString(2, type.name)
        }

    /**
     * Returns the favorite_id of the row at this order position, not the position itself. It
     * returns null when no row holds that index.
     */
    override suspend fun getIndexAt(index: Int): Int? {
        val _statement = RoomSQLiteQuery.acquire("SELECT favorite_id FROM favorite WHERE order_index = ? LIMIT 1", 1)
        _statement.bindLong(1, index.toLong())
        return read(_statement) { if (it.moveToFirst() && !it.isNull(0)) it.getInt(0) else null }
    }

    override suspend fun getAllFavourites(): List<FavoriteEntity> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM favorite ORDER BY order_section, order_index", 0)
        return read(_statement) { readEntities(it) }
    }

    /**
     * BETWEEN is inclusive: from 2 to 4 returns the rows indexed 2, 3 and 4. When fromIndex is
     * greater than toIndex, the list is empty.
     */
    override suspend fun getFavouritesInRange(fromIndex: Int, toIndex: Int): List<FavoriteEntity> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM favorite WHERE order_index BETWEEN ? AND ? ORDER BY order_index", 2)
        _statement.bindLong(1, fromIndex.toLong())
        _statement.bindLong(2, toIndex.toLong())
        return read(_statement) { readEntities(it) }
    }

    override suspend fun deleteByItemId(itemId: String) =
        write("DELETE FROM favorite WHERE favorite_item_id = ?") { it.bindString(1, itemId) }

    /**
     * IFNULL turns the empty table's NULL maximum into 0. A table whose highest index is 5 returns
     * 5.
     */
    override suspend fun getMaxOrder(): Int = count("SELECT IFNULL(MAX(order_index), 0) FROM favorite")

    override suspend fun updateOrderIndex(orderIndex: Int, favoriteId: Int) =
        write("UPDATE favorite SET order_index = ? WHERE favorite_id = ?") {
            it.bindLong(1, orderIndex.toLong())
            it.bindLong(2, favoriteId.toLong())
        }

    /**
     * Every row at fromIndex takes toIndex, and rows already at toIndex are left alone. Both
     * groups then share that index until the caller changes one of them.
     */
    override suspend fun moveOrderIndex(fromIndex: Int, toIndex: Int) =
        write("UPDATE favorite SET order_index = ? WHERE order_index = ?") {
            it.bindLong(1, toIndex.toLong())
            it.bindLong(2, fromIndex.toLong())
        }

    /**
     * One placeholder is appended per id, for example three ids give IN (?,?,?). Binding then
     * fills positions 1 to 3 in list order.
     */
    override suspend fun deleteByItemIds(itemIds: List<String>) {
        val _sb = newStringBuilder()
        _sb.append("DELETE FROM favorite WHERE favorite_item_id IN (")
        appendPlaceholders(_sb, itemIds.size)
        _sb.append(")")
        write(_sb.toString()) { _stmt ->
            itemIds.forEachIndexed { _index, _item -> _stmt.bindString(_index + 1, _item) }
        }
    }

    /**
     * Gives every row of the type the same section, whatever section those rows held before.
     */
    override suspend fun updateIndexForType(type: FavoriteType, index: Int) =
        write("UPDATE favorite SET order_section = ? WHERE favorite_type = ?") {
            it.bindLong(1, index.toLong())
            it.bindString(2, type.name)
        }

    /**
     * Rows in section fromIndex move to toIndex, the reverse direction of updateSectionIndexes for
     * the same arguments.
     */
    override suspend fun updateSectionOrder(fromIndex: Int, toIndex: Int) =
        write("UPDATE favorite SET order_section = ? WHERE order_section = ?") {
            it.bindLong(1, toIndex.toLong())
            it.bindLong(2, fromIndex.toLong())
        }

    /**
     * The statement is acquired with one argument per type so that each placeholder is bound by
     * name.
     */
    override suspend fun countByTypes(types: List<FavoriteType>): Int {
        val _sb = newStringBuilder()
        _sb.append("SELECT COUNT(*) FROM favorite WHERE favorite_type IN (")
        appendPlaceholders(_sb, types.size)
        _sb.append(")")
        val _statement = RoomSQLiteQuery.acquire(_sb.toString(), types.size)
        types.forEachIndexed { _index, _item -> _statement.bindString(_index + 1, _item.name) }
        return read(_statement) { if (it.moveToFirst()) it.getInt(0) else 0 }
    }

    /**
     * MAX over an empty table is NULL, which comes back as null rather than 0, unlike getMaxOrder.
     */
    override suspend fun maxOrderInSection(): Int? {
        val _statement = RoomSQLiteQuery.acquire("SELECT MAX(order_section) FROM favorite", 0)
        return read(_statement) { if (it.moveToFirst() && !it.isNull(0)) it.getInt(0) else null }
    }

    override suspend fun deleteById(favoriteId: Int) =
        write("DELETE FROM favorite WHERE favorite_id = ?") { it.bindLong(1, favoriteId.toLong()) }

    /**
     * Moves the rows of section toIndex into section fromIndex.
     */
    override suspend fun updateSectionIndexes(fromIndex: Int, toIndex: Int) =
        write("UPDATE favorite SET order_section = ? WHERE order_section = ?") {
            it.bindLong(1, fromIndex.toLong())
            it.bindLong(2, toIndex.toLong())
        }

    /**
     * Reads the first column of the first row. A query with no row gives 0.
     */
    private suspend fun count(sql: String): Int {
        val _statement = RoomSQLiteQuery.acquire(sql, 0)
        return read(_statement) { if (it.moveToFirst()) it.getInt(0) else 0 }
    }

    /**
     * The finally block closes the cursor and releases the statement back to Room's pool, so a
     * statement passed in must not be used again afterwards.
     */
    private suspend fun <T> read(statement: RoomSQLiteQuery, map: (Cursor) -> T): T {
        val _cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable<T> {
            val _cursor = query(__db, statement, false, _cancellationSignal)
            try {
                map(_cursor)
            } finally {
                _cursor.close()
                statement.release()
            }
        })
    }

    /**
     * A fresh statement is compiled on each call and bound before the transaction begins. Its
     * update or delete only commits when executeUpdateDelete returns without an exception.
     */
    private suspend fun write(sql: String, bind: (SupportSQLiteStatement) -> Unit) {
        return CoroutinesRoom.execute(__db, true, Callable<Unit> {
            val _stmt = __db.compileStatement(sql)
            bind(_stmt)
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
     * The flow calls call once per invalidation, so the statement is released only in finalize,
     * when the callable itself is collected.
     */
    private fun <T> releasingCallable(statement: RoomSQLiteQuery, map: (Cursor) -> T): Callable<T> =
        object : Callable<T> {
            override fun call(): T {
                val _cursor = query(__db, statement, false, null)
                try {
                    return map(_cursor)
                } finally {
                    _cursor.close()
                }
            }

            protected fun finalize() {
                statement.release()
            }
        }

    /**
     * Column indexes are looked up once by name and throw if a column is missing. valueOf throws
     * on a stored type name that FavoriteType does not have.
     */
    private fun readEntities(_cursor: Cursor): List<FavoriteEntity> {
        val _cursorIndexOfFavoriteId = getColumnIndexOrThrow(_cursor, "favorite_id")
        val _cursorIndexOfFavoriteItemId = getColumnIndexOrThrow(_cursor, "favorite_item_id")
        val _cursorIndexOfFavoriteType = getColumnIndexOrThrow(_cursor, "favorite_type")
        val _cursorIndexOfLabel = getColumnIndexOrThrow(_cursor, "label")
        val _cursorIndexOfIsLocal = getColumnIndexOrThrow(_cursor, "is_local")
        val _cursorIndexOfOrderIndex = getColumnIndexOrThrow(_cursor, "order_index")
        val _cursorIndexOfOrderSection = getColumnIndexOrThrow(_cursor, "order_section")
        val _result = ArrayList<FavoriteEntity>(_cursor.count)
        while (_cursor.moveToNext()) {
            _result.add(
                FavoriteEntity(
                    _cursor.getInt(_cursorIndexOfFavoriteId),
                    _cursor.getString(_cursorIndexOfFavoriteItemId),
                    FavoriteType.valueOf(_cursor.getString(_cursorIndexOfFavoriteType)),
                    if (_cursor.isNull(_cursorIndexOfLabel)) null else _cursor.getString(_cursorIndexOfLabel),
                    _cursor.getInt(_cursorIndexOfIsLocal) != 0,
                    if (_cursor.isNull(_cursorIndexOfOrderIndex)) null else _cursor.getInt(_cursorIndexOfOrderIndex),
                    if (_cursor.isNull(_cursorIndexOfOrderSection)) null else _cursor.getInt(_cursorIndexOfOrderSection),
                )
            )
        }
        return _result
    }
}
