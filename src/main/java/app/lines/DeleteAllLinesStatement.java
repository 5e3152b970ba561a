/*
 * Shared Room statement that deletes every row of linealertcrossref; callers acquire it before use
 * and release it after.
 */
package app.lines;

import androidx.room.RoomDatabase;

import androidx.room.SharedSQLiteStatement;

public final class DeleteAllLinesStatement extends SharedSQLiteStatement {
    public DeleteAllLinesStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // db.transaction.SharedSqlStatement
    public final String createQuery() {
        return "DELETE FROM linealertcrossref";
    }
}
