/*
 * Stores and reads per-widget rows of the widget_data table through Room. The four write methods
 * take a Continuation and pass a Callable to CoroutinesRoom.execute with inTransaction true. Each
 * Callable also wraps its statement in an explicit begin, commit and end. observeWidget returns a
 * Flow whose WidgetDataQuery reruns whenever Room reports that widget_data changed. The converters
 * field is shared: the insert adapter turns a line list into a string, and WidgetDataQuery turns
 * it back when reading.
 */
package app.widget2;


import androidx.room.RoomSQLiteQuery;
import androidx.room.CoroutinesRoom;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

import kotlin.Unit;

import converters.StopConverters;

import kotlin.coroutines.Continuation;

import androidx.room.EntityInsertionAdapter;
import androidx.room.util.StringUtil;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;


import kotlinx.coroutines.flow.Flow;

public final class WidgetDataDaoImpl implements WidgetRepository {
    /**
     * One converter per DAO, read by both the insert adapter and WidgetDataQuery. The written
     * string format and the read format therefore come from the same class.
     */
    public final StopConverters converters = new StopConverters();
    public final RoomDatabase database;
    public final WidgetDataInsertionAdapter insertAdapter;
    public final DeleteWidgetStatement deleteAdapter;
    public final UpdateLastUpdateStatement updateAdapter;

    /**
     * Binds WidgetDataEntity values into the INSERT. EntityInsertionAdapter.insert(list) in
     * saveAll binds and executes once per entity on one shared statement.
     */
    public final class WidgetDataInsertionAdapter extends EntityInsertionAdapter<WidgetDataEntity> {
        public WidgetDataInsertionAdapter(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }

        /**
         * Binds one entity to the INSERT from createQuery(). Indexes are 1-based and follow the column list;
         * a null stopId or a null JSON string is bound as SQL NULL.
         */
        @Override
        public final void bind(SupportSQLiteStatement statement, WidgetDataEntity widgetDataEntity) {
            statement.bindLong(1, widgetDataEntity.appWidgetId);
            String stopId = widgetDataEntity.stopId;
            if (stopId == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, stopId);
            }
            StopConverters stopConverters = WidgetDataDaoImpl.this.converters;
            List<String> list = widgetDataEntity.linesWithDirections;
            stopConverters.getClass();
            String json = stopConverters.listToString(list);
            if (json == null) {
                statement.bindNull(3);
            } else {
                statement.bindString(3, json);
            }
            statement.bindLong(4, widgetDataEntity.lastUpdate);
        }

        @Override
        public final String createQuery() {
            // OR REPLACE makes a row that collides with an existing one on a primary or unique key
            // replace it instead of failing. Saving an entity whose key already exists therefore
            // overwrites the old row.
            return "INSERT OR REPLACE INTO `widget_data` (`app_widget_id`,`stop_id`,`lines_with_directions`,`last_update`) VALUES (?,?,?,?)";
        }
    }

    /**
     * The three statement holders are built once per DAO. The delete and update ones are reused
     * across calls through acquire() and release().
     */
    public WidgetDataDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new WidgetDataInsertionAdapter(roomDatabase);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.deleteAdapter = new DeleteWidgetStatement(roomDatabase);
        this.updateAdapter = new UpdateLastUpdateStatement(roomDatabase);
    }

    @Override
    public final Object deleteWidget(int appWidgetId, Continuation<? super Unit> continuation) {
        // Removes every row whose app_widget_id matches. An id with no rows changes nothing and
        // still completes with Unit.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public final Object call() {
                SupportSQLiteStatement statement = WidgetDataDaoImpl.this.deleteAdapter.acquire();
                statement.bindLong(1, appWidgetId);
                // The statement runs between beginTransaction() and endTransaction(), and
                // setTransactionSuccessful() is reached only when the delete returns normally. The
                // finally always ends the transaction and hands the statement back to deleteAdapter.
                WidgetDataDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    WidgetDataDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    WidgetDataDaoImpl.this.database.endTransaction();
                    WidgetDataDaoImpl.this.deleteAdapter.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteWidgets(List<Integer> appWidgetIds, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public final Object call() {
                StringBuilder builder = new StringBuilder("DELETE FROM widget_data WHERE app_widget_id IN (");
                // The list size is passed to appendPlaceholders, so the IN clause is built for exactly that
                // many bound values. The statement is compiled on every call because its SQL
                // depends on that size.
                StringUtil.appendPlaceholders(builder, appWidgetIds.size());
                builder.append(")");
                String sql = builder.toString();
                // This statement is compiled locally each call rather than acquired from a shared
                // holder, because its SQL changes with the list size.
                SupportSQLiteStatement statement = WidgetDataDaoImpl.this.database.compileStatement(sql);
                // Bind indexes start at 1 and advance once per element. For example, ids [3, 7]
                // give IN (?,?), with 3 at index 1 and 7 at index 2. A null element is bound as
                // NULL, which IN never matches.
                int i = 1;
                for (Integer appWidgetId : appWidgetIds) {
                    if (appWidgetId == null) {
                        statement.bindNull(i);
                    } else {
                        statement.bindLong(i, appWidgetId.intValue());
                    }
                    i++;
                }
                WidgetDataDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    WidgetDataDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    WidgetDataDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Flow<List<WidgetDataEntity>> observeWidget(int appWidgetId) {
        // The query has one argument slot, filled with the id here. It is released by
        // WidgetDataQuery's finalize rather than after each read, because the Flow reruns the same
        // query.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM widget_data WHERE app_widget_id = ?", 1);
        query.bindLong(1, appWidgetId);
        // inTransaction is false. The table list tells Room to rerun WidgetDataQuery and emit a
        // new list each time widget_data is invalidated.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"widget_data"}, new WidgetDataQuery(this, query));
    }

    @Override
    public final Object saveAll(List<? extends WidgetDataEntity> entities, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public final Object call() {
                WidgetDataDaoImpl.this.database.beginTransaction();
                try {
                    // All entities go through insertAdapter.insert inside one transaction, not
                    // one transaction per entity.
                    WidgetDataDaoImpl.this.insertAdapter.insert(entities);
                    WidgetDataDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    WidgetDataDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object saveWidgetData(int appWidgetId, String stopId, long lastUpdate, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public final Object call() {
                // Bind order follows the SQL: 1 is the new last_update, 2 the widget id and 3 the
                // stop id. The UPDATE only changes an existing row and never inserts one. A null
                // stopId is bound as NULL, and stop_id = NULL matches no row.
                SupportSQLiteStatement statement = WidgetDataDaoImpl.this.updateAdapter.acquire();
                statement.bindLong(1, lastUpdate);
                statement.bindLong(2, appWidgetId);
                String stop = stopId;
                if (stop == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, stop);
                }
                WidgetDataDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    WidgetDataDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    WidgetDataDaoImpl.this.database.endTransaction();
                    WidgetDataDaoImpl.this.updateAdapter.release(statement);
                }
            }
        }, continuation);
    }
}
