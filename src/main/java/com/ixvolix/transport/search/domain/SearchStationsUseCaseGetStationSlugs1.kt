/*
 * Concatenates three slug lists in order: stations, then connections, then the current station.
 */
package com.ixvolix.transport.search.domain

internal fun <T> getStationSlugs(currentStationSlug: List<T>, connectionSlugs: List<T>, stationSlugs: List<T>): List<T> =
    stationSlugs + connectionSlugs + currentStationSlug
