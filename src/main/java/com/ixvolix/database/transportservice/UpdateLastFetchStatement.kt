/*
 * Shared Room statement that sets last_fetch on every transport service row with the given slug.
 */
package com.ixvolix.database.transportservice

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UpdateLastFetchStatement(
    database: RoomDatabase
) : SharedSQLiteStatement(database) {
    override fun createQuery() = "UPDATE transport_services SET last_fetch = ? WHERE slug = ?"
}
