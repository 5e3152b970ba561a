/*
 * Binds two ints into a statement borrowed from the database's firstUpdateStatements and runs it
 * as an update or delete within a Room transaction, returning Kotlin's Unit. It mirrors
 * BindTwoIntsAltUpdateCallable except for the statement holder.
 */
package app.favorite.query;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvolix.database.favorite.FavoriteDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs the first shared statement with two bound values inside a transaction.
 */
public final class BindTwoIntsUpdateCallable implements Callable {
    public final int firstValue;

    public final int secondValue;

    public final FavoriteDatabase database;

    public BindTwoIntsUpdateCallable(FavoriteDatabase database, int firstValue, int secondValue) {
        this.database = database;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public Object call() {
        SupportSQLiteStatement statement = this.database.firstUpdateStatements.acquire();
        // Placeholders are 1-based, so the first value fills ? number 1 and the second fills ?
        // number 2.
        statement.bindLong(1, this.firstValue);
        statement.bindLong(2, this.secondValue);
        this.database.roomDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // Only reached when the update returns normally; otherwise the finally block ends the
            // transaction unmarked, rolling it back.
            this.database.roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.database.roomDatabase.endTransaction();
            // Returned to firstUpdateStatements after endTransaction, whether or not the update
            // succeeded.
            this.database.firstUpdateStatements.release(statement);
        }
    }
}
