/*
 * Turns each row of a line query into a LineEntity, reading fifteen named columns per row. The
 * transport type and sorted stops text go through the static LineConverters, and the icon shape
 * goes through the DAO's shapeFromString. call() closes only its cursor, while finalize handles
 * the query and releases it just when it is a pooled RoomSQLiteQuery.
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
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class LinesCallable implements Callable<List<LineEntity>> {
    /**
     * Typed as SupportSQLiteQuery, so either a pooled RoomSQLiteQuery or another query supplied by
     * the caller can be passed in.
     */
    public final SupportSQLiteQuery query;
    public final LineDaoImpl dao;

    public LinesCallable(LineDaoImpl lineDaoImpl, SupportSQLiteQuery pooledQuery) {
        this.dao = lineDaoImpl;
        this.query = pooledQuery;
    }

    @Override // java.util.concurrent.Callable
    public final List<LineEntity> call() {
        // Each call opens a new cursor from the same query, so repeated calls read the current
        // table contents.
        Cursor cursor = DBUtil.query(this.dao.__db, this.query, false, null);
        try {
            // Indexes are found by name once per call; a column missing from the result gives -1.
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
            // Presized to the row count; zero rows give an empty list, never null.
            ArrayList lines = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String lineId = cursor.isNull(lineIdColumn) ? null : cursor.getString(lineIdColumn);
                String serverLineId = cursor.isNull(serverLineIdColumn) ? null : cursor.getString(serverLineIdColumn);
                String name = cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn);
                String cleanName = cursor.isNull(cleanNameColumn) ? null : cursor.getString(cleanNameColumn);
                String shortName = cursor.isNull(shortNameColumn) ? null : cursor.getString(shortNameColumn);
                String slug = cursor.isNull(slugColumn) ? null : cursor.getString(slugColumn);
                String transportTypeText = cursor.isNull(transportTypeColumn) ? null : cursor.getString(transportTypeColumn);
                // The converter field is only touched by getClass(). The conversion itself is the
                // static LineConverters.toTransportLineType, which may receive null.
                this.dao.converter.getClass();
                TransportLineType transportLineType = LineConverters.toTransportLineType(transportTypeText);
                String transportIcon = cursor.isNull(transportIconColumn) ? null : cursor.getString(transportIconColumn);
                // The icon_shape text goes straight to the DAO's shapeFromString, with no isNull
                // check before it.
                IconShape iconShape = this.dao.shapeFromString(cursor.getString(iconShapeColumn));
                String lineIcon = cursor.isNull(lineIconColumn) ? null : cursor.getString(lineIconColumn);
                // The colors are plain ints read with getInt; an SQLite cursor returns 0 for NULL.
                int lineColor = cursor.getInt(lineColorColumn);
                int lineTextColor = cursor.getInt(lineTextColorColumn);
                String description = cursor.isNull(descriptionColumn) ? null : cursor.getString(descriptionColumn);
                String sortedStopsText = cursor.isNull(sortedStopsColumn) ? null : cursor.getString(sortedStopsColumn);
                this.dao.converter.getClass();
                // sorted_stops text, possibly null, is split into ids by the static
                // LineConverters.toSortedStops.
                List<String> sortedStops = LineConverters.toSortedStops(sortedStopsText);
                // The constructor arguments follow the column order above; more_data_url comes
                // last and is read inline with the same null check.
                lines.add(new LineEntity(lineId, serverLineId, name, cleanName, shortName, slug, transportLineType, transportIcon, iconShape, lineIcon, lineColor, lineTextColor, description, sortedStops, cursor.isNull(moreDataUrlColumn) ? null : cursor.getString(moreDataUrlColumn)));
            }
            return lines;
        } finally {
            // Closes even when mapping throws; the query stays untouched so call() can run again.
            cursor.close();
        }
    }

    // The query is kept for repeated calls and released only when this callable is collected; a
    // raw query given by the caller is not pooled and needs no release.
    @Override
    public final void finalize() {
        // The type check keeps release from being called on a query that Room did not pool.
        if (this.query instanceof RoomSQLiteQuery) {
            ((RoomSQLiteQuery) this.query).release();
        }
    }
}
