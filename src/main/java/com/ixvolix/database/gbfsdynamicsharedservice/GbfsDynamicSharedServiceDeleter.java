/*
 * Supplies the reusable DELETE by slug for gbfs_dynamic_shared_service; Room compiles it once and
 * lends it out through acquire and release.
 */
package com.ixvolix.database.gbfsdynamicsharedservice;

import androidx.room.RoomDatabase;

import androidx.room.SharedSQLiteStatement;

public final class GbfsDynamicSharedServiceDeleter extends SharedSQLiteStatement {
    public GbfsDynamicSharedServiceDeleter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM gbfs_dynamic_shared_service WHERE slug = ?";
    }
}
