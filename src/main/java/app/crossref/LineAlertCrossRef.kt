package app.crossref

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Composite key, so a given line–alert pair is stored only once.
 */
@Entity(tableName = "line_alert_table", primaryKeys = ["lineId", "alertId"])
data class LineAlertCrossRef(
    @ColumnInfo(name = "lineId")
    val lineId: String,
    @ColumnInfo(name = "alertId")
    val alertId: String
)
