/*
 * Declares the timetable storage operations and gives two default bodies built only on the
 * abstract ones. The upsert reads candidate rows with the four-list lookup and splits the given
 * entries by AccessFinder.includes against them. Matched entries update their stored row by id,
 * and the rest go to saveAll.
 */
package com.ixvolix.database.timetable

import app.ui.common.AccessFinder
import app.repository.Repository
import app.timetable.TimetableEntity

interface TimetableDao : Repository<TimetableEntity> {

    // Entries that already have a stored timetable update that stored row, the rest are inserted.
    suspend fun updateOrInsertTimetables(timetables: ArrayList<TimetableEntity>) {

        val stopIds = ArrayList(timetables.map { it.stopId })
        val lineIds = ArrayList(timetables.map { it.lineId })
        val serviceIds = ArrayList(timetables.map { it.serviceId })
        val headsigns = ArrayList(timetables.map { it.tripHeadsign })

        // Each IN list is checked against its own column, so returned rows may mix values from
        // different entries; the includes check below narrows them per entry.
        val existingTimetables = findTimetablesByStopsLinesServicesAndHeadsigns(stopIds, lineIds, serviceIds, headsigns)

        val toUpdate = timetables.filter {
            AccessFinder.includes(it, existingTimetables)
        }
        // If several stored rows match one entry, only the first one's id is updated.
        toUpdate.forEach { entry -> updateTimetable(existingTimetables.first { AccessFinder.includes(entry, listOf(it)) }.id, entry.timetable, entry.date) }

        val toInsert = timetables.filter { !AccessFinder.includes(it, existingTimetables) }
        saveAll(toInsert)
    }

    /**
     * Deletes chunk by chunk, one delete statement per chunk, in list order.
     */
    suspend fun deleteTimetablesForChunkedStops(stopIdChunks: ArrayList<List<String>>) {
        for (chunk in stopIdChunks) {
            deleteTimetablesForStops(chunk)
        }
    }

    suspend fun findTimetablesByStopsLinesServicesAndHeadsigns(
        stopIds: ArrayList<String?>,
        lineIds: ArrayList<String?>,
        serviceIds: ArrayList<String?>,
        headsigns: ArrayList<String?>
    ): List<TimetableEntity>

    suspend fun updateTimetable(id: Long, timetable: List<String>, date: Long): Unit

    suspend fun deleteTimetablesForStops(stopIds: List<String?>): Unit

    suspend fun findTimetablesByStopAndServices(stopId: String?, serviceIds: ArrayList<String?>): List<TimetableEntity>

    suspend fun getDistinctStopIds(): List<String?>

}
