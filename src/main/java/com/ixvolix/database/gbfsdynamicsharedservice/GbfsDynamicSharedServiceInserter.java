/*
 * Maps a GbfsDynamicSharedServiceEntity onto the eight columns of gbfs_dynamic_shared_service for
 * Room's insert calls, with OR REPLACE overwriting any existing row whose key clashes.
 */
package com.ixvolix.database.gbfsdynamicsharedservice;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;

import gbfs.dynamic.GbfsDynamicSharedServiceEntity;

public final class GbfsDynamicSharedServiceInserter extends EntityInsertionAdapter<GbfsDynamicSharedServiceEntity> {
    public GbfsDynamicSharedServiceInserter(RoomDatabase db) {
        super(db);
    }

    @Override
    public String createQuery() {
        // Placeholder positions 1 to 8 follow this column list, and bind must fill them in the
        // same order.
        return "INSERT OR REPLACE INTO `gbfs_dynamic_shared_service` (`id`,`serverId`,`name`,`latitude`,`longitude`,`battery`,`current_range_meters`,`slug`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, GbfsDynamicSharedServiceEntity entity) {
        // Text fields are null-checked and bound as SQL NULL when absent, because bindString is
        // never called with null here.
        if (entity.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.id);
        }
        if (entity.serverId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.serverId);
        }
        if (entity.name == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.name);
        }
        // latitude and longitude are bound with no null check, so every row always stores both as
        // numbers.
        statement.bindDouble(4, entity.latitude);
        statement.bindDouble(5, entity.longitude);
        // battery and currentRangeMeters are checked for null before bindLong, because bindLong
        // takes a primitive and unboxing a null would throw.
        if (entity.battery == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, entity.battery);
        }
        if (entity.currentRangeMeters == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, entity.currentRangeMeters);
        }
        if (entity.slug == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.slug);
        }
    }
}
