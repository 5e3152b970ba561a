/*
 * Reads the rows selected by its query and turns each into a WidgetDataEntity. observeWidget hands
 * it to a Room Flow, which calls it again after each change to widget_data.
 */
package app.widget2;


import androidx.room.RoomSQLiteQuery;
import android.database.Cursor;

import converters.StopConverters;


import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class WidgetDataQuery implements Callable<List<WidgetDataEntity>> {
    public final WidgetDataDaoImpl dao;
    public final RoomSQLiteQuery query;

    public WidgetDataQuery(WidgetDataDaoImpl widgetDataDaoImpl, RoomSQLiteQuery sqlQuery) {
        this.dao = widgetDataDaoImpl;
        this.query = sqlQuery;
    }

    @Override
    public final List<WidgetDataEntity> call() {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Columns are looked up by name, so the column order of SELECT * does not matter. A
            // missing column throws IllegalArgumentException.
            int columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_widget_id");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor, "stop_id");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursor, "lines_with_directions");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursor, "last_update");
            ArrayList<WidgetDataEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int appWidgetId = cursor.getInt(columnIndex);
                String stopId = cursor.isNull(columnIndex2) ? null : cursor.getString(columnIndex2);
                String lines = cursor.isNull(columnIndex3) ? null : cursor.getString(columnIndex3);
                StopConverters stopConverters = this.dao.converters;
                stopConverters.getClass();
                // A NULL column reaches toConnections as null. The converter is the DAO's, the
                // same one used when rows are written.
                List<String> linesWithDirections = StopConverters.toConnections(lines);
                long lastUpdate = cursor.getLong(columnIndex4);
                arrayList.add(new WidgetDataEntity(appWidgetId, stopId, linesWithDirections, lastUpdate));
            }
            return arrayList;
        } finally {
            // Closing in finally frees the cursor even when a lookup or conversion throws. The
            // query itself is kept for the next call.
            cursor.close();
        }
    }

    // Releases the query once this callable is collected
    @Override
    public final void finalize() {
        this.query.release();
    }
}
