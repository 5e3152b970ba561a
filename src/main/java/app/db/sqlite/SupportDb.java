/*
 * Closable database handle offering begin, mark-successful and end transaction calls, statement
 * compiling, SQL with or without arguments, and queries through SqlQuery.
 */
package app.db.sqlite;

import android.database.Cursor;

import java.io.Closeable;

public interface SupportDb extends Closeable {
    void beginTransaction();

    SqlStatement compileStatement(String sql);

    void endTransaction();

    void execSQL(String sql);

    void execSQLWithArgs(String sql, Object[] args);

    String getPath();

    boolean inTransaction();

    boolean isOpen();

    boolean isWriteAheadEnabled();

    Cursor query(SqlQuery query);

    void setTransactionSuccessful();

    void yieldIfContended();
}
