package app.lines;

import androidx.room.RoomDatabase;

import db.transaction.SharedSqlStatement;

/**
 * A shared statement that removes every row of linealertcrossref and has no parameters to bind.
 */
public final class DeleteAllLinesStatement extends SharedSqlStatement {
    public DeleteAllLinesStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // db.transaction.SharedSqlStatement
    public final String createQuery() {
        return "DELETE FROM linealertcrossref";
    }
}
