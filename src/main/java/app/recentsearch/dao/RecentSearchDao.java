/*
 * Reads and writes the recent_searches table for RecentSearchRepository. Each method wraps its
 * work in a Callable that CoroutinesRoom runs as a suspend call, or, for observeAll, as a Flow.
 * Writes go through the insert and update adapters or the two shared delete statements, each
 * between beginTransaction and endTransaction, so a thrown exception rolls the change back. Reads
 * map cursor rows to RecentSearchEntity and parse the stored search_type text back with
 * SearchTypeDb.valueOf.
 */
package app.recentsearch.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

import com.ixvolix.database.recentsearch.SearchTypeDb;

import converters.StopConverters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import androidx.room.util.StringUtil;

public final class RecentSearchDao implements RecentSearchRepository {
    /**
     * Shared by both adapters and findRecentSearch to turn a SearchTypeDb into the text stored in
     * search_type, so writes and lookups use one mapping.
     */
    public final StopConverters converter = new StopConverters();
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertAdapter;
    public final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Each shared statement has to be paired: acquire before use and release after, which the
     * callables below do in finally.
     */
    public final DeleteOldestSearchQuery deleteOldestQuery;
    public final DeleteAllSearchesQuery deleteAllQuery;

    public RecentSearchDao(RoomDatabase database) {
        this.database = database;
        // Binds positions 1 to 6 in the column order of createQuery, and a null string field is
        // stored as SQL NULL.
        insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, Object value) {
                RecentSearchEntity entity = (RecentSearchEntity) value;
                statement.bindLong(1, entity.searchId);
                String itemId = entity.searchItemId;
                if (itemId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, itemId);
                }
                StopConverters converters = RecentSearchDao.this.converter;
                SearchTypeDb type = entity.searchType;
                // This throws NullPointerException if the converter field is null.
                converters.getClass();
                String typeValue = converters.enumToString(type);
                if (typeValue == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, typeValue);
                }
                String title = entity.title;
                if (title == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, title);
                }
                String description = entity.description;
                if (description == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, description);
                }
                statement.bindLong(6, entity.searchTime);
            }

            @Override
            public final String createQuery() {
                // nullif(?, 0) binds a searchId of 0 as NULL and any other id as itself, so 0
                // becomes NULL while 7 stays 7. OR REPLACE deletes a row that clashes on a unique
                // or primary key and inserts this one in its place, instead of failing.
                return "INSERT OR REPLACE INTO `recent_searches` (`search_id`,`search_item_id`,`search_type`,`title`,`description`,`search_time`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, Object value) {
                RecentSearchEntity entity = (RecentSearchEntity) value;
                statement.bindLong(1, entity.searchId);
                String itemId = entity.searchItemId;
                if (itemId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, itemId);
                }
                StopConverters converters = RecentSearchDao.this.converter;
                SearchTypeDb type = entity.searchType;
                converters.getClass();
                String typeValue = converters.enumToString(type);
                if (typeValue == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, typeValue);
                }
                String title = entity.title;
                if (title == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, title);
                }
                String description = entity.description;
                if (description == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, description);
                }
                statement.bindLong(6, entity.searchTime);
                // The searchId is bound a second time for the WHERE clause, so the row is matched
                // by its own id, and an id with no row updates nothing.
                statement.bindLong(7, entity.searchId);
            }

            @Override
            public final String createQuery() {
                // OR ABORT makes a constraint failure undo this statement and raise an error,
                // which then skips setTransactionSuccessful in load.
                return "UPDATE OR ABORT `recent_searches` SET `search_id` = ?,`search_item_id` = ?,`search_type` = ?,`title` = ?,`description` = ?,`search_time` = ? WHERE `search_id` = ?";
            }
        };
        deleteOldestQuery = new DeleteOldestSearchQuery(database);
        deleteAllQuery = new DeleteAllSearchesQuery(database);
    }

    @Override
    public final Object save(RecentSearchEntity entity, Continuation continuation) {
        // The true flag makes Room run the task as a transaction, and the caller's coroutine
        // suspends until it finishes.
        return CoroutinesRoom.execute(database, true, new InsertSearchTask(this, entity), continuation);
    }

    @Override
    public final Object saveAll(List<? extends RecentSearchEntity> entities, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public final Object call() {
                database.beginTransaction();
                try {
                    // All entities share one transaction, so a failure on the third of five
                    // entities also rolls back the first two.
                    insertAdapter.insert(entities);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public final Object call() {
                SupportSQLiteStatement statement = deleteOldestQuery.acquire();
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // Release runs in finally, so the shared statement is freed for the next
                    // caller even when the delete throws.
                    deleteOldestQuery.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public final Object count(Continuation<? super Integer> continuation) {
        // Used once: the callable releases it in finally right after the single read.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM recent_searches", 0);
        CancellationSignal signal = new CancellationSignal();
        // No transaction is needed for this read, and the CancellationSignal lets a cancelled
        // coroutine stop the running query.
        return CoroutinesRoom.execute(database, false, signal, new Callable() {
            @Override
            public final Object call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // count(*) yields one row, so the null branch only guards a missing row or a
                    // NULL value, and the count is boxed because call returns Object.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object clear(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public final Object call() {
                // Same acquire, transaction and release sequence as deleteAll, here with the
                // statement that removes every row.
                SupportSQLiteStatement statement = deleteAllQuery.acquire();
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteAllQuery.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteByIds(List<String> ids, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public final Object call() {
                StringBuilder builder = new StringBuilder("DELETE FROM recent_searches WHERE search_item_id IN (");
                // One placeholder per id: ids [a, b, c] give IN (?,?,?) bound at indexes 1, 2 and
                // 3, and an empty list gives IN () with no placeholders.
                StringUtil.appendPlaceholders(builder, ids.size());
                String sql = builder.append(")").toString();
                // Compiled on each call because the placeholder count depends on ids.size(), so it
                // cannot be one of the shared statements above.
                SupportSQLiteStatement statement = database.compileStatement(sql);
                int index = 1;
                for (String id : ids) {
                    // A null id binds SQL NULL, which never compares equal inside IN, so it
                    // deletes no row.
                    if (id == null) {
                        statement.bindNull(index);
                    } else {
                        statement.bindString(index, id);
                    }
                    index++;
                }
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Flow observeAll() {
        // Not released here, because SearchListCallable reuses this query on every re-run.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM recent_searches ORDER BY search_time DESC", 0);
        // createFlow re-runs the callable and emits a new list whenever recent_searches is
        // written, so this table name must match the one the SQL reads.
        return CoroutinesRoom.createFlow(database, false, new String[]{"recent_searches"}, new SearchListCallable(this, query));
    }

    @Override
    public final Object findRecentSearch(String searchItemId, SearchTypeDb searchType, Continuation<? super RecentSearchEntity> continuation) {
        // Parameters are bound here, before the callable runs: position 1 is the item id and
        // position 2 is the type text.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT * FROM recent_searches \n        WHERE search_item_id = ?\n        AND search_type = ?\n        ",
                2);
        if (searchItemId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, searchItemId);
        }
        converter.getClass();
        // The type must be converted the same way the insert adapter converted it, or the stored
        // text will not match.
        String typeValue = converter.enumToString(searchType);
        if (typeValue == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, typeValue);
        }
        CancellationSignal signal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, signal, new Callable() {
            @Override
            public final Object call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                RecentSearchEntity result = null;
                try {
                    // Columns are located by name, so the mapping does not depend on the order
                    // SELECT * returns them in.
                    int searchIdIndex = CursorUtil.getColumnIndex(cursor, "search_id");
                    int searchItemIdIndex = CursorUtil.getColumnIndex(cursor, "search_item_id");
                    int searchTypeIndex = CursorUtil.getColumnIndex(cursor, "search_type");
                    int titleIndex = CursorUtil.getColumnIndex(cursor, "title");
                    int descriptionIndex = CursorUtil.getColumnIndex(cursor, "description");
                    int searchTimeIndex = CursorUtil.getColumnIndex(cursor, "search_time");
                    // Only the first matching row is read, and with no match the result stays
                    // null.
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(searchIdIndex);
                        String itemId = cursor.isNull(searchItemIdIndex) ? null : cursor.getString(searchItemIdIndex);
                        String typeString = cursor.isNull(searchTypeIndex) ? null : cursor.getString(searchTypeIndex);
                        converter.getClass();
                        // A NULL search_type fails here with an exception instead of producing an
                        // entity that has no type.
                        Intrinsics.checkNotNullParameter(typeString, "value");
                        SearchTypeDb type = SearchTypeDb.valueOf(typeString);
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        long time = cursor.getLong(searchTimeIndex);
                        result = new RecentSearchEntity(id, itemId, type, title, description, time);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                return result;
            }
        }, continuation);
    }

    @Override
    public final Object load(RecentSearchEntity entity, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public final Object call() {
                database.beginTransaction();
                try {
                    // handle runs the UPDATE keyed on this entity's searchId, and the transaction
                    // rolls it back if the update throws.
                    updateAdapter.handle(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }
}
