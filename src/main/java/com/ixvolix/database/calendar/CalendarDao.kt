/*
 * Declares the Room queries on the calendar table, keyed by line_id. They read a set of lines'
 * rows in date order, delete them, list the distinct line ids, and delete several id batches in
 * one transaction.
 */
package com.ixvolix.database.calendar

import androidx.room.Query
import androidx.room.Transaction
import app.calendar.CalendarEntity
import app.repository.Repository

interface CalendarDao : Repository<CalendarEntity> {

    @Query("SELECT * FROM calendar WHERE line_id IN (:lineIds) ORDER BY date ASC")
    suspend fun getCalendarByLineIds(lineIds: List<String>): List<CalendarEntity>

    @Transaction
    @Query("DELETE FROM calendar WHERE line_id IN (:lineIds)")
    suspend fun removeCalendarByLineIds(lineIds: List<String>)

    @Transaction
    suspend fun removeCalendarByChunkedLineIds(chunkedLineIds: List<List<String>>) {
        chunkedLineIds.forEach { removeCalendarByLineIds(it) }
    }

    @Query("SELECT DISTINCT line_id FROM calendar")
    suspend fun getDistinctLineIds(): List<String>
}
