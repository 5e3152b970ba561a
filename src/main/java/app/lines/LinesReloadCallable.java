/*
 * Maps each row of a pooled Room query over lines into a LineEntity, using fifteen named columns
 * per row. The transport type and sorted stops text are converted by the static LineConverters,
 * and the icon shape by the DAO's shapeFromString. Each call closes its own cursor, while the
 * query is released only in finalize.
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

public final class LinesReloadCallable implements Callable<List<LineEntity>> {
    /**
     * Being a RoomSQLiteQuery, this query can be released in finalize with no type check.
     */
    public final RoomSQLiteQuery query;
    public final LineDaoImpl dao;

    public LinesReloadCallable(LineDaoImpl lineDaoImpl, RoomSQLiteQuery pooledQuery) {
        this.dao = lineDaoImpl;
        this.query = pooledQuery;
    }

    @Override // java.util.concurrent.Callable
    public final List<LineEntity> call() {
        // A new cursor is opened from the same query on every call, so each run reflects the rows
        // present at that moment.
        Cursor cursor = DBUtil.query(this.dao.__db, this.query, false, null);
        try {
            // The column indexes are resolved by name at the start of each call; a column the
            // result lacks gives -1.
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
            // Presized to the number of rows; no rows means an empty list is returned, not null.
            ArrayList lines = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String lineId = cursor.isNull(lineIdColumn) ? null : cursor.getString(lineIdColumn);
                String serverLineId = cursor.isNull(serverLineIdColumn) ? null : cursor.getString(serverLineIdColumn);
                String name = cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn);
                String cleanName = cursor.isNull(cleanNameColumn) ? null : cursor.getString(cleanNameColumn);
                String shortName = cursor.isNull(shortNameColumn) ? null : cursor.getString(shortNameColumn);
                String slug = cursor.isNull(slugColumn) ? null : cursor.getString(slugColumn);
                String transportTypeText = cursor.isNull(transportTypeColumn) ? null : cursor.getString(transportTypeColumn);
                // getClass() only touches the converter field. The mapping is the static
                // LineConverters.toTransportLineType, which can be handed null.
                this.dao.converter.getClass();
                TransportLineType transportLineType = LineConverters.toTransportLineType(transportTypeText);
                String transportIcon = cursor.isNull(transportIconColumn) ? null : cursor.getString(transportIconColumn);
                // The icon shape text is passed to the DAO's shapeFromString directly, with no
                // isNull test.
                IconShape iconShape = this.dao.shapeFromString(cursor.getString(iconShapeColumn));
                String lineIcon = cursor.isNull(lineIconColumn) ? null : cursor.getString(lineIconColumn);
                // Both colors use getInt without a null check, and an SQLite cursor returns 0 for
                // a NULL value.
                int lineColor = cursor.getInt(lineColorColumn);
                int lineTextColor = cursor.getInt(lineTextColorColumn);
                String description = cursor.isNull(descriptionColumn) ? null : cursor.getString(descriptionColumn);
                String sortedStopsText = cursor.isNull(sortedStopsColumn) ? null : cursor.getString(sortedStopsColumn);
                this.dao.converter.getClass();
                // The nullable sorted_stops text is split into ids by the static
                // LineConverters.toSortedStops.
                List<String> sortedStops = LineConverters.toSortedStops(sortedStopsText);
                // The arguments are given in column order, with more_data_url read inline last
                // under the same null check.
                lines.add(new LineEntity(lineId, serverLineId, name, cleanName, shortName, slug, transportLineType, transportIcon, iconShape, lineIcon, lineColor, lineTextColor, description, sortedStops, cursor.isNull(moreDataUrlColumn) ? null : cursor.getString(moreDataUrlColumn)));
            }
            return lines;
        } finally {
            // Closing happens even if mapping throws; the query itself is left for the next call.
            cursor.close();
        }
    }

    // The query is kept for repeated calls and released only when this callable is collected.
    @Override
    public final void finalize() {
        this.query.release();
    }
}
