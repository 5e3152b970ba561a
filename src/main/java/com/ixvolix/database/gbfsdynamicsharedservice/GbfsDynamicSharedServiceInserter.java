package com.ixvolix.database.gbfsdynamicsharedservice;

import androidx.room.RoomDatabase;

import app.db.sqlite.SqlStatement;

import roomdb.EntityInsertionAdapter;

import gbfs.dynamic.GbfsDynamicSharedServiceEntity;

/**
 * Insertion adapter that maps GbfsDynamicSharedServiceEntity onto the eight columns of
 * gbfs_dynamic_shared_service.
 */
public final class GbfsDynamicSharedServiceInserter extends EntityInsertionAdapter<GbfsDynamicSharedServiceEntity> {
    public GbfsDynamicSharedServiceInserter(RoomDatabase db) {
        super(db);
    }

    @Override
    public String createQuery() {
        // OR REPLACE makes a row whose unique key already exists overwrite the old row instead of
        // aborting the insert.
        return "INSERT OR REPLACE INTO `gbfs_dynamic_shared_service` (`id`,`serverId`,`name`,`latitude`,`longitude`,`battery`,`current_range_meters`,`slug`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SqlStatement statement, GbfsDynamicSharedServiceEntity entity) {
        // Indexes 1 to 8 must follow the column list in createQuery. Nullable fields are bound as
        // NULL rather than passed to the typed binders.
        if (entity.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(entity.id, 1);
        }
        if (entity.serverId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(entity.serverId, 2);
        }
        if (entity.name == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(entity.name, 3);
        }
        // latitude and longitude have no null branch and are always bound as doubles.
        statement.bindDouble(entity.latitude, 4);
        statement.bindDouble(entity.longitude, 5);
        if (entity.battery == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(entity.battery, 6);
        }
        if (entity.currentRangeMeters == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(entity.currentRangeMeters, 7);
        }
        if (entity.slug == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(entity.slug, 8);
        }
    }
}
