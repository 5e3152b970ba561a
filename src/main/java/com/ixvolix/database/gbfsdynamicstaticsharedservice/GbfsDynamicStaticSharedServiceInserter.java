package com.ixvolix.database.gbfsdynamicstaticsharedservice;

import androidx.room.RoomDatabase;

import app.db.sqlite.SqlStatement;

import app.caldevo.GbfsStationStatus;

import roomdb.EntityInsertionAdapter;

/**
 * Maps GbfsStationStatus onto four columns. OR REPLACE overwrites a row whose unique key clashes.
 */
public final class GbfsDynamicStaticSharedServiceInserter extends EntityInsertionAdapter<GbfsStationStatus> {
    public GbfsDynamicStaticSharedServiceInserter(RoomDatabase db) {
        super(db);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `gbfs_dynamic_static_shared_service` (`id`,`bikes_available`,`docks_available`,`slug`) VALUES (?,?,?,?)";
    }

    @Override
    public void bind(SqlStatement statement, GbfsStationStatus entity) {
        // Index order must match the column list. Only stationId and slug can be bound as NULL;
        // both counts are always bound as longs.
        if (entity.stationId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(entity.stationId, 1);
        }
        statement.bindLong(entity.bikesAvailable, 2);
        statement.bindLong(entity.docksAvailable, 3);
        if (entity.slug == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(entity.slug, 4);
        }
    }
}
