/*
 * Binds CalendarEntity fields into an INSERT OR REPLACE on the calendar table, which the DAO's
 * batch save runs once per entity.
 */
package com.ixvolix.database.calendar

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.calendar.CalendarEntity

class CalendarInsertionAdapter(database: RoomDatabase) : EntityInsertionAdapter<CalendarEntity>(database) {

    override fun createQuery(): String {
        // nullif(?, 0) turns an id of 0, which the repository gives every new entity, into NULL,
        // while a nonzero id replaces the row that has the same key.
        return "INSERT OR REPLACE INTO `calendar` (`id`,`line_id`,`service_id`,`date`) VALUES (nullif(?, 0),?,?,?)"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: CalendarEntity) {
        // Bind indexes follow the column order in the query: id, line_id, service_id, date.
        statement.bindLong(1, entity.id)
        val lineId = entity.lineId
        when (lineId) {
            null -> statement.bindNull(2)

            else -> statement.bindString(2, lineId)
        }

        val serviceId = entity.serviceId
        when (serviceId) {
            null -> statement.bindNull(3)

            else -> statement.bindString(3, serviceId)
        }

        statement.bindLong(4, entity.date)
    }
}
