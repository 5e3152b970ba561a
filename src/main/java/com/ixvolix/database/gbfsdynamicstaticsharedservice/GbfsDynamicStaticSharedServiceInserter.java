package com.ixvolix.database.gbfsdynamicstaticsharedservice;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.caldevo.GbfsDynamicStaticSharedServiceEntity;

import androidx.room.EntityInsertionAdapter;

/**
 * Maps GbfsDynamicStaticSharedServiceEntity onto four columns. OR REPLACE overwrites a row whose unique key clashes.
 */
public final class GbfsDynamicStaticSharedServiceInserter extends EntityInsertionAdapter<GbfsDynamicStaticSharedServiceEntity> {
    public GbfsDynamicStaticSharedServiceInserter(RoomDatabase db) {
        super(db);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `gbfs_dynamic_static_shared_service` (`id`,`bikes_available`,`docks_available`,`slug`) VALUES (?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, GbfsDynamicStaticSharedServiceEntity entity) {
        // Index order must match the column list. Only id and slug can be bound as NULL;
        // both counts are always bound as longs.
        if (entity.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.id);
        }
        statement.bindLong(2, entity.bikesAvailable);
        statement.bindLong(3, entity.docksAvailable);
        if (entity.slug == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.slug);
        }
    }
}
