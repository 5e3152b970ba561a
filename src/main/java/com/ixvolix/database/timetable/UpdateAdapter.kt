/*
 * Supplies the reusable UPDATE that sets a row's timetable text and date, picking the row by id.
 */
package com.ixvolix.database.timetable

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UpdateAdapter(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "UPDATE timetable SET timetable = ?, date = ? WHERE id = ?"
    }

}
