/*
 * Stores and deletes links between stops and alerts in the StopAlertCrossRef table through Room,
 * and each repository method returns the result of CoroutinesRoom.execute so the work runs as a
 * suspending call. Saving inserts rows with insert-or-replace, and clearing removes every row with
 * a shared prepared statement. Dismissing removes the rows whose stopId is in a given list, using
 * a statement built for each call. Each callable opens its own transaction and marks it successful
 * before ending it, so a failing statement leaves the table as it was.
 */
package app.transport.stops2;


import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import kotlin.Unit;

import app.crossref.StopAlertCrossRef;

import kotlin.coroutines.Continuation;

import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.StringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class StopAlertDaoImpl implements AlertedStopsRepository {
    public final RoomDatabase database;
    public final StopAlertDeleteAllQuery deleteAllAdapter;
    public final StopAlertInsertAdapter insertAdapter;

    public StopAlertDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new StopAlertInsertAdapter(roomDatabase);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        // The delete-all statement is a SharedSQLiteStatement, so each use must pair acquire with
        // release, as clearAlerts does.
        this.deleteAllAdapter = new StopAlertDeleteAllQuery(roomDatabase);
    }

    @Override
    public final Object clearAlerts(Continuation<? super Unit> continuation) {
        // The true flag asks Room to run the callable inside a transaction; the callable still
        // opens its own, which nests inside it.
        return androidx.room.CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public final Object call() {
                StopAlertDeleteAllQuery stopAlertDeleteAllQuery = StopAlertDaoImpl.this.deleteAllAdapter;
                SupportSQLiteStatement statementA = stopAlertDeleteAllQuery.acquire();
                RoomDatabase roomDatabase = StopAlertDaoImpl.this.database;
                roomDatabase.beginTransaction();
                try {
                    statementA.executeUpdateDelete();
                    // Marking success before endTransaction is what commits; if
                    // executeUpdateDelete throws, endTransaction runs without the mark and rolls
                    // back.
                    roomDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase.endTransaction();
                    // The statement is released only after the transaction ends, which returns it
                    // for the next clearAlerts call even when the delete failed.
                    stopAlertDeleteAllQuery.release(statementA);
                }
            }
        }, continuation);
    }

    public static final class StopAlertInsertAdapter extends EntityInsertionAdapter {
        public StopAlertInsertAdapter(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }

        @Override
        public final void bind(SupportSQLiteStatement sqlStatement, Object obj) {
            StopAlertCrossRef stopAlertCrossRef = (StopAlertCrossRef) obj;
            String str = stopAlertCrossRef.stopId;
            if (str == null) {
                sqlStatement.bindNull(1);
            } else {
                sqlStatement.bindString(1, str);
            }
            String str2 = stopAlertCrossRef.alertId;
            if (str2 == null) {
                sqlStatement.bindNull(2);
                return;
            }
            sqlStatement.bindString(2, str2);
        }

        @Override
        public final String createQuery() {
            // OR REPLACE makes a row that clashes on a unique constraint overwrite the old one
            // instead of aborting the batch.
            return "INSERT OR REPLACE INTO `StopAlertCrossRef` (`stopId`,`alertId`) VALUES (?,?)";
        }
    }

    public static final class StopAlertDeleteAllQuery extends SharedSQLiteStatement {
        public StopAlertDeleteAllQuery(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }

        @Override
        public final String createQuery() {
            return "DELETE FROM stopalertcrossref";
        }
    }

    @Override
    public final Object dismissAlerts(List<String> list, Continuation<? super Unit> continuation) {
        return androidx.room.CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public final Object call() {
                RoomDatabase roomDatabase = StopAlertDaoImpl.this.database;
                // One placeholder is appended per id, e.g. three ids give "IN (?,?,?)", and the
                // loop binds them from index 1 in list order.
                StringBuilder sbNewBuilder = new StringBuilder("DELETE FROM stopalertcrossref WHERE stopId IN (");
                StringUtil.appendPlaceholders(sbNewBuilder, list.size());
                sbNewBuilder.append(")");
                // This statement is compiled fresh on each call because its placeholder count
                // depends on the list size.
                SupportSQLiteStatement sqlStatementD = roomDatabase.compileStatement(sbNewBuilder.toString());
                Iterator it = list.iterator();
                int i = 1;
                while (it.hasNext()) {
                    String str = (String) it.next();
                    if (str == null) {
                        sqlStatementD.bindNull(i);
                    } else {
                        sqlStatementD.bindString(i, str);
                    }
                    i++;
                }
                RoomDatabase roomDatabase2 = StopAlertDaoImpl.this.database;
                roomDatabase2.beginTransaction();
                try {
                    sqlStatementD.executeUpdateDelete();
                    roomDatabase2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase2.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object saveAll(final List<? extends StopAlertCrossRef> list, Continuation<? super Unit> continuation) {
        return androidx.room.CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public final Object call() {
                RoomDatabase roomDatabase = StopAlertDaoImpl.this.database;
                roomDatabase.beginTransaction();
                try {
                    // All rows are inserted in one transaction, so an exception partway through
                    // leaves none of them committed.
                    StopAlertDaoImpl.this.insertAdapter.insert(list);
                    roomDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase.endTransaction();
                }
            }
        }, continuation);
    }
}
