/*
 * Compiled statement that binds arguments, then runs as an insert or an update.
 */
package app.db.sqlite;

public interface SqlStatement extends StatementBinder {
    long executeInsert();

    int executeUpdate();
}
