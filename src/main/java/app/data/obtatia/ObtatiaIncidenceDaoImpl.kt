/*
 * Keeps the incidence types in a local table, each with a Catalan, Spanish and English text. sync
 * clears the table and saveAll writes rows, each in its own write transaction. getIncidences reads
 * every row back into entities.
 */
package app.data.obtatia


import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import android.os.CancellationSignal
import java.util.concurrent.Callable

/**
 * Room implementation of ObtatiaIncidenceRepository over the `obtatia_incidence_entity` table.
 */
class ObtatiaIncidenceDaoImpl(private val __db: RoomDatabase) : ObtatiaIncidenceRepository {

    private val __insertionAdapterOfObtatiaIncidenceEntity = object : EntityInsertionAdapter<ObtatiaIncidenceEntity>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `obtatia_incidence_entity` (`id`,`catalan`,`spanish`,`english`) VALUES (?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ObtatiaIncidenceEntity) {
            // The Int id is widened to Long for binding; positions 1 to 4 follow the column list
            // of createQuery, and a row that conflicts with a stored one on a unique key replaces
            // it.
            statement.bindLong(1, entity.id.toLong())
            statement.bindString(2, entity.catalan)
            statement.bindString(3, entity.spanish)
            statement.bindString(4, entity.english)
        }
    }

    override suspend fun saveAll(items: List<ObtatiaIncidenceEntity>) {
        // The true flag makes Room run the block as a write on its transaction executor. The
        // explicit begin, setTransactionSuccessful and end commit all rows together; if an insert
        // throws, endTransaction runs without the success mark and rolls every row back.
        return CoroutinesRoom.execute(__db, true, Callable<Unit> {
            __db.beginTransaction()
            try {
                __insertionAdapterOfObtatiaIncidenceEntity.insert(items)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    /**
     * Empties the table before the fresh list is saved.
     */
    override suspend fun sync() {
        return CoroutinesRoom.execute(__db, true, Callable<Unit> {
            val _stmt = __db.compileStatement("DELETE FROM obtatia_incidence_entity")
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    override suspend fun getIncidences(): List<ObtatiaIncidenceEntity> {
        // Zero arguments, since the select takes no parameters; the pooled query is released in
        // the finally block once the cursor has been read.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM obtatia_incidence_entity", 0)
        // Lets Room cancel the running query when the calling coroutine is cancelled.
        val _cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable<List<ObtatiaIncidenceEntity>> {
            val _cursor = query(__db, _statement, false, _cancellationSignal)
            try {
                val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
                val _cursorIndexOfCatalan = getColumnIndexOrThrow(_cursor, "catalan")
                val _cursorIndexOfSpanish = getColumnIndexOrThrow(_cursor, "spanish")
                val _cursorIndexOfEnglish = getColumnIndexOrThrow(_cursor, "english")
                // Sized to the cursor's row count; an empty table gives an empty list.
                val _result = ArrayList<ObtatiaIncidenceEntity>(_cursor.count)
                while (_cursor.moveToNext()) {
                    _result.add(
                        ObtatiaIncidenceEntity(
                            _cursor.getInt(_cursorIndexOfId),
                            _cursor.getString(_cursorIndexOfCatalan),
                            _cursor.getString(_cursorIndexOfSpanish),
                            _cursor.getString(_cursorIndexOfEnglish),
                        )
                    )
                }
                _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        })
    }
}
