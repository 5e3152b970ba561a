/*
 * Inserts the stored FavoriteEntity through the database's dao within a Room transaction and
 * returns Unit for Kotlin callers.
 */
package app.favorite.query;

import com.ixvolix.database.favorite.FavoriteDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Inserts a favorite inside a transaction.
 */
public final class InsertFavoriteCallable implements Callable {
    public final FavoriteEntity favorite;

    public final FavoriteDatabase database;

    public InsertFavoriteCallable(FavoriteDatabase database, FavoriteEntity favorite) {
        this.database = database;
        this.favorite = favorite;
    }

    @Override
    public Object call() {
        this.database.roomDatabase.beginTransaction();
        try {
            this.database.dao.insert(this.favorite);
            // Only reached if insert returns normally; if it throws, endTransaction ends the
            // transaction unmarked and the insert is rolled back.
            this.database.roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.database.roomDatabase.endTransaction();
        }
    }
}
