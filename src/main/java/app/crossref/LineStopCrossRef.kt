/*
 * Room join-table row linking a stop id to a line id, keyed on both ids together.
 */
package app.crossref

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "LineStopCrossRef", primaryKeys = ["stopId", "lineId"])
data class LineStopCrossRef(
    @ColumnInfo(name = "stopId")
    val stopId: String,
    @ColumnInfo(name = "lineId")
    val lineId: String
)
