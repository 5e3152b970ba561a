/*
 * Runs a pooled Room query on the line service DAO's database and turns each row into a
 * LineServiceEntity. The trip, stop and service id columns are stored as text and split into
 * string lists by StopConverters.toConnections. The finally block closes the cursor and releases
 * the pooled query, so the query is released after the first call whether it returns or throws.
 */
package app.lines;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import converters.StopConverters;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class LineTripsCallable implements Callable<List<LineServiceEntity>> {
    public final RoomSQLiteQuery query;
    public final LineServiceDaoImpl dao;

    public LineTripsCallable(LineServiceDaoImpl lineServiceDaoImpl, RoomSQLiteQuery pooledQuery) {
        this.dao = lineServiceDaoImpl;
        this.query = pooledQuery;
    }

    @Override // java.util.concurrent.Callable
    public final List<LineServiceEntity> call() {
        Cursor cursor = DBUtil.query(this.dao.__db, this.query, false, null);
        try {
            // Indexes are looked up by name once per call; a column absent from the result gives
            // -1.
            int idColumn = CursorUtil.getColumnIndex(cursor, "id");
            int lineIdColumn = CursorUtil.getColumnIndex(cursor, "lineId");
            int tripIdsColumn = CursorUtil.getColumnIndex(cursor, "trip_ids");
            int stopIdsColumn = CursorUtil.getColumnIndex(cursor, "stop_ids");
            int headsignColumn = CursorUtil.getColumnIndex(cursor, "trip_headsign");
            int directionColumn = CursorUtil.getColumnIndex(cursor, "direction_id");
            int serviceIdsColumn = CursorUtil.getColumnIndex(cursor, "services_info_ids");
            int shapeIdColumn = CursorUtil.getColumnIndex(cursor, "shape_id");
            // Presized to the row count; zero rows return an empty list, never null.
            ArrayList services = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // id and direction_id are read with getInt and no null check; an SQLite cursor
                // returns 0 for a NULL value.
                int id = cursor.getInt(idColumn);
                String lineId = cursor.isNull(lineIdColumn) ? null : cursor.getString(lineIdColumn);
                String tripIdsText = cursor.isNull(tripIdsColumn) ? null : cursor.getString(tripIdsColumn);
                // The converter field is only touched by getClass(), and the splitting is done by
                // the static StopConverters.toConnections.
                this.dao.__lineEntityConverters.getClass();
                List<String> tripIds = StopConverters.toConnections(tripIdsText);
                String stopIdsText = cursor.isNull(stopIdsColumn) ? null : cursor.getString(stopIdsColumn);
                this.dao.__lineEntityConverters.getClass();
                List<String> stopIds = StopConverters.toConnections(stopIdsText);
                String headsign = cursor.isNull(headsignColumn) ? null : cursor.getString(headsignColumn);
                int directionId = cursor.getInt(directionColumn);
                String serviceIdsText = cursor.isNull(serviceIdsColumn) ? null : cursor.getString(serviceIdsColumn);
                this.dao.__lineEntityConverters.getClass();
                List<String> serviceIds = StopConverters.toConnections(serviceIdsText);
                // A NULL shape_id stays null in the entity.
                String shapeId = cursor.isNull(shapeIdColumn) ? null : cursor.getString(shapeIdColumn);
                // The constructor order differs from the read order of the columns.
                services.add(new LineServiceEntity(id, lineId, tripIds, stopIds, headsign, directionId, serviceIds, shapeId));
            }
            return services;
        } finally {
            cursor.close();
            // Runs after the cursor is closed, even when mapping a row throws.
            this.query.release();
        }
    }
}
