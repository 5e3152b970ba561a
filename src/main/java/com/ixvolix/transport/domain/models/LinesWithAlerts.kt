package com.ixvolix.transport.domain.models

import com.ixvolix.commons.transport.LineId
import app.transit.StopDetailLineInfo
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.commons.utils.ColorWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import transport.model.LineWithServices
import transport.model.LinesByStopUseCase

/**
 * Extensión de [LinesByStopUseCase] que combina las líneas que sirven una parada
 * con el estado de alertas de cada una.
 *
 * @param lines `flow` de líneas agrupadas con servicios asociados.
 * @return `flow` de listas [StopDetailLineInfo] con información de alertas integrada.
 */
fun LinesByStopUseCase.linesWithAlerts(
    lines: Flow<List<LineWithServices>>,
): Flow<List<StopDetailLineInfo>> {
    // flatMapLatest cancels the previous alert subscriptions whenever a new list of groups
    // arrives.
    return lines.flatMapLatest { groups ->
        // combine over no flows never emits, so a stop without lines gets its empty list here.
        if (groups.isEmpty()) return@flatMapLatest flowOf(emptyList())
        val lineAlertsFlows = groups.map { lineInfo ->
            LineIdAlertFlow(
                getLineHasAnyAlertFlow(LineId(lineInfo.line.lineId)),
                lineInfo.line.lineId,
            )
        }
        // flowOf emits once, so later outputs come from alert changes. Nothing is emitted until
        // every line's lookup has emitted.
        combine(flowOf(groups), AlertCombineFlow(lineAlertsFlows.toTypedArray())) { lineGroups, lineIds ->
                buildList {
                    lineGroups.forEach { group ->
                        val line = group.line
                        // Matches on the lineId string, so every entry of one line shares the same
                        // flag.
                        val hasAlert = lineIds.any { it.value == line.lineId }
                        // Sin servicios, la línea aparece una vez con destino vacío.
                        val headsigns = group.services
                            .map { it.tripHeadsign }
                            .ifEmpty { listOf("") }
                        // One entry per service, even when headsigns repeat. For example, three
                        // services with two equal headsigns still give three entries.
                        headsigns.forEach { headsign ->
                            add(
                                StopDetailLineInfo(
                                    serverId = line.serverLineId,
                                    id = line.lineId,
                                    name = line.name,
                                    icon = LineIcon.Compound(
                                        textColor = ColorWrapper.Color(line.lineTextColor),
                                        text = line.shortName,
                                        routeColor = ColorWrapper.Color(line.lineColor),
                                        shape = line.iconShape,
                                    ),
                                    shortName = line.shortName, transportLineType = line.transportType,
                                    lineColor = line.lineColor, lineTextColor = line.lineTextColor,
                                    tripHeadsign = headsign, hasAlerts = hasAlert,
                                    slug = line.slug,
                                ),
                            )
                        }
                    }
                }
            }
    }
}
