package app.widget2;

import androidx.room.RoomDatabase;

import bm.j_2;

import converters.StopConverters;

import app.coroutines.c_2;

import db.transaction.e_2;
import db.transaction.k_2;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import app.db.sqlite.f;

import zm.o_2;

public final class WidgetDataDaoImpl implements WidgetRepository {
    public final StopConverters converters = new StopConverters();
    public final RoomDatabase database;
    public final WidgetDataInsertionAdapter insertAdapter;
    public final DeleteWidgetStatement deleteAdapter;
    public final UpdateLastUpdateStatement updateAdapter;

    public final class WidgetDataInsertionAdapter extends e_2 {
        public WidgetDataInsertionAdapter(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }

        /**
         * Binds one entity to the INSERT from b(). Indexes are 1-based and follow the column list;
         * a null stopId or a null JSON string is bound as SQL NULL.
         */
        @Override
        public final void d(f statement, Object item) {
            WidgetDataEntity widgetDataEntity = (WidgetDataEntity) item;
            statement.S(widgetDataEntity.appWidgetId, 1);
            String stopId = widgetDataEntity.stopId;
            if (stopId == null) {
                statement.L0(2);
            } else {
                statement.o0(stopId, 2);
            }
            StopConverters stopConverters = WidgetDataDaoImpl.this.converters;
            List<String> list = widgetDataEntity.linesWithDirections;
            stopConverters.getClass();
            String json = StopConverters.toJson(list);
            if (json == null) {
                statement.L0(3);
            } else {
                statement.o0(json, 3);
            }
            statement.S(widgetDataEntity.lastUpdate, 4);
        }

        @Override
        public final String b() {
            // OR REPLACE makes saving a row that conflicts on a unique key overwrite the existing
            // row instead of failing.
            return "INSERT OR REPLACE INTO `widget_data` (`app_widget_id`,`stop_id`,`lines_with_directions`,`last_update`) VALUES (?,?,?,?)";
        }
    }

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
    public final Object deleteWidget(int appWidgetId, c_2<? super j_2> continuation) {
        return androidx.room.a_2.b(this.database, new Callable() {
            @Override
            public final Object call() {
                f statement = WidgetDataDaoImpl.this.deleteAdapter.a();
                statement.S(appWidgetId, 1);
                // The statement runs between database.c() and database.k(), and database.n() is
                // reached only when I() returns normally. The finally always calls k and passes
                // the statement back to deleteAdapter.c.
                WidgetDataDaoImpl.this.database.c();
                try {
                    statement.I();
                    WidgetDataDaoImpl.this.database.n();
                    return j_2.a;
                } finally {
                    WidgetDataDaoImpl.this.database.k();
                    WidgetDataDaoImpl.this.deleteAdapter.c(statement);
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteWidgets(List<Integer> appWidgetIds, c_2<? super j_2> continuation) {
        return androidx.room.a_2.b(this.database, new Callable() {
            @Override
            public final Object call() {
                StringBuilder builder = a1.j_2.u("DELETE FROM widget_data WHERE app_widget_id IN (");
                // The list size is passed to nh.a_2.F, so the IN clause is built for exactly that
                // many bound values. The statement is compiled on every call because its SQL
                // depends on that size.
                nh.a_2.F(appWidgetIds.size(), builder);
                builder.append(")");
                String sql = builder.toString();
                f statement = WidgetDataDaoImpl.this.database.d(sql);
                int i = 1;
                for (Integer appWidgetId : appWidgetIds) {
                    // A null id is bound as NULL, which matches no row in an IN list.
                    if (appWidgetId == null) {
                        statement.L0(i);
                    } else {
                        statement.S(appWidgetId.intValue(), i);
                    }
                    i++;
                }
                WidgetDataDaoImpl.this.database.c();
                try {
                    statement.I();
                    WidgetDataDaoImpl.this.database.n();
                    return j_2.a;
                } finally {
                    WidgetDataDaoImpl.this.database.k();
                }
            }
        }, continuation);
    }

    @Override
    public final o_2 observeWidget(int appWidgetId) {
        k_2 query = k_2.d("SELECT * FROM widget_data WHERE app_widget_id = ?", 1);
        query.S(appWidgetId, 1);
        // widget_data is the table passed along with the query, and WidgetDataQuery maps each row
        // to an entity.
        return androidx.room.a_2.a(this.database, false, new String[]{"widget_data"}, new WidgetDataQuery(this, query));
    }

    @Override
    public final Object saveAll(List<? extends WidgetDataEntity> entities, c_2<? super j_2> continuation) {
        return androidx.room.a_2.b(this.database, new Callable() {
            @Override
            public final Object call() {
                WidgetDataDaoImpl.this.database.c();
                try {
                    // All entities go through insertAdapter.f inside a single c()/k() pair, not
                    // one pair per entity.
                    WidgetDataDaoImpl.this.insertAdapter.f(entities);
                    WidgetDataDaoImpl.this.database.n();
                    return j_2.a;
                } finally {
                    WidgetDataDaoImpl.this.database.k();
                }
            }
        }, continuation);
    }

    @Override
    public final Object saveWidgetData(int appWidgetId, String stopId, long lastUpdate, c_2<? super j_2> continuation) {
        return androidx.room.a_2.b(this.database, new Callable() {
            @Override
            public final Object call() {
                f statement = WidgetDataDaoImpl.this.updateAdapter.a();
                // The bindings follow the UPDATE placeholders in order: last_update, then
                // app_widget_id, then stop_id.
                statement.S(lastUpdate, 1);
                statement.S(appWidgetId, 2);
                String stop = stopId;
                // A null stopId binds NULL, and stop_id = NULL is never true in SQL, so no row is
                // updated.
                if (stop == null) {
                    statement.L0(3);
                } else {
                    statement.o0(stop, 3);
                }
                WidgetDataDaoImpl.this.database.c();
                try {
                    statement.I();
                    WidgetDataDaoImpl.this.database.n();
                    return j_2.a;
                } finally {
                    WidgetDataDaoImpl.this.database.k();
                    WidgetDataDaoImpl.this.updateAdapter.c(statement);
                }
            }
        }, continuation);
    }
}
