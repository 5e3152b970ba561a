/*
 * Shared Room statement that sets last_static_data_fetch on every transport service row whose slug
 * equals the second argument.
 */
package com.ixvolix.database.transportservice

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UpdateLastStaticDataFetchStatement(
    database: RoomDatabase
) : SharedSQLiteStatement(database) {
    override fun createQuery() = "UPDATE transport_services SET last_static_data_fetch = ? WHERE slug = ?"
}
