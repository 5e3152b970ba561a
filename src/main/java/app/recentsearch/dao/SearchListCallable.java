package app.recentsearch.dao;

import android.database.Cursor;

import checks.NullChecks;

import com.ixvolix.database.recentsearch.SearchTypeDb;

import db.transaction.SqlQuery;

import dbutil.ColumnUtil;
import dbutil.DbUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Maps every row of the given query to a RecentSearchEntity. The list keeps the query's row order.
 */
public final class SearchListCallable implements Callable {

    public final RecentSearchDao dao;
    public final SqlQuery query;

    public SearchListCallable(RecentSearchDao dao, SqlQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        // The query is not released here. The same query object is run again on each flow
        // emission.
        Cursor cursor = DbUtil.query(dao.database, query, false);
        try {
            int searchIdIndex = ColumnUtil.getColumnIndex(cursor, "search_id");
            int searchItemIdIndex = ColumnUtil.getColumnIndex(cursor, "search_item_id");
            int searchTypeIndex = ColumnUtil.getColumnIndex(cursor, "search_type");
            int titleIndex = ColumnUtil.getColumnIndex(cursor, "title");
            int descriptionIndex = ColumnUtil.getColumnIndex(cursor, "description");
            int searchTimeIndex = ColumnUtil.getColumnIndex(cursor, "search_time");
            // getCount sizes the list up front, so adding rows never triggers a resize.
            ArrayList result = new ArrayList<RecentSearchEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                int id = cursor.getInt(searchIdIndex);
                String itemId = cursor.isNull(searchItemIdIndex) ? null : cursor.getString(searchItemIdIndex);
                String typeString = cursor.isNull(searchTypeIndex) ? null : cursor.getString(searchTypeIndex);
                dao.converter.getClass();
                // A NULL search_type throws here and aborts the whole list. An unknown type name
                // throws IllegalArgumentException in valueOf.
                NullChecks.checkNotNullParameter("value", typeString);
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
