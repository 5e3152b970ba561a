/*
 * Inserts one recent search through the DAO's insert adapter inside a transaction, and
 * RecentSearchDao.save hands it to CoroutinesRoom.
 */
package app.recentsearch.dao;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertSearchTask implements Callable {

    public final RecentSearchDao dao;
    public final RecentSearchEntity entity;

    public InsertSearchTask(RecentSearchDao dao, RecentSearchEntity entity) {
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public final Object call() {
        dao.database.beginTransaction();
        try {
            dao.insertAdapter.insert(entity);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // If the insert throws, setTransactionSuccessful is skipped, so this call rolls the
            // write back.
            dao.database.endTransaction();
        }
    }
}
