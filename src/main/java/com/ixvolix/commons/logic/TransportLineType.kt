package com.ixvolix.commons.logic

/**
 * The kind of vehicle that serves a line. The initial data maps GTFS route_type codes onto these
 * values; Room stores them by constant name.
 */
enum class TransportLineType {
    Tram,
    Subway,
    Rail,
    Bus,
    Ferry,
    CableTram,
    AerialLift,
    Funicular,
    Trolley,
    TrolleyBus,
    MonoRail,
    Other,
}
