/*
 * A reusable Room statement that deletes the rows holding the table's smallest search_time.
 */
package app.recentsearch.dao;

import androidx.room.RoomDatabase;

import androidx.room.SharedSQLiteStatement;

public final class DeleteOldestSearchQuery extends SharedSQLiteStatement {

    public DeleteOldestSearchQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Rows tied at that minimum all go, so two rows both at time 5 are removed together.
        return "\n"
            + "        DELETE FROM recent_searches\n"
            + "        WHERE search_time = (SELECT MIN(search_time) FROM recent_searches)\n"
            + "        ";
    }
}
