/*
 * Turns every row of a pooled Room query over lines into a LineEntity, reading fifteen named
 * columns per row. The transport type and sorted stops text pass through the static
 * LineConverters, and the icon shape passes through the DAO's shapeFromString. call() closes only
 * its cursor and leaves the release of the query to finalize.
 */
package app.lines;

import android.database.Cursor;

import com.ixvolix.commons.logic.TransportLineType;
import com.ixvolix.commons.pridetix.IconShape;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import converters.LineConverters;
import converters.StopConverters;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class LinesFetchCallable implements Callable<List<LineEntity>> {
    /**
     * Typed as RoomSQLiteQuery, so finalize can release it without a type check.
     */
    public final RoomSQLiteQuery query;
    public final LineDaoImpl dao;

    public LinesFetchCallable(LineDaoImpl lineDaoImpl, RoomSQLiteQuery pooledQuery) {
        this.dao = lineDaoImpl;
        this.query = pooledQuery;
    }

    @Override // java.util.concurrent.Callable
    public final List<LineEntity> call() {
        // Each call opens a fresh cursor from the same query, so repeated calls see the current
        // rows.
        Cursor cursor = DBUtil.query(this.dao.__db, this.query, false, null);
        try {
            // Each index is looked up by name once per call; a column absent from the result gives
            // -1.
            int lineIdColumn = CursorUtil.getColumnIndex(cursor, "lineId");
            int serverLineIdColumn = CursorUtil.getColumnIndex(cursor, "serverLineId");
            int nameColumn = CursorUtil.getColumnIndex(cursor, "name");
            int cleanNameColumn = CursorUtil.getColumnIndex(cursor, "clean_name");
            int shortNameColumn = CursorUtil.getColumnIndex(cursor, "short_name");
            int slugColumn = CursorUtil.getColumnIndex(cursor, "slug");
            int transportTypeColumn = CursorUtil.getColumnIndex(cursor, "transport_type");
            int transportIconColumn = CursorUtil.getColumnIndex(cursor, "transport_icon");
            int iconShapeColumn = CursorUtil.getColumnIndex(cursor, "icon_shape");
            int lineIconColumn = CursorUtil.getColumnIndex(cursor, "line_icon");
            int lineColorColumn = CursorUtil.getColumnIndex(cursor, "line_color");
            int lineTextColorColumn = CursorUtil.getColumnIndex(cursor, "line_text_color");
            int descriptionColumn = CursorUtil.getColumnIndex(cursor, "description");
            int sortedStopsColumn = CursorUtil.getColumnIndex(cursor, "sorted_stops");
            int moreDataUrlColumn = CursorUtil.getColumnIndex(cursor, "more_data_url");
            // Sized from the row count; an empty result returns an empty list rather than null.
            ArrayList lines = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String lineId = cursor.isNull(lineIdColumn) ? null : cursor.getString(lineIdColumn);
                String serverLineId = cursor.isNull(serverLineIdColumn) ? null : cursor.getString(serverLineIdColumn);
                String name = cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn);
                String cleanName = cursor.isNull(cleanNameColumn) ? null : cursor.getString(cleanNameColumn);
                String shortName = cursor.isNull(shortNameColumn) ? null : cursor.getString(shortNameColumn);
                String slug = cursor.isNull(slugColumn) ? null : cursor.getString(slugColumn);
                String transportTypeText = cursor.isNull(transportTypeColumn) ? null : cursor.getString(transportTypeColumn);
                // The converter field is only used for getClass(). The static
                // LineConverters.toTransportLineType does the mapping and may get null.
                this.dao.converter.getClass();
                TransportLineType transportLineType = LineConverters.toTransportLineType(transportTypeText);
                String transportIcon = cursor.isNull(transportIconColumn) ? null : cursor.getString(transportIconColumn);
                // The icon shape text is handed to the DAO's shapeFromString without an isNull
                // check first.
                IconShape iconShape = this.dao.shapeFromString(cursor.getString(iconShapeColumn));
                String lineIcon = cursor.isNull(lineIconColumn) ? null : cursor.getString(lineIconColumn);
                // line_color and line_text_color come from getInt with no null check; an SQLite
                // cursor yields 0 for NULL.
                int lineColor = cursor.getInt(lineColorColumn);
                int lineTextColor = cursor.getInt(lineTextColorColumn);
                String description = cursor.isNull(descriptionColumn) ? null : cursor.getString(descriptionColumn);
                String sortedStopsText = cursor.isNull(sortedStopsColumn) ? null : cursor.getString(sortedStopsColumn);
                this.dao.converter.getClass();
                // The sorted_stops text, which may be null, becomes an id list through the static
                // LineConverters.toSortedStops.
                List<String> sortedStops = LineConverters.toSortedStops(sortedStopsText);
                // The arguments follow the column order; more_data_url is last and is read inline
                // with the same null check.
                lines.add(new LineEntity(lineId, serverLineId, name, cleanName, shortName, slug, transportLineType, transportIcon, iconShape, lineIcon, lineColor, lineTextColor, description, sortedStops, cursor.isNull(moreDataUrlColumn) ? null : cursor.getString(moreDataUrlColumn)));
            }
            return lines;
        } finally {
            // Only the cursor is closed here, even when a row fails to map; the query stays bound.
            cursor.close();
        }
    }

    // The query is kept for repeated calls and released only when this callable is collected.
    @Override
    public final void finalize() {
        this.query.release();
    }
}
