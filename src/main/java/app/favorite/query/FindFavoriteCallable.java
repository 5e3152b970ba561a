/*
 * Runs a Room query and maps at most its first row to a FavoriteEntity, returning null when the
 * result is empty. Column positions are looked up by name once, and each nullable column is tested
 * before it is read. The type text is turned into a FavoriteType by the database's converters. The
 * cursor is closed on every exit, but call itself never releases the query, so calling it again
 * reruns the same query.
 */
package app.favorite.query;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvolix.commons.user.favorites.FavoriteType;
import com.ixvolix.database.favorite.FavoriteDatabase;

import java.util.concurrent.Callable;

/**
 * Reads the first favorite row of the query, or null when there is none.
 * The query is released when this callable is finalized.
 */
public final class FindFavoriteCallable implements Callable {
    public final RoomSQLiteQuery query;

    public final FavoriteDatabase database;

    public FindFavoriteCallable(FavoriteDatabase database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public Object call() {
        Cursor cursor;
        String label;
        String itemId;
        String typeName;
        Integer orderIndex;
        boolean isLocal;
        Integer orderSection = null;
        cursor = DBUtil.query(this.database.roomDatabase, this.query, false);
        try {
            // Each lookup throws if the result lacks that column name, before any row is read.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_id");
            int itemIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_item_id");
            int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_type");
            int labelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int isLocalColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_local");
            int orderIndexColumn = CursorUtil.getColumnIndexOrThrow(cursor, "order_index");
            int orderSectionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "order_section");
            FavoriteEntity result = null;
            // moveToFirst is false on an empty result, which leaves result null; rows after the
            // first are never read.
            if(cursor.moveToFirst()) {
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

                // The converter runs even when the type column is SQL NULL, so it must cope with a
                // null argument.
                FavoriteType type = this.database.converters.toFavoriteType(typeName);
                if(cursor.isNull(labelColumn)) {
                    label = null;
                } else {
                    label = cursor.getString(labelColumn);
                }

                // Any nonzero integer counts as true: a stored 1 or 2 gives true and 0 gives
                // false.
                if(cursor.getInt(isLocalColumn) != 0) {
                    isLocal = true;
                } else {
                    isLocal = false;
                }

                // The order columns are read into boxed Integers so that SQL NULL stays distinct
                // from 0.
                if(cursor.isNull(orderIndexColumn)) {
                    orderIndex = null;
                } else {
                    orderIndex = Integer.valueOf(cursor.getInt(orderIndexColumn));
                }

                // orderSection keeps its initial null unless this column holds a value.
                if(!cursor.isNull(orderSectionColumn)) {
                    orderSection = Integer.valueOf(cursor.getInt(orderSectionColumn));
                }

                FavoriteEntity entity = new FavoriteEntity(id, itemId, type, label, isLocal, orderIndex, orderSection);
                result = entity;
            }

            return result;
        } finally {
            // Closing here frees the cursor even when a column lookup or the converter throws.
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        this.query.release();
    }
}
