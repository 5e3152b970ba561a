/*
 * Runs a Room query and maps every row to a FavoriteEntity, returning them in an ArrayList in
 * cursor order. Column indexes are resolved by name once, before the loop. Each nullable column is
 * tested before it is read, and the type text goes through the database's converters. The cursor
 * is closed in finally, while the query is left unreleased by call, so calling it again reruns the
 * same query.
 */
package app.favorite.query;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvolix.commons.user.favorites.FavoriteType;
import com.ixvolix.database.favorite.FavoriteDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Reads all favorite rows of the query.
 * The query is released when this callable is finalized.
 */
public final class ListFavoritesCallable implements Callable {
    public final RoomSQLiteQuery query;

    public final FavoriteDatabase database;

    public ListFavoritesCallable(FavoriteDatabase database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public Object call() {
        Cursor cursor;
        String typeName;
        Integer orderIndex;
        String label;
        FavoriteType type;
        String itemId;
        boolean isLocal;
        Integer orderSection;
        ArrayList favorites;
        cursor = DBUtil.query(this.database.roomDatabase, this.query, false);
        try {
            // Any name missing from the result makes its lookup throw before the loop starts.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_id");
            int itemIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_item_id");
            int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_type");
            int labelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int isLocalColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_local");
            int orderIndexColumn = CursorUtil.getColumnIndexOrThrow(cursor, "order_index");
            int orderSectionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "order_section");
            // getCount sets the starting capacity; an empty result gives an empty list, never
            // null.
            favorites = new ArrayList(cursor.getCount());

            // A fresh cursor sits before the first row, so moveToNext reaches row one first and
            // returns false after the last row.
            while(cursor.moveToNext()) {
                int id = cursor.getInt(idColumn);
                if(cursor.isNull(itemIdColumn)) {
                    itemId = null;
                } else {
                    itemId = cursor.getString(itemIdColumn);
                }

                if(cursor.isNull(typeColumn)) {
                    typeName = null;
                } else {
                    typeName = cursor.getString(typeColumn);
                }

                // A NULL type column is passed to the converter as null.
                type = this.database.converters.toFavoriteType(typeName);
                if(cursor.isNull(labelColumn)) {
                    label = null;
                } else {
                    label = cursor.getString(labelColumn);
                }

                // Any nonzero integer is true: 1 gives true and 0 gives false.
                isLocal = cursor.getInt(isLocalColumn) != 0;
                // Both order columns become boxed Integers so SQL NULL stays distinct from 0.
                if(cursor.isNull(orderIndexColumn)) {
                    orderIndex = null;
                } else {
                    orderIndex = Integer.valueOf(cursor.getInt(orderIndexColumn));
                }

                // orderSection is reset on every row so a value never carries over from the
                // previous row.
                if(cursor.isNull(orderSectionColumn)) {
                    orderSection = null;
                } else {
                    orderSection = Integer.valueOf(cursor.getInt(orderSectionColumn));
                }

                FavoriteEntity entity = new FavoriteEntity(id, itemId, type, label, isLocal, orderIndex, orderSection);
                favorites.add(entity);
            }

            return favorites;
        } finally {
            // Closing in finally frees the cursor even when a lookup or conversion throws partway
            // through.
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        this.query.release();
    }
}
