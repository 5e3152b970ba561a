/*
 * Room data access for the alert table, also typed as a Repository of AlertEntity. Inserts skip
 * existing rows, and insertOrUpdate turns those skipped rows into partial updates. The annotated
 * observe queries return Flows that Room re-emits when the alert table changes.
 */
package com.ixvolix.database.alerts

import app.alerts.AlertEntity
import app.alerts.AlertsUpdate
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import app.repository.Repository

@Dao
interface AlertDao: Repository<AlertEntity> {
	/**
	 * IGNORE leaves an existing row untouched on a key conflict.
	 */
	@Insert(onConflict = OnConflictStrategy.IGNORE)
	suspend fun insertAlerts(alerts: List<AlertEntity>)

	suspend fun insertAndReturnIds(alerts: List<AlertEntity>): List<Long>
	
	@Query("Delete from alert where alert_id in (:ids)")
	suspend fun deleteByIds(ids: List<String>)
	
	@Query("Delete from alert")
	suspend fun deleteAll()

	/** Deletes the alerts whose ids are not in [ids]. */
	suspend fun deleteRemoved(ids: List<String>)
	
	@Query("select * from alert where alert_id = :id")
	fun observeById(id: String): Flow<List<AlertEntity>>
	
	/**
	 * A single column in parentheses is a one-item list, so this is an exact match on alert_type;
	 * the transport and city queries below match the same way.
	 */
	@Query("select * from alert where :type in (alert_type)")
	fun observeByType(type: String): Flow<List<AlertEntity>>
	
	@Query("select * from alert where :transport in (alert_transport_type)")
	fun observeByTransportType(transport: String): Flow<List<AlertEntity>>
	
	@Query("select * from alert where :city in (alert_cities)")
	fun observeByCity(city: String): Flow<List<AlertEntity>>
	
	/** Alerts linked to the line, newest first. */
	fun alertsForLine(lineId: String): Flow<List<AlertEntity>>

	/** Alerts linked to the stop, newest first. */
	fun alertsForStop(stopId: String): Flow<List<AlertEntity>>

	fun countForLine(lineId: String): Flow<Int>

	fun countUnseenForLine(lineId: String): Flow<Int>
	
	/**
	 * Room matches rows by primary key and writes only the columns that AlertsUpdate carries.
	 */
	@Update(entity = AlertEntity::class)
	fun updateAlerts(alerts: ArrayList<AlertsUpdate>)
	
	@Delete
	fun deleteAlerts(alerts: ArrayList<AlertEntity>)
	
	// Rows that already existed (insert returned -1) are updated instead
	suspend fun insertOrUpdate(item:List<AlertEntity>){
		// Relies on one returned id per input, in input order, with -1 for a skipped row. Example:
		// ids 5, -1, 7 select only item[1] for updating.
		insertAndReturnIds(item).mapIndexed { index, i ->
			if(i == -1L) item[index]
			else null
		}.mapNotNull { it }.map {
			AlertsUpdate(
				alertId = it.alertId,
				title = it.title,
				description = it.description,
				cities = it.cities,
				startDate = it.startDate,
				type = it.type,
				transportType = it.transportType,
				url = it.url,
				endDate=it.endDate
			)
		}.let { alerts ->
			updateAlerts(alerts as ArrayList<AlertsUpdate>)
		}
		
	}
}
