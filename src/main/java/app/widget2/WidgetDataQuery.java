package app.widget2;

import android.database.Cursor;

import converters.StopConverters;

import db.transaction.k_2;

import k4.b_2;
import k4.c_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class WidgetDataQuery implements Callable {
    public final WidgetDataDaoImpl dao;
    public final k_2 query;

    public WidgetDataQuery(WidgetDataDaoImpl widgetDataDaoImpl, k_2 sqlQuery) {
        this.dao = widgetDataDaoImpl;
        this.query = sqlQuery;
    }

    @Override
    public final Object call() {
        // Columns are looked up by name, so the column order of SELECT * does not matter.
        Cursor cursor = c_2.a(this.dao.database, this.query, false);
        try {
            int columnIndex = b_2.b(cursor, "app_widget_id");
            int columnIndex2 = b_2.b(cursor, "stop_id");
            int columnIndex3 = b_2.b(cursor, "lines_with_directions");
            int columnIndex4 = b_2.b(cursor, "last_update");
            // The list is sized from the row count and comes back empty when no row matches.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                int appWidgetId = cursor.getInt(columnIndex);
                // NULL columns stay null, and lines is passed to fromJson even when it is null.
                String stopId = cursor.isNull(columnIndex2) ? null : cursor.getString(columnIndex2);
                String lines = cursor.isNull(columnIndex3) ? null : cursor.getString(columnIndex3);
                StopConverters stopConverters = this.dao.converters;
                stopConverters.getClass();
                List linesWithDirections = StopConverters.fromJson(lines);
                long lastUpdate = cursor.getLong(columnIndex4);
                arrayList.add(new WidgetDataEntity(appWidgetId, stopId, linesWithDirections, lastUpdate));
            }
            return arrayList;
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
    }

    // Releases the query once this callable is collected
    @Override
    public final void finalize() {
        this.query.f();
    }
}
