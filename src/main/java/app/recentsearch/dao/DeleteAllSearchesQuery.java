package app.recentsearch.dao;

import androidx.room.RoomDatabase;

import db.transaction.SharedSqlStatement;

/**
 * Shared statement that empties recent_searches. Used by RecentSearchDao.clear.
 */
public final class DeleteAllSearchesQuery extends SharedSqlStatement {

    public DeleteAllSearchesQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM recent_searches";
    }
}
