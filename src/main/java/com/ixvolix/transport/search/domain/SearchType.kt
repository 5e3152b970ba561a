/*
 * Names five search categories: favourites, lines, places, stops and stations.
 */
package com.ixvolix.transport.search.domain

enum class SearchType {
    Favourite,
    Line,
    Place,
    Stop,
    Station,
}
