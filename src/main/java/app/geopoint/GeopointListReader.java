package app.geopoint;

import android.database.Cursor;

import db.transaction.SqlQuery;

import dbutil.ColumnUtil;
import dbutil.DbUtil;

import com.ixvolix.database.geopointsharedservice.GeopointSharedService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads every row of the query into a list of GeoPointSharedServiceEntity. An empty result gives
 * an empty list.
 */
public final class GeopointListReader implements Callable<List<GeoPointSharedServiceEntity>> {
    public final GeopointSharedService service;
    public final SqlQuery statement;
    
    public GeopointListReader(GeopointSharedService service, SqlQuery statement) {
        this.service = service;
        this.statement = statement;
    }
    
    /**
     * The statement is released only when this reader is finalized, so repeated call() invocations
     * reuse it.
     */
    @Override
    public final void finalize() {
        statement.release();
    }
    
    @Override
    public final List<GeoPointSharedServiceEntity> call() {
        final List<GeoPointSharedServiceEntity> geoPoints;
        final Cursor cursor = DbUtil.query(service.database, statement, false);
        try {
            // The column indexes are resolved by name once, before rows are read.
            final int idIndex = ColumnUtil.getColumnIndex(cursor, "id");
            final int serverIdIndex = ColumnUtil.getColumnIndex(cursor, "serverId");
            final int nameIndex = ColumnUtil.getColumnIndex(cursor, "name");
            final int descriptionIndex = ColumnUtil.getColumnIndex(cursor, "description");
            final int capacityIndex = ColumnUtil.getColumnIndex(cursor, "capacity");
            final int typeIndex = ColumnUtil.getColumnIndex(cursor, "type");
            final int latitudeIndex = ColumnUtil.getColumnIndex(cursor, "latitude");
            final int longitudeIndex = ColumnUtil.getColumnIndex(cursor, "longitude");
            final int identifierIndex = ColumnUtil.getColumnIndex(cursor, "slug");
            geoPoints = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                GeoPointSharedServiceEntity geoPoint;
                String id, serverId, name, description, capacity, type;
                double clat, clon;
                String ident;
                
                // Each text column maps SQL NULL to a null field.
                id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                serverId = cursor.isNull(serverIdIndex) ? null : cursor.getString(serverIdIndex);
                name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                capacity = cursor.isNull(capacityIndex) ? null : cursor.getString(capacityIndex);
                type = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                // The coordinates are primitive doubles, so they get no null mapping.
                clat = cursor.getDouble(latitudeIndex);
                clon = cursor.getDouble(longitudeIndex);
                ident = cursor.isNull(identifierIndex) ? null : cursor.getString(identifierIndex);
                geoPoint = new GeoPointSharedServiceEntity(id, serverId, name, description, capacity, type, clat, clon, ident);
                geoPoints.add(geoPoint);
            }
        } finally {
            // The cursor is closed before the list is returned, even when reading throws.
            cursor.close();
        }
        return geoPoints;
    }
}
