/*
 * Shared Room statement whose query deletes every row of the transport_services table.
 */
package com.ixvolix.database.transportservice

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteAllStatement(
    database: RoomDatabase
) : SharedSQLiteStatement(database) {
    override fun createQuery() = "DELETE FROM transport_services"
}
