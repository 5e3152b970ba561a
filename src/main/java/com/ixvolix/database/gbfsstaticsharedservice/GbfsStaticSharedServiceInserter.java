/*
 * Maps a GbfsStaticSharedServiceEntity onto the six columns of gbfs_static_shared_service for
 * Room's insert calls, with OR REPLACE overwriting a row whose key clashes.
 */
package com.ixvolix.database.gbfsstaticsharedservice;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;

import gbfs.entity.GbfsStaticSharedServiceEntity;

public final class GbfsStaticSharedServiceInserter extends EntityInsertionAdapter<GbfsStaticSharedServiceEntity> {
    public GbfsStaticSharedServiceInserter(RoomDatabase db) {
        super(db);
    }

    @Override
    public String createQuery() {
        // Placeholders 1 to 6 follow this column order, and bind fills them in the same order.
        return "INSERT OR REPLACE INTO `gbfs_static_shared_service` (`id`,`serverId`,`address`,`latitude`,`longitude`,`slug`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, GbfsStaticSharedServiceEntity entity) {
        // The four text fields are null-checked and bound as SQL NULL when absent.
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
        if (entity.address == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.address);
        }
        // latitude and longitude are bound with no null check, so both are always stored as
        // numbers.
        statement.bindDouble(4, entity.latitude);
        statement.bindDouble(5, entity.longitude);
        if (entity.slug == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.slug);
        }
    }
}
