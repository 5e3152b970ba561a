package app.lines;

import androidx.room.RoomDatabase;

import app.coroutines.Continuation;
import app.crossref.LineAlertCrossRef;
import app.db.sqlite.SqlStatement;

import runtime.Unit;

import sql.QueryStrings;

import text.StringBuilders;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LineAlertCrossRefDao implements AlertedLineDao {
    public final RoomDatabase database;
    public final LineAlertCrossRefInsertAdapter insertAdapter;
    public final DeleteAllLinesStatement deleteAllLines;

    public LineAlertCrossRefDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new LineAlertCrossRefInsertAdapter(roomDatabase);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.deleteAllLines = new DeleteAllLinesStatement(roomDatabase);
    }

    @Override // app.lines.AlertedLineDao
    public final Object saveAll(final List<? extends LineAlertCrossRef> list, Continuation<? super Unit> continuation) {
        // Each body calls c() before the work, calls n() only after the work succeeds, and calls
        // k() in finally so it runs even when the work throws.
        return androidx.room.a_2.b(this.database, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public final Unit call() {
                LineAlertCrossRefDao.this.database.c();
                try {
                    LineAlertCrossRefDao.this.insertAdapter.insert(list);
                    LineAlertCrossRefDao.this.database.n();
                    return Unit.INSTANCE;
                } finally {
                    LineAlertCrossRefDao.this.database.k();
                }
            }
        }, continuation);
    }

    @Override // app.lines.AlertedLineDao
    public final Object clearAll(Continuation<? super Unit> continuation) {
        return androidx.room.a_2.b(this.database, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public final Unit call() {
                // The shared statement is acquired before c() and handed back in finally after
                // k(), so it returns even on failure.
                SqlStatement acquire = LineAlertCrossRefDao.this.deleteAllLines.acquire();
                LineAlertCrossRefDao.this.database.c();
                try {
                    acquire.executeUpdate();
                    LineAlertCrossRefDao.this.database.n();
                    return Unit.INSTANCE;
                } finally {
                    LineAlertCrossRefDao.this.database.k();
                    LineAlertCrossRefDao.this.deleteAllLines.release(acquire);
                }
            }
        }, continuation);
    }

    @Override // app.lines.AlertedLineDao
    public final Object deleteByLineIds(final List<String> list, Continuation<? super Unit> continuation) {
        return androidx.room.a_2.b(this.database, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public final Unit call() {
                // The SQL is built on every call with one placeholder per id. A list of three ids
                // gives IN (?,?,?).
                StringBuilder builder = StringBuilders.newBuilder("DELETE FROM linealertcrossref WHERE lineId IN (");
                QueryStrings.appendPlaceholders(list.size(), builder);
                builder.append(")");
                String sql = builder.toString();
                SqlStatement statement = LineAlertCrossRefDao.this.database.d(sql);
                // Binding starts at 1 in list order to match the placeholders. A null id binds
                // NULL, which IN never matches.
                int i = 1;
                for (String str : list) {
                    if (str == null) {
                        statement.bindNull(i);
                    } else {
                        statement.bindString(str, i);
                    }
                    i++;
                }
                // Every id is bound before c(), so a binding error never reaches the transaction
                // calls.
                LineAlertCrossRefDao.this.database.c();
                try {
                    statement.executeUpdate();
                    LineAlertCrossRefDao.this.database.n();
                    return Unit.INSTANCE;
                } finally {
                    LineAlertCrossRefDao.this.database.k();
                }
            }
        }, continuation);
    }
}
