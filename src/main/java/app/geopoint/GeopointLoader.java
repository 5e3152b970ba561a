/*
 * Runs a prepared Room query and turns at most one result row into a GeoPointSharedServiceEntity,
 * or null when the query returns no rows. Column positions are resolved by name and then read with
 * the same null handling as the list loaders. The statement is released only when this loader is
 * finalized, so call can be run again.
 */
package app.geopoint;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvolix.database.geopointsharedservice.GeopointSharedService;

import java.util.concurrent.Callable;

/**
     * Runs the query and reads the first row into a {@link GeoPointSharedServiceEntity},
     * or returns null when there is no row.
     */
    public final class GeopointLoader implements Callable<GeoPointSharedServiceEntity> {
        public final GeopointSharedService service;
        public final RoomSQLiteQuery statement;
        
        public GeopointLoader(GeopointSharedService service, RoomSQLiteQuery statement) {
            this.service = service;
            this.statement = statement;
        }
        
        @Override
        public final void finalize() {
            statement.release();
        }
        
        @Override
        public GeoPointSharedServiceEntity call() {
            final GeoPointSharedServiceEntity geoPoint;
            // Neither a cursor copy nor a cancellation signal is used.
            final Cursor cursor = DBUtil.query(service.database, statement, false, null);
            try {
                final int idIndex = CursorUtil.getColumnIndex(cursor, "id");
                final int serverIdIndex = CursorUtil.getColumnIndex(cursor, "serverId");
                final int nameIndex = CursorUtil.getColumnIndex(cursor, "name");
                final int descriptionIndex = CursorUtil.getColumnIndex(cursor, "description");
                final int capacityIndex = CursorUtil.getColumnIndex(cursor, "capacity");
                final int typeIndex = CursorUtil.getColumnIndex(cursor, "type");
                final int latitudeIndex = CursorUtil.getColumnIndex(cursor, "latitude");
                final int longitudeIndex = CursorUtil.getColumnIndex(cursor, "longitude");
                final int identifierIndex = CursorUtil.getColumnIndex(cursor, "slug");
                // moveToFirst is false on an empty result, which sends control to the null branch;
                // when several rows match, only the first is read and the rest are ignored.
                if (cursor.moveToFirst()) {
                    String id, serverId, name, description, capacity, type;
                    double clat, clon;
                    String ident;
                    
                    // Text columns holding SQL NULL map to Java null.
                    id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                    serverId = cursor.isNull(serverIdIndex) ? null : cursor.getString(serverIdIndex);
                    name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                    description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                    capacity = cursor.isNull(capacityIndex) ? null : cursor.getString(capacityIndex);
                    type = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                    // Latitude and longitude go straight into doubles, without a null check.
                    clat = cursor.getDouble(latitudeIndex);
                    clon = cursor.getDouble(longitudeIndex);
                    ident = cursor.isNull(identifierIndex) ? null : cursor.getString(identifierIndex);
                    geoPoint = new GeoPointSharedServiceEntity(id, serverId, name, description, capacity, type, clat, clon, ident);
                } else {
                    geoPoint = null;
                }
            } finally {
                // The cursor is closed before returning, whether the row was read, absent, or
                // reading threw.
                cursor.close();
            }
            // Callers must expect null here; for example an empty table yields null rather than an
            // exception.
            return geoPoint;
        }
    }
