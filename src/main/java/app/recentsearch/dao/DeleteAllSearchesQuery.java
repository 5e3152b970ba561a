/*
 * A reusable Room statement that removes every row of recent_searches; RecentSearchDao.clear
 * acquires it and releases it.
 */
package app.recentsearch.dao;

import androidx.room.RoomDatabase;

import androidx.room.SharedSQLiteStatement;

public final class DeleteAllSearchesQuery extends SharedSQLiteStatement {

    public DeleteAllSearchesQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM recent_searches";
    }
}
