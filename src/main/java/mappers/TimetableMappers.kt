package mappers

import app.timetable.TimetableEntity
import app.transit.ItinerariesTimetable
import app.transit.ServicesTimetable
import app.transit.Timetable

/**
 * Stored timetable rows grouped into one Timetable per line and stop, one itinerary per headsign.
 * Ids lose the service slug suffix they are stored with; a service counts as today's when its id
 * is among todayServiceIds.
 */
fun List<TimetableEntity>.toTimetable(todayServiceIds: List<String>): List<Timetable> =
    groupBy { it.lineId to it.stopId }.map { (key, rows) ->
        val slug = rows.first().slug
        Timetable(
            itinerariesTimetable = rows.groupBy { it.tripHeadsign }.map { (headsign, services) ->
                ItinerariesTimetable(
                    servicesTimetableData = services.map {
                        ServicesTimetable(
                            description = it.description,
                            serviceId = it.serviceId.removeSuffix("_$slug"),
                            timetable = it.timetable,
                            todayService = todayServiceIds.contains(it.serviceId),
                        )
                    },
                    tripsHeadsign = headsign,
                )
            },
            routeId = key.first.removeSuffix("_$slug"),
            stopId = key.second.removeSuffix("_$slug"),
        )
    }
