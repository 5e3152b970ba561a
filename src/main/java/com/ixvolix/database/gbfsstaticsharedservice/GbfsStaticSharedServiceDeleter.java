/*
 * Supplies the reusable DELETE by slug for gbfs_static_shared_service; Room compiles it once and
 * lends it out through acquire and release.
 */
package com.ixvolix.database.gbfsstaticsharedservice;

import androidx.room.RoomDatabase;

import androidx.room.SharedSQLiteStatement;

public final class GbfsStaticSharedServiceDeleter extends SharedSQLiteStatement {
    public GbfsStaticSharedServiceDeleter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM gbfs_static_shared_service WHERE slug = ?";
    }
}
