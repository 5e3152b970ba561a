/*
 * Room-backed access to line-to-alert links: saving a batch, deleting every link, and deleting the
 * links of given line ids. Each operation is a Callable handed to CoroutinesRoom.execute with the
 * transaction flag set to true, and its result reaches the caller through the Continuation. The
 * insert adapter and the shared delete statement are built once in the constructor against the
 * same database and then reused by every call.
 */
package app.lines;


import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import kotlin.coroutines.Continuation;
import app.crossref.LineAlertCrossRef;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import androidx.room.util.StringUtil;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LineAlertCrossRefDao implements AlertedLineDao {
    /**
     * All three operations open and close their transactions on this single database.
     */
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
        // Each body calls beginTransaction() before the work, calls setTransactionSuccessful() only after the work succeeds, and calls
        // endTransaction() in finally so it runs even when the work throws.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public final Unit call() {
                LineAlertCrossRefDao.this.database.beginTransaction();
                try {
                    // Each element goes through INSERT OR REPLACE, so a row that matches an
                    // existing key replaces that row; an empty list inserts nothing but still
                    // commits.
                    LineAlertCrossRefDao.this.insertAdapter.insert(list);
                    LineAlertCrossRefDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LineAlertCrossRefDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // app.lines.AlertedLineDao
    public final Object clearAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public final Unit call() {
                // The shared statement is acquired before beginTransaction() and handed back in finally after
                // endTransaction(), so it returns even on failure.
                SupportSQLiteStatement acquire = LineAlertCrossRefDao.this.deleteAllLines.acquire();
                LineAlertCrossRefDao.this.database.beginTransaction();
                try {
                    // Removes every row whatever its line or alert, and the affected row count is
                    // discarded.
                    acquire.executeUpdateDelete();
                    LineAlertCrossRefDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LineAlertCrossRefDao.this.database.endTransaction();
                    LineAlertCrossRefDao.this.deleteAllLines.release(acquire);
                }
            }
        }, continuation);
    }

    @Override // app.lines.AlertedLineDao
    public final Object deleteByLineIds(final List<String> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public final Unit call() {
                // The IN list is sized to the input, so three ids give DELETE FROM
                // linealertcrossref WHERE lineId IN (?,?,?).
                StringBuilder builder = new StringBuilder("DELETE FROM linealertcrossref WHERE lineId IN (");
                StringUtil.appendPlaceholders(builder, list.size());
                builder.append(")");
                String sql = builder.toString();
                // The statement is compiled on each call because its text depends on the list
                // size.
                SupportSQLiteStatement statement = LineAlertCrossRefDao.this.database.compileStatement(sql);
                // Positions start at 1 and follow list order, which matches the placeholders.
                int i = 1;
                for (String str : list) {
                    // A null id binds NULL, which equals no lineId under SQL comparison, so it
                    // deletes no row.
                    if (str == null) {
                        statement.bindNull(i);
                    } else {
                        statement.bindString(i, str);
                    }
                    i++;
                }
                // Every id is bound before beginTransaction(), so a binding error never reaches the transaction
                // calls.
                LineAlertCrossRefDao.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    LineAlertCrossRefDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LineAlertCrossRefDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
