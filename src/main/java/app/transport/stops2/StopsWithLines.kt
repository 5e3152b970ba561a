/*
 * Room relation result that pairs one embedded stop row with the lines linked to it through
 * LineStopCrossRef. The junction's stopId and lineId columns are matched to each table's key
 * column.
 */
package app.transport.stops2

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import app.crossref.LineStopCrossRef
import app.lines.LineEntity

internal data class StopsWithLines(

    @Embedded
    val stop: StopEntity,

    @Relation(
        parentColumn = "stopId",
        entity = LineEntity::class,
        entityColumn = "lineId",
        associateBy = Junction(
            parentColumn = "stopId",
            entityColumn = "lineId",
            value = LineStopCrossRef::class,
        ),
    )
    val lines: List<LineEntity>,
)
