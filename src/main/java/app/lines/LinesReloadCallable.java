package app.lines;

import android.database.Cursor;

import com.ixvolix.commons.logic.TransportLineType;
import com.ixvolix.commons.pridetix.IconShape;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import converters.StopConverters;
import db.transaction.PooledQuery;
import dbutil.ColumnUtil;
import dbutil.DbUtil;

/**
 * Turns each row of its pooled query into a LineEntity. The query is not released per call, so
 * repeated runs reuse it.
 */
public final class LinesReloadCallable implements Callable<List<LineEntity>> {
    public final PooledQuery query;
    public final LineDaoImpl dao;

    public LinesReloadCallable(LineDaoImpl lineDaoImpl, PooledQuery pooledQuery) {
        this.dao = lineDaoImpl;
        this.query = pooledQuery;
    }

    @Override // java.util.concurrent.Callable
    public final List<LineEntity> call() {
        Cursor cursor = DbUtil.query(this.dao.__db, this.query, false);
        try {
            // The fifteen column indexes are resolved by name once, ahead of the row loop.
            int lineIdColumn = ColumnUtil.getColumnIndex(cursor, "lineId");
            int serverLineIdColumn = ColumnUtil.getColumnIndex(cursor, "serverLineId");
            int nameColumn = ColumnUtil.getColumnIndex(cursor, "name");
            int cleanNameColumn = ColumnUtil.getColumnIndex(cursor, "clean_name");
            int shortNameColumn = ColumnUtil.getColumnIndex(cursor, "short_name");
            int slugColumn = ColumnUtil.getColumnIndex(cursor, "slug");
            int transportTypeColumn = ColumnUtil.getColumnIndex(cursor, "transport_type");
            int transportIconColumn = ColumnUtil.getColumnIndex(cursor, "transport_icon");
            int iconShapeColumn = ColumnUtil.getColumnIndex(cursor, "icon_shape");
            int lineIconColumn = ColumnUtil.getColumnIndex(cursor, "line_icon");
            int lineColorColumn = ColumnUtil.getColumnIndex(cursor, "line_color");
            int lineTextColorColumn = ColumnUtil.getColumnIndex(cursor, "line_text_color");
            int descriptionColumn = ColumnUtil.getColumnIndex(cursor, "description");
            int sortedStopsColumn = ColumnUtil.getColumnIndex(cursor, "sorted_stops");
            int moreDataUrlColumn = ColumnUtil.getColumnIndex(cursor, "more_data_url");
            // The list capacity equals the row count, so adding rows never forces a resize.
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
                // StopConverters.toTransportLineType, which can be handed null.
                this.dao.converter.getClass();
                TransportLineType transportLineType = StopConverters.toTransportLineType(transportTypeText);
                String transportIcon = cursor.isNull(transportIconColumn) ? null : cursor.getString(transportIconColumn);
                // icon_shape has no isNull check, unlike the other text columns, and is passed
                // directly to LineDaoImpl.shapeFromString.
                IconShape iconShape = LineDaoImpl.shapeFromString(this.dao, cursor.getString(iconShapeColumn));
                String lineIcon = cursor.isNull(lineIconColumn) ? null : cursor.getString(lineIconColumn);
                // The line and text colors come from getInt and have no null check.
                int lineColor = cursor.getInt(lineColorColumn);
                int lineTextColor = cursor.getInt(lineTextColorColumn);
                String description = cursor.isNull(descriptionColumn) ? null : cursor.getString(descriptionColumn);
                String sortedStopsText = cursor.isNull(sortedStopsColumn) ? null : cursor.getString(sortedStopsColumn);
                this.dao.converter.getClass();
                // The nullable sorted_stops text is split into ids by the static
                // StopConverters.splitIds.
                List<String> sortedStops = StopConverters.splitIds(sortedStopsText);
                // The arguments follow the column order, and more_data_url is read inline as the
                // final one.
                lines.add(new LineEntity(lineId, serverLineId, name, cleanName, shortName, slug, transportLineType, transportIcon, iconShape, lineIcon, lineColor, lineTextColor, description, sortedStops, cursor.isNull(moreDataUrlColumn) ? null : cursor.getString(moreDataUrlColumn)));
            }
            return lines;
        } finally {
            // The cursor is closed even if a row read throws, while the query stays for the next
            // call.
            cursor.close();
        }
    }

    // The query is kept for repeated calls and released only when this callable is collected.
    @Override
    public final void finalize() {
        this.query.release();
    }
}
