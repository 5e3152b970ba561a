/*
 * Reads all rows of a prepared Room query into GeoPointSharedServiceEntity objects, one per row in
 * cursor order. It performs the same column lookups and null handling as GeopointListLoader, using
 * conditional expressions for the text columns.
 */
package app.geopoint;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvolix.database.geopointsharedservice.GeopointSharedService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each call to this Callable reruns the same statement and builds a fresh list.
 */
public final class GeopointListReader implements Callable<List<GeoPointSharedServiceEntity>> {
    public final GeopointSharedService service;
    public final RoomSQLiteQuery statement;
    
    public GeopointListReader(GeopointSharedService service, RoomSQLiteQuery statement) {
        this.service = service;
        this.statement = statement;
    }
    
    /**
     * The statement is released only on finalization, not after call, so repeated calls can reuse
     * it.
     */
    @Override
    public final void finalize() {
        statement.release();
    }
    
    @Override
    public final List<GeoPointSharedServiceEntity> call() {
        final List<GeoPointSharedServiceEntity> geoPoints;
        // No cursor copy and no cancellation signal are requested.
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
            // Presized from the row count; an empty result yields an empty list.
            geoPoints = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                GeoPointSharedServiceEntity geoPoint;
                String id, serverId, name, description, capacity, type;
                double clat, clon;
                String ident;
                
                // SQL NULL text columns become Java null; any other value is read as a string.
                id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                serverId = cursor.isNull(serverIdIndex) ? null : cursor.getString(serverIdIndex);
                name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                capacity = cursor.isNull(capacityIndex) ? null : cursor.getString(capacityIndex);
                type = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                // Coordinates are primitive doubles and are read without a null check.
                clat = cursor.getDouble(latitudeIndex);
                clon = cursor.getDouble(longitudeIndex);
                ident = cursor.isNull(identifierIndex) ? null : cursor.getString(identifierIndex);
                geoPoint = new GeoPointSharedServiceEntity(id, serverId, name, description, capacity, type, clat, clon, ident);
                geoPoints.add(geoPoint);
            }
        } finally {
            // Closing in finally frees the cursor on both normal return and exception; geoPoints
            // is only returned after this.
            cursor.close();
        }
        return geoPoints;
    }
}
