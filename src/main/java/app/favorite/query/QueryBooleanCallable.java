/*
 * Runs a Room query and turns the integer in column 0 of its first row into a Boolean. A nonzero
 * value gives TRUE and 0 gives FALSE. Both an empty result and SQL NULL give null.
 */
package app.favorite.query;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.ixvolix.database.favorite.FavoriteDatabase;

import java.util.concurrent.Callable;

/**
 * Reads the first column of the first row as a boolean, or null when there is no value,
 * and releases the query afterwards.
 */
public final class QueryBooleanCallable implements Callable {
    public final RoomSQLiteQuery query;

    public final FavoriteDatabase database;

    public QueryBooleanCallable(FavoriteDatabase database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public Object call() {
        Boolean result = null;
        Cursor cursor = DBUtil.query(this.database.roomDatabase, this.query, false);
        try {
            if(cursor.moveToFirst()) {
                Integer value = null;
                // Column 0 is read by position, so the value must be the first selected column;
                // for example 3 gives TRUE.
                if(!cursor.isNull(0)) {
                    value = Integer.valueOf(cursor.getInt(0));
                }

                // A NULL value skips this block, so result stays null rather than becoming FALSE.
                if(value != null) {
                    boolean flag = false;
                    if(value.intValue() != 0) {
                        flag = true;
                    }
                    result = Boolean.valueOf(flag);
                }
            }

            return result;
        } finally {
            cursor.close();
            // The query is released after the cursor closes, even when reading the value throws.
            this.query.release();
        }
    }
}
