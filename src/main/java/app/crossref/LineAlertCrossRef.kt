/*
 * Room join-table row linking a line id to an alert id; the id pair is its composite primary key.
 */
package app.crossref

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "LineAlertCrossRef", primaryKeys = ["lineId", "alertId"])
data class LineAlertCrossRef(
    @ColumnInfo(name = "lineId")
    @JvmField val lineId: String,
    @ColumnInfo(name = "alertId")
    @JvmField val alertId: String
)
