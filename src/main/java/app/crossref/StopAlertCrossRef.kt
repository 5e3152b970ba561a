package app.crossref

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Composite key, so a given stop–alert pair is stored only once.
 */
@Entity(tableName = "stop_alert_table", primaryKeys = ["stopId", "alertId"])
data class StopAlertCrossRef(
    @ColumnInfo(name = "stopId")
    val stopId: String,
    @ColumnInfo(name = "alertId")
    val alertId: String
)
