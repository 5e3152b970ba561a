/*
 * Runs the query it is given and maps every cursor row into a RecentSearchEntity, returning the
 * list in cursor order, which is newest search_time first for observeAll's query. The flow built
 * in RecentSearchDao.observeAll calls it again each time recent_searches changes, so the same
 * RoomSQLiteQuery is kept for the object's lifetime and call closes only the cursor.
 */
package app.recentsearch.dao;

import android.database.Cursor;

import kotlin.jvm.internal.Intrinsics;

import com.ixvolix.database.recentsearch.SearchTypeDb;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class SearchListCallable implements Callable {

    public final RecentSearchDao dao;
    public final RoomSQLiteQuery query;

    public SearchListCallable(RecentSearchDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            int searchIdIndex = CursorUtil.getColumnIndex(cursor, "search_id");
            int searchItemIdIndex = CursorUtil.getColumnIndex(cursor, "search_item_id");
            int searchTypeIndex = CursorUtil.getColumnIndex(cursor, "search_type");
            int titleIndex = CursorUtil.getColumnIndex(cursor, "title");
            int descriptionIndex = CursorUtil.getColumnIndex(cursor, "description");
            int searchTimeIndex = CursorUtil.getColumnIndex(cursor, "search_time");
            // Sized from getCount so the list does not need to grow, and an empty table gives an
            // empty list rather than null.
            ArrayList result = new ArrayList<RecentSearchEntity>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row once,
            // including the first.
            while (cursor.moveToNext()) {
                int id = cursor.getInt(searchIdIndex);
                String itemId = cursor.isNull(searchItemIdIndex) ? null : cursor.getString(searchItemIdIndex);
                String typeString = cursor.isNull(searchTypeIndex) ? null : cursor.getString(searchTypeIndex);
                dao.converter.getClass();
                // A single row with a NULL search_type ends the whole read with an exception, so
                // no list is emitted for that run.
                Intrinsics.checkNotNullParameter(typeString, "value");
                SearchTypeDb type = SearchTypeDb.valueOf(typeString);
                String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                long time = cursor.getLong(searchTimeIndex);
                RecentSearchEntity entity = new RecentSearchEntity(id, itemId, type, title, description, time);
                result.add(entity);
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    // The query is reused on every emission, so it is only released once this callable is collected.
    @Override
    public final void finalize() {
        query.release();
    }
}
