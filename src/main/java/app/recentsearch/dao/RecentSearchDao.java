package app.recentsearch.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import app.db.sqlite.SqlStatement;

import checks.NullChecks;

import com.ixvolix.database.recentsearch.SearchTypeDb;

import converters.StopConverters;

import db.transaction.EntityAdapter;
import db.transaction.SqlQuery;

import dbutil.ColumnUtil;
import dbutil.DbUtil;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import sqlutil.Placeholders;

import text.StringBuilders;

/**
 * Room-backed access to the recent_searches table. Each operation runs through CoroutinesRoom, and
 * every write runs inside its own transaction.
 */
public final class RecentSearchDao implements RecentSearchRepository {
    public final StopConverters converter = new StopConverters();
    public final RoomDatabase database;
    public final EntityAdapter insertAdapter;
    public final EntityAdapter updateAdapter;
    public final DeleteOldestSearchQuery deleteOldestQuery;
    public final DeleteAllSearchesQuery deleteAllQuery;

    /**
     * The two adapters and two shared delete statements are built once here and reused for the
     * life of this DAO.
     */
    public RecentSearchDao(RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityAdapter(database) {
            @Override
            public final void bind(SqlStatement statement, Object value) {
                RecentSearchEntity entity = (RecentSearchEntity) value;
                // Parameters 1-6 follow the column order in createQuery. Note that bindLong and
                // bindString take the value first and the index second.
                statement.bindLong(entity.searchId, 1);
                String itemId = entity.searchItemId;
                if (itemId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(itemId, 2);
                }
                StopConverters converters = RecentSearchDao.this.converter;
                SearchTypeDb type = entity.searchType;
                // This throws NullPointerException if the converter field is null. fromSearchType
                // itself is static.
                converters.getClass();
                String typeValue = StopConverters.fromSearchType(type);
                // A type that converts to null is stored as SQL NULL. Reading that row back later
                // fails in findRecentSearch and SearchListCallable.
                if (typeValue == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(typeValue, 3);
                }
                String title = entity.title;
                if (title == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(title, 4);
                }
                String description = entity.description;
                if (description == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(description, 5);
                }
                statement.bindLong(entity.searchTime, 6);
            }

            @Override
            public final String createQuery() {
                // nullif binds a searchId of 0 as NULL, so 0 means "no id yet". OR REPLACE deletes
                // any row that conflicts on a unique constraint and writes this one in its place.
                return "INSERT OR REPLACE INTO `recent_searches` (`search_id`,`search_item_id`,`search_type`,`title`,`description`,`search_time`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        updateAdapter = new EntityAdapter(database) {
            @Override
            public final void bind(SqlStatement statement, Object value) {
                RecentSearchEntity entity = (RecentSearchEntity) value;
                statement.bindLong(entity.searchId, 1);
                String itemId = entity.searchItemId;
                if (itemId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(itemId, 2);
                }
                StopConverters converters = RecentSearchDao.this.converter;
                SearchTypeDb type = entity.searchType;
                converters.getClass();
                String typeValue = StopConverters.fromSearchType(type);
                if (typeValue == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(typeValue, 3);
                }
                String title = entity.title;
                if (title == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(title, 4);
                }
                String description = entity.description;
                if (description == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(description, 5);
                }
                statement.bindLong(entity.searchTime, 6);
                // searchId is bound a second time, at 7, for the WHERE clause. The SET of
                // search_id therefore never moves the row to a different key.
                statement.bindLong(entity.searchId, 7);
            }

            @Override
            public final String createQuery() {
                // OR ABORT makes a constraint conflict throw, and the surrounding transaction in
                // load then rolls back.
                return "UPDATE OR ABORT `recent_searches` SET `search_id` = ?,`search_item_id` = ?,`search_type` = ?,`title` = ?,`description` = ?,`search_time` = ? WHERE `search_id` = ?";
            }
        };
        deleteOldestQuery = new DeleteOldestSearchQuery(database);
        deleteAllQuery = new DeleteAllSearchesQuery(database);
    }

    @Override
    public final Object insert(Object value, Continuation continuation) {
        RecentSearchEntity entity = (RecentSearchEntity) value;
        return CoroutinesRoom.execute(database, new InsertSearchTask(this, entity), continuation);
    }

    @Override
    public final Object onDestroy(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, new Callable() {
            @Override
            public final Object call() {
                SqlStatement statement = deleteOldestQuery.acquire();
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // The transaction is closed before the shared statement goes back to its pool,
                    // on success and on failure alike.
                    database.endTransaction();
                    deleteOldestQuery.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public final Object count(Continuation<? super Integer> continuation) {
        SqlQuery query = SqlQuery.acquire("SELECT count(*) FROM recent_searches", 0);
        CancellationSignal signal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, signal, new Callable() {
            @Override
            public final Object call() {
                Cursor cursor = DbUtil.query(database, query, false);
                try {
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                } finally {
                    cursor.close();
                    // The query is used only once, so it is released right after its single run.
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object clear(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, new Callable() {
            @Override
            public final Object call() {
                SqlStatement statement = deleteAllQuery.acquire();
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
        return CoroutinesRoom.execute(database, new Callable() {
            @Override
            public final Object call() {
                StringBuilder builder = StringBuilders.newBuilder("DELETE FROM recent_searches WHERE search_item_id IN (");
                Placeholders.append(ids.size(), builder);
                String sql = builder.append(")").toString();
                SqlStatement statement = database.compileStatement(sql);
                // SQLite parameter indexes start at 1.
                int index = 1;
                for (String id : ids) {
                    if (id == null) {
                        // A null id binds NULL, which never matches in an IN comparison, so that
                        // entry deletes nothing.
                        statement.bindNull(index);
                    } else {
                        statement.bindString(id, index);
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
        SqlQuery query = SqlQuery.acquire("SELECT * FROM recent_searches ORDER BY search_time DESC", 0);
        // The flow re-runs the query whenever recent_searches changes and emits the rows newest
        // first. The query is shared by all emissions and is released by SearchListCallable.
        return CoroutinesRoom.createFlow(database, false, new String[]{"recent_searches"}, new SearchListCallable(this, query));
    }

    @Override
    public final Object findRecentSearch(String searchItemId, SearchTypeDb searchType, Continuation<? super RecentSearchEntity> continuation) {
        SqlQuery query = SqlQuery.acquire("\n        SELECT * FROM recent_searches \n        WHERE search_item_id = ?\n        AND search_type = ?\n        ",
                2);
        // Binding happens on the calling thread, before the query is executed.
        if (searchItemId == null) {
            query.bindNull(1);
        } else {
            query.bindString(searchItemId, 1);
        }
        converter.getClass();
        String typeValue = StopConverters.fromSearchType(searchType);
        if (typeValue == null) {
            query.bindNull(2);
        } else {
            query.bindString(typeValue, 2);
        }
        CancellationSignal signal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, signal, new Callable() {
            @Override
            public final Object call() {
                Cursor cursor = DbUtil.query(database, query, false);
                RecentSearchEntity result = null;
                try {
                    int searchIdIndex = ColumnUtil.getColumnIndex(cursor, "search_id");
                    int searchItemIdIndex = ColumnUtil.getColumnIndex(cursor, "search_item_id");
                    int searchTypeIndex = ColumnUtil.getColumnIndex(cursor, "search_type");
                    int titleIndex = ColumnUtil.getColumnIndex(cursor, "title");
                    int descriptionIndex = ColumnUtil.getColumnIndex(cursor, "description");
                    int searchTimeIndex = ColumnUtil.getColumnIndex(cursor, "search_time");
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(searchIdIndex);
                        String itemId = cursor.isNull(searchItemIdIndex) ? null : cursor.getString(searchItemIdIndex);
                        String typeString = cursor.isNull(searchTypeIndex) ? null : cursor.getString(searchTypeIndex);
                        converter.getClass();
                        // A row with a NULL search_type fails here. A stored name that is not a
                        // SearchTypeDb constant makes valueOf throw IllegalArgumentException.
                        NullChecks.checkNotNullParameter("value", typeString);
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
        return CoroutinesRoom.execute(database, new Callable() {
            @Override
            public final Object call() {
                database.beginTransaction();
                try {
                    EntityAdapter adapter = updateAdapter;
                    SqlStatement statement = adapter.acquire();
                    try {
                        adapter.bind(statement, entity);
                        statement.executeUpdateDelete();
                    } finally {
                        // The statement is released before commit. It is not needed for
                        // setTransactionSuccessful.
                        adapter.release(statement);
                    }
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }
}
