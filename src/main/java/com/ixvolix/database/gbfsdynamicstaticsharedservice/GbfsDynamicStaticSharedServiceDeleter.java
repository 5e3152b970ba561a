/*
 * Supplies the reusable DELETE by slug for gbfs_dynamic_static_shared_service; Room compiles it
 * once and lends it out through acquire and release.
 */
package com.ixvolix.database.gbfsdynamicstaticsharedservice;

import androidx.room.RoomDatabase;

import androidx.room.SharedSQLiteStatement;

public final class GbfsDynamicStaticSharedServiceDeleter extends SharedSQLiteStatement {
    public GbfsDynamicStaticSharedServiceDeleter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM gbfs_dynamic_static_shared_service WHERE slug = ?";
    }
}
