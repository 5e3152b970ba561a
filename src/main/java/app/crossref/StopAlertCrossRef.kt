/*
 * Room join-table row linking a stop id to an alert id, with the pair as composite primary key.
 */
package app.crossref

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "StopAlertCrossRef", primaryKeys = ["stopId", "alertId"])
data class StopAlertCrossRef(
    @ColumnInfo(name = "stopId")
    @JvmField val stopId: String,
    @ColumnInfo(name = "alertId")
    @JvmField val alertId: String
)
